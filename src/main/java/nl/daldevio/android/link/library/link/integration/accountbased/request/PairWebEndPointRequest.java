/*
 * Sends a POST to a fixed pairing path, with a DiscoveryIdentifierResponse serialized as the JSON
 * body. The expected reply type is Object and the generics are raw, so the listener receives an
 * untyped value.
 */
package nl.daldevio.android.link.library.link.integration.accountbased.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.base.request.JacksonRequest;
import nl.daldevio.android.link.library.link.base.LinkVersionedRequest;
import nl.daldevio.android.link.library.link.integration.accountbased.response.DiscoveryIdentifierResponse;

public class PairWebEndPointRequest extends LinkVersionedRequest {

	private static final String TAG = "PairWebEndPointRequest";

	/**
	 * The discovery result is posted back as it stands. getBody serializes it only when called, so
	 * changes made to it before sending show up in the body.
	 */
	private DiscoveryIdentifierResponse response;

	public PairWebEndPointRequest(GatewayConnection connection, DiscoveryIdentifierResponse response, Response.Listener listener, Response.ErrorListener errorListener) {
		super(connection, Request.Method.POST, Object.class, "", listener, errorListener);
		this.response = response;
	}

	@Override
	public byte[] getBody() {
		// Uses the shared mapper from JacksonRequest, so serialization settings match the other
		// Jackson-based requests.
		ObjectMapper mapper = JacksonRequest.mapper;

		try {
			// getBytes() with no argument encodes the JSON text with the platform default charset.
			return mapper.writeValueAsString(response).getBytes();
		} catch (JsonProcessingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getUrl() {
		// The path is fixed; the device type plays no part here.
		return super.getUrl() + "devices/pairWebEndpoints";
	}
}
