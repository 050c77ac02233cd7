/*
 * Declares a GET through LinkJsonRequest whose reply is decoded into an array of ShopItemModel.
 * Its getUrl override returns an empty string instead of building on the superclass URL.
 */
package nl.daldevio.android.link.library.link.shop.request;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.link.base.LinkJsonRequest;
import nl.daldevio.android.link.library.link.shop.model.ShopItemModel;

public class ShopItemsRequest extends LinkJsonRequest<ShopItemModel[]> {

	/**
	 * The listener is a raw type, so the array type is not checked at compile time.
	 */
	public ShopItemsRequest(GatewayConnection gatewayConnection, Response.Listener responseListener, Response.ErrorListener error) {

		super(gatewayConnection, Method.GET, ShopItemModel[].class, "", responseListener, error);
	}

	@Override
	public String getUrl() {
		return "";
	}
}
