/*
 * Lists each notification type with the lowercase string used in message data; Jackson writes a
 * constant as that string and reads it back through fromString.
 */
package nl.daldevio.android.link.library.link.notification.base;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum NotificationTypeEnum {
    SmokeDetected("smoke_detected"),
    SmokeDetectedRoom("smoke_detected_room"),
    SmokeTestedRoom("smoke_tested_room"),
    WaterDetected("leak_detected"),
    WaterDetectedRoom("leak_detected_room"),
    CoDetected("co_detected_room"),
    PreventiveLighting("preventive_lighting_active"),
    EverybodyIsNowAway("geo_everyone_away"),
    AnotherUserIsNowHome("geo_someone_home"),
    CurrentUserIsNowAway("geo_goodbye"),
    CurrentUserIsNowHome("geo_welcome"),
    CouldNotInform("could_not_inform_help"),
    CouldNotInformNoRetry("could_not_inform_no_retry"),
    AutoSleepAnnouncement("auto_sleep_announcement"),
    PostponeErrorNoRetry("could_not_postpone_no_retry"),
    PostponeErrorRetry("could_not_postpone_retry"),
    SkipErrorNoRetry("could_not_skip_no_retry"),
    SkipErrorRetry("could_not_skip_retry"),
    SecurityAlarmAway("sensor_opened_away"),
    SecurityAlarmSleep("sensor_opened_sleep"),
    SecurityAlarmHoliday("sensor_opened_holiday"),
    SecurityAlarmTampered("security_alarm_tampered"),
    SecuritySensorTampered("sensor_tampered"),
    SecuritySensorAway("sensor_open_away"),
    SecuritySensorSleep("sensor_open_sleep"),
    SecuritySensorHoliday("sensor_open_holiday"),
    GeofenceDebugEnter("geo_debug_entered"),
    GeofenceDebugExit("geo_debug_exit"),
    GeofenceBadRequest("geo_debug_entered"),
    GeofenceNotAllowed("geo_debug_entered"),
    GeofenceInternalServerError("geo_internal_server"),
    GeofenceBadGateway("geo_bad_gateway"),
    GeofenceTimeOut("geo_timeout"),
    GeofenceLocationServiceUnavailable("geo_unavailable"),
    GeofenceEnabled("geo_enabled"),
    GeofenceUnauthorized("geo_not_authorized"),
    GeofencePrecision("geo_precision"),
    PushButtonPressed("button_pressed"),

    /**
     * Fallback for unmatched strings; NotificationModel's factories treat it as a missing old type
     * key and then use the new one.
     */
    Unknown("Unknown");


    private String type;

    @JsonValue
    final String type() {
        return type;
    }

    NotificationTypeEnum(String type){
        this.type = type;
    }

    /**
     * Compares case-insensitively, e.g. "SMOKE_DETECTED" gives SmokeDetected; the first declared
     * match wins, and null or unknown text returns Unknown, never null.
     */
    @JsonCreator
    public static NotificationTypeEnum fromString(String  type) {
        for (NotificationTypeEnum n : values()) {
            if (n.getType().equalsIgnoreCase(type)) {
                return n;
            }
        }
        return Unknown;
    }

    /**
     * Same value as the Jackson-facing type().
     */
    public String getType() {
        return type;
    }
}
