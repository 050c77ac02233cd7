/*
 * Base Volley request for climate devices that parses JSON replies with Jackson into the given
 * class. Each attempt builds its URL and bearer header from the shared GatewayConnection. On a 401
 * reply, its retry policy fetches a new device token through a second request queue, blocking for
 * up to five seconds. It stores the token on that same connection and waits one second, so the
 * next attempt sends the new token.
 */
package nl.daldevio.android.link.library.climate.base;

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

public class ClimateJsonRequest<R> extends JacksonRequest<R> {

  protected GatewayConnection gatewayConnection;
  public RetryPolicy retryPolicy;

  public ClimateJsonRequest(GatewayConnection gatewayConnection, int method, Class clazz, String url,
      Response.Listener listener, Response.ErrorListener errorListener) {
    super(method, clazz, url, listener, errorListener);
    // 30 second timeout and up to 3 retries; the multiplier of 0 keeps the timeout at 30 seconds
    // on every attempt.
    retryPolicy = new Policy(30000,  3, 0);
    this.gatewayConnection = gatewayConnection;
    setRetryPolicy(retryPolicy);
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    Map<String, String> headers = super.getHeaders();

    headers.put("Content-Type", "application/json");
    // The token is read on each call, so a token stored by the retry policy reaches the next
    // attempt; gatewayConnection must not be null here.
    headers.put("Authorization", "Bearer " + gatewayConnection.getAuthToken());

    return headers;
  }

  @Override
  public String getUrl() {
    // Example: identifier abc gives the fan base URL followed by abc/, always with a trailing
    // slash.
    return getBaseUrl() + gatewayConnection.getIdentifier() + "/";
  }

  public String getClimateUrl() {
    // Same shape as getUrl but on the climate host; getUrl itself never uses it.
    return getBaseClimateUrl() + gatewayConnection.getIdentifier() + "/";
  }

  public String getBaseClimateUrl() {
    return "https://climate.vendor.example/";
  }

  public String getBaseUrl() {
    return "https://fan.vendor.example/";
  }

  /**
   * Inner class so that retry can reach the enclosing request's gatewayConnection.
   */
  public class Policy extends DefaultRetryPolicy {

    public Policy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
      super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
      // Runs first: it counts the attempt and throws the error once the retry limit is passed, so
      // no token is fetched after the last retry.
      super.retry(error);
      // 401 Unauthorized: fetch a fresh token before the next attempt
      System.out.println("Entering retryPolicy. count= " + getCurrentRetryCount());
      // Only errors that carry an HTTP response are inspected; any status other than 401 retries
      // without a new token.
      if (error != null && error.networkResponse != null) {
        switch (error.networkResponse.statusCode) {
          case 401:
            RequestFuture<EasyOnlineTokenResponse> future = RequestFuture.newFuture();

            String username = gatewayConnection.getUsername();
            String passwordHash = gatewayConnection.getHashedPassword();
            String identifier = gatewayConnection.getIdentifier();
            // The future serves as both listener and error listener, so a failed token request
            // surfaces as an ExecutionException from get.
            EasyOnlineDeviceTokenRequest request = new EasyOnlineDeviceTokenRequest(username, passwordHash, identifier, future, future);
            CloudConnection.getSecondaryRequestQueue().addToRequestQueue(request);
            try {
              // Blocks the calling thread for up to 5 seconds while waiting for the token.
              EasyOnlineTokenResponse response = future.get(5000, TimeUnit.MILLISECONDS);
              gatewayConnection.setAuthToken(response.token);
            } catch (InterruptedException e) {
              e.printStackTrace();
            } catch (ExecutionException e) {
              e.printStackTrace();
              // A token error with an HTTP response is rethrown, which ends the retries with that
              // error; one without a response is only printed, and the retry goes on with the old
              // token.
              if (e.getCause() instanceof VolleyError) {
                VolleyError volleyError = (VolleyError) e.getCause();
                if (volleyError.networkResponse != null) {
                  switch (volleyError.networkResponse.statusCode) {
                    default:
                      throw volleyError;
                  }
                }
              }
            } catch (TimeoutException e) {
              // On a timeout, as on an interrupt, the old token stays and the retry still
              // proceeds.
              e.printStackTrace();
            }
            // In the 401 case this waits one second before the next attempt, whether or not a
            // token was fetched.
            SystemClock.sleep(1000);
            break;
        }
      }
    }
  }
}
