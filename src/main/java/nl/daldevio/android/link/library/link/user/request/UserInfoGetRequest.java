/*
 * Builds a GET request for the current user, passing User.class as the response type so the
 * listener receives a single User; the URL is the parent's versioned root with "user" appended.
 */
package nl.daldevio.android.link.library.link.user.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.user.User;

public class UserInfoGetRequest extends LinkVersionedRequest<User> {

    public UserInfoGetRequest(GatewayConnection connection, Response.Listener<User> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, User.class, "", listener, errorListener);
    }

    @Override
    public String getUrl() {
        String root = super.getUrl();
        String url = root + "user";
        return url;
    }

    /**
     * Replaces the parent's failure label with one naming the user get request.
     */
    @Override
    protected String fabricRequestTag() {
        return "Link Issue: User get request failed";
    }

}
