/*
 * Entry points for device configuration. Each static method wraps its arguments and listeners in a
 * specific request type and adds it to one shared queue, so results and errors arrive later
 * through the Volley listeners, not as return values. The methods keep no state of their own and
 * enforce no call order; the caller decides the sequence of scan, connect, challenge and
 * handshake.
 */
package nl.daldevio.android.link.library.deviceconfig;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import nl.daldevio.android.link.library.deviceconfig.challenge.ChallengeRequest;
import nl.daldevio.android.link.library.deviceconfig.challenge.DeviceLinkChallengeResponse;
import nl.daldevio.android.link.library.deviceconfig.handshake.Handshake;
import nl.daldevio.android.link.library.deviceconfig.handshake.HandshakeRequest;
import nl.daldevio.android.link.library.deviceconfig.wifi.WifiConnectRequest;
import nl.daldevio.android.link.library.deviceconfig.wifi.WifiConnection;
import nl.daldevio.android.link.library.deviceconfig.wifi.WifiNetwork;
import nl.daldevio.android.link.library.deviceconfig.wifi.WifiScanRequest;

public class ConfigurationRequestHandler {
	
	/**
	 * Fetched once when the class loads, so every call here shares the queue from
	 * ConfigurationRequestQueue.
	 */
	private static RequestQueue queue = ConfigurationRequestQueue.getRequestQueue();
	
	public static void getWifiNetworkList(Response.Listener<WifiNetwork[]> listener, Response.ErrorListener errorListener) {
		WifiScanRequest request = new WifiScanRequest(listener, errorListener);
		queue.add(request);
	}

	public static void connectToWifiNetwork(WifiConnection connection, Response.Listener listener, Response.ErrorListener errorListener) {
		WifiConnectRequest request = new WifiConnectRequest(connection, listener, errorListener);
		queue.add(request);
	}

	public static void getAccountChallengeResponse(String challenge, Response.Listener<DeviceLinkChallengeResponse> listener, Response.ErrorListener errorListener) {
		ChallengeRequest challengeRequest = new ChallengeRequest(challenge, listener, errorListener);
		queue.add(challengeRequest);
	}

	public static void getHandshake(Response.Listener<Handshake> listener, Response.ErrorListener errorListener) {
		HandshakeRequest request = new HandshakeRequest(listener, errorListener);
		queue.add(request);
	}
}
