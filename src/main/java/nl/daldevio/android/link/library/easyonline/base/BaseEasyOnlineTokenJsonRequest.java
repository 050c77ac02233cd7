/*
 * Each attempt asks getHeaders for a bearer token. getToken returns the cached token or, when it
 * is null or empty, logs in on the secondary queue and blocks for up to 5 s waiting for the reply.
 * The retry policy allows one retry and clears the cached token on a 401, so that retry logs in
 * again. A request built from a Connection writes a newly fetched token back to it so later
 * requests reuse it; a request built from bare credentials keeps the token only in itself.
 */
package nl.daldevio.android.link.library.easyonline.base;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.connection.Connection;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;

/**
 * Cloud request with the account's bearer token: the token of the connection, or, when there is
 * none (or the server refused it with 401), one fetched with the user name and password.
 */
public class BaseEasyOnlineTokenJsonRequest<R> extends BaseEasyOnlineJsonRequest<R> {

    private static final int TOKEN_TIMEOUT_MS = 5000;

    private final Connection connection;
    private final String username;
    private final String password;
    /**
     * This field is not final, because both the retry policy and getToken replace it.
     */
    private String token;

    public BaseEasyOnlineTokenJsonRequest(String username, String password, int method, Class<? extends R> clazz, String body, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        // The credentials-only form has no connection to update and no starting token, so its
        // first attempt always logs in.
        this(null, username, password, null, method, clazz, body, listener, errorListener);
    }

    public BaseEasyOnlineTokenJsonRequest(Connection connection, int method, Class<? extends R> clazz, String body, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        // Credentials and the current token come from the connection, whose getters are called
        // here, so the connection must not be null.
        this(connection, connection.getUsername(), connection.getHashedPassword(), connection.getAuthToken(), method, clazz, body, listener, errorListener);
    }

    private BaseEasyOnlineTokenJsonRequest(Connection connection, String username, String password, String token, int method, Class<? extends R> clazz, String body, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(method, clazz, body, listener, errorListener);
        this.connection = connection;
        this.username = username;
        this.password = password;
        this.token = token;

        // A refused token is dropped, so the next attempt fetches a new one.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 0f) {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // super.retry throws once the single retry is spent, so a second 401 ends the
                // request with that error.
                super.retry(error);
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    BaseEasyOnlineTokenJsonRequest.this.token = null;
                }
            }
        });
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        headers.put("Content-Type", "application/json");
        // getToken may block here on the network thread; a failed login comes out of getHeaders as
        // AuthFailureError.
        headers.put("Authorization", "Bearer " + getToken());
        return headers;
    }

    /**
     * Blocks the network thread while a token is fetched on the secondary queue.
     */
    private String getToken() throws AuthFailureError {
        // Null and empty are both treated as having no token.
        if (token == null || token.isEmpty()) {
            RequestFuture<EasyOnlineTokenResponse> future = RequestFuture.newFuture();
            // The future is passed as both listener and error listener, so both success and
            // failure complete it.
            CloudConnection.getSecondaryRequestQueue().addToRequestQueue(new EasyOnlineTokenRequest(username, password, future, future));
            try {
                token = future.get(TOKEN_TIMEOUT_MS, TimeUnit.MILLISECONDS).getToken();
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                // An interrupt, a login error or a wait past 5 s all become AuthFailureError,
                // which ends this attempt.
                throw new AuthFailureError("Could not get a token", e);
            }
            // Only the connection form shares the token; the credentials form keeps it in this
            // request alone.
            if (connection != null) {
                connection.setAuthToken(token);
            }
        }
        return token;
    }
}
