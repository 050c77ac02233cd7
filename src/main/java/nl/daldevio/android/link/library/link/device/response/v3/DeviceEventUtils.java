package nl.daldevio.android.link.library.link.device.response.v3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;

/**
 * Groups events into per-day sections and merges new pages into existing lists, skipping duplicate
 * ids.
 */
public class DeviceEventUtils {

    public static List<DeviceHistorySectionV3> createNewSectionList(DeviceHistoryEventV3[] events) {
        List<DeviceHistorySectionV3> sectionV3List = new ArrayList<>();
        List<DeviceHistoryEventV3> eventV3List = new ArrayList<>();

        if (events != null) {
            // Fixed-size view of the array; it is only iterated, never resized.
            eventV3List = Arrays.asList(events);
        }

        sectionV3List = addToExistingSectionList(sectionV3List, eventV3List);

        return sectionV3List;
    }

    public static List<DeviceHistorySectionV3> createNewSectionList(List<DeviceHistoryEventV3> events) {
        List<DeviceHistorySectionV3> sectionV3List = new ArrayList<>();

        return addToExistingSectionList(sectionV3List, events);
    }

    /**
     * Mutates and returns the given list; a null list or null events returns the first argument
     * unchanged.
     */
    public static List<DeviceHistorySectionV3> addToExistingSectionList(List<DeviceHistorySectionV3> existingSectionList, List<DeviceHistoryEventV3> allEvents) {
        if ((existingSectionList != null) && (allEvents != null)) {
            for (DeviceHistoryEventV3 event: allEvents) {
                // If a section for the event's day exists, the event is merged there, or skipped
                // when its id is already present.
                DeviceHistorySectionV3 sectionV3 = addToSectionWithMatchingDay(existingSectionList, event);
                if (sectionV3 == null) {
                    sectionV3 = new DeviceHistorySectionV3();
                    // Throws if a new event has no timestamp, since no existing section could
                    // match it.
                    sectionV3.setTimestamp(event.getTimestamp().withTimeAtStartOfDay());
                    sectionV3.getEvents().add(event);

                    existingSectionList.add(sectionV3);
                }
            }
        }

        return existingSectionList;
    }

    /**
     * Days are compared in the device's default zone, so sections split at local midnight, not
     * UTC.
     */
    public static DeviceHistorySectionV3 addToSectionWithMatchingDay(List<DeviceHistorySectionV3> sectionV3List, DeviceHistoryEventV3 event) {
        if ((event != null) && (sectionV3List != null)) {
            for (DeviceHistorySectionV3 section: sectionV3List) {
                if ((section.getTimestamp() != null) && (event.getTimestamp() != null)) {
                    // Both sides are moved to start of local day; 23:59 and 00:01 on the same
                    // local day give 0.
                    int daysDiff = Days.daysBetween(section.getTimestamp().withZone(DateTimeZone.getDefault()).withTimeAtStartOfDay(),
                                                        event.getTimestamp().withZone(DateTimeZone.getDefault()).withTimeAtStartOfDay()).getDays();
                    if (Math.abs(daysDiff) == 0) {
                        if (!sectionContainsEventId(section, event.getId())) {
                            section.getEvents().add(event);
                            // Re-sorted after each insert so events stay newest first, per
                            // compareTo.
                            Collections.sort(section.getEvents());
                        }
                        // Returned even when the event was a duplicate, so the caller does not
                        // open a second section for that day.
                        return section;
                    }
                }
            }
        }

        return null;
    }

    public static boolean sectionContainsEventId(DeviceHistorySectionV3 sectionV3, int id) {
        if ((sectionV3 != null) && (sectionV3.getEvents() != null)) {
            for (DeviceHistoryEventV3 eventV3 : sectionV3.getEvents()) {
                if (eventV3.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends only events whose id is not already present; quadratic in the list sizes.
     */
    public static List<DeviceHistoryEventV3> addToExistingEventList(List<DeviceHistoryEventV3> existingEventList, List<DeviceHistoryEventV3> newEvents) {
        if ((existingEventList != null) && (newEvents != null)) {
            for (DeviceHistoryEventV3 event: newEvents) {
                boolean eventExists = false;
                for (DeviceHistoryEventV3 e : existingEventList) {
                    if (e.id == event.id) {
                        eventExists = true;
                    }
                }
                if (!eventExists) {
                    existingEventList.add(event);
                }
            }
        }

        return existingEventList;
    }
}
