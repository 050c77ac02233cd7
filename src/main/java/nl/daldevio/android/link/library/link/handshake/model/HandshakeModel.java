/*
 * Holds the gateway's handshake reply and keeps its device type list in line with the API version.
 * setDeviceTypes cleans and expands the incoming list and saves a full copy in allDeviceTypes.
 * setApiVersion restores the list from that copy, then drops the types the version cannot handle.
 * Either setter may run first and the filtered list ends up the same. Unknown JSON properties are
 * ignored.
 */
package nl.daldevio.android.link.library.link.handshake.model;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HandshakeModel implements Serializable
{
    private static final String TAG = HandshakeModel.class.getSimpleName();

    /**
     * Starts at -1, so until a version arrives every check in ensureAllDevicesSupported treats the
     * gateway as below both thresholds.
     */
    private int apiVersion = -1;
    private String version;
    private String marketVersion;
    private boolean configured;
    private ArrayList<DeviceTypeEnum> deviceTypes;
    /**
     * Unfiltered copy made by setDeviceTypes. Because it is transient, it is null after Java
     * deserialization, and setApiVersion then cannot bring back removed types.
     */
    private transient ArrayList<DeviceTypeEnum> allDeviceTypes;

    public HandshakeModel()
    {
    }

    /**
     * Copies apiVersion, version, configured and a fresh list of device types. marketVersion and
     * allDeviceTypes are left unset.
     */
    public HandshakeModel(HandshakeModel model)
    {
        apiVersion = model.apiVersion;
        version = model.version;
        configured = model.configured;
        if(model.getDeviceTypes() != null)
        {
            deviceTypes = new ArrayList<DeviceTypeEnum>(model.getDeviceTypes());
        }
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public boolean isConfigured()
    {
        return configured;
    }

    public void setConfigured(boolean configured)
    {
        this.configured = configured;
    }

    public int getApiVersion()
    {
        return apiVersion;
    }

    public void setApiVersion(int apiVersion)
    {
        this.apiVersion = apiVersion;
        // Resets to the full list first, so raising the version brings back types that a lower
        // version had removed.
        if(deviceTypes != null && allDeviceTypes != null)
        {
            deviceTypes.clear();
            deviceTypes.addAll(allDeviceTypes);
        }
        ensureAllDevicesSupported();
    }

    public ArrayList<DeviceTypeEnum> getDeviceTypes()
    {
        return deviceTypes;
    }

    public String getMarketVersion()
    {
        return marketVersion;
    }

    public void setMarketVersion(String marketVersion)
    {
        this.marketVersion = marketVersion;
    }

    /**
     * Modifies the passed list in place and stores that same list. Nulls and Unknown are removed.
     * Chime adds three siren and chime variants, and SWMeshSmokeDetector adds SwMeshCoDetector.
     * For example, [Chime, null] with apiVersion 19 ends as [Chime, SirenBatteryChime,
     * PluginChime]. A null argument throws NullPointerException.
     */
    public void setDeviceTypes(ArrayList<DeviceTypeEnum> deviceTypes)
    {
        deviceTypes.removeAll(Collections.singleton(null));
        deviceTypes.removeAll(Collections.singleton(DeviceTypeEnum.Unknown));

        if(deviceTypes.contains(DeviceTypeEnum.Chime))
        {
            deviceTypes.add(DeviceTypeEnum.Siren);
            deviceTypes.add(DeviceTypeEnum.SirenBatteryChime);
            deviceTypes.add(DeviceTypeEnum.PluginChime);
        }

        if(deviceTypes.contains(DeviceTypeEnum.SWMeshSmokeDetector))
        {
            deviceTypes.add(DeviceTypeEnum.SwMeshCoDetector);
        }

        // Snapshot taken after expansion but before version filtering, so setApiVersion can
        // rebuild from it.
        allDeviceTypes = new ArrayList<DeviceTypeEnum>(deviceTypes);
        this.deviceTypes = deviceTypes;
        ensureAllDevicesSupported();
        Log.d(TAG,""+deviceTypes);
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }

        if(!(o instanceof HandshakeModel))
        {
            return false;
        }

        HandshakeModel that = (HandshakeModel) o;

        if(getApiVersion() != that.getApiVersion())
        {
            return false;
        }

        if(isConfigured() != that.isConfigured())
        {
            return false;
        }

        if(getVersion() != null ? !getVersion().equals(that.getVersion()) : that.getVersion() != null)
        {
            return false;
        }

        if(getMarketVersion() != null ? !getMarketVersion().equals(that.getMarketVersion()) : that.getMarketVersion() != null)
        {
            return false;
        }

        // Device lists are compared by order and contents; allDeviceTypes plays no part in
        // equality.
        if(getDeviceTypes() != null)
        {
            return getDeviceTypes().equals(that.getDeviceTypes());
        }
        else if(that.getDeviceTypes() != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the same five fields as equals, so models that are equal get equal hashes.
        int result = getApiVersion();
        result = 31 * result + (getVersion() != null ? getVersion().hashCode() : 0);
        result = 31 * result + (getMarketVersion() != null ? getMarketVersion().hashCode() : 0);
        result = 31 * result + (isConfigured() ? 1 : 0);
        result = 31 * result + (getDeviceTypes() != null ? getDeviceTypes().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "HandshakeModel{" + "apiVersion=" + apiVersion + ", version='" + version + '\'' + ", configured=" + configured + ", deviceTypes=" + deviceTypes + '}';
    }

    /**
     * Below API 20 Siren is removed, and below 23 SwMeshCoDetector and Thermometer are removed as
     * well; version 22 keeps Siren but loses the other two. List.remove drops only the first
     * occurrence of each.
     */
    private void ensureAllDevicesSupported()
    {
        if(getApiVersion() < 20)
        {
            //We cannot support siren for lesser versions
            if(deviceTypes != null)
            {
                deviceTypes.remove(DeviceTypeEnum.Siren);
            }
        }

        if(getApiVersion() < 23)
        {
            //We cannot support CO detector and thermometer for lesser versions
            if(deviceTypes != null)
            {
                deviceTypes.remove(DeviceTypeEnum.SwMeshCoDetector);
                deviceTypes.remove(DeviceTypeEnum.Thermometer);
            }
        }
    }
}
