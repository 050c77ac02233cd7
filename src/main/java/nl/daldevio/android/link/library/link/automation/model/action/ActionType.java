/*
 * Lists the action kinds with their wire strings; some are tied to a super type that takes their
 * place when the enum is written to JSON. Reading goes through fromString and writing through
 * ItemSerializer, so a subtype constant such as DimmerDeviceAction is written as "device" and
 * reads back as DeviceAction.
 */
package nl.daldevio.android.link.library.link.automation.model.action;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.io.Serializable;

/**
 * Enum representing the type of action.
 */
@JsonSerialize( using = ActionType.ItemSerializer.class )
public enum ActionType implements Serializable{
    DeviceAutoOff( "device_auto_off" ),
    AutoSleepAction( "auto_sleep" ),
    DeviceAction( "device"),
    HueFiveChLightAction( "hue_device_5ch", DeviceAction ),
    HueTwoChLightAction( "hue_device_2ch", DeviceAction ),
    FiveChLightAction( "device_5ch", DeviceAction ),
    TwoChLightAction( "hue_device_2ch", DeviceAction ),
    OneChLightAction(  "hue_device_1ch", DeviceAction ),
    LightAction( "device_led", DeviceAction ),
    EnergySocketDeviceAction( "device_energy", DeviceAction ),
    DimmerDeviceAction( "device_dimmer", DeviceAction ),
    CleanerHWDeviceAction( "device_cleaner"),
    SmartSwitchPlugDeviceAction("device_smart_switch", DeviceAction),
    OnOffDeviceAction("device_on_off_switch", DeviceAction),
    OpenCloseDeviceAction( "device_open_close_switch", DeviceAction),
    DimmableDeviceAction("device_dimmable_switch", DeviceAction),
    HueSwitchLedLightAction( "device_hue_switch", DeviceAction ),
    Unknown( "unknown" );

    /**
     * Wire string, matched case-insensitively by fromString.
     */
    private String type;
    /**
     * Null for constants built with the one-argument constructor; ItemSerializer then writes the
     * constant's own string.
     */
    private ActionType superType;

    private ActionType( String type ) {
        this.type = type;
    }

    private ActionType( String type, ActionType superType ) {
        this.type = type;
        this.superType = superType;
    }

    @JsonCreator
    public static ActionType fromString( String type ){
        // Linear scan in declaration order, so where two constants share a string the one declared
        // first is returned; a null or unmatched string gives Unknown, since equalsIgnoreCase is
        // false for null.
        for (ActionType actionType : ActionType.values()){
            if( actionType.getType().equalsIgnoreCase(type) ) {
                return actionType;
            }
        }

        return Unknown;
    }

    @JsonValue
    final String type() {
        return type;
    }

    public String getType() {
        return type;
    }

    public ActionType getSuperType() {
        return superType;
    }

    /**
     * Enum constants are shared, so this changes the super type, and so the serialized string, for
     * every use of that constant in the process.
     */
    public void setSuperType( ActionType superType ) {
        this.superType = superType;
    }

    public static class ItemSerializer extends StdSerializer<ActionType> {
        public ItemSerializer() {
            // Jackson creates a serializer named in @JsonSerialize through this no-argument
            // constructor.
            this( null );
        }

        public ItemSerializer( Class<ActionType> t ) {
            super( t );
        }

        @Override
        public void serialize(
                ActionType actionType, JsonGenerator jgen, SerializerProvider provider )
                throws IOException {
            // Example: HueTwoChLightAction has super type DeviceAction and is written as "device";
            // Unknown has none and is written as "unknown".
            jgen.writeString( actionType.getSuperType() != null ? actionType.getSuperType().getType() : actionType.getType() );
        }
    }
}
