/*
 * Builds the door and window card from a core response. After the base card collects its data, the
 * card keeps the response's preset and emergency inform delay. It then replaces its device list
 * with the contact sensors found in the response. The copy constructor carries both enum fields
 * over, so a card can be turned into its expanded form.
 */
package nl.daldevio.android.link.library.link.device.model.contact.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.card.CardTypeEnum;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.cards.MultipleDevicesAndRoomsCardModel;
import nl.daldevio.android.link.library.link.device.model.contact.ContactSensorModel;
import nl.daldevio.android.link.library.link.emergency.model.InformDelayEnum;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

public class DoorWindowCardModel extends MultipleDevicesAndRoomsCardModel<ContactSensorModel> implements Serializable {
    private static final String TAG = DoorWindowCardModel.class.getSimpleName();

    public static final String TYPE_KEY = "door_window";

    private LinkPresetEnum presetEnum;
    private InformDelayEnum informDelayEnum;

    public DoorWindowCardModel() {
    }

    /**
     * The model goes to the base copy constructor even when null; the preset and inform delay are
     * copied only from a non-null model and stay null otherwise.
     */
    public DoorWindowCardModel(DoorWindowCardModel model) {
        super(model);
        if (model != null) {
            presetEnum = model.getPresetEnum();
            informDelayEnum = model.getInformDelayEnum();
        }
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.DoorWindowCard;
    }

    /**
     * coreResponse must not be null, since its getters are called directly.
     */
    @Override
    public void collectDataFromResponse(final CoreResponse coreResponse) {
        super.collectDataFromResponse(coreResponse);

        // A missing preset or inform delay leaves the earlier value in place rather than clearing
        // it.
        if (coreResponse.getPreset() != null) {
            setPresetEnum(coreResponse.getPreset());
        }

        if (coreResponse.getEmergency() != null && coreResponse.getEmergency().getInformDelaySetting() != null) {
            setInformDelayEnum(coreResponse.getEmergency().getInformDelaySetting());
        }

        // Only ContactSensorModel entries are kept, each as what deepClone returns; a device whose
        // clone or cast throws is left out, so the list can hold fewer entries than the response's
        // sensors.
        List<ContactSensorModel> contactSensorModels = new ArrayList<>();
        if (coreResponse.getDevices() != null && !coreResponse.getDevices().isEmpty()) {
            for (DeviceModel deviceModel : coreResponse.getDevices()) {
                if (deviceModel instanceof ContactSensorModel)
                    try {
                        contactSensorModels.add((ContactSensorModel) ContactSensorModel.deepClone(deviceModel));
                    } catch (Exception ignored) {
                        // devices that cannot be cloned are skipped
                }
            }
        }

        // The devices are always replaced, so a response with no devices leaves the card with an
        // empty list.
        setDevices(contactSensorModels);
    }

    public LinkPresetEnum getPresetEnum() {
        return presetEnum;
    }

    public void setPresetEnum(LinkPresetEnum presetEnum) {
        this.presetEnum = presetEnum;
    }

    public InformDelayEnum getInformDelayEnum() {
        return informDelayEnum;
    }

    public void setInformDelayEnum(InformDelayEnum informDelayEnum) {
        this.informDelayEnum = informDelayEnum;
    }
}
