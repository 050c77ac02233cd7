package nl.daldevio.android.link.library.easyonline.v1.appliance;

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
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineDeviceTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.DevicePackage;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineJsonRequest;

/**
 * Unlink an appliance
 */
public class EasyOnlineUnlinkApplianceRequest extends EasyOnlineJsonRequest {

    public RetryPolicy retryPolicy;
    private GatewayConnection connection;

    private String identifier;

    /**
     * UnLink an appliance from a DaldeVio Account.
     *
     * @param connection    the currently selected DaldeVio Gateway
     * @param identifier    identifier of the appliance to Unlink
     * @param listener      callback receives a successCallback of the result
     * @param errorListener callback receives a errorCallback of the result
     */
    public EasyOnlineUnlinkApplianceRequest(GatewayConnection connection, String identifier, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, DevicePackage.class, null, listener, errorListener);

        // The timeout is 30 s per attempt with up to three retries. A multiplier of 0 keeps the
        // timeout at 30 s on every attempt.
        retryPolicy = new Policy(30000, 3, 0);

        this.identifier = identifier;
        this.connection = connection;

        setRetryPolicy(retryPolicy);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Content-Type is set by hand because this DELETE carries no body from getBody.
        headers.put("Content-Type", "application/json");

        //bearer auth
        headers.put("Authorization", "Bearer " + connection.getAuthToken());

        return headers;
    }

    @Override
    public String getUrl() {
        // This identifier may differ from the connection's gateway identifier, which is used only
        // for the token refresh.
        return super.getUrl() + "appliance/" + identifier;
    }

    /**
     * Generate a tag used for printouts to fabric/crashlytics
     *
     * @return A string describing this request
     */
    @Override
    protected String fabricRequestTag() {
        return "EasyOnlineUnlinkApplianceRequest";
    }

    /**
     * This is an inner class because it needs the enclosing request's connection for the token
     * refresh.
     */
    public class Policy extends DefaultRetryPolicy {
        /**
         * Constructs a new retry policy.
         *
         * @param initialTimeoutMs  The initial timeout for the policy.
         * @param maxNumRetries     The maximum number of retries.
         * @param backoffMultiplier Backoff multiplier for the policy.
         */
        public Policy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
            super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
        }

        /**
         * On a 401, fetches a fresh device token before the next attempt.
         */
        @Override
        public void retry(VolleyError e) throws VolleyError {
            // The superclass call comes first so that once retries run out it throws and no token
            // refresh is attempted.
            super.retry(e);
            System.out.println("Entering retryPolicy. count= " + getCurrentRetryCount());
            // Only a 401 with a real network response triggers a refresh. Timeouts simply retry
            // with the same token.
            if (e != null && e.networkResponse != null && e.networkResponse.statusCode == 401) {
                RequestFuture<EasyOnlineTokenResponse> request = RequestFuture.newFuture();
                String userName = connection.getUsername();
                String hashedGatewayPassword = connection.getHashedPassword();
                String gwId = connection.getIdentifier();
                EasyOnlineDeviceTokenRequest gatewayTokenRequest = new EasyOnlineDeviceTokenRequest(userName, hashedGatewayPassword, gwId, request, request);
                // The token request goes to a secondary queue, and this method then blocks on it.
                // Blocking on the same queue that runs this request could stall the refresh.
                CloudConnection.getSecondaryRequestQueue().addToRequestQueue(gatewayTokenRequest);
                try {
                    // This waits up to 5 s. On interrupt or timeout the old token stays and the
                    // retry goes ahead with it.
                    EasyOnlineTokenResponse gatewayToken = request.get(5000, TimeUnit.MILLISECONDS);
                    connection.setAuthToken(gatewayToken.token);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                } catch (ExecutionException e1) {
                    e1.printStackTrace();
                    if (e1.getCause() instanceof VolleyError) {
                        VolleyError getTokenError = (VolleyError) e1.getCause();
                        if (getTokenError.networkResponse != null) {
                            // A failed token fetch with an HTTP status ends the retries and passes
                            // that error on as the request's failure.
                            throw getTokenError;
                        }
                    }
                } catch (TimeoutException e1) {
                    e1.printStackTrace();
                }
                // A one second pause before the next attempt gives the new token time to take
                // effect. It blocks the thread running the retry.
                SystemClock.sleep(1000);

            }
        }

    }
}
