/*
 * Wraps JacksonRequest for device configuration calls and sends each one to a single fixed local
 * address, whatever url the constructor was given.
 */
package nl.daldevio.android.link.library.deviceconfig;

import com.android.volley.Response;

import nl.daldevio.android.link.library.base.request.JacksonRequest;

public class ConfigurationRequest<R> extends JacksonRequest<R> {
	
	public ConfigurationRequest(int method, Class clazz, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, clazz, url, listener, errorListener);
	}
	
	@Override
	public String getUrl() {
		return "http://192.168.4.1/";		
	}
}
