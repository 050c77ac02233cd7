package nl.daldevio.android.link.library.base;

import com.android.volley.Request;

/**
 * A queue the cloud requests are handed to; CloudConnection holds the ones in use.
 */
public interface CloudRequestQueue {

    <T> void addToRequestQueue(Request<T> req);
}
