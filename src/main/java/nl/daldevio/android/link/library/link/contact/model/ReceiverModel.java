/*
 * Serializable record of one receiver: id, name, target, type, active flag and presets, read and
 * written through bean accessors. hasPreset scans the preset array, and deepClone copies a whole
 * model by writing it to bytes with Java serialization and reading it back. equals checks type
 * first, then target for SMS receivers only, then id, name and presets as a set. The nested
 * ReceiverType enum turns type strings into constants through a Jackson creator and falls back to
 * Unknown.
 */
package nl.daldevio.android.link.library.link.contact.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import nl.daldevio.android.link.library.base.util.ObjCompare;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

public class ReceiverModel implements Serializable {

    private int id;
    private String name;
    private String target;
    private ReceiverType type;
    private boolean isActive;
    private LinkPresetEnum[] presets;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public ReceiverType getType() {
        return type;
    }

    public void setType(ReceiverType type) {
        this.type = type;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public LinkPresetEnum[] getPresets() {
        return presets;
    }

    /**
     * Compares by identity, which is enough for enum constants; a null preset array gives false.
     */
    public boolean hasPreset(LinkPresetEnum preset) {

        boolean bResult = false;
        if (getPresets() != null) {
            for (LinkPresetEnum lpe : getPresets()) {
                if (lpe == preset) {
                    bResult = true;
                }
            }
        }
        return bResult;
    }

    /**
     * The copy is rebuilt from bytes, so it shares no preset array with the original. Any
     * exception is printed and null is returned, so callers must handle null. A null argument also
     * comes back as null.
     */
    public static ReceiverModel deepClone(ReceiverModel toClone) {
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(toClone);

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            return (ReceiverModel) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override public boolean equals(Object o) {
        if (o instanceof ReceiverModel) {
            // These empty lists stand in for a null preset array, so the set comparison below
            // treats null the same as no presets.
            List<LinkPresetEnum> thisPresets = new ArrayList<>();
            List<LinkPresetEnum> thatPresets = new ArrayList<>();
            ReceiverModel that = (ReceiverModel) o;

            if (getPresets() != null) {
                thisPresets = Arrays.asList(getPresets());
            }
            if (that.getPresets() != null) {
                thatPresets = Arrays.asList(that.getPresets());
            }

            // Different types never match, so an Sms and an Apple receiver with the same id and
            // name are unequal.
            if (that.getType() != this.getType()) {
                return false;
            }

            // Only SMS receivers are compared by target
            if (!ObjCompare.isDifferent(this.getType(), ReceiverType.Sms)) {
                if (ObjCompare.isDifferent(that.getTarget(), this.getTarget())) {
                    return false;
                }
            }

            // A null name matches only another null name.
            if (that.getId() == this.getId() && Objects.equals(that.getName(), this.getName()) && new HashSet<>(thisPresets).equals(new HashSet<>(thatPresets))) {
                return true;
            }
        }
        // When the field checks fail, this falls back to identity, so it is true only when o is
        // this same object.
        return super.equals(o);
    }

    @Override public int hashCode() {
        // Uses only type, id and name, which equals always checks before returning true from the
        // field path. Target and presets are left out because equals skips target for non-SMS
        // types and compares presets as sets.
        return Objects.hash(type, id, name);
    }

    public void setPresets(LinkPresetEnum[] presets) {
        this.presets = presets;
    }

    @Override public String toString() {
        return "Receiver{"
                + "id=" + id
                + ", name='" + name + '\''
                + ", target='" + target + '\''
                + ", type=" + type
                + ", isActive=" + isActive
                + ", presets=" + Arrays.toString(presets)
                + '}';
    }

    public enum ReceiverType implements Serializable {
        AndroidGcm("AndroidGcm"), //Android or Apple register addresses
        Apple("Apple"), //Android or Apple register addresses
        Sms("Sms"),
        Unknown("unknown");

        private String typeString;

        ReceiverType(String typeString) {

            this.typeString = typeString;
        }

        public String getTypeString() {
            return typeString;
        }

        /**
         * Matching ignores case, so "sms" and "SMS" both give Sms; null or unmatched input returns
         * Unknown instead of failing.
         */
        @JsonCreator public static ReceiverType fromString(String type) {
            for (ReceiverType value : values()) {
                if (value.getTypeString().equalsIgnoreCase(type)) {
                    return value;
                }
            }
            return Unknown;
        }
    }
}
