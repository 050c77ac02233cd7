/*
 * Builds authenticated JSON requests to a gateway, parsing responses through a shared Jackson
 * mapper that gets custom device, action and task (de)serializers once, when the class loads. Each
 * request takes its base URL and bearer token from its GatewayConnection. Each request also
 * carries an inner retry policy. When an attempt fails with status 401, that policy fetches a
 * fresh token through a separate request queue and stores it on the connection. The next attempt's
 * headers then pick up the new token.
 */
package nl.daldevio.android.link.library.link.base;

import android.os.SystemClock;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.base.request.JacksonRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineDeviceTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;
import nl.daldevio.android.link.library.link.automation.model.action.DeviceActionModelDeserializer;
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceActionModel;
import nl.daldevio.android.link.library.link.automation.model.task.TaskDeviceTypeDeserializer;
import nl.daldevio.android.link.library.link.automation.model.task.TaskModelV19;
import nl.daldevio.android.link.library.link.device.model.base.CustomDeviceTypeSerializer;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModel;
import nl.daldevio.android.link.library.link.device.model.base.DeviceModelDeserializer;
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum;

public class LinkJsonRequest<R> extends JacksonRequest<R> {

    public static final int OLD_API_VERSION = 8;
    public RetryPolicy retryPolicy;

    public final static int CURRENT_API_VERSION = 21;
    /**
     * Kept in descending order, because LinkVersionedRequest walks this array from the start and
     * stops at the first entry the reported version reaches. OLD_API_VERSION, the last entry, is
     * the lowest version that still gets a versioned path.
     */
    public static final int[] SUPPORTED_API_VERSIONS = {CURRENT_API_VERSION, 18, 17, 16, 15, 14, 13, 12, OLD_API_VERSION};

    static {
        // The mapper is static, so these modules are registered once per class load and apply to
        // every request that parses through that mapper, not only to instances of this class.
        SimpleModule deviceModule = new SimpleModule();
        deviceModule.addDeserializer(DeviceModel.class, new DeviceModelDeserializer());
        mapper.registerModule(deviceModule);

        SimpleModule deviceTypeModule = new SimpleModule();
        deviceTypeModule.addSerializer(DeviceTypeEnum.class, new CustomDeviceTypeSerializer());
        mapper.registerModule(deviceTypeModule);

        SimpleModule deviceActionModelModule = new SimpleModule();
        deviceActionModelModule.addDeserializer(DeviceActionModel.class, new DeviceActionModelDeserializer());
        mapper.registerModule(deviceActionModelModule);

        SimpleModule taskModelModule = new SimpleModule();
        taskModelModule.addDeserializer(TaskModelV19.class, new TaskDeviceTypeDeserializer());
        mapper.registerModule(taskModelModule);
    }

    protected GatewayConnection gatewayConnection;


    /**
     * The url given here is passed to the superclass, but this class's getUrl builds the address
     * from the gateway connection instead.
     */
    public LinkJsonRequest(GatewayConnection gatewayConnection, int method, Class clazz, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, clazz, url, listener, errorListener);

        // 30000 ms timeout, 3 retries and a multiplier of 0 keep every attempt at 30 s, giving at
        // most 4 attempts in total.
        this.retryPolicy = new Policy(30000, 3, 0f);
        this.gatewayConnection = gatewayConnection;

