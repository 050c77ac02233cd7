/*
 * Lists the graph periods and maps incoming JSON strings to them without regard to case; each
 * constant carries one or more accepted keys.
 */
package nl.daldevio.android.link.library.link.graph.model.graph.base;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum GraphPeriodEnum implements Serializable {
    last24("last24", "home"),

    day("day"),

    week("week"),

    month("month"),

    year("year"),

    unknown("unknown");

    private String[] typeString;

    private GraphPeriodEnum() {
    }

    private GraphPeriodEnum(String... type) {
        this.typeString = type;
    }

    public String[] getStatusKeys() {
        return typeString;
    }


    /**
     * Constants and their keys are checked in declaration order, so "HOME" yields last24. Anything
     * unmatched, including null, falls back to unknown.
     */
    @JsonCreator
    public static GraphPeriodEnum fromString(String value) {

        for (GraphPeriodEnum graphPeriodEnum : values()) {
            String[] typeKeys = graphPeriodEnum.getStatusKeys();
            for (String key : typeKeys) {
                if (key.equalsIgnoreCase(value)) {
                    return graphPeriodEnum;

                }
            }
        }
        return unknown;
    }
}
