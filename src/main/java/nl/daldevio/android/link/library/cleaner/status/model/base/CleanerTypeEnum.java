/*
 * Identifies the cleaner model by its type string. With only one constant, fromString returns
 * HWVacuumBL800 for every input, whether it matches, does not match or is null.
 */
package nl.daldevio.android.link.library.cleaner.status.model.base;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum CleanerTypeEnum implements Serializable {
    HWVacuumBL800("hw_vacuum_bl800");

    CleanerTypeEnum(String typeString) {
        this.typeString = typeString;
    }

    private String typeString;

    @JsonCreator
    public static CleanerTypeEnum fromString(String value) {
        for (CleanerTypeEnum cte : CleanerTypeEnum.values()) {
            if (cte.getTypeString().equalsIgnoreCase(value)) return cte;
        }
        return HWVacuumBL800;
    }

    public String getTypeString() {
        return typeString;
    }
}
