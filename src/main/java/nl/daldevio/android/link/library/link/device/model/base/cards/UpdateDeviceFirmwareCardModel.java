package nl.daldevio.android.link.library.link.device.model.base.cards;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.card.CardTypeEnum;

/**
 * A card with the entry for updating firmwares.
 * <p/>
 */
public class UpdateDeviceFirmwareCardModel extends CardModel {

    /**
     * Type key for this card; getType maps it to CardTypeEnum.DeviceUpdate.
     */
    public static final String TYPE_KEY = "device_update";

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.DeviceUpdate;
    }
}
