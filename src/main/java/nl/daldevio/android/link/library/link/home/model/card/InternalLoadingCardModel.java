/*
 * Card model with no fields of its own that always reports the Loading type.
 */
package nl.daldevio.android.link.library.link.home.model.card;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalLoadingCardModel extends CardModel
{
    public static final String TYPE_KEY = "loading";

    @Override
    public CardTypeEnum getType()
    {
        return CardTypeEnum.Loading;
    }
}
