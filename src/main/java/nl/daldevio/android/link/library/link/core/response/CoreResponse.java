package nl.daldevio.android.link.library.link.core.response;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import nl.daldevio.android.link.library.base.request.JacksonRequest;
import nl.daldevio.android.link.library.link.automation.model.AutomationInfo;
import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceResponseDataCollector;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;
import nl.daldevio.android.link.library.link.device.model.base.integration.IntegrationDeviceModel;
import nl.daldevio.android.link.library.link.emergency.response.GetInformDelayResponse;
import nl.daldevio.android.link.library.link.info.LinkInfo;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;
import nl.daldevio.android.link.library.link.room.model.RoomModel;
import nl.daldevio.android.link.library.link.security.response.AlarmDelayResponse;
import nl.daldevio.android.link.library.link.user.User;

/**
 * Combined response containing the user, link info, preset, rooms, devices, automation,
 * emergency, security and cards.
 * <p/>
 * JSON fields will be ignored for the populated model if they do not exist in the model.
 */


@JsonPropertyOrder({"user", "linkInfo", "preset", "rooms", "devices", "cards"})
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = CoreResponse.CoreJsonDeserializer.class)
public class CoreResponse implements Serializable {

    private static final String TAG = "CoreResponse";

    private static final String USER_KEY = "user";
    private static final String LINK_INFO_KEY = "link";
    private static final String PRESET_KEY = "preset";
    private static final String ROOMS_KEY = "rooms";
    private static final String DEVICES_KEY = "devices";
    private static final String AUTOMATION_INFO = "automation";
    private static final String EMERGENCY_INFO_KEY = "emergency";
    private static final String SECURITY_INFO_KEY = "security";
    private static final String CARDS_KEY = "cards";

    private AutomationInfo automation;
    private GetInformDelayResponse emergency;
    private AlarmDelayResponse security;
    private LinkPresetEnum preset;
    private List<DeviceModel> devices;
    private List<RoomModel> rooms;

    // The JSON key is "link" rather than the field name. This matches LINK_INFO_KEY used by the
    // custom deserializer.
    @JsonProperty("link")
    private LinkInfo linkInfo;

    private User user;
    private List<CardModel> cards;

    public CoreResponse() {
        // Default constructor.
    }

    public CoreResponse(List<CardModel> cards) {
        this.cards = cards;
    }

    public CoreResponse(List<CardModel> cards, List<DeviceModel> devices, List<RoomModel> rooms, LinkInfo linkInfo, User user, LinkPresetEnum preset) {
        this.cards = cards;
        this.devices = devices;
        this.rooms = rooms;
        this.linkInfo = linkInfo;
        this.user = user;
        this.preset = preset;
    }

    /**
     * Constructor that creates a shallow copy.
     *
     * @param response The input object to copy to this object.
     */
    public CoreResponse(CoreResponse response) {
        // Only the card list is copied into a new list. Devices, rooms and the other fields stay
        // shared with the source. When the source's cards are null, the copy's cards are null too.
        this.cards = response.cards != null ? new ArrayList<>(response.cards) : null;
        this.devices = response.devices;
        this.rooms = response.rooms;
        this.linkInfo = response.linkInfo;
        this.user = response.user;
        this.preset = response.preset;
        this.emergency = response.emergency;
        this.security = response.security;
        this.automation = response.automation;
    }

    /**
     * Will create a <b>new</b> list where the rooms are sorted by their position property.
     *
     * @param roomsToSort The list of rooms to sort.
     * @return The sorted room list.
     */
    public static List<RoomModel> createRoomListSortedByPosition(List<RoomModel> roomsToSort) {
        // Copies the list before sorting, so the caller's list order is left untouched. The rooms
        // themselves are shared, not copied.
        List<RoomModel> rooms = new ArrayList<>(roomsToSort);
        Collections.sort(rooms, RoomModel.COMPARE_BY_POSITION);
        return rooms;
    }

    // Round-trips the object through Java serialization, so every field type reached from here
    // must be Serializable. On any failure the stack trace is printed and null is returned, so
    // callers must handle null.
    public static CoreResponse deepClone(CoreResponse response) {
        CoreResponse clonedResponse = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(response);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            clonedResponse = (CoreResponse) ois.readObject();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return clonedResponse;
    }

