/*
 * Models one device for JSON exchange through Jackson and serves as the base for the classes in
 * its subtype table. On reading, the "type" property picks a subclass, unlisted names fall back to
 * DeviceModel itself, and the same value is also bound to the type field. On writing, null fields
 * are skipped and the type goes through CustomDeviceTypeSerializer, which deserializes a one-field
 * DeviceModel again to choose its output name. Several getters are ignored while their setters
 * carry JSON names, so those values are read from JSON but not written back. Static comparators
 * order device lists, deepClone copies through Java serialization, and equals and hashCode cover
 * the same fields.
 */
package nl.daldevio.android.link.library.link.device.model.base;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;

import nl.daldevio.android.link.library.link.device.model.base.icon.DeviceIconEnum;
import nl.daldevio.android.link.library.link.device.model.chime.ChimeModel;
import nl.daldevio.android.link.library.link.device.model.chime.PluginChimeModel;
import nl.daldevio.android.link.library.link.device.model.chime.SirenBatteryChimeModel;
import nl.daldevio.android.link.library.link.device.model.contact.ContactSensorModel;
import nl.daldevio.android.link.library.link.device.model.dimmer.DimmerSocketModel;
import nl.daldevio.android.link.library.link.device.model.energy.EnergySwitchModel;
import nl.daldevio.android.link.library.link.device.model.hueswitch.HueSwitchModel;
import nl.daldevio.android.link.library.link.device.model.integration.alexa.AlexaModel;
import nl.daldevio.android.link.library.link.device.model.integration.camera.CameraModel;
import nl.daldevio.android.link.library.link.device.model.integration.cleaner.CleanerModel;
import nl.daldevio.android.link.library.link.device.model.integration.hue.HueBridgeModel;
import nl.daldevio.android.link.library.link.device.model.integration.smartswitch.blinds.OpenCloseModel;
import nl.daldevio.android.link.library.link.device.model.integration.smartswitch.dimmable.DimmableSwitchModel;
import nl.daldevio.android.link.library.link.device.model.integration.smartswitch.onoff.OnOffSwitchModel;
import nl.daldevio.android.link.library.link.device.model.integration.smartswitch.outlet.SmartSwitchModel;
import nl.daldevio.android.link.library.link.device.model.kingdunsmoke.KingDunSmokeDetectorModel;
import nl.daldevio.android.link.library.link.device.model.led.fivechled.FiveChLedLightModel;
import nl.daldevio.android.link.library.link.device.model.led.hue1ch.HueOneChLedLightModel;
import nl.daldevio.android.link.library.link.device.model.led.hue2ch.HueTwoChLedLightModel;
import nl.daldevio.android.link.library.link.device.model.led.hue5ch.HueFiveChLedLightModel;
import nl.daldevio.android.link.library.link.device.model.led.twochled.TwoChLedLightModel;
import nl.daldevio.android.link.library.link.device.model.meshcodetector.MeshCoDetectorModel;
import nl.daldevio.android.link.library.link.device.model.meshsmoke.base.MeshSmokeDetectorModel;
import nl.daldevio.android.link.library.link.device.model.pushbutton.PushButtonModel;
import nl.daldevio.android.link.library.link.device.model.scene.SceneDeviceModel;
import nl.daldevio.android.link.library.link.device.model.siren.SirenModel;
import nl.daldevio.android.link.library.link.device.model.smoke.base.SmokeDetectorModel;
import nl.daldevio.android.link.library.link.device.model.thermo.base.ThermometerModel;
import nl.daldevio.android.link.library.link.device.model.wallswitch.WallSwitchModel;
import nl.daldevio.android.link.library.link.device.model.water.base.WaterDetectorModel;
import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;
import nl.daldevio.android.link.library.link.integration.hue.model.HueDeviceData;

import org.joda.time.DateTime;

