package nl.daldevio.android.link.library.link.notification.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

/**
 * Model containing the data belonging to a specific notification
 */
public class ReceivedNotificationModel extends NotificationModel {

	/**
	 * Key of localizedArgs for the notification
	 */
	public static final String LOCALIZED_ARGS_BUNDLE_TAG = "localizedArgs";

	/**
	 * Key of sensorId for the notification
	 */
	public static final String SENSOR_ID_BUNDLE_TAG = "device-id";

	/**
	 * Key of sensorType for the notification
	 */
	public static final String SENSOR_TYPE_BUNDLE_TAG = "device-type";

	/**
	 * Key of sound for the notification
	 */
	public static final String SOUND_BUNDLE_TAG = "sound";

	/**
	 * Key of badge for the notification
	 */
	public static final String BADGE_BUNDLE_TAG = "badge";

	/**
	 * Key of room id for the notification
	 */
	public static final String ROOM_ID_BUNDLE_TAG = "room-id";

	/**
	 * Key of room name for the notification
	 */
	public static final String ROOM_NAME_BUNDLE_TAG = "room-name";

	/**
	 * Arguments for the localized message
	 */
	private List<String> localizedArgs = new ArrayList<String>();

	/**
	 * Type of the sensor
	 */
	private DeviceTypeEnum sensorType;

	/**
	 * Id of the sensor
	 */
	private int sensorId;

	/**
	 * Used sound in the notification
	 */
	private String sound;

	/**
	 * Used badge in the notification
	 */
	private int badge;

	/**
	 * Name of the room the sensor is in
	 */
	private String roomName = "";

	/**
	 * Default constructor
	 */
	public ReceivedNotificationModel() {
	}

	/**
	 * Constructor for copying data from another
	 *
	 * @param model The model to copy from
	 */
	public ReceivedNotificationModel(ReceivedNotificationModel model) {
		super(model);
		// The list is shared, not copied, so later changes through either model show in both.
		// roomName is not copied and keeps its default of "".
		localizedArgs = model.localizedArgs;
		sensorType = model.sensorType;
		sensorId = model.sensorId;
		sound = model.sound;
		badge = model.badge;
	}

	/**
	 * Getter
	 *
	 * @return Arguments for a localized version of the message
	 */
	public List<String> getLocalizedArgs() {
		// Returns the live list, so callers adding to it change this model.
		return localizedArgs;
	}

	/**
	 * Getter
	 *
	 * @return Id of the sensor
	 */
	public int getSensorId() {
		return sensorId;
	}

	/**
	 * Getter
	 *
	 * @return Type of the sensor
	 */
	public DeviceTypeEnum getSensorType() {
		return sensorType;
	}

	/**
	 * Getter
	 *
	 * @return The used sound in the notification
	 */
	public String getSound() {
		return sound;
	}

	/**
	 * Getter
	 *
	 * @return The used badge in the notification
	 */
	public int getBadge() {
		return badge;
	}

	/**
	 * Getter
	 *
	 * @return Name of the room
	 */
	public String getRoomName() {
		return roomName;
	}

	/**
	 * Setter
	 *
	 * @param roomName Name of the room to set
	 */
	public void setRoomName(final String roomName) {
		this.roomName = roomName;
	}

	/**
	 * Get the relevant data from the Bundle
	 *
	 * @param bundle Bundle of the notification
	 */
	public void grabDataFromBundle(Bundle bundle) {
		if (bundle != null) {
			int i = 0;
			// Reads "loc-arg.0", "loc-arg.1", ... in order and stops at the first missing index,
			// so a gap drops every later argument. Calling this twice appends to the existing
			// list.
			while (bundle.containsKey("loc-arg." + Integer.toString(i))) {
				localizedArgs.add(bundle.getString("loc-arg." + Integer.toString(i)));
				i++;
			}

			if (bundle.containsKey(SENSOR_TYPE_BUNDLE_TAG)) {
				// Only the key's presence is checked, so a null value still reaches fromString.
				sensorType = DeviceTypeEnum.fromString(bundle.getString(SENSOR_TYPE_BUNDLE_TAG));
			}

			if (bundle.containsKey(SENSOR_ID_BUNDLE_TAG)) {
				// A missing key leaves sensorId at 0. A value that is null or not an integer
				// throws NumberFormatException.
				sensorId = Integer.parseInt(bundle.getString(SENSOR_ID_BUNDLE_TAG));
			}

			if (bundle.containsKey(SOUND_BUNDLE_TAG)) {
				sound = bundle.getString(SOUND_BUNDLE_TAG);
			}

			if (bundle.containsKey(BADGE_BUNDLE_TAG)) {
				// Same rule as sensorId: absent means 0, and non-numeric text throws.
				badge = Integer.parseInt(bundle.getString(BADGE_BUNDLE_TAG));
			}

			if (bundle.containsKey(ROOM_NAME_BUNDLE_TAG)) {
				// A present key with a null value overwrites the "" default with null.
				roomName = bundle.getString(ROOM_NAME_BUNDLE_TAG);
			}
		}
	}

	@Override
	public String toString() {
		return "ReceivedNotificationModel{"
				+ "localizedArgs=" + localizedArgs
				+ ", sensorType=" + sensorType
				+ ", sensorId=" + sensorId
				+ ", sound='" + sound + '\''
				+ ", badge=" + badge
				+ ", roomName='" + roomName + '\''
				+ super.toString()
				+ '}';
	}
}
