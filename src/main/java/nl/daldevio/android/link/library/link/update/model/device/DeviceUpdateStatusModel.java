/*
 * A mutable, serializable pairing of a device id with a DeviceUpdateStatus, filled through its
 * setters.
 */
package nl.daldevio.android.link.library.link.update.model.device;

import java.io.Serializable;

/**
 * How the update of one device of the gateway goes: the device and its status.
 */
public class DeviceUpdateStatusModel implements Serializable {

    /**
     * A primitive int, so a missing id reads as 0 rather than null.
     */
    private int id;
    private DeviceUpdateStatus status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DeviceUpdateStatus getStatus() {
        return status;
    }

    public void setStatus(DeviceUpdateStatus status) {
        this.status = status;
    }
}
