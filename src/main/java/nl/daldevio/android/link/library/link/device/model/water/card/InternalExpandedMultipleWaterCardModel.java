/*
 * Water detector card variant that keeps the behaviour of MultipleWaterCardModel, including how it
 * gathers devices, but reports CardTypeEnum.ExpandedMultipleWater.
 */
package nl.daldevio.android.link.library.link.device.model.water.card;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;

public class InternalExpandedMultipleWaterCardModel extends MultipleWaterCardModel implements Serializable {
    private static final String TAG = InternalExpandedMultipleWaterCardModel.class.getSimpleName();

    public static final String TYPE_KEY = "expanded_water_detector";

    public InternalExpandedMultipleWaterCardModel() {
        super();
    }

    /**
     * Hands the source card to the parent copy constructor.
     */
    public InternalExpandedMultipleWaterCardModel(MultipleWaterCardModel card) {
        super(card);
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.ExpandedMultipleWater;
    }
}
