/*
 * Enum of smart switch families, each bound to one or more wire strings. Jackson turns a JSON
 * string into a constant through fromString and writes a constant back as its first string.
 */
package nl.daldevio.android.link.library.link.device.model.integration.smartswitch.base;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public enum DeviceFamilyEnum implements Serializable {
    OnOff("on_off"),
    Dimmable("dimmable"),
    OpenClose("open_close"),
    Unknown("Unknown");

    /**
     * Orders by declaration position: OnOff, then Dimmable, then OpenClose, then Unknown.
     */
    public static Comparator COMPARE_BY_DEFINITION_ORDER = new Comparator<DeviceFamilyEnum>() {
        @Override
        public int compare(DeviceFamilyEnum dfe, DeviceFamilyEnum dfe2) {
            return dfe.compareTo(dfe2);
        }
    };

    private String[] type;

    private DeviceFamilyEnum(String... type) {
        this.type = type;
    }

    @JsonCreator
    public static DeviceFamilyEnum fromString(String s) {
        for (DeviceFamilyEnum dfe : DeviceFamilyEnum.values()) {
            if (Arrays.asList(dfe.type).contains(s)) {
                return dfe;
            }
        }
        return Unknown;
    }

    @JsonValue
    final String type() {
        return getType();
    }

    public String getType() {
        return type[0];
    }

    /**
     * With one string per constant, as declared here, this equals getType. Only a constant given
     * several strings would return its last entry.
     */
    public String getUpdateDeviceType() {
        return type.length > 1
                ? type[type.length - 1]
                : type[0];
    }
}
