package nl.daldevio.android.link.library.link.device.model.base.cards;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import nl.daldevio.android.link.library.link.core.response.CoreResponse;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.room.model.RoomModel;

/**
 * A special case of the MultipleDevicesCardModel, that also collects all relevant room information.
 *
 */
public abstract class MultipleDevicesAndRoomsCardModel<T extends DeviceModel> extends MultipleDevicesCardModel<T>
        implements Serializable {

    private static final String TAG = MultipleDevicesAndRoomsCardModel.class.getSimpleName();

    ////////////////////////////////////////////////////////////////////////////////////
    //    Relations: Rooms                                                            //
    ////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("NotNullFieldNotInitialized")
    private List<RoomModel> rooms;

    public MultipleDevicesAndRoomsCardModel() {
    }

    /**
     * Copies the room list reference, not its contents, so this copy and the original share one
     * list object.
     */
    public MultipleDevicesAndRoomsCardModel(MultipleDevicesAndRoomsCardModel other) {
        super(other);
        rooms = other.rooms;
    }

    public List<RoomModel> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomModel> rooms) {
        this.rooms = rooms;
    }

    @Override
    public void collectDataFromResponse(CoreResponse response) {
        // Builds a fresh list of deep clones so later edits to these rooms never reach the
        // response's own RoomModel objects. A null room list in the response yields an empty list,
        // not null.
        List<RoomModel> rooms = new ArrayList<>();
        if (response.getRooms() != null) {
            for (RoomModel room : response.getRooms()) {
                RoomModel roomClone = RoomModel.deepClone(room);
                rooms.add(roomClone);
            }
        }
        setRooms(rooms);
    }

    /**
     * @return Map with the room ids of the important devices as keys, and the corresponding rooms as values.
     */
    public HashMap<Integer, RoomModel> getImportantRooms() {
        // Keyed by room id, so several important devices in the same room collapse into one entry.
        // The value is null when no room with that id is in getRooms().
        HashMap<Integer, RoomModel> roomMap = new HashMap<>();

        if (getDevices() != null) {
            for (T device : getDevices()) {
                if (device != null) {
                    if (isImportantDevice(device.getId())) {
                        Log.d(TAG, "found important room " + device.getRoomId());
                        RoomModel room = getRoomForId(getRooms(), device.getRoomId());
                        roomMap.put(device.getRoomId(), room);
                    }
                }
            }
        }

        return roomMap;
    }

    /**
     * @return The number of unique rooms, based on the room_id of the devices in this card.
     */
    public int getNumberOfUniqueRooms() {
        // Counts distinct room ids, for example devices in rooms 3, 3 and 7 give 2. Unlike
        // getImportantRooms, a null device in the list throws here.
        Set<Integer> roomSet = new HashSet<>();

        if (getDevices() != null) {
            for (T device : getDevices()) {
                roomSet.add(device.getRoomId());
            }
        }

        return roomSet.size();
    }


    /**
     * Helper function - get a room for a certain id.
     *
     * @param rooms  The list of rooms to search through
     * @param roomId The id of the room to return
     * @return the room if it was found, or null
     */
    public RoomModel getRoomForId(List<RoomModel> rooms, int roomId) {
        if (rooms != null) {
            for (RoomModel room : rooms) {
                if (room != null) {
                    if (roomId == room.getId()) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Helper function - replace a RoomModel on the rooms list if it exists, or add it as a new
     * element if doesn't.
     *
     * @param sourceList      The list of RoomModels
     * @param roomToBeUpdated The RoomModel to replace or add to the sourceList
     * @return true if the list was updated, false if the RoomModel was just added as a new element
     */
    protected boolean addOrReplace(List<RoomModel> sourceList, RoomModel roomToBeUpdated) {
        // A matching room is removed and the new one appended, so a replaced room moves to the end
        // of the list rather than keeping its position.
        boolean isReplaced = false;
        if (sourceList != null) {
            for (Iterator<RoomModel> iterator = sourceList.iterator(); iterator.hasNext(); ) {
                RoomModel roomModel = iterator.next();
                if (roomModel != null) {
                    // Check if ids are the same
                    if (roomToBeUpdated.getId() == roomModel.getId()) {
                        iterator.remove();
                        isReplaced = true;
                        break;
                    }
                }
            }

            // Runs whether or not a match was removed; only the first room with the same id is
            // dropped, so later duplicates stay in the list.
            sourceList.add(roomToBeUpdated);
        }

        return isReplaced;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MultipleDevicesAndRoomsCardModel)) return false;
        if (!super.equals(o)) return false;

        MultipleDevicesAndRoomsCardModel that = (MultipleDevicesAndRoomsCardModel) o;

        // Rooms are compared with List.equals, which means order matters as well as content.
        return getRooms() != null ? getRooms().equals(that.getRooms()) : that.getRooms() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getRooms() != null ? getRooms().hashCode() : 0);
        return result;
    }
}
