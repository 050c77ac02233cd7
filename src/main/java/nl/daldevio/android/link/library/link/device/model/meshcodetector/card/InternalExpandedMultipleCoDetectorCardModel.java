/*
 * Carries the same data as the CO detector card but reports ExpandedMultipleCoCard as its card
 * type. The copy constructor passes straight to the parent's, so the devices and the card
 * timestamp come from the given card.
 */
package nl.daldevio.android.link.library.link.device.model.meshcodetector.card;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalExpandedMultipleCoDetectorCardModel extends MultipleCoDetectorCardModel implements Serializable {

    private static final String TAG = "InternalExpandedMultipleCoDetectorCardModel";

    public static final String TYPE_KEY = "expanded_co_detector";

    public InternalExpandedMultipleCoDetectorCardModel() {
        super();
    }

    public InternalExpandedMultipleCoDetectorCardModel(MultipleCoDetectorCardModel multipleCoDetectorCardModel) {
       super(multipleCoDetectorCardModel);
    }


    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.ExpandedMultipleCoCard;
    }
}
