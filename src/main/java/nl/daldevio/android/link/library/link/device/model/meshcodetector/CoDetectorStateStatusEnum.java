package nl.daldevio.android.link.library.link.device.model.meshcodetector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum CoDetectorStateStatusEnum implements Serializable {
    Co("co"),
    Ok("ok"),
    Unknown("unknown");

    private String statusKey;

    CoDetectorStateStatusEnum(String statusKey) {
        this.statusKey = statusKey;
    }

    /**
     * Serialised back out as its lowercase key, so a round trip writes "co", "ok" or "unknown".
     */
    @JsonValue
    final String statusKey() {
        return statusKey;
    }

    /**
     * Matching ignores case, and any value that matches no constant, including null, falls back to
     * Unknown, so an unrecognised status from the server is not read as a healthy
     * detector.
     */
    @JsonCreator
    public static CoDetectorStateStatusEnum fromString(String codetector_status) {
        for (CoDetectorStateStatusEnum csse : CoDetectorStateStatusEnum.values()) {
            if (csse.getType().equalsIgnoreCase(codetector_status)) {
                return csse;
            }
        }
        return Unknown;
    }

    public String getType() {
        return statusKey;
    }
}
