/*
 * Version 1 history section: a label, a section timestamp and the events listed under it. The
 * timestamp is parsed by SectionDateTimeDeserializer, and unknown properties are ignored. Events
 * and section go through the getters and setters, and the timestamp is a public field.
 */
package nl.daldevio.android.link.library.link.device.response.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceHistorySection {
    /**
     * Starts empty, so getEvents is non-null until a setter passes null.
     */
    private List<DeviceHistoryEvent> events = new ArrayList<>();
    private String section;

    /**
     * Uses the section deserializer, not the one used for event timestamps.
     */
    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    public DateTime timestamp;

    public List<DeviceHistoryEvent> getEvents() {
        return events;
    }

    public void setEvents(List<DeviceHistoryEvent> events) {
        this.events = events;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return "DeviceHistorySection{" +
                "events=" + events +
                ", section='" + section + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
