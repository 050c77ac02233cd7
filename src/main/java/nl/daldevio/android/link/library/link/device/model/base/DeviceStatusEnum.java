/*
 * Maps device status strings in JSON to constants; @JsonValue writes statusKey back out.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public enum DeviceStatusEnum implements Serializable {

    OutOfReach("out_of_reach"),
    BadFlash("bad_flash"),
    Ok("ok"),
    Unknown("unknown");

    private DeviceStatusEnum(final String text) {
        this.statusKey = text;
    }

    private String statusKey;

    @JsonValue
    final String statusKey() {
        return statusKey;
    }

    @JsonCreator
    public static DeviceStatusEnum fromString(String text) {
        for (DeviceStatusEnum o : DeviceStatusEnum.values()) {
            if (o.getType().equalsIgnoreCase(text)) {
                return o;
            }
        }
        // default to ok
        return Ok;
    }

    public String getType() {
        return statusKey;
    }

}
