/*
 * Fetches a privacy-statement redirect URL as a UrlResponse through a GET request. getUrl builds
 * the query from the stored target and, when a locale is given, that locale's language code.
 */
package nl.daldevio.android.link.library.easyonline.v1.shop.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Locale;

import nl.daldevio.android.link.library.easyonline.base.BaseEasyOnlineJsonRequest;
import nl.daldevio.android.link.library.easyonline.v1.shop.response.UrlResponse;

public class PrivacyStatementUrlRequest extends BaseEasyOnlineJsonRequest<UrlResponse> {

    private String target;
    private Locale locale;

    public PrivacyStatementUrlRequest(String target, Locale locale, Response.Listener<UrlResponse> callback, Response.ErrorListener errorListener) {
        // The empty url is unused, because getUrl supplies the whole address.
        super(Request.Method.GET, UrlResponse.class, "", callback, errorListener);

        this.target = target;
        this.locale = locale;
    }

    @Override
    public String getUrl() {
        // With a locale, the language code is joined to the target with a hyphen. For example,
        // target "app" with Locale.ENGLISH gives target=app-en. Without a locale, target is used
        // alone.
        if (locale != null) {
            return "https://redirect.cloud.example/?os=android&target=" + target + "-" + locale.getLanguage();
        } else {
            return "https://redirect.cloud.example/?os=android&target=" + target;
        }
    }

    @Override
    protected String fabricRequestTag() {
        return "Cloud Issue: PrivacyStatementUrlRequest failed";
    }
}
