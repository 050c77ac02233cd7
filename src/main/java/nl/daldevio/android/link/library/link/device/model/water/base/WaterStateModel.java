/*
 * Leak detector state: a status read from JSON plus the inherited sensor fields, with isLeak as
 * the boolean view that equals and hashCode rely on.
 */
package nl.daldevio.android.link.library.link.device.model.water.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import nl.daldevio.android.link.library.link.device.model.base.SensorStateModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WaterStateModel extends SensorStateModel implements Serializable {

    private WaterStateModelStatus status;

    /**
     * False when status is null, ok or Unknown.
     */
    public boolean isLeak() {
        return status == WaterStateModelStatus.Leak;
    }

    public WaterStateModelStatus getStatus() {
        return status;
    }

    public void setStatus(WaterStateModelStatus status) {
        this.status = status;
    }

    /**
     * Beyond the inherited fields only the leak flag is compared, so a state with status ok equals
     * one with status Unknown or null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WaterStateModel)) return false;
        if (!super.equals(o)) return false;

        WaterStateModel that = (WaterStateModel) o;

        if (isLeak() != that.isLeak()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the leak flag in as 1 or 0, so hashCode ignores the exact status just as equals
        // does.
        int ile = isLeak() ? 1 : 0;

        result = 31 * result + ile;
        return result;
    }
}
