/*
 * Card model for a connection error that always reports the ConnectionError type, whatever state
 * it holds.
 */
package nl.daldevio.android.link.library.link.home.model.card;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalConnectionErrorCardModel extends CardModel
{
    public static final String TYPE_KEY = "connection_error";

    public InternalConnectionErrorCardModel()
    {
    }

    /**
     * Takes an existing card's state through the parent copy constructor, while the type stays
     * ConnectionError.
     */
    public InternalConnectionErrorCardModel(CardModel model)
    {
        super(model);
    }

    @Override
    public CardTypeEnum getType()
    {
        return CardTypeEnum.ConnectionError;
    }
}
