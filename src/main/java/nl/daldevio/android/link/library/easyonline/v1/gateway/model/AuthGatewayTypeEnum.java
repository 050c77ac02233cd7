/*
 * Lists the gateway and device kinds and ties each to the lowercase key used in the JSON type
 * property. Jackson writes a constant as its key through the JsonValue accessor and reads one back
 * through fromString. The same key constants name the subtypes in the model's JsonSubTypes list,
 * so a key changed here changes both the wire value and the subclass mapping.
 */
package nl.daldevio.android.link.library.easyonline.v1.gateway.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AuthGatewayTypeEnum {
    Link,
    Cleaner,
    SmartSwitch,
    Camera,
    Fan,
    Heater,
    InfraredHeater,
    Dehumidifier,
    HeaterFan,
    Airconditioner,
    Purifier,
    AirCooler,
    Aerofryer,
    Coffeemaker,
    Kettle,
    Unknown;

    /**
     * Kept as compile-time constants so annotations in other classes can use them as subtype
     * names.
     */
    public static final String LINK_TYPE_KEY = "link";
    public static final String CLEANER_TYPE_KEY = "cleaner";
    public static final String SMART_SWITCH_TYPE_KEY = "plug";
    public static final String CAMERA_TYPE_KEY = "camera";
    public static final String FAN_TYPE_KEY = "fan";
    public static final String HEATER_TYPE_KEY = "heater";
    public static final String INFRARED_HEATER_TYPE_KEY = "infraredheater";
    public static final String DEHUMIDIFIER_TYPE_KEY = "dehumidifier";
    public static final String HEATER_FAN_TYPE_KEY = "heaterfan";
    public static final String AIRCONDITIONER_TYPE_KEY = "airconditioner";
    public static final String PURIFIER_TYPE_KEY = "airpurifier";
    public static final String AIR_COOLER_TYPE_KEY = "aircooler";
    public static final String AEROFRYER_TYPE_KEY = "aerofryer";
    public static final String COFFEEMAKER_TYPE_KEY = "coffeemaker";
    public static final String KETTLE_TYPE_KEY = "kettle";

    /**
     * Holds this constant's key string, assigned in the static block below.
     */
    public String type;

    // Assigns each constant its serialized type key
    static {
        // All enum constants are created before this block runs, so every key is set by the time
        // class initialization ends.
        Link.type = LINK_TYPE_KEY;
        Cleaner.type = CLEANER_TYPE_KEY;
        SmartSwitch.type = SMART_SWITCH_TYPE_KEY;
        Camera.type = CAMERA_TYPE_KEY;
        Fan.type = FAN_TYPE_KEY;
        Heater.type = HEATER_TYPE_KEY;
        InfraredHeater.type = INFRARED_HEATER_TYPE_KEY;
        Dehumidifier.type = DEHUMIDIFIER_TYPE_KEY;
        HeaterFan.type = HEATER_FAN_TYPE_KEY;
        Airconditioner.type = AIRCONDITIONER_TYPE_KEY;
        Purifier.type = PURIFIER_TYPE_KEY;
        AirCooler.type = AIR_COOLER_TYPE_KEY;
        Aerofryer.type = AEROFRYER_TYPE_KEY;
        Coffeemaker.type = COFFEEMAKER_TYPE_KEY;
        Kettle.type = KETTLE_TYPE_KEY;
        // Unknown gets its own key, so fromString can match "unknown" and getType returns a
        // non-null key for every constant.
        Unknown.type = "unknown";
    }

    @JsonValue
    final String type() {
        return type;
    }

    public String getType() {
        return type;
    }

    @JsonCreator
    public static AuthGatewayTypeEnum fromString(String text) {
        // Matches case-insensitively against each key in declaration order: "AirPurifier" gives
        // Purifier, while "purifier" matches nothing because Purifier's key is "airpurifier". A
        // null text never matches, since equalsIgnoreCase returns false for null.
        for (AuthGatewayTypeEnum e : AuthGatewayTypeEnum.values()) {
            if (e.getType().equalsIgnoreCase(text)) {
                return e;
            }
        }

        // Any unmatched text, null included, maps to Unknown instead of failing deserialization.
        return AuthGatewayTypeEnum.Unknown;
    }
}
