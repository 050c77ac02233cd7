/*
 * Fetches the cleaner's schedule with a GET request and hands the parsed CleanerScheduleItem array
 * to the success listener; the endpoint is the URL from CleanerVersionedRequest with "schedule"
 * appended.
 */
package nl.daldevio.android.link.library.cleaner.schedule.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.cleaner.base.CleanerVersionedRequest;
import nl.daldevio.android.link.library.cleaner.schedule.model.CleanerScheduleItem;

public class GetScheduleRequest extends CleanerVersionedRequest {
    public GetScheduleRequest(GatewayConnection connection, Response.Listener<CleanerScheduleItem[]> success, Response.ErrorListener error) {
        super(connection, Request.Method.GET, CleanerScheduleItem[].class, "", success, error);
    }


    @Override
    public String getUrl() {
        // No separator is added here, so "schedule" is joined directly onto whatever
        // super.getUrl() returns.
        return super.getUrl() + "schedule";
    }

    @Override
    protected String fabricRequestTag() {
        return "Vacuum API Issue: move request failed";
    }
}
