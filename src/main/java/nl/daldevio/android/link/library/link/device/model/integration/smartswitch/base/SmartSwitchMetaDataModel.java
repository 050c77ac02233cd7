/*
 * Metadata for smart switch models that adds the device family, read from and written to the
 * device_family key. The value goes through DeviceFamilyEnum's string mapping, so an unrecognised
 * family becomes Unknown.
 */
package nl.daldevio.android.link.library.link.device.model.integration.smartswitch.base;

import com.fasterxml.jackson.annotation.JsonProperty;

import nl.daldevio.android.link.library.link.device.model.base.integration.MetaDataModel;

public class SmartSwitchMetaDataModel extends MetaDataModel {

    public static final String DEVICE_FAMILY_KEY = "device_family";

    @JsonProperty(DEVICE_FAMILY_KEY)
    private DeviceFamilyEnum family;

    public DeviceFamilyEnum getFamily() {
        return family;
    }

    public void setFamily(DeviceFamilyEnum family) {
        this.family = family;
    }

    @Override
    public String toString() {
        return "SmartSwitchMetaDataModel{" +
                "family=" + family +
                '}';
    }
}