    public List<DeviceModel> getDevices() {
        return this.devices;
    }

    /**
     * Set the list of devices for this CoreResponse. This will auto collect data from the response
     * if it implements {@link DeviceResponseDataCollector}.
     *
     * @param devices The input list of devices.
     */
    public void setDevices(List<DeviceModel> devices) {
        // The list is stored before the loop, and each collector receives the complete list,
        // including itself. A null list throws here after the field has already been set to null.
        this.devices = devices;

        for (DeviceModel device : devices) {
            if (device instanceof DeviceResponseDataCollector) {
                ((DeviceResponseDataCollector) device).collectDataFromResponse(devices);
            }
        }
    }

    public List<RoomModel> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomModel> rooms) {
        this.rooms = rooms;
    }

    /**
     * Creates a new list of RoomModels with deep clones from the global room list.
     */
    public List<RoomModel> getDeepCopyRooms() {
        // Always returns a list, empty when there are no rooms. Each room is copied through the
        // RoomModel copy constructor.
        List<RoomModel> copyList = new ArrayList<>();
        if (getRooms() != null) {
            for (RoomModel model : getRooms()) {
                copyList.add(new RoomModel(model));
            }
        }

        return copyList;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(LinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public LinkPresetEnum getPreset() {
        return preset;
    }

    public void setPreset(LinkPresetEnum preset) {
        this.preset = preset;
    }

    public GetInformDelayResponse getEmergency() {
        return emergency;
    }

    public void setEmergency(GetInformDelayResponse emergency) {
        this.emergency = emergency;
    }

    public AlarmDelayResponse getSecurity() {
        return security;
    }

    public void setSecurity(AlarmDelayResponse security) {
        this.security = security;
    }

    private boolean hasLocalRooms() {
        if (rooms != null) {
            for (RoomModel roomModel : rooms) {
                if (roomModel != null && roomModel.isLocalOnly()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String toString() {
        // Reports whether a local-only room is present, without changing the room list.
        return "CoreResponse{" +
                "automation=" + automation +
                ", preset=" + preset +
                ", devices=" + devices +
                ", rooms=" + rooms +
                ", linkInfo=" + linkInfo +
                ", user=" + user +
                ", cards=" + cards +
                ", emergency=" + emergency +
                ", security=" + security +
                ", moveAllLocalRooms=" + hasLocalRooms() +
                ", favoritedDevices=" + getFavoritedDevices() +
                ", preventiveDevices=" + getPreventiveDevices() +
                ", securityDevices=" + getSecurityDevices() +
                '}';
    }

    /**
     * Tries to find a room for the specified id.
     *
     * @param roomId The room id to match for all room items.
     * @return The found room or <code>null</code> otherwise.
     */
    public RoomModel getRoomForId(int roomId) {
        // Null entries in the room list are skipped, and the first room with the id is returned.
        if (rooms != null) {
            for (RoomModel room : getRooms()) {
                if (room != null && roomId == room.getId()) {
                    return room;
                }
            }
        }

        return null;
    }

    /**
     * Tries to find a room for the specified id and will remove that item if found.
     *
     * @param roomId The roomId to match.
     * @return <code>true</code> if a matching room was found and removed, <code>false</code>
     * otherwise.
     */
    public boolean removeRoomForId(int roomId) {
        if (rooms != null) {
            // Removes only the first room with the id, through the iterator, so the list must
            // support removal.
            for (Iterator<RoomModel> iterator = rooms.iterator(); iterator.hasNext(); ) {
                RoomModel room = iterator.next();
                if (room != null && roomId == room.getId()) {
                    iterator.remove();
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Adds or replaces a room if it has the same roomId.
     *
     * @param roomModel The room to add or to replace the room with the same id with.
     * @return <code>true</code> if a matching room was found and replaced, <code>false</code>
     * otherwise.
     */
    public boolean addOrReplace(RoomModel roomModel) {
        // Only the first room with a matching id is removed. The new room is always appended at
        // the end, so a replaced room changes position. When rooms is null, nothing is added and
        // false is returned.
        boolean replaced = false;

        if (rooms != null) {
            for (Iterator<RoomModel> iterator = rooms.iterator(); iterator.hasNext(); ) {
                RoomModel room = iterator.next();
                if (room != null && roomModel.getId() == room.getId()) {
                    iterator.remove();
                    replaced = true;
                    break;
                }
            }

            rooms.add(roomModel);
        }

        return replaced;
    }

    /**
     * Adds or replaces each device if it has the same deviceId.
     *
     * @param deviceList The devices to add or to replace the devices with the same id with.
     * @return <code>true</code> if at least one matching device was found and replaced,
     * <code>false</code> otherwise.
     */
    public boolean replaceOrAdd(List<DeviceModel> deviceList) {
        boolean replaced = false;

        // When the device list is null, no device is added at all. The result is true if any
        // single device replaced an existing one.
        if (devices != null && deviceList != null) {
            for (DeviceModel device : deviceList) {
                if (replaceOrAdd(device)) {
                    replaced = true;
                }
            }
        }

        return replaced;
    }

    /**
     * Adds or replaces a device if it has the same deviceId.
     *
     * @param deviceModel The device to add or to replace the device with the same id with.
     * @return <code>true</code> if a matching device was found and replaced, <code>false</code>
     * otherwise.
     */
    public boolean replaceOrAdd(DeviceModel deviceModel) {
        boolean replaced = false;

        // Only the first match by id is removed, and the new device is appended at the end. Null
        // entries in the list are skipped when matching.
        if (devices != null && deviceModel != null) {
            for (Iterator<DeviceModel> iterator = devices.iterator(); iterator.hasNext(); ) {
                DeviceModel device = iterator.next();
                if (device != null && device.getId() == deviceModel.getId()) {
                    iterator.remove();
                    replaced = true;
                    break;
                }
            }

            devices.add(deviceModel);
        }

        return replaced;
    }

    /**
     * Removes every local-only room from the room list.
     *
     * @return <code>true</code> if a local-only room was found and removed, <code>false</code>
     * otherwise.
     */
    public boolean removeAllLocalRooms() {
        boolean removed = false;
        if (rooms != null) {
            for (Iterator<RoomModel> iterator = rooms.iterator(); iterator.hasNext(); ) {
                RoomModel roomModel = iterator.next();
                if (roomModel != null && roomModel.isLocalOnly()) {
                    iterator.remove();
                    removed = true;
                }
            }
        }

        return removed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CoreResponse)) return false;

        CoreResponse response = (CoreResponse) o;

        if (getAutomation() != null ? !getAutomation().equals(response.getAutomation()) : response.getAutomation() != null)
            return false;
        // Presets are enum values, so reference comparison is enough here.
        if (getPreset() != response.getPreset()) return false;
        if (getDevices() != null ? !getDevices().equals(response.getDevices()) : response.getDevices() != null)
            return false;
        if (getRooms() != null ? !getRooms().equals(response.getRooms()) : response.getRooms() != null)
            return false;
        if (getLinkInfo() != null ? !getLinkInfo().equals(response.getLinkInfo()) : response.getLinkInfo() != null)
            return false;
        if (getUser() != null ? !getUser().equals(response.getUser()) : response.getUser() != null)
            return false;
        if (getCards() != null ? !getCards().equals(response.getCards()) : response.getCards() != null)
            return false;
        if (getSecurity() != null ? !getSecurity().equals(response.getSecurity()) : response.getSecurity() != null)
            return false;
        if (getEmergency() != null ? !getEmergency().equals(response.getEmergency()) : response.getEmergency() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, keeping equal responses at equal hash codes. The
        // multiplier 31 combines the field hashes in a fixed order.
        int result = getAutomation() != null ? getAutomation().hashCode() : 0;
        result = 31 * result + (getPreset() != null ? getPreset().hashCode() : 0);
        result = 31 * result + (getDevices() != null ? getDevices().hashCode() : 0);
        result = 31 * result + (getRooms() != null ? getRooms().hashCode() : 0);
        result = 31 * result + (getLinkInfo() != null ? getLinkInfo().hashCode() : 0);
        result = 31 * result + (getUser() != null ? getUser().hashCode() : 0);
        result = 31 * result + (getCards() != null ? getCards().hashCode() : 0);
        result = 31 * result + (getEmergency() != null ? getEmergency().hashCode() : 0);
        result = 31 * result + (getSecurity() != null ? getSecurity().hashCode() : 0);
        return result;
    }

    /**
     * Will compare if this instance of CoreResponse has the same device state as the "other"
     * CoreResponse. The device lists are compared using {@link List#equals(Object)}.
     *
     * @param other The other to compare to.
     * @return <code>true</code> if the "this" CoreResponse has the same "DeviceList" state as the
     * input core response.
     */
    public boolean hasSameDeviceListState(CoreResponse other) {
        // Only the device lists are compared, using element equals and the order of the list.
        if (this == other) return true;
        if (!(other instanceof CoreResponse)) return false;

        CoreResponse coreResponse = other;
        if (getDevices() != null ? !getDevices().equals(coreResponse.getDevices()) : coreResponse.getDevices() != null)
            return false;

        return true;
    }

    /**
     * Will compare if this instance of CoreResponse has the same device items as the "other"
     * CoreResponse. Each device at the same position is compared by its identifier and type.
     *
     * @param other The other to compare to.
     * @return <code>true</code> if the "this" CoreResponse has the same "DeviceList" items as the
     * input core response.
     */
    public boolean hasSameDevices(CoreResponse other) {
        if (this == other) return true;
        if (!(other instanceof CoreResponse)) return false;

        CoreResponse coreResponse = other;
        // If either device list is null, this check is skipped and the result is true. Order
        // matters: devices are compared position by position, by id and type only.
        if (getDevices() != null && coreResponse.getDevices() != null) {
            if (getDevices().size() != coreResponse.getDevices().size()) {
                return false;
            }

            for (int i = 0; i < getDevices().size(); i++) {
                DeviceModel thisDevice = getDevices().get(i);
                DeviceModel otherDevice = coreResponse.getDevices().get(i);

                // A null at the same index on both sides counts as a match. A null on only one
                // side does not.
                if ((thisDevice == null) != (otherDevice == null)) {
                    return false;
                }

                if (thisDevice != null && otherDevice != null && (thisDevice.getId() != otherDevice.getId())) {
                    return false;
                }

                if (thisDevice != null && otherDevice != null && (thisDevice.getType() != otherDevice.getType())) {
                    return false;
                }
            }
        }


        return true;
    }

    /**
     * Will compare if this instance of CoreResponse has the same room state as the "other"
     * CoreResponse. The room lists are compared using {@link List#equals(Object)}.
     *
     * @param other The other to compare to.
     * @return <code>true</code> if the "this" CoreResponse has the same "Room" state as the input
     * core response.
     */
    public boolean hasSameRoomListState(CoreResponse other) {
        // Only the room lists are compared, using element equals and the order of the list.
        if (this == other) return true;
        if (!(other instanceof CoreResponse)) return false;

        CoreResponse coreResponse = other;
        if (getRooms() != null ? !getRooms().equals(coreResponse.getRooms()) : coreResponse.getRooms() != null)
            return false;

        return true;
    }

    /**
     * Will return the devices of this CoreResponse that are in the specified room.
     *
     * @param roomId The room id to match.
     * @return The devices in the room.
     */
    public ArrayList<DeviceModel> getDevicesForRoom(int roomId) {
        return getDevicesForRoom(roomId, getDevices());
    }


    /**
     * Will return the devices of the specified list that are in the specified room.
     *
     * @param roomId The room id to match.
     * @param deviceList The base list of device to match for rooms.
     * @return The devices in the room.
     */
    public ArrayList<DeviceModel> getDevicesForRoom(int roomId, List<DeviceModel> deviceList) {
        ArrayList<DeviceModel> devices = new ArrayList<>();

        // The null check applies to this response's devices, while the loop runs over the given
        // list. That list must be non-null.
        if (getDevices() != null) {
            for (DeviceModel device : deviceList) {
                if (device.getRoomId() == roomId) {
                    devices.add(device);
                }
            }
        }

        return devices;
    }

    public DeviceModel getDeviceForId(int deviceId) {
        if (getDevices() != null) {
            // Returns the first match. Null entries in the list would throw here.
            for (DeviceModel device : getDevices()) {
                if (device.getId() == deviceId) {
                    return device;
                }
            }
        }

        return null;
    }

    public ArrayList<DeviceModel> getFavoritedDevices() {
        return getFavoritedDevices(getDevices());
    }

    public ArrayList<DeviceModel> getFavoritedDevices(List<DeviceModel> deviceList) {
        ArrayList<DeviceModel> devices = new ArrayList<>();

        // The guard checks this response's devices, but the filter runs over the given list.
        if (getDevices() != null) {
            for (DeviceModel device : deviceList) {
                if (device.isFavorite()) {
                    devices.add(device);
                }
            }
        }

        return devices;
    }

    /**
     * Helper method which will search for all enabled and supported preventive devices in this
     * listed of devices.
     */
    public ArrayList<DeviceModel> getPreventiveDevices() {
        ArrayList<DeviceModel> preventiveDevices = new ArrayList<>();

        if (getDevices() != null) {
            for (DeviceModel device : getDevices()) {
                // Keeps only devices that are both marked preventive and able to be preventive.
                if (device.isPreventive() && device.canBePreventive()) {
                    preventiveDevices.add(device);
                }
            }
        }

        return preventiveDevices;
    }

    /**
     * Helper method which will search for all pre activations devices in the specified room.
     */
    public ArrayList<DeviceModel> getPreventiveDevices(RoomModel room) {
        ArrayList<DeviceModel> preventiveDevices = new ArrayList<>();

        if (getDevices() != null && room != null) {
            for (DeviceModel device : getDevices()) {
                // The per-room variant ignores the preventive flag and returns deep clones, so
                // edits to the result do not touch this response.
                if (device.canBePreventive() && device.getRoomId() == room.getId()) {
                    preventiveDevices.add(DeviceModel.deepClone(device));
                }
            }
        }

        return preventiveDevices;
    }

    /**
     * Helper method which will search for all enabled and supported security devices in this
     * listed of devices.
     */
    public ArrayList<DeviceModel> getSecurityDevices() {
        ArrayList<DeviceModel> securityDevices = new ArrayList<>();

        if (getDevices() != null) {
            for (DeviceModel device : getDevices()) {
                // Keeps only devices that are both marked as security and able to be security
                // devices.
                if (device.isSecurity() && device.canBeSecurity()) {
                    securityDevices.add(device);
                }
            }
        }

        return securityDevices;
    }

    /**
     * Helper method which will search for all security devices in the specified room.
     */
    public ArrayList<DeviceModel> getSecurityDevices(RoomModel room) {
        ArrayList<DeviceModel> securityDevices = new ArrayList<>();

        if (getDevices() != null && room != null) {
            for (DeviceModel device : getDevices()) {
                // Ignores the security flag and returns deep clones of every capable device in the
                // room.
                if (device.canBeSecurity() && device.getRoomId() == room.getId()) {
                    securityDevices.add(DeviceModel.deepClone(device));
                }
            }
        }

        return securityDevices;
    }

    /**
     * Helper method which will search for all enabled and supported alarm light devices in this
     * listed of devices.
     */
    public ArrayList<DeviceModel> getAlarmLightDevices() {
        ArrayList<DeviceModel> securityDevices = new ArrayList<>();

        if (getDevices() != null) {
            for (DeviceModel device : getDevices()) {
                // Keeps devices that are both flagged as alarm lights and able to be alarm lights.
                if (device.isAlarmLight() && device.canBeAlarmLight()) {
                    securityDevices.add(device);
                }
            }
        }

        return securityDevices;
    }

    /**
     * Helper method which will search for all alarm lights in the specified room.
     */
    public ArrayList<DeviceModel> getAlarmLightDevices(RoomModel room) {
        ArrayList<DeviceModel> securityDevices = new ArrayList<>();

        if (getDevices() != null && room != null) {
            for (DeviceModel device : getDevices()) {
                // Ignores the alarm-light flag and returns deep clones of every capable device in
                // the room.
                if (device.canBeAlarmLight() && device.getRoomId() == room.getId()) {
                    securityDevices.add(DeviceModel.deepClone(device));
                }
            }
        }

        return securityDevices;
    }

    /**
     * Get all devices, except for the specified types.
     *
     * @param types The types to exclude.
     * @return The filtered list of devices.
     */
    public List<DeviceModel> getDevicesWithout(DeviceTypeEnum[] types) {
        return getDevicesWithout(Arrays.asList(types));
    }

    /**
     * Get all devices, except for the specified types.
     *
     * @param types The types to exclude.
     * @return The filtered list of devices.
     */
    public List<DeviceModel> getDevicesWithout(List<DeviceTypeEnum> types) {
        List<DeviceModel> results = new ArrayList<>();

        if (getDevices() != null) {
            for (DeviceModel device : getDevices()) {
                // Null devices are always left out, whatever types are given.
                if (device == null || types.contains(device.getType())) {
                    continue;
                }

                results.add(device);
            }
        }

        return results;
    }

    /**
     * Get all devices, except for the specified types.
     *
     * @param types The type to exclude.
     * @return The filtered list of devices.
     */
    public List<DeviceModel> getDevicesWithout(DeviceTypeEnum types) {
        return getDevicesWithout(Collections.singletonList(types));
    }

    /**
     * Get all devices of the specified types.
     *
     * @param type The type to include.
     * @return The filtered list of devices.
     */
    public List<DeviceModel> getOnlyDevicesOfType(DeviceTypeEnum type) {
        return getOnlyDevicesOfTypes(Collections.singletonList(type));
    }

    /**
     * Get all devices of the specified types.
     *
     * @param types The types to include.
     * @return The filtered list of devices.
     */
    public List<DeviceModel> getOnlyDevicesOfTypes(List<DeviceTypeEnum> types) {
        List<DeviceModel> results = new ArrayList<>();

        if (getDevices() != null) {
            for (DeviceModel device : getDevices()) {
                // Null devices are never included, even if the type list would match.
                if (device == null || !types.contains(device.getType())) {
                    continue;
                }

                results.add(device);
            }
        }

        return results;
    }

    public List<CardModel> getCards() {
        return cards;
    }

    public void setCards(List<CardModel> cards) {
        this.cards = cards;

        // Each collecting card receives this whole response. Any field set after this call is
        // invisible to what the cards collected.
        if (cards != null) {
            for (CardModel card : cards) {
                if (card instanceof CardResponseDataCollector) {
                    ((CardResponseDataCollector) card).collectDataFromResponse(this);
                }
            }
        }
    }

    public AutomationInfo getAutomation() {
        return automation;
    }

    @JsonProperty(AUTOMATION_INFO)
    public void setAutomation(AutomationInfo automation) {
        this.automation = automation;
    }

    public Set<String> getIntegrationIds() {
        Set<String> currentIds = new HashSet<>();
        // The device list must be non-null. Integration devices without metadata are skipped, and
        // the set removes duplicate ids.
        for (DeviceModel device : getDevices()) {
            if (device instanceof IntegrationDeviceModel) {
                IntegrationDeviceModel integrationDeviceModel = (IntegrationDeviceModel) device;
                if (integrationDeviceModel.getMetadata() != null) {
                    currentIds.add(integrationDeviceModel.getMetadata().getDeviceId());
                }
            }
        }

        return currentIds;
    }

    public IntegrationDeviceModel getDeviceForIntegrationId(String integrationDeviceId) {
        IntegrationDeviceModel device = null;
        // Scans the whole list, so with duplicate integration ids the last match wins. The devices
        // and the id argument must be non-null.
        for (DeviceModel d : getDevices()) {
            if (d instanceof IntegrationDeviceModel) {
                IntegrationDeviceModel integrationDeviceModel = (IntegrationDeviceModel) d;
                if (integrationDeviceModel.getMetadata() != null
                        && integrationDeviceId.equals(integrationDeviceModel.getMetadata().getDeviceId())) {
                    device = integrationDeviceModel;
                }
            }
        }

        return device;
    }


    /**
     * Parses the JSON "CoreResponse" section by section; a section that fails to parse is logged
     * and skipped, and devices of unknown type are dropped.
     */
    static class CoreJsonDeserializer extends JsonDeserializer<CoreResponse> {
        public CoreJsonDeserializer() {
        }

        @Override
        public CoreResponse deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
            // Uses the shared request mapper rather than the parser's codec, so section parsing
            // follows that mapper's configuration.
            ObjectMapper mapper = JacksonRequest.mapper;

            // The whole payload is read into a tree first so each section can be parsed on its own
            // and a failure in one leaves the others intact.
            JsonNode node = jsonParser.readValueAsTree();
            CoreResponse coreResponse = new CoreResponse();

            // A missing key makes node.get return null and the toString call throw; the catch then
            // leaves that field null. So any section may be absent in the result.
            try {
                coreResponse.setLinkInfo(mapper.readValue(node.get(LINK_INFO_KEY).toString(), LinkInfo.class));
            }
            catch (Exception e) {
                Log.e(TAG, "Error while reading LINK_INFO", e);
            }

            try {
                coreResponse.setUser(mapper.readValue(node.get(USER_KEY).toString(), User.class));
            }
            catch (Exception e) {
                Log.e(TAG, "Error while reading USER", e);
            }

            try {
                // The preset is read as text, so a non-string JSON value is turned into its text
                // form before fromString sees it.
                LinkPresetEnum linkPreset = LinkPresetEnum.fromString(node.get(PRESET_KEY).asText());
                coreResponse.setPreset(linkPreset);
            }
            catch (Exception e) {
                Log.e(TAG, "Error while reading PRESET", e);
            }

            try {
                coreResponse.setRooms(mapper.readValue(node.get(ROOMS_KEY).toString(), new TypeReference<List<RoomModel>>() {
                }));
            }
            catch (Exception e) {
                Log.e(TAG, "Error while reading ROOMS", e);
            }

            // Devices are parsed after rooms and before cards, so card collectors in setCards see
            // the filtered device list.
            try {
                List<DeviceModel> devices = mapper.readValue(node.get(DEVICES_KEY).toString(), new TypeReference<List<DeviceModel>>() {
                });

                if (devices != null) {
                    // Unknown-type devices are removed in place. The index steps back after a
                    // removal so the element that shifted into slot i is still checked. For
                    // example, with [A, Unknown, Unknown, B], both Unknown entries are removed and
                    // B is kept.
                    for (int i = 0; i < devices.size(); i++) {
                        DeviceModel deviceModel = devices.get(i);
                        if (deviceModel.getType() == DeviceTypeEnum.Unknown) {
                            devices.remove(i);
                            i--;
                        }
                    }
                }

                // setDevices is called only after filtering, so device data collectors never see
                // the dropped Unknown devices. A JSON null list makes setDevices throw inside this
                // try, and devices stays null.
                coreResponse.setDevices(devices);
            }
            catch (Exception e) {
                Log.e(TAG, "Error while reading DEVICES", e);
            }

            try {
                AutomationInfo automationInfo = mapper.readValue(node.get(AUTOMATION_INFO).toString(), AutomationInfo.class);
                coreResponse.setAutomation(automationInfo);
            }
            catch (Exception e) {
                Log.e(TAG, "Error while reading AUTOMATION", e);
            }

            try {
                // Emergency and security are checked for presence explicitly, so their absence is
                // not logged as an error, unlike the other sections.
                if (node.get(EMERGENCY_INFO_KEY) != null) {
                    coreResponse.setEmergency(mapper.readValue(node.get(EMERGENCY_INFO_KEY).toString(), new TypeReference<GetInformDelayResponse>() {
                    }));
                }
            }
            catch (Exception e) {
                Log.e(TAG, "Error while reading Emergency ", e);
            }

            try {
                if (node.get(SECURITY_INFO_KEY) != null) {
                    coreResponse.setSecurity(mapper.readValue(node.get(SECURITY_INFO_KEY).toString(), new TypeReference<AlarmDelayResponse>() {
                    }));
                }
            }
            catch (Exception e) {
                Log.e(TAG, "Error while reading Security ", e);
            }

            // Cards are parsed last on purpose. setCards hands this response to each collecting
            // card, so all other sections must already be filled in.
            try {
                List<CardModel> cards = mapper.readValue(node.get(CARDS_KEY).toString(), new TypeReference<List<CardModel>>() {
                });
                coreResponse.setCards(cards);
            }
            catch (Exception e) {
                Log.e(TAG, "Error while reading CARDS ", e);
            }

            return coreResponse;
        }
    }
}
