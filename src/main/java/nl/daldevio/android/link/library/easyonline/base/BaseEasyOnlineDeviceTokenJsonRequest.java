/*
 * Authorizes each cloud call with the token held by a GatewayConnection, which getHeaders reads
 * again on every attempt. The inner Policy handles a 401: it blocks the network thread and fetches
 * a device token using the connection's user name, hashed password and identifier. It stores the
 * new token on the connection, so the next attempt's headers carry it. The connection is shared
 * state, so every request built on it sees a token set by any of them.
 */
package nl.daldevio.android.link.library.easyonline.base;

import android.os.SystemClock;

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
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineDeviceTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;

/**
 * Cloud request with the gateway's device token as bearer. On a 401 a new device token is fetched
 * (on the secondary queue) before the next attempt, as the other gateway request bases do.
 */
public class BaseEasyOnlineDeviceTokenJsonRequest<R> extends BaseEasyOnlineJsonRequest<R> {

    protected GatewayConnection gatewayConnection;

    public BaseEasyOnlineDeviceTokenJsonRequest(GatewayConnection connection, int method, Class<? extends R> responseClass, String body, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(method, responseClass, body, listener, errorListener);
        this.gatewayConnection = connection;
        // Each attempt gets 30 s, with at most 3 retries (4 attempts). A backoff multiplier of 0
        // keeps the timeout at 30 s for every retry.
        setRetryPolicy(new Policy(30000, 3, 0f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        headers.put("Content-Type", "application/json");
        // The token is read on every attempt, so one refreshed by Policy is used at once.
        headers.put("Authorization", "Bearer " + gatewayConnection.getAuthToken());
        return headers;
    }

    /**
     * This is a non-static inner class, so it reaches the gatewayConnection of the request that
     * created it.
     */
    public class Policy extends DefaultRetryPolicy {

        public Policy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
            super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // super.retry runs first: it counts the attempt and throws once the retries are used
            // up, so no token is fetched after the last try.
            super.retry(error);
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                RequestFuture<EasyOnlineTokenResponse> future = RequestFuture.newFuture();
                // The token request goes on the secondary queue and is awaited through a future
                // that serves as both listener and error listener, for up to 5 s.
                CloudConnection.getSecondaryRequestQueue().addToRequestQueue(new EasyOnlineDeviceTokenRequest(
                        gatewayConnection.getUsername(), gatewayConnection.getHashedPassword(), gatewayConnection.getIdentifier(), future, future));
                try {
                    gatewayConnection.setAuthToken(future.get(5000, TimeUnit.MILLISECONDS).token);
                } catch (ExecutionException e) {
                    // A refused login ends the retries with its error.
                    if (e.getCause() instanceof VolleyError && ((VolleyError) e.getCause()).networkResponse != null) {
                        // Other failures, which carry no HTTP reply, are swallowed, and the next
                        // attempt runs with the old token.
                        throw (VolleyError) e.getCause();
                    }
                } catch (InterruptedException | TimeoutException e) {
                    // A timeout or an interrupt also keeps the old token, and the next attempt
                    // goes out with it.
                    e.printStackTrace();
                }
                // Waits one second after every 401 before the next attempt, whether or not a new
                // token arrived.
                SystemClock.sleep(1000);
            }
        }
    }
}
