/*
 * Holds an air purifier's reported state on top of ClimateState. It combines settings such as
 * mode, lock, mute, fan speed and lights with readings such as filter life, air quality, PM2.5
 * level, temperature, humidity and errors. Most fields map to snake_case JSON keys through
 * @JsonProperty. The settings have getters and setters, while the later readings have getters
 * only, and three deviceIs methods turn nullable flags into plain booleans. deepClone copies the
 * state through Java serialization, and equals and hashCode cover the inherited state plus every
 * field here.
 */
package nl.daldevio.android.link.library.climate.device.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Objects;

import nl.daldevio.android.link.library.climate.device.ClimateState;
import nl.daldevio.android.link.library.climate.device.enums.AirQuality;
import nl.daldevio.android.link.library.climate.device.enums.AqLight;
import nl.daldevio.android.link.library.climate.device.enums.NightLight;
import nl.daldevio.android.link.library.climate.device.enums.PurifierMode;

@SuppressWarnings("unused")
public class PurifierState extends ClimateState {

    private PurifierMode mode;

    private Boolean lock;

    private Boolean mute;

    @JsonProperty("fan_speed")
    private Integer fanSpeed;

    @JsonProperty("aq_light")
    private AqLight aqLight;

    @JsonProperty("night_light")
    private NightLight nightLight;

    @JsonProperty("filter_life_remaining")
    private Integer filterLifeRemaining;

    @JsonProperty("air_quality")
    private AirQuality airQuality;

    /**
     * The JSON key is "pm2_5_level"; the field name drops the underscore.
     */
    @JsonProperty("pm2_5_level")
    private Integer pm25Level;

    @JsonProperty("filter_check")
    private Boolean filterCheck;

    /**
     * Float, so fractional temperature and humidity readings keep their decimals.
     */
    @JsonProperty("current_temperature")
    private Float currentTemperature;

    @JsonProperty("current_humidity")
    private Float currentHumidity;

    /**
     * Has neither an annotation nor a setter; getError returns the stored list itself.
     */
    private List<String> error;

    public PurifierState() {
    }

    public PurifierMode getMode() {
        return mode;
    }

    public void setMode(PurifierMode mode) {
        this.mode = mode;
    }

    public Boolean isLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    @JsonIgnore
    public boolean deviceIsLock() {
        return isLock() != null && isLock();
    }

    public Boolean isMute() {
        return mute;
    }

    public void setMute(Boolean mute) {
        this.mute = mute;
    }

    @JsonIgnore
    public boolean deviceIsMute() {
        return isMute() != null && isMute();
    }

    public Integer getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(Integer fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public AqLight getAqLight() {
        return aqLight;
    }

    public void setAqLight(AqLight aqLight) {
        this.aqLight = aqLight;
    }

    public NightLight getNightLight() {
        return nightLight;
    }

    public void setNightLight(NightLight nightLight) {
        this.nightLight = nightLight;
    }

    public Integer getFilterLifeRemaining() {
        return filterLifeRemaining;
    }

    public void setFilterLifeRemaining(Integer filterLifeRemaining) {
        this.filterLifeRemaining = filterLifeRemaining;
    }

    public AirQuality getAirQuality() {
        return airQuality;
    }

    public Integer getPm25Level() {
        return pm25Level;
    }

    public Boolean isFilterCheck() {
        return filterCheck;
    }

    @JsonIgnore
    public boolean deviceIsFilterCheck() {
        return isFilterCheck() != null && isFilterCheck();
    }

    public Float getCurrentTemperature() {
        return currentTemperature;
    }

    public Float getCurrentHumidity() {
        return currentHumidity;
    }

    public List<String> getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so subclass instances never compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        PurifierState that = (PurifierState) o;
        // The nullable wrappers go through Objects.equals and the enum-typed fields through ==.
        // The Float fields use Float.equals, which treats NaN as equal to NaN and 0.0f as
        // different from -0.0f.
        return mode == that.mode &&
                Objects.equals(lock, that.lock) &&
                Objects.equals(mute, that.mute) &&
                Objects.equals(fanSpeed, that.fanSpeed) &&
                aqLight == that.aqLight &&
                nightLight == that.nightLight &&
                Objects.equals(filterLifeRemaining, that.filterLifeRemaining) &&
                airQuality == that.airQuality &&
                Objects.equals(pm25Level, that.pm25Level) &&
                Objects.equals(filterCheck, that.filterCheck) &&
                Objects.equals(currentTemperature, that.currentTemperature) &&
                Objects.equals(currentHumidity, that.currentHumidity) &&
                Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        // The super hash comes first, then the fields in this order, and order matters. For
        // example, Objects.hash(5, null) = 31*(31*1+5)+0 = 1116.
        return Objects.hash(super.hashCode(), mode, lock, mute, fanSpeed, aqLight, nightLight, filterLifeRemaining, airQuality, pm25Level, filterCheck, currentTemperature, currentHumidity, error);
    }

    @Override
    public String toString() {
        // The inherited powerOn and timer are listed first, ahead of this class's fields.
        return "PurifierState{" +
                "powerOn=" + powerOn +
                ", timer=" + timer +
                ", mode=" + mode +
                ", lock=" + lock +
                ", mute=" + mute +
                ", fanSpeed=" + fanSpeed +
                ", aqLight=" + aqLight +
                ", nightLight=" + nightLight +
                ", filterLifeRemaining=" + filterLifeRemaining +
                ", airQuality=" + airQuality +
                ", pm25Level=" + pm25Level +
                ", filterCheck=" + filterCheck +
                ", currentTemperature=" + currentTemperature +
                ", currentHumidity=" + currentHumidity +
                ", error=" + error +
                '}';
    }

    public static PurifierState deepClone(PurifierState purifierState) {
        // Serializes into a byte array and reads it back, so the copy has its own error list and
        // wrapper objects; a null argument returns null.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(purifierState);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (PurifierState) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
