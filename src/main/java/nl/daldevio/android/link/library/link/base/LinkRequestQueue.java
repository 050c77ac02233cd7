/*
 * Provides a process-wide Volley request queue and image loader for gateway traffic. The queue is
 * built lazily over an HTTP stack that rewrites URLs through Outside::outsideUrl. That stack also
 * turns I/O errors whose message mentions authentication challenges into plain 401 responses. The
 * retry policy can then treat those failures as expired tokens. Images go through an in-memory LRU
 * cache inherited from the parent class.
 */
package nl.daldevio.android.link.library.link.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import nl.daldevio.android.link.library.base.request.AppRequestQueue;
import nl.daldevio.android.link.library.link.base.image.LinkImageLoader;
import nl.daldevio.android.networking.util.Outside;

public class LinkRequestQueue extends AppRequestQueue {

    public static final String TAG = "LinkRequestQueue";
    /**
     * Holds the single instance created by getInstance. Subclasses declare their own field, so
     * each class keeps a separate singleton.
     */
    protected static LinkRequestQueue mInstance;

    protected LinkRequestQueue(Context context) {
        super(context);

        // Must be set before getRequestQueue runs, because building the queue reads mCtx for the
        // application context.
        mCtx = context;
        mRequestQueue = getRequestQueue();

        // Lookups and stores are logged by URL. The bitmaps themselves live in the inherited
        // LruCache, which getCache also exposes.
        mImageLoader = new LinkImageLoader(getRequestQueue(),
                new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        Log.d(TAG, "getting bitmap for " + url);
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        Log.d(TAG, "setting bitmap for " + url);
                        cache.put(url, bitmap);
                    }
                }) {
        };
    }

    /**
     * Synchronized so concurrent first calls create only one instance. The context passed on later
     * calls is ignored.
     */
    public static synchronized LinkRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LinkRequestQueue(context);
        }
        return mInstance;
    }

    @Override
    public RequestQueue getRequestQueue() {

        if (mRequestQueue == null) {

            HurlStack hurlStack = new HurlStack(Outside::outsideUrl) {

                @Override
                public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
                    try {
                        return super.executeRequest(request, additionalHeaders);
                    } catch (IOException exception) {

                        //authentication challenge failures are reported as a 401 response
                        if (exception.getMessage() != null && exception.getMessage().contains("challenges")) {
                            // Only messages containing "challenges" or "Authentication" become a
                            // 401 with no headers. Any other IOException is rethrown unchanged.
                            return new HttpResponse(401, Collections.EMPTY_LIST);
                        }

                        if (exception.getMessage() != null && exception.getMessage().contains("Authentication")) {
                            return new HttpResponse(401, Collections.EMPTY_LIST);
                        }

                        throw exception;
                    }
                }
            };

            // Created once and reused, since later calls see mRequestQueue as non-null.
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext(), hurlStack);
        }
        return mRequestQueue;
    }

    public LruCache<String, Bitmap> getCache() {
        return cache;
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }
}
