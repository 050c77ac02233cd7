/*
 * Holds metadata for an integration device: the device id and type plus the bridge identifier and
 * type, each bound to its snake_case JSON key. Equality and hashing use all four fields, while the
 * natural ordering uses only the device id.
 */
package nl.daldevio.android.link.library.link.device.model.base.integration;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

public class MetaDataModel implements Comparable<MetaDataModel>, Serializable {

    @JsonProperty("device_id")
    private String deviceId;

    @JsonProperty("device_type")
    private DeviceTypeEnum deviceType;

    @JsonProperty("bridge_identifier")
    private String bridgeIdentifier;

    @JsonProperty("bridge_type")
    private AuthGatewayTypeEnum bridgeType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }

    public String getBridgeIdentifier() {
        return bridgeIdentifier;
    }

    public void setBridgeIdentifier(String bridgeIdentifier) {
        this.bridgeIdentifier = bridgeIdentifier;
    }

    public AuthGatewayTypeEnum getBridgeType() {
        return bridgeType;
    }

    public void setBridgeType(AuthGatewayTypeEnum bridgeType) {
        this.bridgeType = bridgeType;
    }

    @Override
    public String toString() {
        return "MetaDataModel{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceType=" + deviceType +
                ", bridgeIdentifier='" + bridgeIdentifier + '\'' +
                ", bridgeType=" + bridgeType +
                '}';
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MetaDataModel)) return false;

        MetaDataModel that = (MetaDataModel) o;

        if (getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null)
            return false;
        // Enum fields compare by identity, which also treats two nulls as equal.
        if (getDeviceType() != that.getDeviceType()) return false;
        if (getBridgeIdentifier() != null ? !getBridgeIdentifier().equals(that.getBridgeIdentifier()) : that.getBridgeIdentifier() != null)
            return false;
        return getBridgeType() == that.getBridgeType();
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields as equals with the usual 31 multiplier and uses 0 for null,
        // so equal models hash alike.
        int result = getDeviceId() != null ? getDeviceId().hashCode() : 0;
        result = 31 * result + (getDeviceType() != null ? getDeviceType().hashCode() : 0);
        result = 31 * result + (getBridgeIdentifier() != null ? getBridgeIdentifier().hashCode() : 0);
        result = 31 * result + (getBridgeType() != null ? getBridgeType().hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(MetaDataModel another) {
        // Orders by deviceId alone, with a null id sorting first: null against "a" gives -1, and
        // two nulls give 0. String comparison is lexicographic, so "10" sorts before "9". Models
        // with the same id but different type or bridge fields compare as 0 even though equals is
        // false, so a sorted set keeps only one of them.
        if (getDeviceId() != null) {
            return another.getDeviceId() != null ? getDeviceId().compareTo(another.getDeviceId()) : 1;
        } else {
            return another.getDeviceId() != null ? -1 : 0;
        }
    }
}
