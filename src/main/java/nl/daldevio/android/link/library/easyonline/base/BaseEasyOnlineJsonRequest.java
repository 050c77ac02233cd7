/*
 * Base of the cloud requests. It only fixes the URL and leaves method, body and parsing to
 * JacksonRequest.
 */
package nl.daldevio.android.link.library.easyonline.base;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.request.JacksonRequest;

/**
 * Jackson request to the cloud API root, without a version segment (v1.base.EasyOnlineJsonRequest
 * adds "v1/"). The URL goes to the base URL unless a subclass overrides getUrl().
 */
public class BaseEasyOnlineJsonRequest<R> extends JacksonRequest<R> {

    /**
     * The root ends with a slash, so subclasses append paths without one.
     */
    public static final String EASY_ONLINE_API_URL = "https://api.deviceportal.example/";

    public BaseEasyOnlineJsonRequest(int method, Class<? extends R> responseClass, String body, Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(method, responseClass, body, listener, errorListener);
    }

    @Override
    public String getUrl() {
        // getUrl goes through getBaseUrl, so a subclass can change the root by overriding
        // getBaseUrl, or add a path by appending to super.getUrl().
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return EASY_ONLINE_API_URL;
    }
}
