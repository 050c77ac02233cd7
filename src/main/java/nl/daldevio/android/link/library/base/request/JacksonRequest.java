/*
 * Links Volley to Jackson. The URL given to Request is null, so each subclass supplies the address
 * by overriding getUrl. The string body is sent as UTF-8 JSON. Reply bytes are parsed by
 * parseNetworkResponse on Volley's worker thread, and deliverResponse hands the result to the
 * listener. Failures are logged with fabricRequestTag before the error listener runs.
 */
package nl.daldevio.android.link.library.base.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import nl.daldevio.android.link.library.base.LibObjectMapper;

/**
 * Volley request whose reply is read by Jackson into the given class. The third constructor
 * argument is the JSON body that is sent (null or empty: none); the address comes from getUrl(),
 * which every subclass overrides.
 */
public class JacksonRequest<T> extends Request<T> {

    private static final String TAG = "JacksonRequest";
    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * The library's one mapper (LibObjectMapper); request bases register their modules on it.
     */
    public static ObjectMapper mapper = LibObjectMapper.getInstance();

    private final Class<? extends T> clazz;
    private final String body;
    private final Response.Listener<T> listener;

    public JacksonRequest(int method, Class<? extends T> clazz, String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, null, errorListener);
        this.clazz = clazz;
        this.body = body;
        this.listener = listener;
    }

    /**
     * A tag that tells in the error log which request failed.
     */
    protected String fabricRequestTag() {
        // Defaults to the simple class name, for example FirmwareVersionGetRequest; subclasses may
        // return a fixed message instead.
        return getClass().getSimpleName();
    }

    /**
     * A new map each time, so subclasses can add their headers to it.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Empty by default. The content type comes from getBodyContentType, not from this map.
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // An empty string, which FirmwareVersionGetRequest passes, sends no body at all.
        return body == null || body.isEmpty() ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * An empty reply gives null; a reply Jackson can't read gives a ParseError.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Zero-length data is a success with a null result, not a parse error, so listeners
            // must accept null. The reply's cache headers decide how Volley caches it.
            T result = response.data == null || response.data.length == 0 ? null : mapper.readValue(response.data, clazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // A ParseError reaches deliverError just as a network error does.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Logs the HTTP status when the server replied, for example "FirmwareVersionGetRequest:
        // status 401". Otherwise it logs the error's toString, such as for a timeout.
        Log.w(TAG, fabricRequestTag() + ": " + (error.networkResponse != null ? "status " + error.networkResponse.statusCode : error.toString()));
        super.deliverError(error);
    }
}
