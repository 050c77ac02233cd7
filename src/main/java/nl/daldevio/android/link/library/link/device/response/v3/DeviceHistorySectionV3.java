/*
 * Version 3 history section: a label, a section timestamp and the V3 events grouped under it. The
 * timestamp is parsed by SectionDateTimeDeserializer. Instances of this type fill
 * DeviceDetailsResponseV3.historySections.
 */
package nl.daldevio.android.link.library.link.device.response.v3;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.link.library.link.device.response.SectionDateTimeDeserializer;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceHistorySectionV3 {
    /**
     * Starts empty, so getEvents returns a non-null list unless setEvents is given null.
     */
    private List<DeviceHistoryEventV3> events = new ArrayList<>();
    private String section;

    /**
     * Uses the section deserializer, not the event one.
     */
    @JsonDeserialize(using = SectionDateTimeDeserializer.class)
    public DateTime timestamp;

    public List<DeviceHistoryEventV3> getEvents() {
        return events;
    }

    public void setEvents(List<DeviceHistoryEventV3> events) {
        this.events = events;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Returns the same value as the public field.
     */
    public DateTime getTimestamp() { return timestamp; }

    public void setTimestamp(DateTime timestamp) { this.timestamp = timestamp; }

    @Override
    public String toString() {
        return "DeviceHistorySection{" +
                "events=" + events +
                ", section='" + section + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
