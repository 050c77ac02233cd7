/*
 * Holds the carbon monoxide flag of a mesh detector on top of the inherited sensor state. The
 * single JSON key "co" feeds both the getter and the setter. equals and hashCode first apply the
 * parent's rules and then add the flag, so two states are equal only when both the inherited
 * fields and the flag match.
 */
package nl.daldevio.android.link.library.link.device.model.meshcodetector;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.SensorStateModel;

/**
 * CoDetector status information
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeshCoStateModel extends SensorStateModel implements Serializable {
    /**
     * Carbon Monoxide detector
     */
    private Boolean coDetected = false;

    public MeshCoStateModel() {
        super();
    }

    /**
     * Unboxes the field. Because the field starts as false, a state read from JSON without a "co"
     * key reports no CO.
     */
    @JsonProperty(value = "co")
    public boolean isCodetected() {
        return coDetected;
    }

    @JsonProperty(value = "co")
    public void setCoDetected(Boolean coDetected) {
        this.coDetected = coDetected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MeshCoStateModel)) return false;
        // Parent fields must match too. Otherwise two states with the same flag but different
        // inherited values would compare equal.
        if (!super.equals(o)) return false;

        MeshCoStateModel that = (MeshCoStateModel) o;
        return isCodetected() == that.isCodetected();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A detected flag adds 1 after scaling by 31. For example, a parent hash of 7 gives 218
        // with CO and 217 without.
        result = 31 * result + (isCodetected() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SmokeStateModel{" +
                "status=" + getStateValue() +
                ", co=" + isCodetected() +
                '}';
    }
}
