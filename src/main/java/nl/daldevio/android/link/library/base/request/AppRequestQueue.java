/*
 * Singleton Volley queue. The constructor records the context statically, then builds and starts a
 * RequestQueue with a disk cache and a HurlStack that passes every URL through Outside.outsideUrl
 * before connecting. mInstance and mCtx are static and visible to subclasses; a subclass with its
 * own getInstance keeps a separate queue but still overwrites mCtx.
 */
package nl.daldevio.android.link.library.base.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

import nl.daldevio.android.link.library.base.CloudRequestQueue;
import nl.daldevio.android.networking.util.Outside;

/**
 * The app's Volley queue (a singleton). Every address goes through the outside setting.
 */
public class AppRequestQueue implements CloudRequestQueue {

    private static final int CACHE_SIZE = 20;
    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * The context of the last queue made; also read by the phone number parsing.
     */
    public static Context mCtx;
    protected static AppRequestQueue mInstance;

    protected RequestQueue mRequestQueue;
    protected ImageLoader mImageLoader;
    /**
     * Holds up to 20 bitmaps, counted as items because sizeOf is not overridden.
     */
    protected LruCache<String, Bitmap> cache = new LruCache<>(CACHE_SIZE);

    /**
     * Sets mCtx first: getRequestQueue(), which subclasses override, needs it.
     */
    protected AppRequestQueue(Context context) {
        mCtx = context;
        // The queue is built and started here, so it is running from the first getInstance on.
        mRequestQueue = getRequestQueue();
    }

    /**
     * The context is used only on the first call; later calls ignore their argument.
     */
    public static synchronized AppRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppRequestQueue(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built as Volley.newRequestQueue does (disk cache in "volley", started at once).
            File cacheDir = new File(mCtx.getApplicationContext().getCacheDir(), DEFAULT_CACHE_DIR);
            mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack(Outside::outsideUrl)));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    @Override
    public <T> void addToRequestQueue(Request<T> req) {
        // Goes through getRequestQueue, so a queue is made if one is somehow missing.
        getRequestQueue().add(req);
    }
}
