/*
 * Requests a shop login redirect URL as a UrlResponse through BaseEasyOnlineTokenJsonRequest.
 * Authentication uses either a username and password or an existing Connection. Four constructors
 * cover both credential forms, each with and without a Locale. All of them issue a GET with an
 * empty url and store app, target and locale, which getUrl later joins into the query string.
 */
package nl.daldevio.android.link.library.easyonline.v1.shop.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Locale;

import nl.daldevio.android.link.library.base.connection.Connection;
import nl.daldevio.android.link.library.easyonline.base.BaseEasyOnlineTokenJsonRequest;
import nl.daldevio.android.link.library.easyonline.v1.shop.response.UrlResponse;

public class ShopLoginUrlTokenRequest extends BaseEasyOnlineTokenJsonRequest<UrlResponse> {

    private String app;
    private String target;
    private Locale locale;

    /**
     * Credential form without a locale, so locale stays null and getUrl omits the language suffix.
     */
    public ShopLoginUrlTokenRequest(String username, String password, String app, String target, Response.Listener<UrlResponse> callback, Response.ErrorListener errorListener) {
        super(username, password, Request.Method.GET, UrlResponse.class, "", callback, errorListener);

        this.app = app;
        this.target = target;
    }

    public ShopLoginUrlTokenRequest(String username, String password, String app, String target, Locale locale , Response.Listener<UrlResponse> callback, Response.ErrorListener errorListener) {
        super(username, password, Request.Method.GET, UrlResponse.class, "", callback, errorListener);

        this.app = app;
        this.target = target;
        this.locale = locale;
    }

    /**
     * Connection form: the base class receives the connection instead of raw credentials, and app
     * and target are stored the same way.
     */
    public ShopLoginUrlTokenRequest(Connection gatewayConnection, String app, String target, Response.Listener<UrlResponse> callback, Response.ErrorListener errorListener) {
        super(gatewayConnection, Request.Method.GET, UrlResponse.class, "", callback, errorListener);

        this.app = app;
        this.target = target;
    }

    public ShopLoginUrlTokenRequest(Connection gatewayConnection, String app, String target, Locale locale , Response.Listener<UrlResponse> callback, Response.ErrorListener errorListener) {
        super(gatewayConnection, Request.Method.GET, UrlResponse.class, "", callback, errorListener);

        this.app = app;
        this.target = target;
        this.locale = locale;
    }
    @Override
    public String getUrl() {

        // For example, app "shop", target "login" and a German locale give
        // app=shop&target=login-de. A null app or target is concatenated as the text "null".
        if (locale != null) {
            return "https://redirect.cloud.example/?os=android&app=" + app + "&target=" + target + "-" + locale.getLanguage();
        } else {
            return "https://redirect.cloud.example/?os=android&app=" + app + "&target=" + target;
        }
    }

    @Override
    protected String fabricRequestTag() {
        return "Cloud Issue: ShopLoginUrlTokenRequest failed";
    }
}
