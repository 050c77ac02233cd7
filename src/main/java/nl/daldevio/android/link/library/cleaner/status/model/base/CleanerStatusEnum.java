/*
 * Operating states of the cleaner as received in the "status" JSON property. Jackson resolves them
 * through fromString, which matches case-insensitively and returns Unknown for any other text or
 * for null.
 */
package nl.daldevio.android.link.library.cleaner.status.model.base;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum CleanerStatusEnum implements Serializable {
    Working("working"),
    Standby("standby"),
    CompletedWork("completed_work"),
    BatteryLow("battery_low"),
    Docking("docking"),
    Charging("charging"),
    /**
     * The wire string puts the words in the opposite order to the constant name:
     * "finished_charging".
     */
    ChargingFinished("finished_charging"),
    Malfunction("malfunction"),
    Disconnected("disconnected"),
    Unknown("unknown");

    CleanerStatusEnum(String typeString) {
        VacuumStateString = typeString;
    }

    private String VacuumStateString;

    @JsonCreator
    public static CleanerStatusEnum fromString(String value) {
        for (CleanerStatusEnum cse : CleanerStatusEnum.values()) {
            if (cse.getTypeString().equalsIgnoreCase(value)) return cse;
        }
        return Unknown;
    }

    public String getTypeString() {
        return VacuumStateString;
    }
}
