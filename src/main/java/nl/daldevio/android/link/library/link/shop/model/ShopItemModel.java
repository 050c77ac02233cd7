/*
 * A read-only shop entry with no setters; Jackson fills both fields, and otherwise they stay null.
 */
package nl.daldevio.android.link.library.link.shop.model;

/**
 * An item of the shop: its name and the address to buy it.
 */
public class ShopItemModel {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
