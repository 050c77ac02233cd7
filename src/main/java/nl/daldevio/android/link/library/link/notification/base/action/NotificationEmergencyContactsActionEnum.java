package nl.daldevio.android.link.library.link.notification.base.action;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Enum for all the possible responses from someone of the inform contacts action
 */
public enum NotificationEmergencyContactsActionEnum {
	/**
	 * The contact has taken action
	 */
	Forward("forward"),
	/**
	 * The contact has decided to not take action
	 */
	Cancel("cancel"),
	/**
	 * No response available
	 */
	None("none"),
	/**
	 * Unknown response, might be a new type not yet known to this enum
	 */
	Unknown("unknown");

	private String type;

	/**
	 * Constructor. Just assigning the response type string
	 *
	 * @param type String value that resembles the respone enum
	 */
	NotificationEmergencyContactsActionEnum(final String type) {
		this.type = type;
	}

	/**
	 * Return the plain string value of the given enum type
	 *
	 * @return String of the enum
	 */
	@JsonValue
	final String type() {
		return this.type;
	}

	/**
	 * Maps a given type to the corresponding enum type
	 *
	 * @param type The type of the enum in string
	 * @return The actual enum response
	 */
	public static NotificationEmergencyContactsActionEnum fromString(final String type) {
		for (NotificationEmergencyContactsActionEnum necae : NotificationEmergencyContactsActionEnum.values()) {
			// Matches on the string value, ignoring case. A null input matches nothing.
			if (necae.getType().equalsIgnoreCase(type)) {
				return necae;
			}
		}
		// Unmatched input gives Unknown, keeping it apart from an explicit "none", which maps to
		// None.
		return NotificationEmergencyContactsActionEnum.Unknown;
	}

	/**
	 * Return the plain string value of the given enum type
	 *
	 * @return String of the enum
	 */
	public String getType() {
		return this.type;
	}
}
