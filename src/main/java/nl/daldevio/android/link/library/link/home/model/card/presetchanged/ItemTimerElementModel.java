/*
 * Timer row of a preset-changed card, created when the item JSON has type "timer". It adds the
 * timer task, its device and the next run time to the inherited type field.
 */
package nl.daldevio.android.link.library.link.home.model.card.presetchanged;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.home.response.DateTimeDeserializer;
import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;

import org.joda.time.DateTime;

public class ItemTimerElementModel extends ItemElementModel {

    private TimerTaskModel timer;
    private DeviceModel device;

    /**
     * Filled from the JSON key next_run by DateTimeDeserializer, which expects the yyyy-MM-dd
     * HH:mm:ss Z pattern and shifts the result to the default time zone.
     */
    @JsonProperty("next_run")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private DateTime nextRun;

    public TimerTaskModel getTimer() {
        return timer;
    }

    public void setTimer(TimerTaskModel timer) {
        this.timer = timer;
    }

    public DeviceModel getDevice() {
        return device;
    }

    public void setDevice(DeviceModel device) {
        this.device = device;
    }

    /**
     * Only this getter carries the ignore mark; the field keeps its explicit next_run mapping for
     * reading JSON.
     */
    @JsonIgnore
    public DateTime getNextRun() {
        return nextRun;
    }

    public void setNextRun(DateTime nextRun) {
        this.nextRun = nextRun;
    }

    /**
     * Prints only timer and device, leaving out nextRun and the inherited type.
     */
    @Override
    public String toString() {
        return "ItemTimerElement{" +
                "timer=" + timer +
                ", device=" + device +
                '}';
    }
}
