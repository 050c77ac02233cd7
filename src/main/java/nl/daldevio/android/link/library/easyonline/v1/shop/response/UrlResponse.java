/*
 * Holds the reply's url key in a public field with a matching getter.
 */
package nl.daldevio.android.link.library.easyonline.v1.shop.response;

/**
 * A redirect address to open in the browser.
 */
public class UrlResponse {

    public String url;

    public String getUrl() {
        return url;
    }
}
