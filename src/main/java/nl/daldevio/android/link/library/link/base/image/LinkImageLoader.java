/*
 * Passes the queue and cache straight to Volley's ImageLoader and adds no behavior of its own.
 */
package nl.daldevio.android.link.library.link.base.image;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Loads gateway images through the given queue, with the queue's bitmap cache.
 */
public class LinkImageLoader extends ImageLoader {

    public LinkImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }
}