/**
 * JSON keys that match no property are dropped instead of failing the whole device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        // Each name is matched exactly against the JSON "type" value to choose the class to build.
        // The class-level type info reads that existing property, keeps it visible so the type
        // field is filled too, and uses DeviceModel for any name not listed here.
        @JsonSubTypes.Type(value = TwoChLedLightModel.class, name = "hw_led_light_2ch"),
        @JsonSubTypes.Type(value = FiveChLedLightModel.class, name = "hw_led_light_5ch"),
        @JsonSubTypes.Type(value = ContactSensorModel.class, name = "hw_contact_sensor"),
        @JsonSubTypes.Type(value = DimmerSocketModel.class, name = "hw_dimmer"),
        @JsonSubTypes.Type(value = EnergySwitchModel.class, name = "hw_energy_switch"),
        @JsonSubTypes.Type(value = WaterDetectorModel.class, name = "sw_leak_detector"),
        @JsonSubTypes.Type(value = SmokeDetectorModel.class, name = "sw_smoke_detector"),
        @JsonSubTypes.Type(value = MeshSmokeDetectorModel.class, name = "sw_mesh_smoke_detector"),
        @JsonSubTypes.Type(value = KingDunSmokeDetectorModel.class, name = "sw_king_dun_smoke_detector"),
        @JsonSubTypes.Type(value = CleanerModel.class, name = "cleaner"),
        @JsonSubTypes.Type(value = SmartSwitchModel.class, name = "plug_outlet"),
        @JsonSubTypes.Type(value = AlexaModel.class, name = "alexa"),
        @JsonSubTypes.Type(value = SceneDeviceModel.class, name = "scene"),
        @JsonSubTypes.Type(value = CameraModel.class, name = "camera"),
        @JsonSubTypes.Type(value = ChimeModel.class, name = "hw_chime"),
        @JsonSubTypes.Type(value = SirenModel.class, name = "SH890403"),
        @JsonSubTypes.Type(value = SirenBatteryChimeModel.class, name = "DBY24729"),
        @JsonSubTypes.Type(value = PluginChimeModel.class, name = "DBY24722"),
        @JsonSubTypes.Type(value = PushButtonModel.class, name = "hw_button"),
        @JsonSubTypes.Type(value = HueBridgeModel.class, name = "hue_bridge"),
        @JsonSubTypes.Type(value = HueOneChLedLightModel.class, name = "hue_led_light_1ch"),
        @JsonSubTypes.Type(value = HueTwoChLedLightModel.class, name = "hue_led_light_2ch"),
        @JsonSubTypes.Type(value = HueFiveChLedLightModel.class, name = "hue_led_light_5ch"),
        @JsonSubTypes.Type(value = WallSwitchModel.class, name = "hw_switch_button"),
        @JsonSubTypes.Type(value = MeshCoDetectorModel.class, name = "sw_mesh_co_detector"),
        @JsonSubTypes.Type(value = ThermometerModel.class, name = "hw_thermometer"),
        @JsonSubTypes.Type(value = OnOffSwitchModel.class, name = "on_off"),
        @JsonSubTypes.Type(value = DimmableSwitchModel.class, name = "dimmable"),
        @JsonSubTypes.Type(value = OpenCloseModel.class, name = "open_close"),
        @JsonSubTypes.Type(value = HueSwitchModel.class, name = "hue_led_light_switch")
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true, defaultImpl = DeviceModel.class)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class DeviceModel<T extends DeviceState> implements Serializable {

    private final static String TAG = DeviceModel.class.getSimpleName();

    protected int id;
    protected String name;
    protected boolean connected;

    // Defaults to Unknown, so a device whose JSON lacks "type" still has a non-null type for the
    // comparators and the serializer.
    @JsonSerialize(using = CustomDeviceTypeSerializer.class)
    protected DeviceTypeEnum type = DeviceTypeEnum.Unknown;
    protected DeviceStatusEnum status;
    // Bound through setState and left out on output because its getter is ignored. Subclasses fix
    // T to their own state class.
    protected T state;

    @JsonProperty("room_id")
    protected int roomId = 1;

    @JsonProperty("room_position")
    protected int roomPosition;

    @JsonProperty("favorite_position")
    protected int favoritePosition;

    protected DeviceIconEnum icon;

    protected boolean favorite;
    protected boolean preventive;
    protected boolean security;

    // All three timestamps are parsed by SectionDateTimeDeserializer. Their JSON names come from
    // the setters (last_seen, last_event, low_battery_since), and their ignored getters keep them
    // out of the output.
    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    protected DateTime lastSeen;

    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    protected DateTime lastEvent;

    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    protected DateTime lowBatterySince;

    protected boolean alarmLight;

    @JsonProperty("audible_alarm")
    protected boolean audibleAlarm;

    @JsonProperty("co_kill_switch")
    protected boolean coKillSwitch;

    // Filled from the "metadata" key through setHueDeviceData and never written back.
    protected HueDeviceData hueDeviceData;

    protected boolean nightlight;

    // Orders by roomPosition ascending. Explicit comparisons avoid the overflow a subtraction
    // could give at extreme ints. For example, 3 against 7 gives -1. Neither argument may be null.
    public static Comparator<DeviceModel> COMPARE_BY_ROOM_POSITION = new Comparator<DeviceModel>() {

        @Override
        public int compare(DeviceModel lhs, DeviceModel rhs) {
            return lhs.getRoomPosition() == rhs.getRoomPosition() ? 0 : lhs.getRoomPosition() < rhs.getRoomPosition() ? -1 : 1;
        }
    };

    // Same scheme as the room comparator, applied to favoritePosition.
    public static Comparator<DeviceModel> COMPARE_BY_FAVOURITE_POSITION = new Comparator<DeviceModel>() {
        @Override
        public int compare(DeviceModel lhs, DeviceModel rhs) {
            return lhs.getFavoritePosition() == rhs.getFavoritePosition() ? 0 : lhs.getFavoritePosition() < rhs.getFavoritePosition() ? -1 : 1;
        }
    };

    // A null model or null name sorts before any named device.
    public static Comparator COMPARE_BY_NAME = new Comparator<DeviceModel>() {
        @Override
        public int compare(DeviceModel lhs, DeviceModel rhs) {
            // A null model is treated like a model with a null name.
            String l = lhs == null ? null : lhs.getName();
            String r = rhs == null ? null : rhs.getName();
            if (l == null || r == null) {
                // Worked cases: null against "Hall" gives -1, both null give 0, and "Hall" against
                // null gives 1.
                return l == null ? (r == null ? 0 : -1) : 1;
            } else {
                // Comparison ignores case.
                return l.compareToIgnoreCase(r);
            }
        }
    };

    // Sorts by type first, then by name for devices of the same type.
    public static Comparator COMPARE_BY_TYPE_THEN_NAME = new Comparator<DeviceModel>() {
        @Override
        public int compare(DeviceModel lhs, DeviceModel rhs) {
            // A null lhs, a null lhs type or a null rhs counts as equal to anything, so such
            // entries keep no defined place.
            if (lhs == null || lhs.getType() == null || rhs == null) {
                return 0;
            } else {
                // Enum compareTo follows the declaration order of the DeviceTypeEnum constants,
                // not the type strings. Only equal types reach the case-insensitive name
                // comparison.
                if (lhs.getType().compareTo(rhs.getType()) == 0) {
                    return COMPARE_BY_NAME.compare(lhs, rhs);
                } else {
                    return lhs.getType().compareTo(rhs.getType());
                }
            }
        }
    };

    // Leaves out connected, audibleAlarm, nightlight and hueDeviceData, so two devices can print
    // alike yet differ under equals.
    public String toString() {
        return "DeviceModel{" +
                "id=" + this.id +
                ", name='" + this.name + '\'' +
                ", type=" + this.type +
                ", status=" + this.status +
                ", state=" + this.state +
                ", roomId=" + this.roomId +
                ", roomPosition=" + this.roomPosition +
                ", favoritePosition=" + this.favoritePosition +
                ", favorite=" + this.favorite +
                ", icon=" + this.icon +
                ", lastSeen=" + this.lastSeen +
                ", lastEvent=" + this.lastEvent +
                ", preventive=" + this.preventive +
                ", security=" + this.security +
                ", alarmLight=" + this.alarmLight +
                ", coKillSwitch=" + this.coKillSwitch +
                ", lowBatterySince=" + this.lowBatterySince +
                '}';
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public DeviceTypeEnum getType() {
        return this.type;
    }

    // The ignore applies to output only; setState's own annotation keeps state readable from JSON.
    @JsonIgnore
    public T getState() {
        return this.state;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(DeviceTypeEnum type) {
        this.type = type;
    }

    public int getRoomId() {
        return this.roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomPosition() {
        return this.roomPosition;
    }

    public void setRoomPosition(int roomPosition) {
        this.roomPosition = roomPosition;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public DeviceIconEnum getIcon() {
        return this.icon;
    }

    public void setIcon(DeviceIconEnum icon) {
        this.icon = icon;
    }

    // Paired with the named setter below, so this value comes in as last_seen and is never
    // serialized.
    @JsonIgnore
    public DateTime getLastSeen() {
        return this.lastSeen;
    }

    @JsonProperty("last_seen")
    public void setLastSeen(DateTime lastSeen) {
        this.lastSeen = lastSeen;
    }

    @JsonIgnore
    public DateTime getLastEvent() {
        return this.lastEvent;
    }

    @JsonProperty("last_event")
    public void setLastEvent(DateTime lastEvent) {
        this.lastEvent = lastEvent;
    }

    public DeviceStatusEnum getStatus() {
        return this.status;
    }

    // Maps "status" onto the enum; status is written back through its plain getter.
    @JsonProperty(value = "status")
    public void setStatus(DeviceStatusEnum status) {
        this.status = status;
    }

    public boolean isPreventive() {
        return this.preventive;
    }

    // Base default of false; the base class never allows preventive mode.
    public boolean canBePreventive() {
        return false;
    }

    public void setPreventive(boolean preventive) {
        this.preventive = preventive;
    }

    // Both accessors use "optical_alarm", so the value keeps that name when read and when written.
    @JsonProperty("optical_alarm")
    public boolean isAlarmLight() {
        return this.alarmLight;
    }

    @JsonProperty("optical_alarm")
    public void setAlarmLight(boolean alarmLight) {
        this.alarmLight = alarmLight;
    }

    @JsonProperty
    public void setState(T state) {
        this.state = state;
    }

    public int getFavoritePosition() {
        return this.favoritePosition;
    }

    public void setFavoritePosition(int favoritePosition) {
        this.favoritePosition = favoritePosition;
    }

    public boolean isSecurity() {
        return this.security;
    }

    // Base default of false, as with canBePreventive and canBeAlarmLight.
    public boolean canBeSecurity() {
        return false;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    @JsonIgnore
    public DateTime getLowBatterySince() {
        return this.lowBatterySince;
    }

    @JsonProperty("low_battery_since")
    public void setLowBatterySince(DateTime lowBatterySince) {
        this.lowBatterySince = lowBatterySince;
    }

    public boolean isNightlight() {
        return this.nightlight;
    }

    @JsonProperty("nightlight")
    public void setNightlight(boolean nightlight) {
        this.nightlight = nightlight;
    }

    public boolean isAudibleAlarm() {
        return this.audibleAlarm;
    }

    @JsonProperty("audible_alarm")
    public void setAudibleAlarm(boolean audibleAlarm) {
        this.audibleAlarm = audibleAlarm;
    }

    // Read from "connected" and never written, although equals and hashCode still compare it.
    @JsonIgnore
    public boolean isConnected() {
        return this.connected;
    }

    @JsonProperty("connected")
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @JsonIgnore
    public HueDeviceData getHueDeviceData() {
        return this.hueDeviceData;
    }

    @JsonProperty("metadata")
    public void setHueDeviceData(HueDeviceData hueDeviceData) {
        this.hueDeviceData = hueDeviceData;
    }

    public boolean isCoKillSwitch() {
        // The field's co_kill_switch annotation supplies the JSON name used with these plain
        // accessors.
        return coKillSwitch;
    }

    public void setCoKillSwitch(boolean coKillSwitch) {
        this.coKillSwitch = coKillSwitch;
    }

    // TODO make sure all model have implemented serializable, if one doesn't then this returns null
    public static DeviceModel deepClone(DeviceModel source) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream outs = new ObjectOutputStream(bos);
            outs.writeObject(source);

            ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ins = new ObjectInputStream(bais);
            // The cast holds because readObject rebuilds the runtime class that was written, a
            // DeviceModel or one of its subclasses.
            return (DeviceModel) ins.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean canBeAlarmLight() {
        return false;
    }

    // Two devices of different subclasses with the same field values are equal, because only
    // instanceof DeviceModel is checked, not the exact class.
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceModel)) return false;

        DeviceModel that = (DeviceModel) o;

        // The cheap primitive fields are compared first so most mismatches return before the
        // nested objects.
        if (this.getId() != that.getId()) return false;
        if (this.getRoomId() != that.getRoomId()) return false;
        if (this.getRoomPosition() != that.getRoomPosition()) return false;
        if (this.getFavoritePosition() != that.getFavoritePosition()) return false;
        if (this.isFavorite() != that.isFavorite()) return false;
        if (this.isPreventive() != that.isPreventive()) return false;
        if (this.isSecurity() != that.isSecurity()) return false;
        if (this.isAlarmLight() != that.isAlarmLight()) return false;
        if (this.isNightlight() != that.isNightlight()) return false;
        if (this.isAudibleAlarm() != that.isAudibleAlarm()) return false;
        if (this.isConnected() != that.isConnected()) return false;
        if (this.isCoKillSwitch() != that.isCoKillSwitch()) return false;
        if (this.getHueDeviceData() != null ? !this.getHueDeviceData().equals(that.getHueDeviceData()) : that.getHueDeviceData() != null)
            return false;
        if (this.getName() != null ? !this.getName().equals(that.getName()) : that.getName() != null)
            return false;
        // Type and status are enums, so identity comparison is enough and also handles null.
        if (this.getType() != that.getType()) return false;
        if (this.getIcon() != null ? !this.getIcon().equals(that.getIcon()) : that.getIcon() != null)
            return false;
        if (this.getLastSeen() != null ? !this.getLastSeen().equals(that.getLastSeen()) : that.getLastSeen() != null)
            return false;
        if (this.getLastEvent() != null ? !this.getLastEvent().equals(that.getLastEvent()) : that.getLastEvent() != null)
            return false;
        if (this.getStatus() != that.getStatus()) return false;
        // State equality depends on the equals of the concrete state class.
        if (this.getState() != null ? !this.getState().equals(that.getState()) : that.getState() != null)
            return false;
        return this.getLowBatterySince() != null ? this.getLowBatterySince().equals(that.getLowBatterySince()) : that.getLowBatterySince() == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal devices always share a hash.
        // Multiplying by 31 may overflow, and the int simply wraps. For example, id 5 with a null
        // name gives 31 * 5 + 0 = 155 after the second step.
        int result = this.getId();
        result = 31 * result + (this.getName() != null ? this.getName().hashCode() : 0);
        result = 31 * result + (this.getType() != null ? this.getType().hashCode() : 0);
        result = 31 * result + this.getRoomId();
        result = 31 * result + this.getRoomPosition();
        result = 31 * result + this.getFavoritePosition();
        result = 31 * result + (this.isFavorite() ? 1 : 0);
        result = 31 * result + (this.getIcon() != null ? this.getIcon().hashCode() : 0);
        result = 31 * result + (this.getLastSeen() != null ? this.getLastSeen().hashCode() : 0);
        result = 31 * result + (this.getLastEvent() != null ? this.getLastEvent().hashCode() : 0);
        result = 31 * result + (this.getStatus() != null ? this.getStatus().hashCode() : 0);
        result = 31 * result + (this.isPreventive() ? 1 : 0);
        result = 31 * result + (this.isSecurity() ? 1 : 0);
        result = 31 * result + (this.isAlarmLight() ? 1 : 0);
        result = 31 * result + (this.isNightlight() ? 1 : 0);
        result = 31 * result + (this.isAudibleAlarm() ? 1 : 0);
        result = 31 * result + (this.isConnected() ? 1 : 0);
        result = 31 * result + (this.isCoKillSwitch() ? 1 : 0);
        result = 31 * result + (this.getHueDeviceData() != null ? this.getHueDeviceData().hashCode() : 0);
        result = 31 * result + (this.getState() != null ? this.getState().hashCode() : 0);
        result = 31 * result + (this.getLowBatterySince() != null ? this.getLowBatterySince().hashCode() : 0);
        return result;
    }
}
