/*
 * Version 3 device details. The server's flat history array is read into rawHistoryEvents, and its
 * setter immediately rebuilds historySections with DeviceEventUtils.createNewSectionList. This
 * keeps the grouped view in step with the raw events. The card, the timers and a flag telling
 * whether more history is available travel alongside.
 */
package nl.daldevio.android.link.library.link.device.response.v3;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceDetailsResponseV3 {
    /**
     * Mapped from has_more_history; read it through hasMoreHistory().
     */
    @JsonProperty("has_more_history")
    private boolean hasMoreHistory;

    /**
     * The JSON key history fills this flat, ungrouped array.
     */
    @JsonProperty("history")
    public DeviceHistoryEventV3[] rawHistoryEvents;

    /**
     * Never read from or written to JSON. It is only built from rawHistoryEvents.
     */
    @JsonIgnore
    public List<DeviceHistorySectionV3> historySections;

    public CardModel card;
    public ArrayList<TimerTaskModel> timers;

    public DeviceHistoryEventV3[] getRawHistoryEvents() { return rawHistoryEvents; }
    public void setRawHistoryEvents(DeviceHistoryEventV3[] rawHistoryEvents) {
        this.rawHistoryEvents = rawHistoryEvents;
        // The field is assigned first because the grouping reads it back through
        // getRawHistoryEvents. Writing the public field directly skips this step and leaves
        // historySections stale.
        setHistorySections(DeviceEventUtils.createNewSectionList(getRawHistoryEvents()));
    }

    public List<DeviceHistorySectionV3> getHistorySections() { return historySections; }
    public void setHistorySections(List<DeviceHistorySectionV3> historySections) { this.historySections = historySections; }

    public CardModel getCard() { return card; }
    public void setCard(CardModel card) { this.card = card; }

    public ArrayList<TimerTaskModel> getTimers() { return timers; }
    public void setTimers(ArrayList<TimerTaskModel> timers) { this.timers = timers; }

    public boolean hasMoreHistory() { return hasMoreHistory; }
    public void setHasMoreHistory(boolean hasMoreHistory) { this.hasMoreHistory = hasMoreHistory; }

    @Override
    public String toString() {
        return "DeviceDetailsResponseV3{" +
                "rawHistoryEvents=" + Arrays.toString(rawHistoryEvents) +
                ", historySections=" + historySections +
                ", card=" + card +
                ", timers=" + timers +
                ", hasMoreHistory=" + hasMoreHistory +
                '}';
    }
}
