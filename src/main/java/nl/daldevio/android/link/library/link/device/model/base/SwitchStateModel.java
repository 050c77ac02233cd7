/*
 * Switch state that adds an on/off/unknown status to the base state value.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwitchStateModel extends DeviceState {

    private SwitchStateStatus status;

    /**
     * Copies only status, because stateValue is private to DeviceState. A null argument leaves
     * status null.
     */
    public SwitchStateModel(SwitchStateModel stateModel) {
        if (stateModel!=null) {
            this.status = stateModel.status;
        }
    }

    public SwitchStateModel(SwitchStateStatus status) {
        this.status = status;
    }

    public SwitchStateModel() {

    }

    public SwitchStateStatus getStatus() {
        return status;
    }

    public void setStatus(SwitchStateStatus status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SwitchStateModel)) return false;
        // super.equals requires the exact class and an equal state value. After that, enum
        // statuses are compared by identity.
        if (!super.equals(o)) return false;

        SwitchStateModel that = (SwitchStateModel) o;

        return getStatus() == that.getStatus();

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null status contributes 0 to the combined hash.
        result = 31 * result + (getStatus() != null ? getStatus().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SwitchStateModel{" +
                "status=" + status +
                '}';
    }
}
