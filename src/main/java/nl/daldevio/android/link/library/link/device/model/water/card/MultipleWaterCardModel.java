/*
 * Card model that holds the leak detectors found in a CoreResponse. collectDataFromResponse runs
 * the parent collection first, then replaces the card's device list with a new list built only
 * from the response's WaterDetectorModel entries.
 */
package nl.daldevio.android.link.library.link.device.model.water.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.cards.MultipleDevicesAndRoomsCardModel;
import nl.daldevio.android.link.library.link.device.model.smoke.base.SmokeDetectorModel;
import nl.daldevio.android.link.library.link.device.model.water.base.WaterDetectorModel;

public class MultipleWaterCardModel extends MultipleDevicesAndRoomsCardModel<WaterDetectorModel> implements Serializable {
    private static final String TAG = MultipleWaterCardModel.class.getSimpleName();

    public static final String TYPE_KEY = "leakage_detector";

    public MultipleWaterCardModel() {
        super();
    }

    public MultipleWaterCardModel(MultipleDevicesAndRoomsCardModel card) {
        super(card);
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.MultipleWaterCard;
    }

    @Override
    public void collectDataFromResponse(CoreResponse response) {
        // Runs first so that the device list set below is the one the card keeps.
        super.collectDataFromResponse(response);

        // A fresh list is built on every call, so a response with a null or empty device list
        // leaves the card with an empty device list.
        List<WaterDetectorModel> newList = new ArrayList<>();
        if (response.getDevices() != null && !response.getDevices().isEmpty()) {
            for (DeviceModel dm : response.getDevices()) {
                if (dm instanceof WaterDetectorModel) {
                    // The deepClone result is cast back, so it must return a WaterDetectorModel
                    // for a water detector input or the cast throws ClassCastException.
                    newList.add((WaterDetectorModel) SmokeDetectorModel.deepClone(dm));
                }
            }
        }

        setDevices(newList);
    }
}
