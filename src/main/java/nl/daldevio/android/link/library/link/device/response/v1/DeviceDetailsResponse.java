/*
 * Version 1 device details payload: history grouped into sections, the device card and its timers.
 * Unknown JSON properties are skipped.
 */
package nl.daldevio.android.link.library.link.device.response.v1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Arrays;

import nl.daldevio.android.link.library.link.card.CardModel;
import nl.daldevio.android.link.library.link.timer.model.TimerTaskModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceDetailsResponse {
    /**
     * Each section holds its own list of events, already grouped by the server.
     */
    public DeviceHistorySection[] history;
    public CardModel card;
    public ArrayList<TimerTaskModel> timers;

    @Override
    public String toString() {
        return "DeviceDetailsResponse{" +
                "history=" + Arrays.toString(history) +
                ", card=" + card +
                ", timers=" + timers +
                '}';
    }
}
