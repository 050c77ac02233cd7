/*
 * Lists the kinds of values a data set can carry, each with one or more accepted JSON keys.
 * Jackson turns incoming strings into constants through fromString.
 */
package nl.daldevio.android.link.library.link.graph.model.dataset.base;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum DataSetValueType implements Serializable {
    avgTemperature("avg_temperature"),
    minTemperature("min_temperature"),
    maxTemperature("max_temperature"),

    minHumidity("min_humidity"),
    maxHumidity("max_humidity"),

    /**
     * Two keys point here, so both "watt" and "WATTAGE" resolve to watt.
     */
    watt("watt", "wattage"),
    minWatt("min_wattage"),
    avgWatt("avg_wattage"),
    maxWatt("max_wattage"),

    kwh("kwh"),
    minKwh("min_kwh"),
    avgKwh("avg_kwh"),
    maxKwh("max_kwh"),

    unknown("unknown");

    private static final String TAG = DataSetValueType.class.getSimpleName();
    private String[] typeString;

    DataSetValueType() {

    }

    DataSetValueType(String... typeString) {
        this.typeString = typeString;
    }

    public String[] getStatusKeys() {
        return typeString;
    }

    @JsonCreator
    public static DataSetValueType fromString(final String type) {
        // Constants are checked in declaration order, and the first key that matches
        // case-insensitively wins. A null or unmatched string, such as "lux", yields unknown.
        for (DataSetValueType dsvt : DataSetValueType.values()) {
            for (String value : dsvt.getStatusKeys()) {
                if (value.equalsIgnoreCase(type)) {
                    return dsvt;
                }
            }
        }
        return unknown;
    }

    /**
     * Returns the same key array that getStatusKeys returns.
     */
    public String[] getTypeString() {
        return typeString;
    }
}
