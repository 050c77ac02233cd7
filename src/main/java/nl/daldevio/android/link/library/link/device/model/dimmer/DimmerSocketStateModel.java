/*
 * Holds a dimmer's on/off status and brightness and turns it into JSON in two ways. toJSONObject
 * builds an org.json object, while CustomStateSerializer, bound through @JsonSerialize, is what
 * Jackson uses when writing this state. Both write the status when it is set and write a
 * brightness only when it lies between 1 and 100, but they use different status conditions for it.
 * Unknown properties are ignored when reading.
 */
package nl.daldevio.android.link.library.link.device.model.dimmer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.DeviceState;
import nl.daldevio.android.link.library.link.device.model.base.SwitchStateStatus;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(using = DimmerSocketStateModel.CustomStateSerializer.class)
public class DimmerSocketStateModel extends DeviceState implements Serializable {

    private SwitchStateStatus status;
    /**
     * Defaults to 0, which hasValidBrightness treats as no brightness.
     */
    private int brightness;

    public DimmerSocketStateModel() {
    }

    public DimmerSocketStateModel(SwitchStateStatus status) {
        this.status = status;
    }

    public DimmerSocketStateModel(SwitchStateStatus status, int brightness) {
        this.status = status;
        this.brightness = brightness;
    }

    /**
     * A null source leaves the status null and the brightness 0.
     */
    public DimmerSocketStateModel(DimmerSocketStateModel state) {
        if (state != null) {
            this.status = state.status;
            this.brightness = state.brightness;
        }
    }

    public SwitchStateStatus getStatus() {
        return status;
    }

    public void setStatus(SwitchStateStatus status) {
        this.status = status;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * The range is inclusive: 1 and 100 are valid, 0 and 101 are not.
     */
    public boolean hasValidBrightness() {
        return brightness >= 1 && brightness <= 100;
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            if (status != null) {
                object.put("status", getStatus().getType());
            }
            // Brightness is written unless the status is Off, so a null status still gets one.
            // Example: On with 50 gives the status and brightness 50; On with 0, or Off with 50,
            // gives the status alone.
            if (hasValidBrightness() && SwitchStateStatus.Off != getStatus()) {
                object.put("brightness", getBrightness());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DimmerSocketStateModel)) return false;
        if (!super.equals(o)) return false;

        DimmerSocketStateModel that = (DimmerSocketStateModel) o;

        // Both ints become exact doubles, so this comparison matches plain int equality.
        if (Double.compare(that.getBrightness(), getBrightness()) != 0) return false;
        return getStatus() == that.getStatus();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        // Brightness is hashed through its double bits, matching the double comparison in equals.
        long temp = Double.doubleToLongBits(getBrightness());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "DimmerSocketStateModel{" +
                "status=" + status +
                ", brightness=" + brightness +
                ", sValidBrightness=" + hasValidBrightness() +
                '}';
    }

    static class CustomStateSerializer extends StdSerializer<DimmerSocketStateModel> {
        public CustomStateSerializer() {
            // Jackson creates the serializer named in @JsonSerialize through this no-argument
            // constructor, which passes no handled type to StdSerializer.
            this(null);
        }

        public CustomStateSerializer(Class<DimmerSocketStateModel> t) {
            super(t);
        }

        @Override
        public void serialize(DimmerSocketStateModel value, JsonGenerator jgen, SerializerProvider provider) {
            try {
                // For a null value nothing is written.
                if (value != null) {
                    jgen.writeStartObject();
                    if (value.getStatus() != null) {
                        jgen.writeStringField("status", value.getStatus().getType());
                    }
                    // Unlike toJSONObject, brightness needs the status On, so a null status with
                    // brightness 40 writes an empty object.
                    if (value.hasValidBrightness() && SwitchStateStatus.On == value.getStatus()) {
                        jgen.writeNumberField("brightness", value.getBrightness());
                    }
                    jgen.writeEndObject();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
