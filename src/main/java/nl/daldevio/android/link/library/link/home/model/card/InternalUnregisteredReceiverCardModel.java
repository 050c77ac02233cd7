/*
 * Card model whose type is fixed at UnregisteredReceiver. setType is overridden to ignore its
 * argument, so getType's constant always wins.
 */
package nl.daldevio.android.link.library.link.home.model.card;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalUnregisteredReceiverCardModel extends CardModel
{
    public static final String TYPE_KEY = "unregistered_receiver";

    @Override
    public void setType(CardTypeEnum type)
    {
        //Don't do anything, type is always CardTypeEnum.UnregisteredReceiver
    }

    @Override
    public CardTypeEnum getType()
    {
        return CardTypeEnum.UnregisteredReceiver;
    }
}
