/*
 * Creates one shared RequestQueue on first use and starts it at once. The queue keeps no response
 * cache and sends through ConfigurationRetryNetwork over a HurlStack that first passes each URL
 * through Outside::outsideUrl.
 */
package nl.daldevio.android.link.library.deviceconfig;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import nl.daldevio.android.networking.util.Outside;

public class ConfigurationRequestQueue {

	private static RequestQueue requestQueue;
	
	public static RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = new RequestQueue(new NoCache(), new ConfigurationRetryNetwork(new HurlStack(Outside::outsideUrl)));
			requestQueue.start();
		}

		return requestQueue;
	}
}
