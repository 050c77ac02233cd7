/*
 * Holds a room's id, name, sort position and local-only flag. Server rooms come from JSON through
 * the id/name constructor, while rooms made from a name alone are marked local and given the
 * sentinel id and position. Copies are made either field by field or by a serialization round
 * trip. Rooms can be ordered three ways: naturally by id, and through the comparators by position
 * or by name ignoring case.
 */
package nl.daldevio.android.link.library.link.room.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Comparator;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomModel implements Serializable, Comparable<RoomModel>
{
    /**
     * The name-only constructor writes the same values as literals rather than through these
     * constants, so both places must change together.
     */
    public static final int LOCAL_ROOM_ID = Integer.MIN_VALUE;

    public static final int LOCAL_ROOM_POSITION = Integer.MAX_VALUE;

    private int id, position;

    private String name;

    private boolean localOnly;

    public int getId()
    {
        return id;
    }

    /**
     * Copies all four fields. The name String is shared, which is harmless because Strings are
     * immutable.
     */
    public RoomModel(RoomModel source) {
        this.id = source.id;
        this.name = source.name;
        this.position = source.position;
        this.localOnly = source.localOnly;
    }

    public String getName()
    {
        return name;
    }

    /**
     * A room built this way sorts last by position, because its position is Integer.MAX_VALUE.
     */
    public RoomModel(String name) {
        this.id = Integer.MIN_VALUE;
        this.position = Integer.MAX_VALUE;
        this.localOnly = true;
        this.name = name;
    }

    /**
     * Jackson calls this for each room in JSON. Only id and name are read, so position stays 0 and
     * localOnly stays false.
     */
    @JsonCreator
    public RoomModel(
            @JsonProperty("id") int id,
            @JsonProperty("name") String name) {

        this.id = id;
        this.name = name;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return "RoomModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof RoomModel)) return false;

        RoomModel that = (RoomModel) o;

        // equals checks id, position, localOnly and name, and hashCode mixes the same four fields,
        // so equal rooms hash alike.
        if (getId() != that.getId()) return false;

        if (getPosition() != that.getPosition()) return false;
        if (isLocalOnly() != that.isLocalOnly()) return false;

        return getName() != null ? getName().equals(that.getName()) : that.getName() == null;

    }

    @Override
    public int hashCode()
    {
        int result = getId();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);

        result = 31 * result + getPosition();
        result = 31 * result + (isLocalOnly() ? 1 : 0);

        return result;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public boolean isLocalOnly()
    {
        return localOnly;
    }

    public void setLocalOnly(boolean localOnly)
    {
        this.localOnly = localOnly;
    }

    /**
     * Uses explicit comparisons rather than subtraction: MAX_VALUE minus -1 would overflow to a
     * negative number and sort a local room first. For example, position 5 against
     * LOCAL_ROOM_POSITION gives -1, so the local room goes last.
     */
    public static Comparator COMPARE_BY_POSITION = new Comparator<RoomModel>()
    {

        @Override
        public int compare(RoomModel lhs, RoomModel rhs)
        {
            if (lhs.getPosition() == rhs.getPosition()) return 0;

            return lhs.getPosition() < rhs.getPosition() ? -1 : 1;

        }
    };

    public static Comparator COMPARE_BY_NAME = new Comparator<RoomModel>()
    {
        @Override
        public int compare(RoomModel lhs, RoomModel rhs)
        {
            // A null room or null name sorts before any named room.
            String l = lhs == null ? null : lhs.getName();
            String r = rhs == null ? null : rhs.getName();
            if (l == null || r == null) return l == null ? (r == null ? 0 : -1) : 1;
            // The comparison ignores case, so "kitchen" and "Kitchen" compare as 0.
            return l.compareToIgnoreCase(r);

        }
    };

    /**
     * Writes the room to an in-memory byte stream and reads it back, giving a copy that shares no
     * object with the original. Any exception is printed and the method returns null, so callers
     * must check for null.
     */
    public static RoomModel deepClone(RoomModel original)
    {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(original);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (RoomModel) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public int compareTo(RoomModel roomModel)
    {
        // A null argument counts as equal. Otherwise rooms are ordered by id alone, so rooms
        // sharing an id compare as 0 whatever their names. Comparing rather than subtracting lets
        // LOCAL_ROOM_ID sort first without overflow.
        if (roomModel == null) return 0;

        if (roomModel.getId() > this.getId()) return -1;
        if (roomModel.getId() < this.getId()) return 1;

        return 0;
    }

    public boolean isValidRoom()
    {
        // True only for a non-null, non-empty name; a name of spaces still counts as valid.
        return name != null && name.length() > 0 && name != null && name.length() > 0;
    }
}
