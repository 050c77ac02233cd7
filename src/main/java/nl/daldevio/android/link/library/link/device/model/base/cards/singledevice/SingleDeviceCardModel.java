/*
 * Base for cards built around one device: subclasses supply that device through getDevice, and
 * TYPE_KEY holds the key string for this card type.
 */
package nl.daldevio.android.link.library.link.device.model.base.cards.singledevice;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;

public abstract class SingleDeviceCardModel extends CardModel {

    /**
     * The type key of this card.
     */
    public static final String TYPE_KEY = "single_device";

    public abstract DeviceModel getDevice();
}
