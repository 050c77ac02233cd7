/*
 * Builds a GET request for the list of users, passing User[].class so the listener receives an
 * array; it keeps the parent's failure label.
 */
package nl.daldevio.android.link.library.link.user.request;

import com.android.volley.Request;
import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.user.User;

public class UserListRequest extends LinkVersionedRequest<User[]> {

    public UserListRequest(GatewayConnection connection, Response.Listener<User[]> listener, Response.ErrorListener errorListener) {
        super(connection, Request.Method.GET, User[].class, "", listener, errorListener);
    }

    @Override
    public String getUrl() {
        // Plain concatenation adds no slash, so a root of "…/v1/" becomes "…/v1/users".
        String root = super.getUrl();
        String url = root + "users";
        return url;
    }

}
