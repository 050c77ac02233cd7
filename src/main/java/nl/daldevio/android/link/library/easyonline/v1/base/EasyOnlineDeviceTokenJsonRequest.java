/*
 * Device-token JSON request fixed to API version v1. getUrl returns getBaseUrl, which is the
 * parent's base URL followed by "v1/", so the url passed to the constructor does not change what
 * getUrl returns.
 */
package nl.daldevio.android.link.library.easyonline.v1.base;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.easyonline.base.BaseEasyOnlineDeviceTokenJsonRequest;

public class EasyOnlineDeviceTokenJsonRequest<R> extends BaseEasyOnlineDeviceTokenJsonRequest<R>
{
    public static final String EASY_ONLINE_API_VERSION = "v1/";

    public EasyOnlineDeviceTokenJsonRequest(GatewayConnection connection, int method, Class<? extends R> responseClass, String url, Response.Listener<R> listener, Response.ErrorListener errorListener)
    {
        super(connection, method, responseClass, url, listener, errorListener);
    }

    @Override
    public String getUrl()
    {
        return getBaseUrl();
    }

    @Override
    public String getBaseUrl()
    {
        // getUrl calls this method through normal dispatch, so a subclass that overrides it also
        // changes the request address.
        return super.getBaseUrl() + EASY_ONLINE_API_VERSION;
    }

}
