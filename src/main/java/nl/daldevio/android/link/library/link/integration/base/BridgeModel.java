/*
 * Describes one third-party bridge (name, type, identifier, grants) and tracks the endpoints that
 * belong to it in a sorted map, each flagged as linked or not. collectDataFromResponse merges a
 * fetched endpoint list into that map by matching each endpoint's metadata bridge identifier
 * against this bridge's identifier, while setDevices and setDeviceLinked rewrite entries. Equality
 * and hashing cover only the descriptive fields, so the endpoint map can change while the bridge
 * sits in a hash-based collection.
 */
package nl.daldevio.android.link.library.link.integration.base;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum;
import nl.daldevio.android.link.library.link.base.ResponseDataCollector;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;

/**
 * Null fields are left out when this object is serialized.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BridgeModel implements Comparable<BridgeModel>, Serializable, ResponseDataCollector<List<EndpointModel>> {

    private static final String TAG = BridgeModel.class.getSimpleName();

    public String name;

    /**
     * Actual type of the 3rd party device, which was used to authorize
     */
    @JsonProperty("device_type")
    public AuthGatewayTypeEnum bridgeType;
    public String identifier;
    public String[] grants;

    /**
     * The map is keyed through EndpointModel.compareTo (type, then name ignoring case), so two
     * endpoints with the same type and name share one entry. The Boolean value is the linked flag.
     */
    private TreeMap<EndpointModel, Boolean> devices = new TreeMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AuthGatewayTypeEnum getBridgeType() {
        return bridgeType;
    }

    public void setBridgeType(AuthGatewayTypeEnum bridgeType) {
        this.bridgeType = bridgeType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String[] getGrants() {
        return grants;
    }

    public void setGrants(String[] grants) {
        this.grants = grants;
    }

    @JsonIgnore
    public TreeMap<EndpointModel, Boolean> getEndPoint() {
        return devices;
    }

    /**
     * Replaces the whole map and marks every given endpoint as linked (true), dropping earlier
     * flags. Passing null leaves the map empty.
     */
    public void setDevices(Set<EndpointModel> devices) {

        this.devices.clear();

        if (devices != null) {
            for (EndpointModel model : devices) {
                this.devices.put(model, true);
            }
        }
    }

    /**
     * Matches by metadata rather than by the endpoint map. It returns true only for an
     * IntegrationDeviceModel whose metadata bridge identifier equals this bridge's non-null
     * identifier.
     */
    public boolean hasDevice(DeviceModel deviceModel) {

        if (devices != null && getIdentifier() != null) {
            if (deviceModel instanceof IntegrationDeviceModel) {
                IntegrationDeviceModel model = (IntegrationDeviceModel) deviceModel;
                if (model.getMetadata() != null) {
                    if (model.getMetadata() != null && getIdentifier().equals(model.getMetadata().getBridgeIdentifier())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The lookup uses the TreeMap ordering, so any endpoint with the same type and name counts as
     * present.
     */
    public boolean hasDevice(EndpointModel deviceModel) {
        return devices != null && devices.containsKey(deviceModel);
    }

    /**
     * Adds the endpoint if it is absent, or overwrites its flag if it is present.
     */
    public void setDeviceLinked(EndpointModel endpointModel, boolean isLinked) {
        if (devices != null) {
            devices.put(endpointModel, isLinked);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BridgeModel)) return false;

        BridgeModel that = (BridgeModel) o;


        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getBridgeType() != null ? !getBridgeType().equals(that.getBridgeType()) : that.getBridgeType() != null)
            return false;
        if (getIdentifier() != null ? !getIdentifier().equals(that.getIdentifier()) : that.getIdentifier() != null)
            return false;
        // Arrays.equals compares grants element by element. The devices map is left out of both
        // equals and hashCode.
        if (!Arrays.equals(getGrants(), that.getGrants())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getBridgeType() != null ? getBridgeType().hashCode() : 0);
        result = 31 * result + (getIdentifier() != null ? getIdentifier().hashCode() : 0);
        result = 31 * result + Arrays.hashCode(getGrants());
        return result;
    }

    @Override
    public String toString() {
        return "BridgeModel{" +
                "name='" + name + '\'' +
                ", bridgeType=" + bridgeType +
                ", identifier='" + identifier + '\'' +
                ", grants=" + Arrays.toString(grants) +
                ", devices=" + devices +
                '}';
    }

    /**
     * Compares by identifier only, so a sorted set treats bridges with equal identifiers as one
     * even when equals says they differ.
     */
    @Override
    public int compareTo(BridgeModel other) {

        // compare by ids if available, else return equal (0)
        return (getIdentifier() != null) ? getIdentifier().compareTo(other.getIdentifier()) : 0;
    }

    public void collectDataFromResponse(List<EndpointModel> response) {

        // Starts from the endpoints already held, so earlier entries survive. The HashSet drops
        // duplicates according to EndpointModel.equals.
        Set<EndpointModel> set = new HashSet<>(devices.keySet());

        Log.d(TAG, "" + response);
        // Without an identifier nothing new can match, but the map is still rebuilt below.
        if (getIdentifier() != null) {
            // response must not be null here, because iterating null throws NullPointerException.
            for (EndpointModel model : response) {

                if (model.getMetaData() != null && model.getMetaData().getBridgeIdentifier() != null) {

                    // For example, identifier "b1" keeps an endpoint whose metadata bridge
                    // identifier is "b1" and skips one with "b2" or with no metadata.
                    if (getIdentifier().equals(model.getMetaData().getBridgeIdentifier())) {
                        set.add(model);
                    }
                }
            }
        }

        // setDevices resets every flag to true, including endpoints that setDeviceLinked earlier
        // marked as unlinked.
        setDevices(set);
    }
}
