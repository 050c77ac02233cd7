/*
 * Enumerates auto-sleep responses, each carried as a lowercase string that Jackson writes through
 * type() and that toString also returns.
 */
package nl.daldevio.android.link.library.link.notification.autosleep.action;

import com.fasterxml.jackson.annotation.JsonValue;

public enum NotificationAutoSleepActionEnum {
    Postpone("postpone"),
    Cancel("cancel"),
    None("none"),
    Unknown("unknown");

    private String type;

    @JsonValue
    final String type() {
        return type;
    }

    NotificationAutoSleepActionEnum(String type){
        this.type = type;
    }

    /**
     * Matches case-insensitively against toString, so "POSTPONE" gives Postpone; null or any
     * unlisted text gives Unknown, never null.
     */
    public static NotificationAutoSleepActionEnum fromString(String  type) {
        for (NotificationAutoSleepActionEnum n : values()) {
            if (n.toString().equalsIgnoreCase(type)) {
                return n;
            }
        }
        return Unknown;
    }

    @Override
    public String toString() { return type; }
}
