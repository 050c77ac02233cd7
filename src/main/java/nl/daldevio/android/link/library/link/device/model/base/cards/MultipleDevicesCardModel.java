package nl.daldevio.android.link.library.link.device.model.base.cards;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.core.response.CardResponseDataCollector;
import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;

/**
 * The base model for cards that include multiple devices, and the respective logic to retrieve the
 * important ones.
 * <p/>
 */
public abstract class MultipleDevicesCardModel<T extends DeviceModel> extends CardModel implements
        CardResponseDataCollector, Serializable {

    private static final String TAG = MultipleDevicesCardModel.class.getSimpleName();

    ////////////////////////////////////////////////////////////////////////////////////////////
    //  Variables
    ////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The ids of the important devices, read from the "devices" key.
     */
    private int[] importantDeviceIds = {};

    /**
     * All devices of this card.
     */
    @SuppressWarnings("NotNullFieldNotInitialized")
    private List<T> devices = new ArrayList<>();

    ////////////////////////////////////////////////////////////////////////////////
    //  Constructor
    ////////////////////////////////////////////////////////////////////////////////

    protected MultipleDevicesCardModel() {
    }

    /**
     * Shares the importantDeviceIds array and the devices list with the source, so changes to
     * either show in both copies.
     */
    public MultipleDevicesCardModel(MultipleDevicesCardModel other) {
        super(other);
        importantDeviceIds = other.importantDeviceIds;
        devices = other.devices;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //  GETTERS AND SETTERS
    ////////////////////////////////////////////////////////////////////////////////

    public List<T> getDevices() {
        return devices;
    }

    /**
     * Sets all devices in this card.
     *
     * @param devices All devices of this card
     */
    @JsonIgnore
    public void setDevices(List<T> devices) {
        this.devices = devices;
    }

    public int[] getImportantDeviceIds() {
        return importantDeviceIds;
    }

    /**
     * The JSON "devices" key carries only ids and is read into importantDeviceIds; the device
     * objects themselves are set through setDevices, which Jackson ignores.
     */
    @JsonProperty("devices")
    public void setImportantDeviceIds(int[] importantDeviceIds) {
        this.importantDeviceIds = importantDeviceIds;
    }

    ////////////////////////////////////////////////////////////////////////////////
    //  HELP FUNCTIONS
    ////////////////////////////////////////////////////////////////////////////////

    public List<T> getImportantDevices() {
        List<T> importantDevices = new ArrayList<>();

        for (T device : devices) {
            if (device != null) {
                if (isImportantDevice(device.getId())) {
                    importantDevices.add(device);
                }
            }
        }

        return importantDevices;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MultipleDevicesCardModel)) return false;
        if (!super.equals(o)) return false;

        MultipleDevicesCardModel that = (MultipleDevicesCardModel) o;

        if (!Arrays.equals(getImportantDeviceIds(), that.getImportantDeviceIds())) return false;
        return getDevices() != null ? getDevices().equals(that.getDevices()) : that.getDevices() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Arrays.hashCode(getImportantDeviceIds());
        result = 31 * result + (getDevices() != null ? getDevices().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultipleDevicesCardModel{" +
                "importantDeviceIds=" + Arrays.toString(importantDeviceIds) +
                ", devices=" + devices +
                ", level=" + getLevel() +
                ", status=" + getStatus() +
                '}';
    }

    /**
     * Returns the device from (the current list of) devices, based on the device id.
     *
     * @param deviceId The id of the device in question
     * @return The corresponding device or null if it could not be found.
     */
    public T getDeviceForId(int deviceId) {

        // Unlike getImportantDevices, a null device in the list throws here. With duplicate ids
        // the first match wins.
        if (getDevices() != null) {
            for (T device : getDevices()) {
                if (device.getId() == deviceId) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Helper function - returns if a given device should be handled as an important device or not.
     *
     * @param deviceId The id of the device in question
     * @return true if this device is an important device for that card, false if not.
     */
    public boolean isImportantDevice(int deviceId) {

        // Linear scan of the id array. A null array or an empty array both mean no device is
        // important.
        if (getImportantDeviceIds() != null) {
            for (int importantDeviceId : getImportantDeviceIds()) {
                if (deviceId == importantDeviceId) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public abstract void collectDataFromResponse(CoreResponse response);
}
