/*
 * Lists available firmware updates with a GET to the firmware path, and parses the reply as an
 * UpdateInfoResponse.
 */
package nl.daldevio.android.link.library.link.update.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.update.response.UpdateInfoResponse;

/**
 * Request to get a list of all available updates
 */
public class UpdateInfoRequest extends LinkJsonRequest<UpdateInfoResponse> {

    public UpdateInfoRequest(GatewayConnection connection, Response.Listener listener,
                                Response.ErrorListener errorListener) {

        super(connection, Method.GET, UpdateInfoResponse.class, createRequestBody(), listener, errorListener);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "firmware";
    }

    /**
     * Public and static so it can be passed to super(...). It always returns an empty body,
     * because this GET sends no data.
     */
    public static String createRequestBody() {
        return "";
    }

    @Override
    protected String fabricRequestTag() {
        // Returns the same fixed label as the other firmware requests.
        return "Link Issue: Firmware request failed";
    }

}
