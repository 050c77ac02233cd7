/*
 * Base Volley request for the cleaner backend, parsing replies through JacksonRequest. Each
 * instance holds a GatewayConnection that supplies three things: the bearer token for the headers,
 * the identifier that forms the URL, and the credentials for fetching a new token. Its retry
 * policy uses a fixed 30-second timeout and three retries. On a 401 it fetches a fresh token
 * synchronously before the next attempt, and that attempt's rebuilt headers then carry the new
 * token.
 */
package nl.daldevio.android.link.library.cleaner.base;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nl.daldevio.android.link.library.base.CloudConnection;
import nl.daldevio.android.link.library.base.connection.GatewayConnection;
import nl.daldevio.android.link.library.base.request.JacksonRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineDeviceTokenRequest;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;

public class CleanerJsonRequest<R> extends JacksonRequest<R> {
	protected GatewayConnection gatewayConnection;
	public RetryPolicy retryPolicy;

	//-----------------------------------------------------------------------------------------------
	// Constants
	//-----------------------------------------------------------------------------------------------
	public static final int 	CURRENT_API_VERSION 	= 1;
	public static final int 	PREVIOUS_API_VERSION 	= 1;
	public static final int 	OLD_API_VERSION 		= 1;


	//-----------------------------------------------------------------------------------------------
	// Retry policy
	//-----------------------------------------------------------------------------------------------
	public class Policy extends DefaultRetryPolicy
	{
		public Policy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
			super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
		}

		@Override
		public void retry(VolleyError error) throws VolleyError
		{
			// Volley's base retry counts this attempt and rethrows the error once no retries
			// remain, so the refresh below only runs when another attempt will follow.
			super.retry(error);
			System.out.println("Entering retryPolicy. count= "+this.getCurrentRetryCount());
			if(error!= null && error.networkResponse != null)
			{
				// We got a 401, refresh the authToken
				if(error.networkResponse.statusCode==401)
				{
					RequestFuture<EasyOnlineTokenResponse> future =
							RequestFuture.newFuture();

					String _username = gatewayConnection.getUsername();
					String _password = gatewayConnection.getHashedPassword();
					String _identifier = gatewayConnection.getIdentifier();

					// The token request goes to the secondary queue rather than the queue
					// CleanerRequestHandler uses, while this thread blocks on the future.
					EasyOnlineDeviceTokenRequest request = new EasyOnlineDeviceTokenRequest(_username, _password, _identifier,
							                                                                        future, future);
					// Use the secondary request queue of the CloudConnection
					CloudConnection.getSecondaryRequestQueue().addToRequestQueue(request);

					// A token arriving within 5 seconds replaces the stored one, and getHeaders
					// reads it again on the next attempt.
					try
					{
						// Wait 5 seconds for the new token
						EasyOnlineTokenResponse response = future.get(5000, TimeUnit.MILLISECONDS);
						// If arrived in time, set the new authToken.
						gatewayConnection.setAuthToken(response.token);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					catch (ExecutionException e)
					{
						e.printStackTrace();
						// A token failure that carries an HTTP reply is rethrown and ends the
						// retries. A failure without a reply falls through, and the request is
						// retried with the old token.
						if(e.getCause()!=null && e.getCause() instanceof VolleyError)
						{
							VolleyError cause = (VolleyError) e.getCause();
							if(cause.networkResponse != null)
							{
								throw cause;
							}
						}
					}
					catch (TimeoutException e)
					{
						e.printStackTrace();
					}
					// Waits one second before Volley retries, whether or not a new token was
					// obtained.
					SystemClock.sleep(1000);
				}
			}
		}
	}

	//-----------------------------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------------------------
	public CleanerJsonRequest(GatewayConnection nGatewayConnection, int method, Class clazz, String url,
	                          Response.Listener listener,
	                          Response.ErrorListener errorListener) {
		super(method, clazz, url, listener, errorListener);
		gatewayConnection = nGatewayConnection;
		// 30000 ms timeout, 3 retries, backoff 0: up to four attempts of 30 s each, since each
		// retry adds the timeout times 0.
		retryPolicy = new Policy(30000, 3, 0f);
		setRetryPolicy(retryPolicy);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();

		headers.put("Content-Type" , "application/json" );

		//for requests to the cleaner backend, we need to put the authorization token in the header
		headers.put("Authorization" , "Bearer " + gatewayConnection.getAuthToken());
		return headers;
	}

	@Override
	public String getUrl() {
		// The constructor's url is not used here. The URL is the base URL, then the gateway
		// identifier, then "/", so identifier "abc" gives base + "abc/".
		return getBaseUrl() + gatewayConnection.getIdentifier() +"/";
	}

	public String getBaseUrl() {
		return "https://robot-api.example/";
	}
}
