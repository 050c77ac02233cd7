/*
 * Posts one day's schedule entry: the day picks the URL path, and the body is a JSON object with
 * the start time as hour:minute and the active flag. The success listener receives a single
 * CleanerScheduleItem parsed from the response.
 */
package nl.daldevio.android.link.library.cleaner.schedule.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.schedule.model.CleanerScheduleItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDayScheduleRequest extends CleanerVersionedRequest {
    /**
     * Both getUrl and getBody read this item when the request runs, so it needs a day and a start
     * time by then.
     */
    private CleanerScheduleItem item;

    public SetDayScheduleRequest(GatewayConnection connection, CleanerScheduleItem item, Response.Listener<CleanerScheduleItem> success, Response.ErrorListener error) {
        super(connection, Request.Method.POST, CleanerScheduleItem.class, "", success, error);
        this.item = item;
    }


    @Override
    public String getUrl() {
        // For example, a day whose getValue() is 3 gives the base URL followed by "schedule/3".
        return super.getUrl() + "schedule/" + item.getDay().getValue();
    }

    @Override
    public byte[] getBody() {
        JSONObject object = new JSONObject();
        try {
            // The HH:mm pattern is 24-hour and zero-padded, so a start at five past nine in the
            // evening is sent as "21:05".
            object.put("startTime", item.getStartTime().toString("HH:mm"));
            object.put("active", item.isActive());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // String.getBytes() with no argument encodes with the platform default charset.
        return object.toString().getBytes();
    }

    @Override
    protected String fabricRequestTag() {
        return "Vacuum API Issue: move request failed";
    }
}
