package nl.daldevio.android.link.library.link.device.response;

/**
 * Device and history-section timestamps come from the same gateway in the same form as the event
 * timestamps, so they are read by the same rules (EventDateTimeDeserializer).
 */
public class SectionDateTimeDeserializer extends EventDateTimeDeserializer {
}
