package nl.daldevio.android.link.library.link.update.model.device;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * All available type of the update route
 */
public enum DeviceUpdateStatus implements Serializable{
    Ready("ready"),
    Starting("starting"),
    Updating("updating"),
    Finishing("finishing"),
    Finished("finished"),
    Skipped("skipped"),
    Timeout("timeout"),
    Failed("failed"),
    Waiting("waiting"),
    Unknown("unknown");

    private String status;

    /**
     * Constructor
     *
     * @param status    String status
     */
    DeviceUpdateStatus(String status) {

        this.status = status;
    }

    /**
     * Return the current status
     * @return  String current status;
     */
    @JsonValue
    final String status() {
        return this.status;
    }

    /**
     * Parse given string to DeviceUpdateStatus
     * @param status    String status
     * @return      the parsed status
     *              Unknown by default
     */
    @JsonCreator
    public static DeviceUpdateStatus fromString(String status) {

        // Matching ignores case, so "Timeout" and "timeout" both give Timeout.
        for (DeviceUpdateStatus updateType:values()) {

            // A null input never matches, since equalsIgnoreCase returns false for null.
            if (updateType.getStatus().equalsIgnoreCase(status)) return updateType;
        }

        // Any status this list does not know becomes Unknown, so new server states don't break
        // parsing.
        return Unknown;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // The label reads "UpdateType" even though this enum holds device update status.
        return "UpdateType{" +
                "status='" + status + '\'' +
                '}';
    }
}
