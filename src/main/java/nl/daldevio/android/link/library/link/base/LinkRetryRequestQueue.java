/*
 * Provides a second singleton queue that works like LinkRequestQueue. Its difference is that
 * requests run through AlwaysRetryNetwork over the same URL-rewriting, 401-mapping HTTP stack. It
 * assembles the RequestQueue by hand, with a disk cache in the app's cache directory, instead of
 * using Volley's default factory. The image loader and bitmap cache behave as in the parent.
 */
package nl.daldevio.android.link.library.link.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import nl.daldevio.android.link.library.base.AlwaysRetryNetwork;
import nl.daldevio.android.link.library.link.base.image.LinkImageLoader;
import nl.daldevio.android.networking.util.Outside;

public class LinkRetryRequestQueue extends LinkRequestQueue {

    public static final String TAG = "LinkRequestQueue";
    /**
     * Hides the parent's mInstance, so this singleton is separate from the one
     * LinkRequestQueue.getInstance returns.
     */
    protected static LinkRetryRequestQueue mInstance;
    private static final String DEFAULT_CACHE_DIR = "volley";

    private LinkRetryRequestQueue(Context context) {
        // The parent constructor already calls getRequestQueue, which dispatches to the override
        // below. This class's queue is therefore built there, and the call on the next lines
        // returns that same instance.
        super(context);

        mCtx = context;
        mRequestQueue = getRequestQueue();

        // Replaces the image loader the parent constructor built, binding it to the queue and the
        // same inherited bitmap cache.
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

    public static synchronized LinkRetryRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LinkRetryRequestQueue(context);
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
                            // Same 401 mapping as the parent's stack. An empty header list is
                            // passed as a new mutable list.
                            return new HttpResponse(401, new ArrayList<>());
                        }

                        if (exception.getMessage() != null && exception.getMessage().contains("Authentication")) {
                            return new HttpResponse(401, new ArrayList<>());
                        }

                        throw exception;
                    }
                }
            };

            // Uses the static factory below, so the network layer is an AlwaysRetryNetwork around
            // this stack.
            mRequestQueue = newRequestQueue(mCtx.getApplicationContext(), hurlStack);
        }
        return mRequestQueue;
    }

    public LruCache<String, Bitmap> getCache() {
        return cache;
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }



    /**
     * Wraps any given stack in AlwaysRetryNetwork. A null stack gets a default HurlStack with the
     * same URL rewriter, so a queue is still produced.
     */
    public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack) {


        if (stack == null) {
            return newRequestQueue(context, new AlwaysRetryNetwork(new HurlStack(Outside::outsideUrl)));
        } else {
            return newRequestQueue(context, new AlwaysRetryNetwork(stack));
        }
    }


    private static RequestQueue newRequestQueue(Context context, Network network) {

        // Responses are cached on disk under the "volley" folder in the context's cache directory.
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // The queue is started here, so callers can add requests straight away without calling
        // start themselves.
        queue.start();

        return queue;
    }


}
