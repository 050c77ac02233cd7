/*
 * Base state for devices, holding an optional state value that equality and hashing are based on.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import nl.daldevio.android.link.library.base.util.ObjCompare;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceState implements Serializable {

    /**
     * A null stateValue is left out when serialized.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String stateValue;

    public String getStateValue() {
        return stateValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals an instance of a different
        // class, even when the values match.
        if (o == null || getClass() != o.getClass()) return false;

        DeviceState that = (DeviceState) o;

        return !ObjCompare.isDifferent(this.getStateValue(), that.getStateValue());
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null value, so states that are equal also hash the same.
        return this.getStateValue() != null ? this.getStateValue().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "State{" +
                "stateValue='" + stateValue + '\'' +
                '}';
    }
}
