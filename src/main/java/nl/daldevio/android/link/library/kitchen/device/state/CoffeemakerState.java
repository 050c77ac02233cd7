/*
 * Holds a coffeemaker's settings and status on top of the shared KitchenState fields, and maps
 * them to snake_case JSON keys through Jackson annotations. Every value uses a wrapper type, so
 * any of them can be absent as null. The deviceIs helpers turn the three Boolean flags into plain
 * booleans. equals and hashCode combine the superclass result with every field declared here, and
 * deepClone copies a state through a Java serialization round trip.
 */
package nl.daldevio.android.link.library.kitchen.device.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import nl.daldevio.android.link.library.kitchen.device.KitchenState;
import nl.daldevio.android.link.library.kitchen.device.enums.ActionCoffeemakerEnum;
import nl.daldevio.android.link.library.kitchen.device.enums.ClockFormatEnum;
import nl.daldevio.android.link.library.kitchen.device.enums.CoffeeStrengthEnum;
import nl.daldevio.android.link.library.kitchen.device.enums.StatusCoffeemakerEnum;

public class CoffeemakerState extends KitchenState{
    private ActionCoffeemakerEnum action;
    private StatusCoffeemakerEnum status;
    /**
     * Jackson reads and writes this field under the key coffee_strength instead of the Java name;
     * each annotated field below follows the same pattern.
     */
    @JsonProperty("coffee_strength")
    private CoffeeStrengthEnum coffeeStrength;
    @JsonProperty("clock_format")
    private ClockFormatEnum clockFormat;
    @JsonProperty("keep_warm_set_time")
    private Integer keepWarmSetTime;
    @JsonProperty("keep_warm_remaining_time")
    private Integer keepWarmRemainingTime;
    @JsonProperty("keep_warm_enabled")
    private Boolean keepWarmEnabled;
    @JsonProperty("timer_enabled")
    private Boolean timerEnabled;
    @JsonProperty("time_sync_enabled")
    private Boolean timeSyncEnabled;
    private String timezone;

    public ActionCoffeemakerEnum getAction() {
        return action;
    }

    public void setAction(ActionCoffeemakerEnum action) {
        this.action = action;
    }

    /**
     * status has a getter but no setter in this class, unlike action; keepWarmRemainingTime is
     * handled the same way.
     */
    public StatusCoffeemakerEnum getStatus() {
        return status;
    }

    public CoffeeStrengthEnum getCoffeeStrength() {
        return coffeeStrength;
    }

    public void setCoffeeStrength(CoffeeStrengthEnum coffeeStrength) {
        this.coffeeStrength = coffeeStrength;
    }

    public ClockFormatEnum getClockFormat() {
        return clockFormat;
    }

    public void setClockFormat(ClockFormatEnum clockFormat) {
        this.clockFormat = clockFormat;
    }

    public Integer getKeepWarmSetTime() {
        return keepWarmSetTime;
    }

    public void setKeepWarmSetTime(Integer keepWarmSetTime) {
        this.keepWarmSetTime = keepWarmSetTime;
    }

    public Integer getKeepWarmRemainingTime() {
        return keepWarmRemainingTime;
    }

    public Boolean isKeepWarmEnabled() {
        return keepWarmEnabled;
    }

    public void setKeepWarmEnabled(Boolean keepWarmEnabled) {
        this.keepWarmEnabled = keepWarmEnabled;
    }

    @JsonIgnore
    public boolean deviceIsKeepWarmEnabled(){
        // Treats null as false, so an absent flag yields false instead of a NullPointerException
        // from unboxing; @JsonIgnore keeps this helper out of Jackson's property handling, and the
        // timer and time-sync helpers below follow the same rule.
        return isKeepWarmEnabled() != null && isKeepWarmEnabled();
    }

    public Boolean isTimerEnabled() {
        return timerEnabled;
    }

    public void setTimerEnabled(Boolean timerEnabled) {
        this.timerEnabled = timerEnabled;
    }

    @JsonIgnore
    public boolean deviceIsTimerEnabled(){
        return isTimerEnabled() != null && isTimerEnabled();
    }

    public Boolean isTimeSyncEnabled() {
        return timeSyncEnabled;
    }

    public void setTimeSyncEnabled(Boolean timeSyncEnabled) {
        this.timeSyncEnabled = timeSyncEnabled;
    }

    @JsonIgnore
    public boolean deviceIsTimeSyncEnabled(){
        return isTimeSyncEnabled() != null && isTimeSyncEnabled();
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so an instance of a subclass never equals a
        // CoffeemakerState, even when every shared field matches.
        if (o == null || getClass() != o.getClass()) return false;
        // Superclass fields are compared first, and a mismatch there ends the check before any
        // field here is examined.
        if (!super.equals(o)) return false;
        CoffeemakerState that = (CoffeemakerState) o;
        // Enum fields are compared by identity, which is exact for enum constants; wrappers and
        // the String go through Objects.equals, so a timezone that is null on both sides matches,
        // while null against any non-null value does not.
        return !(action != that.action
                || status != that.status
                || coffeeStrength != that.coffeeStrength
                || clockFormat != that.clockFormat
                || !Objects.equals(timerEnabled, that.timerEnabled)
                || !Objects.equals(keepWarmSetTime, that.keepWarmSetTime)
                || !Objects.equals(keepWarmRemainingTime, that.keepWarmRemainingTime)
                || !Objects.equals(keepWarmEnabled, that.keepWarmEnabled)
                || !Objects.equals(timeSyncEnabled, that.timeSyncEnabled)
                || !Objects.equals(timezone, that.timezone));
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash with the same ten fields that equals compares, so equal
        // states always give equal hash codes.
        return Objects.hash(super.hashCode(), action, status, coffeeStrength, clockFormat, timerEnabled, keepWarmSetTime, keepWarmRemainingTime, keepWarmEnabled, timeSyncEnabled, timezone);
    }

    @Override
    public String toString() {
        // timer is not declared in this class; it comes from KitchenState and is printed ahead of
        // the fields declared here.
        return "CoffeemakerState{" +
                "timer=" + timer +
                ", action=" + action +
                ", status=" + status +
                ", coffeeStrength=" + coffeeStrength +
                ", clockFormat=" + clockFormat +
                ", timerEnabled=" + timerEnabled +
                ", keepWarmSetTime=" + keepWarmSetTime +
                ", keepWarmRemainingTime=" + keepWarmRemainingTime +
                ", keepWarmEnabled=" + keepWarmEnabled +
                ", timeSyncEnabled=" + timeSyncEnabled +
                ", timezone='" + timezone + '\'' +
                '}';
    }

    /**
     * Clones by serializing to a output stream and creating new object of ObjectInputStream
     * @param kitchenDevice the state to clone
     * @return the cloned state
     */
    public static CoffeemakerState deepClone(CoffeemakerState kitchenDevice) {
        // The round trip only works if the whole object graph can be serialized; any exception on
        // the way is caught below.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            // A null argument is written as a null reference, so reading it back yields null and
            // the method returns null without error.
            oos.writeObject(kitchenDevice);

            // The bytes are read back at once and produce new instances of the serialized objects,
            // so later changes to the copy do not reach the original; enum constants stay shared
            // because serialization resolves them to the existing values.
            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(in);
            return (CoffeemakerState) ois.readObject();
        } catch (Exception e) {
            // A failure is only printed, so callers receive null and must check for it.
            e.printStackTrace();
            return null;
        }
    }
}
