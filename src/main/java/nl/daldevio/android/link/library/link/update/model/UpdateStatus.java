package nl.daldevio.android.link.library.link.update.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * All available states of the update route
 */
public enum UpdateStatus{
    Ready("ready"),
    StartingDownload("startingDownload"),
    Downloading("downloading"),
    Downloaded("downloaded"),
    StartingUpdate("starting"),
    Updating("updating"),
    Finished("finished"),
    FinishedWithErrors("finished_with_errors"),
    Failed("failed"),
    Unknown("unknown");

    private String status;

    /**
     * Constructor
     *
     * @param status    String status
     */
    UpdateStatus(String status) {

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
     * Parse given string to Updatestatus
     * @param status    String status
     * @return      Updatestatus the parsed status
     *              Unknown by default
     */
    @JsonCreator
    public static UpdateStatus fromString(String status) {

        // The match ignores case, so "READY" and "ready" both give Ready.
        for (UpdateStatus updateStatus:values()) {

            // A null input matches nothing, because equalsIgnoreCase returns false for null.
            if (updateStatus.getStatus().equalsIgnoreCase(status)) return updateStatus;
        }

        // Any status this list does not know becomes Unknown instead of failing JSON parsing.
        return UpdateStatus.Unknown;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "UpdateStatus{" +
                "status='" + status + '\'' +
                '}';
    }
}
