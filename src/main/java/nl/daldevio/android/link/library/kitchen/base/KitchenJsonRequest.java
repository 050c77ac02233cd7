/*
 * Base request for the kitchen cloud API. It adds a JSON content type and a bearer token read from
 * a shared GatewayConnection, and it targets the base URL plus the connection's identifier. It
 * also installs a retry policy: when an attempt fails with HTTP 401, the policy blocks while it
 * fetches a new device token on a secondary queue. It then stores that token on the same
 * GatewayConnection, so the next attempt's getHeaders sends it. Every request built on that
 * connection sees the refreshed token.
 */
package nl.daldevio.android.link.library.kitchen.base;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.base.request.JacksonRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineDeviceTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;

public class KitchenJsonRequest<R> extends JacksonRequest<R> {

    protected GatewayConnection gatewayConnection;

    public KitchenJsonRequest(GatewayConnection gatewayConnection, int method, Class clazz, String url, Response.Listener callback, Response.ErrorListener errorListener) {
        super(method, clazz, url, callback, errorListener);
        this.gatewayConnection = gatewayConnection;
        // The policy uses a 30 s timeout and at most three retries. The backoff multiplier of 0
        // keeps the timeout at 30000 ms on every attempt.
        retryPolicy = new Policy(30 * 1000, 3, 0);
        setRetryPolicy(retryPolicy);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The superclass header map is extended in place. The token is read on every call, so a
        // token refreshed during retry applies to the next attempt.
        Map<String, String> header = super.getHeaders();
        header.put("Content-Type", "application/json");
        header.put("Authorization", "Bearer " + gatewayConnection.getAuthToken());
        return header;
    }

    @Override
    public String getUrl() {
        // For example, the base root plus identifier "abc" gives the root followed by "abc/".
        // Subclasses can override getBaseUrl to change only the root.
        return getBaseUrl() + gatewayConnection.getIdentifier() + "/";
    }

    public String getBaseUrl() {
        return  "https://kitchen.cloud.example/";
    }

    /////////////////////// VOLLEY



    public RetryPolicy retryPolicy;
    public class Policy extends DefaultRetryPolicy {

        public Policy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
            super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // super.retry counts this attempt and throws the error once no retries remain, so no
            // token refresh runs after the last allowed attempt.
            super.retry(error);
            System.out.println("Entering retryPolicy. count= " + getCurrentRetryCount());
            // On 401, fetch a fresh device token before the next attempt
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                // The token request goes on the secondary queue rather than this request's queue,
                // and the thread running retry blocks on the future.
                RequestFuture<EasyOnlineTokenResponse> future = RequestFuture.newFuture();
                EasyOnlineDeviceTokenRequest deviceTokenRequest = new EasyOnlineDeviceTokenRequest(gatewayConnection.getUsername(), gatewayConnection.getHashedPassword(), gatewayConnection.getIdentifier(), future, future);
                CloudConnection.getSecondaryRequestQueue().addToRequestQueue(deviceTokenRequest);

                try {
                    // The wait is capped at 5000 ms, and a 1000 ms sleep follows, so each 401 can
                    // add up to about six seconds.
                    EasyOnlineTokenResponse response = future.get(5000, TimeUnit.MILLISECONDS);
                    // The new token is written into the shared connection, where getHeaders will
                    // read it.
                    gatewayConnection.setAuthToken(response.token);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    // A token failure that carries an HTTP response is rethrown, which ends this
                    // request with the token error. Failures without a response fall through to
                    // the next attempt.
                    if (e.getCause() instanceof VolleyError) {
                        VolleyError volleyError = (VolleyError) e.getCause();
                        if (volleyError.networkResponse != null) {
                            throw volleyError;
                        }
                    }
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
                // The pause runs after every 401 handling that did not throw, whether or not the
                // token was refreshed.
                SystemClock.sleep(1000);
            }
        }

    }
}
