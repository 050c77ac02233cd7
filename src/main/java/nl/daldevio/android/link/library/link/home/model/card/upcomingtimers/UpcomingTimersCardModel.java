/*
 * Card model listing upcoming scheduled timer runs; its data wraps a list of
 * ScheduledJobElementModel entries, one per run.
 */
package nl.daldevio.android.link.library.link.home.model.card.upcomingtimers;

import java.util.ArrayList;

import nl.daldevio.android.link.library.link.card.CardModel;

public class UpcomingTimersCardModel extends CardModel {

    public static final String TYPE_KEY = "upcoming_timers";

    private UpcomingTimersCardData data;

    public UpcomingTimersCardData getData() {
        return data;
    }

    public void setData(UpcomingTimersCardData data) {
        this.data = data;
    }

    public class UpcomingTimersCardData {

        /**
         * Starts as an empty list, so an unfilled card yields no entries instead of null;
         * setScheduled can still replace it with null.
         */
        private ArrayList<ScheduledJobElementModel> scheduled = new ArrayList<>();

        public ArrayList<ScheduledJobElementModel> getScheduled() {
            return scheduled;
        }

        public void setScheduled(ArrayList<ScheduledJobElementModel> scheduled) {
            this.scheduled = scheduled;
        }

        @Override
        public String toString() {
            return "UpcomingTimersCardData{" +
                    "scheduled=" + scheduled +
                    '}';
        }
    }

    private String TAG = "UpcomingTimersCardModel";

}
