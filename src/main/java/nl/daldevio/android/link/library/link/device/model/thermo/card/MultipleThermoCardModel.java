/*
 * Builds a card that lists thermometers from a core response. collectDataFromResponse runs the
 * parent's collection first and then sets a list of cloned ThermometerModel devices taken from the
 * response. setDevices is overridden so that every list stored is also logged at debug level.
 */
package nl.daldevio.android.link.library.link.device.model.thermo.card;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.cards.MultipleDevicesAndRoomsCardModel;
import nl.daldevio.android.link.library.link.device.model.thermo.base.ThermometerModel;

public class MultipleThermoCardModel extends MultipleDevicesAndRoomsCardModel<ThermometerModel> {

    private static final String TAG = "MultipleThermoCardModel";

    public static final String TYPE_KEY = "thermometer";


    public MultipleThermoCardModel() {
        super();
    }

    /**
     * Takes any MultipleDevicesAndRoomsCardModel as a raw type, so a card of another device type
     * can be passed. Only the parent's copy logic applies.
     */
    public MultipleThermoCardModel(MultipleDevicesAndRoomsCardModel model) {
        super(model);
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.MultipleThermo;
    }

    @Override
    public void collectDataFromResponse(CoreResponse response) {

        super.collectDataFromResponse(response);

        List<ThermometerModel> myDevices = new ArrayList<>();

        // A null or empty device list skips the loop, and an empty list is still set below.
        if (response.getDevices() != null && !response.getDevices().isEmpty()) {
            //filter devices in order to only collect needed from list.
            for (DeviceModel deviceModel : response.getDevices()) {
                if (deviceModel instanceof ThermometerModel) {
                    myDevices.add((ThermometerModel) ThermometerModel.deepClone(deviceModel));
                }
            }
        }
        // Goes through the overridden setDevices, so the new list is logged as well as stored.
        this.setDevices(myDevices);
    }

    @Override
    public void setDevices(List<ThermometerModel> devices) {

        super.setDevices(devices);
        // Logs after storing. The concatenation prints the list's toString, or "null" for a null
        // list.
        Log.d(TAG, "devices = " + devices);
    }
}
