/*
 * performRequest loops over BasicNetwork's own performRequest and returns the first reply it gets.
 * Only a failure with no HTTP reply is tried again, up to three attempts in all, with a one-second
 * pause between them on the calling thread. Any other failure, the last failure, or a failure
 * after cancellation is rethrown unchanged.
 */
package nl.daldevio.android.link.library.deviceconfig;

import android.os.SystemClock;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;

/**
 * Network for the device's own access point: while the phone joins or leaves that network a request
 * may get no reply, so it is sent again a few times after a short pause. Replies of the device,
 * errors included, are passed on as usual.
 */
public class ConfigurationRetryNetwork extends BasicNetwork {

    private static final int MAX_ATTEMPTS = 3;
    private static final long RETRY_DELAY_MS = 1000;

    public ConfigurationRetryNetwork(BaseHttpStack httpStack) {
        super(httpStack);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // The counter starts at 1, so MAX_ATTEMPTS counts the first try; the loop ends only
        // through return or throw.
        for (int attempt = 1; ; attempt++) {
            try {
                return super.performRequest(request);
            } catch (VolleyError error) {
                // Any HTTP status means the device answered, so retrying stops. For example, a
                // timeout on attempts 1 and 2 leads to a pause each time, while a failure on
                // attempt 3 is rethrown.
                if (error.networkResponse != null || attempt >= MAX_ATTEMPTS || request.isCanceled()) {
                    throw error;
                }
                // This blocks the network dispatcher thread for one second. Android's
                // SystemClock.sleep ignores interrupts.
                SystemClock.sleep(RETRY_DELAY_MS);
            }
        }
    }
}
