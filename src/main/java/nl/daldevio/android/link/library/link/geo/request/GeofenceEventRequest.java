/*
 * Sends a device's geofence status to the gateway as a POST with a JSON body, and uses its own
 * retry policy. The body is the status model serialized by the shared mapper, and the URL is the
 * base URL with the geo path appended. The nested Policy times each attempt from its latest
 * getCurrentTimeout call. On a 401 it blocks while it fetches a new device token from the cloud
 * and stores it on the enclosing request's gatewayConnection. On other errors it sleeps out the
 * rest of the grown timeout before the next attempt.
 */
package nl.daldevio.android.link.library.link.geo.request;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineDeviceTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.geo.response.GeofenceStatusModel;

/**
 * Use this class to send a geofence status to the LINK.
 */
public class GeofenceEventRequest extends LinkJsonRequest<GeofenceStatusModel> {
    private static final String TAG = "GeofenceEventRequest";
    private GeofenceStatusModel newStatus;

    /**
     * Starts with a 5000 ms timeout and allows up to 6 retries, so 7 attempts in all. Each retry
     * grows the timeout by 1.2 times itself, from 5000 to 11000 to 24200 ms. Field initializers
     * run right after super(), so this is already set when the constructor calls setRetryPolicy.
     */
    public RetryPolicy retryPolicy = new Policy(5000, 6, 1.2f);

    /**
     * Create a new Geofence event request
     *
     * @param connection    gatewayConnection object
     * @param newStatus     the status of the geofence entity
     * @param listener      listener object for when this object responds properly
     * @param errorListener for when an error occurs
     */
    public GeofenceEventRequest(GatewayConnection connection, GeofenceStatusModel newStatus, Response.Listener<GeofenceStatusModel> listener, Response.ErrorListener errorListener) {
        // The null body handed to super is not sent; getBody builds the real one from newStatus.
        super(connection, Method.POST, GeofenceStatusModel.class, null, listener, errorListener);
        this.newStatus = newStatus;
        setRetryPolicy(retryPolicy);
    }

    @Override
    public byte[] getBody() {
        // If serialization fails, the stack trace is printed and the empty string is kept, so an
        // empty body is sent instead of an error.
        String bodyString = "";
        try {
            bodyString = mapper.writeValueAsString(newStatus);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return bodyString.getBytes();
    }


    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Appended directly with no separator, so the result depends on how the base URL from
        // super ends.
        url += "v14/geo";

        return url;
    }

    /**
     * Inner rather than static, so it can reach the enclosing request's gatewayConnection to
     * refresh the token.
     */
    public class Policy extends DefaultRetryPolicy {

        private long requestStartTime = 0;
        private String requestClass = "GeofenceEventRequest";

        public Policy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
            super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
        }

        @Override
        public int getCurrentTimeout() {
            // Each call resets the start stamp, so retry measures elapsed time from the latest
            // timeout read.
            requestStartTime = System.nanoTime();
            return super.getCurrentTimeout();
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // Called first so that the retry count and timeout advance, and the logged retry
            // number is the new count. When no attempt is left it throws the error, and none of
            // the logging, token refresh or waiting below runs.
            super.retry(error);
            long elapsedNs = System.nanoTime() - requestStartTime;

            StringBuilder logMsg = new StringBuilder();
            if (null != error && null != error.networkResponse && error.networkResponse.statusCode != -1) {
                if (error.networkResponse.statusCode == 401) {
                    logMsg.append("Entering retryPolicy because of error with status code ")
                            .append(error.networkResponse.statusCode)
                            .append(", refreshing token");
                } else {
                    logMsg.append("Entering retryPolicy because of error with status code")
                            .append(error.networkResponse.statusCode);
                }
            } else if (null != error) {
                logMsg.append("Entering retryPolicy because of error ").append(error.getClass().getSimpleName());
            } else {
                logMsg.append("Entering retryPolicy because of error ").append("null");
            }

            logMsg.append(", retry is number ").append(getCurrentRetryCount());
            Log.v("RetryPolicy - " + requestClass, logMsg.toString());

            // The token request goes on a separate queue while this thread waits on its future, so
            // the retrying thread is blocked for up to 5000 ms, plus the 1000 ms pause below.
            if (null != error && null != error.networkResponse && error.networkResponse.statusCode == 401) {
                // 401: fetch a fresh token from the cloud before the next attempt
                RequestFuture<EasyOnlineTokenResponse> future = RequestFuture.newFuture();
                String link = gatewayConnection.getIdentifier();
                EasyOnlineDeviceTokenRequest easyOnlineDeviceTokenRequest = new EasyOnlineDeviceTokenRequest(gatewayConnection.getUsername(),
                        gatewayConnection.getHashedPassword(),
                        link,
                        future,
                        future);
                CloudConnection.getSecondaryRequestQueue().addToRequestQueue(easyOnlineDeviceTokenRequest);
                try {
                    EasyOnlineTokenResponse response = future.get(5000, TimeUnit.MILLISECONDS);
                    Log.d("RetryPolicy - " + TAG, "Got new token for Link " + link);
                    gatewayConnection.setAuthToken(response.token);
                } catch (InterruptedException e) {
                    // An interrupt or a timeout is only logged, so the next attempt is sent with
                    // the old token.
                    Log.d("RetryPolicy - " + requestClass, "error trying to get token", e);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    Log.d("RetryPolicy - " + requestClass, "error trying to get token", e);
                    e.printStackTrace();
                    // A VolleyError with a network response from the token call is rethrown, which
                    // ends this request's retries with that error; one without a response is
                    // swallowed.
                    if (e.getCause() instanceof VolleyError) {
                        VolleyError error1 = (VolleyError) e.getCause();
                        if (null != error1.networkResponse) {
                            throw error1;
                        }
                    }
                } catch (TimeoutException e) {
                    Log.v("RetryPolicy - " + requestClass, "error trying to get token", e);
                    e.printStackTrace();
                }
                try {
                    // A fixed pause before resending after a token refresh, whatever the outcome
                    // of the refresh.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                long elapsedMs = TimeUnit.NANOSECONDS.toMillis(elapsedNs);
                logMsg = new StringBuilder();
                logMsg.append("elapsedMs =").append(elapsedMs)
                        .append(" sleeping ")
                        .append(super.getCurrentTimeout() - elapsedMs)
                        .append(" ms");
                Log.v("RetryPolicy - " + requestClass, logMsg.toString());

                // Waits until the grown timeout has passed since the attempt started. For example,
                // if an attempt fails after 2000 ms and the timeout is now 11000 ms, it sleeps
                // 9000 ms. Nothing is slept when the elapsed time already exceeds the timeout.
                if (elapsedMs < super.getCurrentTimeout()) {
                    try {
                        Thread.sleep(super.getCurrentTimeout() - elapsedMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
