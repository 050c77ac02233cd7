/*
 * GET request for the gateway's current preset. The base request is given LinkPresetEnum as its
 * response class, and the listener is typed to match.
 */
package nl.daldevio.android.link.library.link.preset.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.preset.model.LinkPresetEnum;

public class LinkPresetGetRequest extends LinkVersionedRequest<LinkPresetEnum> {


    public LinkPresetGetRequest(GatewayConnection connection, Response.Listener<LinkPresetEnum> listener, Response.ErrorListener errorListener) {
        // The empty path argument means the whole suffix comes from getUrl.
        super(connection, Method.GET, LinkPresetEnum.class, "", listener, errorListener);
    }

    @Override
    public String getUrl() {
        // Adds "/preset" with a leading slash to the base URL.
        return super.getUrl() + "/preset";
    }

}
