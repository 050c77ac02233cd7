/*
 * Maps each card type to the string used on the wire. Jackson reads it through fromString and
 * writes it through getType, and the constant names are never written, so MultipleThermo goes out
 * as "thermometer".
 */
package nl.daldevio.android.link.library.link.card;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The type of a card, as the "type" key the gateway sends (the TYPE_KEY of the card classes).
 */
public enum CardTypeEnum {
    NotificationError("notification_error"),
    AddNewDevices("add_new_devices"),
    Loading("loading"),
    FirmwareUpdate("firmware_update"),
    UnregisteredReceiver("unregistered_receiver"),
    ConnectionError("connection_error"),
    Unknown("unknown"),
    SecuritySystemCard("security_system"),
    ExpandedSecuritySystem("expanded_security_system"),
    PreventiveLighting("preventive_lighting"),
    ExpandedPreventiveLightingCard("expanded_preventive_lighting"),
    MultipleThermo("thermometer"),
    MultipleExpandedThermo("multiple_thermo_expanded"),
    MultipleCoCard("co_detector"),
    ExpandedMultipleCoCard("expanded_co_detector"),
    MultipleSmokeCard("smoke_detector"),
    ExpandedMultipleSmoke("expanded_smoke_detector"),
    DoorWindowCard("door_window"),
    ExpandedDoorWindowCard("expanded_door_window"),
    DeviceUpdate("device_update"),
    MultipleWaterCard("leakage_detector"),
    ExpandedMultipleWater("expanded_water_detector");

    /**
     * No two constants may share a string, or fromString would always return the one declared
     * first.
     */
    private final String type;

    CardTypeEnum(String type) {
        this.type = type;
    }

    @JsonCreator
    public static CardTypeEnum fromString(String value) {
        // A linear scan that ignores case: "LOADING" gives Loading, and a null or unmatched value
        // falls through to Unknown, so the result is never null.
        for (CardTypeEnum cardType : values()) {
            if (cardType.type.equalsIgnoreCase(value)) return cardType;
        }
        return Unknown;
    }

    @JsonValue
    public String getType() {
        return type;
    }
}
