/*
 * Base Volley JSON request for the cloud API at version v1. Its getUrl returns the fixed host
 * constant followed by "v1/", not the url given to the constructor.
 */
package nl.daldevio.android.link.library.easyonline.v1.base;

import com.android.volley.Response;

import nl.daldevio.android.link.library.easyonline.base.BaseEasyOnlineJsonRequest;

public class EasyOnlineJsonRequest<R> extends BaseEasyOnlineJsonRequest<R>
{
    public static final String EASY_ONLINE_API_URL = "https://api.deviceportal.example/";
    public static final String EASY_ONLINE_API_VERSION = "v1/";

    public EasyOnlineJsonRequest(int method, Class<? extends R> responseClass, String url, Response.Listener<R> listener, Response.ErrorListener errorListener)
    {
        super(method, responseClass, url, listener, errorListener);
    }

    @Override
    public String getUrl()
    {
        return getBaseUrl();
    }

    /**
     * This method is not final and getUrl calls it, so a subclass override changes both values.
     */
    public String getBaseUrl()
    {
        return EASY_ONLINE_API_URL + EASY_ONLINE_API_VERSION;
    }

}
