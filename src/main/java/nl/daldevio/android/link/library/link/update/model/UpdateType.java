package nl.daldevio.android.link.library.link.update.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * All available type of the update route
 */
public enum UpdateType {
    DeviceUpdate("device_update"),
    FirmwareUpdate("system_image"),
    RfUpdate("avr_firmware"),
    Unknown("unknown");

    private String type;

    /**
     * Constructor
     *
     * @param type    String type
     */
    UpdateType(String type) {

        this.type = type;
    }

    /**
     * Return the current type
     * @return  String current type;
     */
    @JsonValue
    final String type() {
        return this.type;
    }

    /**
     * Parse given string to UpdateType
     * @param type    String type
     * @return      type the parsed type
     *              FirmwareUpdate by default
     */
    @JsonCreator
    public static UpdateType fromString(String type) {

        // Matching ignores case, so "SYSTEM_IMAGE" gives FirmwareUpdate.
        for (UpdateType updateType:values()) {

            if (updateType.getType().equalsIgnoreCase(type)) return updateType;
        }

        // An unknown or null type gives FirmwareUpdate, not Unknown, so Unknown is never returned
        // by parsing.
        return FirmwareUpdate;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "UpdateType{" +
                "status='" + type + '\'' +
                '}';
    }
}