        setRetryPolicy(retryPolicy);
        // Server errors (5xx) are also routed through Policy.retry instead of failing on the first
        // response.
        setShouldRetryServerErrors(true);
    }

    /**
     * Returns a list of extra HTTP headers to go along with this request. Can
     * throw {@link AuthFailureError} as authentication may be required to
     * provide these values.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = super.getHeaders();
        headers.put("Content-Type", "application/json");
        //the API expects no BasicAuth but instead an authorization header!
        headers.put("Authorization", "Bearer " + gatewayConnection.getAuthToken());
        return headers;
    }

    @Override
    public String getUrl() {
        return getBaseUrl();
    }

    public String getBaseUrl(){
        return gatewayConnection.getBaseUrl() + "/" ;
    }


    /**
     * Inner (non-static) class, so it reads the enclosing request's gatewayConnection and runtime
     * class.
     */
    public class Policy extends DefaultRetryPolicy {

        private String requestClass;

        public Policy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
            super(initialTimeoutMs, maxNumRetries, backoffMultiplier);

            // The runtime subclass name, so log tags show which concrete request is retrying.
            this.requestClass = LinkJsonRequest.this.getClass().getSimpleName();
        }

        @Override
        public void retry(VolleyError volleyError) throws VolleyError {
            // Runs first: it counts the attempt and rethrows the error once the retries are used
            // up, so no token refresh happens after the final failed attempt.
            super.retry(volleyError);
            if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode != -1) {
                if(volleyError.networkResponse.statusCode == 401){
                    Log.v("RetryPolicy - " + requestClass, "Entering retryPolicy because of error with status code " + volleyError.networkResponse.statusCode + ", refreshing token, retry is number " + getCurrentRetryCount()) ;
                } else {
                    Log.v("RetryPolicy - " + requestClass, "Entering retryPolicy because of error with status code" + volleyError.networkResponse.statusCode + ", retry is number " + getCurrentRetryCount()) ;
                }
            } else if(volleyError != null){
                Log.v("RetryPolicy - " + requestClass, "Entering retryPolicy because of error " + volleyError.getClass().getSimpleName() + ", retry is number " + getCurrentRetryCount()) ;
            } else {
                Log.v("RetryPolicy - " + requestClass, "Entering retryPolicy because of error null, retry is number " + getCurrentRetryCount());
            }


            // Only a real 401 response triggers a token refresh. Timeouts, other status codes and
            // null errors just retry with the current token.
            if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401){
                RequestFuture<EasyOnlineTokenResponse> requestFuture = RequestFuture.newFuture();

                String username = gatewayConnection.getUsername();

                String hashedPassword = gatewayConnection.getHashedPassword();

                final String identifier = gatewayConnection.getIdentifier();

                EasyOnlineDeviceTokenRequest request = new EasyOnlineDeviceTokenRequest(username, hashedPassword, identifier, requestFuture, requestFuture);
                // Sent on the secondary queue, and this thread then blocks for up to 5 s waiting
                // for the result.
                CloudConnection.getSecondaryRequestQueue().addToRequestQueue(request);
                try {
                    EasyOnlineTokenResponse response = requestFuture.get(5000, TimeUnit.MILLISECONDS);
                    Log.d("RetryPolicy - " + LinkJsonRequest.this.getClass().getSimpleName(), "Got new token for Link " + identifier);
                    // Stored on the shared connection, so any request using this GatewayConnection
                    // sends the new token from then on.
                    gatewayConnection.setAuthToken(response.token);
                } catch (InterruptedException e) {
                    Log.d("RetryPolicy - " + requestClass, "error trying to get token", e);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    Log.d("RetryPolicy - " + requestClass, "error trying to get token", e);
                    e.printStackTrace();
                    // A token request that got an HTTP response is rethrown and ends this
                    // request's retries with that error. Failures without a response,
                    // interruptions and timeouts are only logged, and the retry goes ahead with
                    // the old token.
                    if(e.getCause() instanceof VolleyError){
                        VolleyError ve = (VolleyError) e.getCause();
                        if(ve.networkResponse != null){
                            throw ve;
                        }

                    }

                } catch (TimeoutException e) {
                    Log.d("RetryPolicy - " + requestClass, "error trying to get token", e);
                    e.printStackTrace();
                }
                // Waits 1 s after every 401 refresh attempt, whatever its outcome. Other errors
                // retry with no delay, since the backoff multiplier is 0.
                SystemClock.sleep(1000);
            }
        }
    }

}
