package nl.daldevio.android.link.library.link.device.model.integration.cleaner;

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

/**
 * State model for the cleaner model
 */
@JsonSerialize(using = CleanerStateModel.CustomStateSerializer.class)
public class CleanerStateModel extends DeviceState implements Serializable {

    /**
     * Power state
     */
    private SwitchStateStatus status;


    /**
     * Dummy constructor for Jackson to work
     */
    public CleanerStateModel() {
    }

    /**
     * Constructor withg the state
     *
     * @param status the state of the switch
     */
    public CleanerStateModel(SwitchStateStatus status) {
        this.status = status;
    }

    /**
     * Copy constructor
     *
     * @param stateModel the state model to copy
     */
    public CleanerStateModel(CleanerStateModel stateModel) {
        // Unlike the energy switch copy constructor, a null source throws NullPointerException
        // here.
        status = stateModel.status;
    }

    /**
     * Get the switch state
     *
     * @return the switch state
     */
    public SwitchStateStatus getStatus() {
        return status;
    }

    /**
     * Set the status
     *
     * @param status the switch state
     */
    public void setStatus(SwitchStateStatus status) {
        this.status = status;
    }

    /**
     * Null status yields an empty object; a JSONException is only logged.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (status != null) {
                jsonObject.put("status", getStatus().getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CleanerStateModel)) return false;
        // Base-class fields must match as well as the status.
        if (!super.equals(o)) return false;

        CleanerStateModel that = (CleanerStateModel) o;

        // Only status is compared beyond the base fields, and by reference.
        return getStatus() == that.getStatus();

    }


    @Override
    public String toString() {
        return "CleanerStateModel{" +
               "status=" + status + " " + super.toString() +
               '}';
    }


    /**
     * Serializer for the state model
     */
    static class CustomStateSerializer extends StdSerializer<CleanerStateModel> {

        /**
         * Default constructor
         */
        public CustomStateSerializer() {
            // No handled type is passed to the base serializer; the annotation on the class binds
            // it instead.
            this(null);
        }

        /**
         * Constructor with the type
         *
         * @param t the object / value
         */
        public CustomStateSerializer(Class<CleanerStateModel> t) {
            super(t);
        }

        @Override
        public void serialize(CleanerStateModel value, JsonGenerator gen, SerializerProvider provider) {
            // A null value writes nothing at all, not even a JSON null, which can leave the
            // surrounding output incomplete.
            if (value != null) {
                try {
                    gen.writeStartObject();
                    if (value.getStatus() != null) {
                        // Only the status type string is written; base-class state fields are
                        // never serialized by this serializer.
                        gen.writeStringField("status", value.getStatus().getType());
                    }
                    gen.writeEndObject();
                } catch (IOException e) {
                    // Write failures are logged and swallowed, so callers may receive truncated
                    // JSON without an error.
                    e.printStackTrace();
                }
            }
        }

    }
}
