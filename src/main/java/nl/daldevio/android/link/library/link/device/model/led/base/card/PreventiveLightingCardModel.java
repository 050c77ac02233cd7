/*
 * Holds a preventive lighting card's data: the devices it covers, the automation that drives them
 * and an optional preset. collectDataFromResponse fills it from a CoreResponse after the parent
 * class has taken its share. It stores deep clones, so later changes to the response do not reach
 * the card. equals and hashCode add only the automation to what the parent compares, and the
 * preset takes no part in them.
 */
package nl.daldevio.android.link.library.link.device.model.led.base.card;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.automation.model.AutomationInfo;
import nl.daldevio.android.link.library.link.card.CardTypeEnum;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.cards.MultipleDevicesAndRoomsCardModel;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

public class PreventiveLightingCardModel extends MultipleDevicesAndRoomsCardModel<DeviceModel> {

    private static final String TAG = "PreventiveLightingCardModel";
    public static final String TYPE_KEY = "preventive_lighting";
    private AutomationInfo automation;
    private LinkPresetEnum presetEnum;

    public PreventiveLightingCardModel() {
    }

    public PreventiveLightingCardModel(PreventiveLightingCardModel preventiveLightingCardModel) {
        super(preventiveLightingCardModel);
        // Only the automation reference is taken, so both cards share one AutomationInfo.
        // presetEnum starts null in the copy.
        this.automation = preventiveLightingCardModel.automation;
    }

    @Override
    public CardTypeEnum getType() {
        return CardTypeEnum.PreventiveLighting;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PreventiveLightingCardModel)) {
            return false;
        }

        if (!super.equals(o)) return false;

        PreventiveLightingCardModel that = (PreventiveLightingCardModel) o;

        return getAutomation() != null ? getAutomation().equals(that.getAutomation()) : that.getAutomation() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getAutomation() != null ? getAutomation().hashCode() : 0);
        return result;
    }

    @Override
    public void collectDataFromResponse(CoreResponse coreResponse) {
        // The parent reads its part of the response first. The device list set at the end replaces
        // whatever list was held before.
        super.collectDataFromResponse(coreResponse);
        // An absent automation or preset keeps the value already held rather than clearing it.
        if (coreResponse.getAutomation() != null) {
            setAutomation(AutomationInfo.deepClone(coreResponse.getAutomation()));
        }
        if (coreResponse.getPreset() != null) {
            setPresetEnum(coreResponse.getPreset());
        }
        // Rebuilt on every call, so a response with no devices leaves the card with an empty list,
        // not the old one. Null entries and devices whose deepClone throws are dropped: three
        // devices with one failing clone give a list of two.
        List<DeviceModel> deviceModelsTemp = new ArrayList<>();

        if (coreResponse.getDevices() != null && !coreResponse.getDevices().isEmpty()) {
            for (DeviceModel deviceModel : coreResponse.getDevices()) {
                if (deviceModel != null) {
                    try {
                        deviceModelsTemp.add(DeviceModel.deepClone(deviceModel));
                    } catch (Exception e) {
                        // devices that cannot be cloned are skipped
                    }
                }
            }
        }

        setDevices(deviceModelsTemp);
    }

    public AutomationInfo getAutomation() {
        return automation;
    }

    public void setAutomation(AutomationInfo automation) {
        this.automation = automation;
    }

    public int getNumberOfPreventiveDevices() {
        int result = 0;
        // Counts only non-null devices that report preventive. For devices [preventive, null, not
        // preventive] the result is 1.
        for (DeviceModel deviceModel : getDevices()) {
            if (deviceModel != null && deviceModel.isPreventive())
                result++;
        }
        return result;
    }

    public LinkPresetEnum getPresetEnum() {
        return presetEnum;
    }

    public void setPresetEnum(LinkPresetEnum presetEnum) {
        this.presetEnum = presetEnum;
    }

    @Override
    public String toString() {
        // Shows only this class's own two fields, not the parent's devices.
        return
                "PreventiveLightingCardModel{" +
                        "automation=" + automation +
                        ", presetEnum=" + presetEnum +
                        "}";
    }
}
