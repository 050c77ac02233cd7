/*
 * Card model with no state of its own that always reports the AddNewDevices card type.
 */
package nl.daldevio.android.link.library.link.home.model.card;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalAddDevicesModel extends CardModel
{
    public static final String TYPE_KEY = "add_new_devices";

    @Override
    public CardTypeEnum getType()
    {
        return CardTypeEnum.AddNewDevices;
    }
}
