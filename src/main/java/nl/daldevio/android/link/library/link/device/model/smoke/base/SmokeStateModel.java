/*
 * Holds a smoke detector's state by adding a status to the sensor state of its parent. Equality
 * and hashing extend the parent's with only whether the status is Smoke.
 */
package nl.daldevio.android.link.library.link.device.model.smoke.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.SensorStateModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SmokeStateModel extends SensorStateModel implements Serializable {


    private SmokeDetectorStateStatusEnum status;


    public boolean isSmoke() {
        // A null status gives false, and so do Ok and Unknown.
        return status == SmokeDetectorStateStatusEnum.Smoke;
    }

    public SmokeDetectorStateStatusEnum getStatus() {
        return status;
    }

    public void setStatus(SmokeDetectorStateStatusEnum status) {
        this.status = status;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Hashes only the smoke flag, not the full status, which matches equals: states with Ok
        // and Unknown hash alike.
        result = prime * result + (isSmoke() ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof SmokeStateModel))
            return false;
        if (!super.equals(obj))
            return false;
        SmokeStateModel other = (SmokeStateModel) obj;
        // States whose statuses are Ok and Unknown compare equal here when the parent parts match,
        // because only the smoke flag is compared.
        if (this.isSmoke() != other.isSmoke())
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SmokeStateModel{");
        builder.append("status=");
        builder.append(status);
        builder.append(", smoke=");
        builder.append(isSmoke());
        builder.append("}");
        return builder.toString();
    }
}
