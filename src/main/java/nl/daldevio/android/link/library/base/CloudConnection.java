/*
 * Static holder for three CloudRequestQueue slots shared by the whole process. The first two are
 * plain fields that stay null until set, and the third fills itself lazily. Nothing is
 * synchronized, so the setters are meant for startup before other threads read the queues.
 */
package nl.daldevio.android.link.library.base;

import nl.daldevio.android.link.library.base.request.AppRequestQueue;
import nl.daldevio.android.link.library.link.base.LinkRetryRequestQueue;

/**
 * Holds the request queues of the library. The app sets the main and the secondary queue at start,
 * before any request handler class is loaded (the handlers copy the queues when they load).
 */
public class CloudConnection {

    private static CloudRequestQueue requestQueue;
    /**
     * Used for the blocking token refresh of the retry policies, so it never waits behind the request
     * being retried.
     */
    private static CloudRequestQueue secondaryRequestQueue;
    private static CloudRequestQueue thirdRequestQueue;

    public static CloudRequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static void setRequestQueue(CloudRequestQueue queue) {
        requestQueue = queue;
    }

    public static CloudRequestQueue getSecondaryRequestQueue() {
        return secondaryRequestQueue;
    }

    public static void setSecondaryRequestQueue(CloudRequestQueue queue) {
        secondaryRequestQueue = queue;
    }

    /**
     * The queue that keeps retrying until the request gets through; unless one was set, the
     * LinkRetryRequestQueue once a context is known.
     */
    public static CloudRequestQueue getThirdRequestQueue() {
        // Falls back to LinkRetryRequestQueue only once AppRequestQueue has stored a context, that
        // is after some AppRequestQueue was built. Before that it returns null and tries again on
        // the next call. A queue given to setThirdRequestQueue is never replaced here.
        if (thirdRequestQueue == null && AppRequestQueue.mCtx != null) {
            thirdRequestQueue = LinkRetryRequestQueue.getInstance(AppRequestQueue.mCtx);
        }
        return thirdRequestQueue;
    }

    public static void setThirdRequestQueue(CloudRequestQueue queue) {
        thirdRequestQueue = queue;
    }
}
