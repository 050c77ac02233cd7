/*
 * Maps device type strings to constants and back. The first string of each constant is used by
 * getType and JSON output, and fromString accepts any of its strings. The last string, or the
 * super type's, is used for state updates. Constants that have a super type form a tree, which the
 * device deserializer uses to replace a chime's type with its model.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.Comparator;

public enum DeviceTypeEnum implements Serializable {

    /**
     * With two strings, the second is the update type: SWSmokeDetector updates as
     * "rf868_smoke_detector".
     */
    SWSmokeDetector("sw_smoke_detector", "rf868_smoke_detector"),
    SWLeakDetector("sw_leak_detector", "rf868_water_detector"),
    HWLed5Ch("hw_led_light_5ch", "rf868_led_light_5ch"),
    HWLed2Ch("hw_led_light_2ch", "rf868_led_light_2ch"),
    HWContactSensor("hw_contact_sensor", "rf868_contact_sensor"),
    HWEnergySwitch("hw_energy_switch", "rf868_energy_switch"),
    HWDimmer("hw_dimmer", "rf868_dimmer_socket"),
    SwMeshCoDetector("sw_mesh_co_detector", "rf868_mesh_co_detector_siterwell"),
    SWMeshSmokeDetector("sw_mesh_smoke_detector", "rf868_mesh_smoke_detector"),
    SWKingDunSmokeDetector("sw_king_dun_smoke_detector", "rf868_mesh_smoke_detector_kingdun"),

    Cleaner("cleaner", "cleaner"),

    SmartSwitch("plug_outlet"),
    Alexa("alexa"),
    Scene("scene"),
    Camera("camera"),
    GoogleAssistant("google_assistant"),

    Chime("hw_chime", "rf868_chime"),
    /**
     * These Chime sub-types are keyed by model code and update as "rf868_chime".
     */
    Siren(Chime, "SH890403"),
    SirenBatteryChime(Chime, "DBY24729"),
    PluginChime(Chime, "DBY24722"),

    PushButton("hw_button", "rf868_button"),

    HueLed5Ch("hue_led_light_5ch"),
    HueLed2Ch("hue_led_light_2ch"),
    HueLed1Ch("hue_led_light_1ch"),
    HueBridge("hue_bridge"),
    HueSwitchLedLight("hue_led_light_switch"),

    WallSwitch("hw_switch_button", "rf868_switch_button"),
    Thermometer("hw_thermometer"),


    SmartSwitchOpenClose("open_close"),
    SmartSwitchDimmable("dimmable"),
    SmartSwitchOnOff("on_off"),

    Unknown("Unknown");

    private static final String TAG = DeviceTypeEnum.class.getSimpleName();
    /**
     * Changed by setSuperType as well as the constructor. Enum constants are shared, so a change
     * applies process-wide.
     */
    private DeviceTypeEnum superType;

    DeviceTypeEnum(DeviceTypeEnum superType, String... type) {
        this.superType = superType;
        this.type = type;
    }

    DeviceTypeEnum(String... type) {
        this.type = type;
    }

    private String[] type;

    @JsonCreator
    public static DeviceTypeEnum fromString(String v) {
        for (DeviceTypeEnum o : DeviceTypeEnum.values()) {
            boolean found = contains(o.type, v);
            if (found) {
                return o;
            }
        }
        Log.d(TAG, "unknown device " + v);
        return Unknown;
    }

    @JsonValue
    final String type() {
        return getType();
    }

    public String getType() {
        return type[0];
    }

    public DeviceTypeEnum getSuperType() {
        return superType;
    }

    /**
     * Walks up the super type chain. A constant counts as its own descendant, so
     * Siren.isDescendantOf(Chime) and Chime.isDescendantOf(Chime) are both true.
     */
    public boolean isDescendantOf(DeviceTypeEnum dte) {
        if (dte == this) {
            return true;
        }
        if (this.getSuperType() !=null) {
            return this.getSuperType().isDescendantOf(dte);
        }
        return false;
    }

    public void setSuperType(DeviceTypeEnum superType) {
        this.superType = superType;
    }

    /**
     * Orders constants by declaration position, because Enum.compareTo compares ordinals.
     */
    public static Comparator COMPARE_BY_DEFINITION_ORDER = new Comparator <DeviceTypeEnum>() {
        @Override
        public int compare(DeviceTypeEnum lhs, DeviceTypeEnum rhs) {
            return lhs.compareTo(rhs);
        }
    };

    /**
     * get the updateDeviceType type
     * @return the updateDeviceType type used for updating the state of a device
     */
    public String getUpdateDeviceType() {
        // For example, Camera has a single string and no super type, so it gives "camera".
        if (type.length>1 || superType == null) {
            return type[type.length-1];
        }
        // Single-string types with a superType, such as Siren, use the superType's update type.
        return superType.getUpdateDeviceType();
    }

    private static boolean contains(final String[] array, final String v) {
        for (final String e : array)
            if (e.equals(v))
                return true;
        return false;
    }
}
