/*
 * Holds one update-information reply that Jackson fills through its setters: whether an update is
 * available or required, whether a reboot is needed, its id, duration, progress, description,
 * status, type and a per-device status list. Unknown JSON keys are dropped instead of failing
 * deserialization. The firmware details arrive under the JSON key "device". Setting the device
 * list also writes the whole object to the debug log. Fields not present in the JSON keep their
 * Java defaults, except type, which starts as FirmwareUpdate.
 */
package nl.daldevio.android.link.library.link.update.response;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.update.model.UpdateStatus;
import nl.daldevio.android.link.library.link.update.model.UpdateType;
import nl.daldevio.android.link.library.link.update.model.device.DeviceFirmwareUpdateModel;
import nl.daldevio.android.link.library.link.update.model.device.DeviceUpdateStatusModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateInfoResponse implements Serializable {
    /**
     * Log tag used by setDevices.
     */
    private static final String TAG = "UpdateInfoResponse";

    /**
     * Each flag stays false when its key is absent from the JSON.
     */
    private boolean reboot_required;
    private boolean required;
    private boolean available;
    private String id;
    private int duration_seconds;
    /**
     * Stored as given; no range is enforced here.
     */
    private int progress;
    private String description;
    private UpdateStatus status;
    /**
     * Kept when the JSON has no "type" key or when the object is built in code without calling
     * setType.
     */
    private UpdateType type = UpdateType.FirmwareUpdate;
    private List<DeviceUpdateStatusModel> devices;
    private DeviceTypeEnum deviceType;

    /**
     * Binds this property to the JSON key "device" instead of its field name, both when reading
     * and when writing.
     */
    @JsonProperty("device")
    private DeviceFirmwareUpdateModel deviceFirmwareUpdate;

    @Override
    public String toString() {
        // Lists every field; the firmware model is labelled "device", matching its JSON key.
        return "UpdateInfoResponse{" +
                "reboot_required=" + reboot_required +
                ", required=" + required +
                ", available=" + available +
                ", id='" + id + '\'' +
                ", duration_seconds=" + duration_seconds +
                ", progress=" + progress +
                ", description='" + description + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", devices=" + devices +
                ", deviceType=" + deviceType +
                ", device=" + deviceFirmwareUpdate +
                '}';
    }

    public boolean isReboot_required() {
        return reboot_required;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getId() {
        return id;
    }

    public int getDuration_seconds() {
        return duration_seconds;
    }

    public String getDescription() {
        return description;
    }

    public UpdateStatus getStatus() {
        return status;
    }

    public UpdateType getType() {
        return type;
    }

    public DeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    /**
     * Jackson derives the property name from this setter, so "reboot_required" in the JSON lands
     * here; the same holds for setDuration_seconds and "duration_seconds". Renaming either setter
     * breaks that binding.
     */
    public void setReboot_required(boolean reboot_required) {
        this.reboot_required = reboot_required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDuration_seconds(int duration_seconds) {
        this.duration_seconds = duration_seconds;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(UpdateStatus status) {
        this.status = status;
    }

    public void setType(UpdateType type) {
        this.type = type;
    }

    public List<DeviceUpdateStatusModel> getDevices() {
        return devices;
    }

    /**
     * Jackson calls setters in the order keys appear in the JSON, so the log line shows only the
     * keys read before "devices". Keys that come later still show their defaults (false, 0, null
     * or FirmwareUpdate).
     */
    public void setDevices(List<DeviceUpdateStatusModel> devices) {
        this.devices = devices;
        Log.d(TAG, toString());
    }

    public void setDeviceType(DeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public DeviceFirmwareUpdateModel getDeviceFirmwareUpdate() {
        return deviceFirmwareUpdate;
    }

    public void setDeviceFirmwareUpdate(DeviceFirmwareUpdateModel deviceFirmwareUpdate) {
        this.deviceFirmwareUpdate = deviceFirmwareUpdate;
    }
}
