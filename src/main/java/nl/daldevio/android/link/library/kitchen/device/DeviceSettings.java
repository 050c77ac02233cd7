package nl.daldevio.android.link.library.kitchen.device;

import nl.daldevio.android.link.library.cleaner.timezone.response.TimeZoneResponse;

/**
 * The device's settings document (GET settings); the time zone is the part read from it, the same
 * document the set request replies with.
 */
public class DeviceSettings extends TimeZoneResponse {
}
