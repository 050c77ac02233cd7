/*
 * Holds the list of device types that the server sends under the JSON key "package". It is used as
 * the response of LinkDevicePackageRequest and as a field of LinkSetupResponse. Equality and
 * hashing depend only on that list.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

public class DevicePackage {

    @JsonProperty("package")
    private ArrayList<DeviceTypeEnum> deviceTypes;

    public DevicePackage() {
    }

    /**
     * The copy gets its own ArrayList, so adding or removing entries does not affect the original.
     * A null list in the source stays null here.
     */
    public DevicePackage(DevicePackage other) {
        if (other.getDeviceTypes() != null) {
            this.deviceTypes = new ArrayList<DeviceTypeEnum>(other.getDeviceTypes());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DevicePackage that = (DevicePackage) o;

        // Two packages are equal when both lists are null, or when both hold equal device types in
        // the same order.
        return deviceTypes != null ? deviceTypes.equals(that.deviceTypes) : that.deviceTypes == null;

    }

    @Override
    public int hashCode() {
        return deviceTypes != null ? deviceTypes.hashCode() : 0;
    }

    public ArrayList<DeviceTypeEnum> getDeviceTypes() {
        return deviceTypes;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show through.
     */
    public void setDeviceTypes(ArrayList<DeviceTypeEnum> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    public String toString() {
        return "device type : {" + this.deviceTypes + "}";
    }
}
