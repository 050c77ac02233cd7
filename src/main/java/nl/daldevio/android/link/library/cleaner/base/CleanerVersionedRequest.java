/*
 * A CleanerJsonRequest subtype with no behaviour of its own. Its constructor passes each argument
 * straight to the parent, so it gets the same headers, URL building and 401-refreshing retry
 * policy.
 */
package nl.daldevio.android.link.library.cleaner.base;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;

public class CleanerVersionedRequest<R> extends CleanerJsonRequest<R>  {

	//-----------------------------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------------------------
	public CleanerVersionedRequest(GatewayConnection nGatewayConnection, int method, Class clazz, String url,
	                                Response.Listener listener,
	                                Response.ErrorListener errorListener) {
		super(nGatewayConnection, method, clazz, url, listener, errorListener);
	}
}
