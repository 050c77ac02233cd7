/*
 * Card model whose type is fixed at Unknown. setType is overridden to ignore its argument, so the
 * constant from getType cannot be changed.
 */
package nl.daldevio.android.link.library.link.home.model.card;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalUnknownCardModel extends CardModel
{
    public static final String TYPE_KEY = "unknown";

    @Override
    public void setType(CardTypeEnum type)
    {
        //Don't do anything, type is always CardTypeEnum.Unknown
    }

    @Override
    public CardTypeEnum getType()
    {
        return CardTypeEnum.Unknown;
    }
}
