/*
 * Its own static mInstance hides the parent's, so getInstance here returns a queue separate from
 * AppRequestQueue.getInstance. Building it also overwrites the shared mCtx.
 */
package nl.daldevio.android.link.library.base.request;

import android.content.Context;

/**
 * A second queue of its own, for the token refreshes that the retry policies wait for.
 */
public class SecondaryRequestQueue extends AppRequestQueue {

    protected static SecondaryRequestQueue mInstance;

    protected SecondaryRequestQueue(Context context) {
        super(context);
    }

    public static synchronized SecondaryRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SecondaryRequestQueue(context);
        }
        return mInstance;
    }
}
