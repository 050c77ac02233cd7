/*
 * Wraps BasicNetwork.performRequest in a loop. A VolleyError without a response, for a request not
 * cancelled, leads to a fixed pause and another attempt; a server reply or a cancellation
 * rethrows. The loop blocks the calling Volley dispatcher thread for as long as it lasts.
 */
package nl.daldevio.android.link.library.base;

import android.os.SystemClock;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;

/**
 * A network that does not give up while the server cannot be reached: when a request ends without
 * any reply (no connection, time-out) it is sent again after a pause, until it is cancelled.
 * Errors with a reply of the server are passed on as usual.
 */
public class AlwaysRetryNetwork extends BasicNetwork {

    private static final long RETRY_DELAY_MS = 5000;

    public AlwaysRetryNetwork(BaseHttpStack httpStack) {
        super(httpStack);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        while (true) {
            try {
                return super.performRequest(request);
            } catch (VolleyError error) {
                // A status reply such as 404 or 500 is final. For a server that never answers,
                // cancelling the request is the only way out of the loop.
                if (error.networkResponse != null || request.isCanceled()) {
                    throw error;
                }
                // A five-second pause. SystemClock.sleep does not stop early on interrupt, so
                // every wait lasts the full time.
                SystemClock.sleep(RETRY_DELAY_MS);
            }
        }
    }
}
