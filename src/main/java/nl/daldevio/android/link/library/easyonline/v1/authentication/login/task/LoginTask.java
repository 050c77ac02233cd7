package nl.daldevio.android.link.library.easyonline.v1.authentication.login.task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.toolbox.RequestFuture;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nl.daldevio.android.link.library.base.connection.Connection;
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse;
import nl.daldevio.android.link.library.easyonline.v1.authentication.signup.task.LoginStatus;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineRequestHandler;
import nl.daldevio.android.link.library.easyonline.v1.gateway.response.EasyOnlineDevicesResponse;
import nl.daldevio.android.link.library.mailing.MailingRequestHandler;
import nl.daldevio.android.link.library.mailing.response.MailingOptions;

/**
 * Logs in by fetching the devices and a token, then updates the newsletter preferences.
 * Implement the callbacks to react on the resulting status.
 */
public abstract class LoginTask extends AsyncTask<LoginTaskModel, LoginStatus, LoginStatus> {

    private static final String TAG = "LoginTask";
    private EasyOnlineDevicesResponse devices;
    private MailingOptions resultingOptions;
    private String token;
    /**
     * The dataToUse this task will consume
     */
    protected LoginTaskModel dataToUse;
    private Exception latestError;

    /**
     * @return the data tasked with
     */
    public LoginTaskModel getDataToUse() {

        return dataToUse;
    }

    /**
     * @param dataToUse the dataToUse to use
     */
    public void setDataToUse(LoginTaskModel dataToUse) {

        this.dataToUse = dataToUse;
    }


    /**
     * Instantiates a new login task
     *
     * @param dataToUse the data needed to fire away
     */
    public LoginTask(LoginTaskModel dataToUse) {

        this.dataToUse = dataToUse;
    }

    /**
     * Overriden method from the Android AsyncTask
     *
     * @param taskactibleTaskModels unused, the task works on dataToUse
     * @return the resulting type
     */
    @Override
    protected LoginStatus doInBackground(LoginTaskModel... taskactibleTaskModels) {

        //make sure no null data is fired
        if (dataToUse == null) {

            // Built after the null check, so the message always ends in "null"; it is stored for
            // onError, not thrown.
            latestError = new IllegalArgumentException("Missing data, check arguments: " + dataToUse);
            // Every terminal status is published as progress because onProgressUpdate, on the UI
            // thread, is the only place the callbacks fire.
            publishProgress(LoginStatus.MISSING_DATA);
            return LoginStatus.MISSING_DATA;
        }

        // Blocks up to 1.5 seconds on a TCP connect before any request is sent; a network that
        // blocks that address reports NO_CONNECTION even if the service is reachable.
        if (isOnline()) {

            publishProgress(LoginStatus.GETTING_DEVICES);

            RequestFuture<EasyOnlineDevicesResponse> devicesRequestFuture = RequestFuture.newFuture();
            EasyOnlineRequestHandler.requestDevices(dataToUse.getUsername(),
                    dataToUse.getHashedPassword(),
                    devicesRequestFuture,
                    devicesRequestFuture);

            EasyOnlineDevicesResponse devicesResponse = null;
            try {

                // The futures are also the Volley listeners, so get() blocks this background
                // thread until a response, an error (ExecutionException) or the 20 second limit.
                devicesResponse = devicesRequestFuture.get(20, TimeUnit.SECONDS);
                // Any exception here leaves devicesResponse null, which the check below turns into
                // ERROR_GETTING_DEVICES.
                Thread.sleep(100);
            } catch (InterruptedException | ExecutionException | TimeoutException error) {

                latestError = error;
            }

            if (devicesResponse == null) {

                Log.e(TAG, "error getting devices", latestError);
                publishProgress(LoginStatus.ERROR_GETTING_DEVICES);
                return LoginStatus.ERROR_GETTING_DEVICES;
            }

            this.devices = devicesResponse;

            //get a token which can be used to set the preferences

            publishProgress(LoginStatus.GETTING_TOKEN);
            final RequestFuture<EasyOnlineTokenResponse> loginRequestFuture = RequestFuture.newFuture();

            //setup a future
            EasyOnlineRequestHandler.requestToken(dataToUse.getUsername(),
                    dataToUse.getHashedPassword(),
                    loginRequestFuture,
                    loginRequestFuture);

            //get the response from the login
            String token = null;

            try {

                // A null response body here throws NullPointerException, which none of the catch
                // clauses handle.
                token = loginRequestFuture.get(20, TimeUnit.SECONDS).getToken();
                Thread.sleep(100);
            } catch (InterruptedException | ExecutionException | TimeoutException error) {

                latestError = error;
            }

            // Empty is treated like null, so a blank token also stops the flow before the mailing
            // update.
            if (token == null || token.isEmpty()) {

                Log.e(TAG, "error getting token for newsLetter Preferences.", latestError);
                publishProgress(LoginStatus.ERROR_GETTING_TOKEN);
                return LoginStatus.ERROR_GETTING_TOKEN;
            }

            // Kept in a field so onSuccess can read it; the local of the same name shadows the
            // field until here.
            this.token = token;

            publishProgress(LoginStatus.SETTING_NEWSLETTER_PREFERENCES);

            RequestFuture<MailingOptions> updatePreferencesFuture = RequestFuture.newFuture();

            //set the newsletter preferences
            MailingRequestHandler.updateMailingOptions(new Connection(dataToUse.getUsername(),
                            dataToUse.getHashedPassword(),
                            token),
                    dataToUse.getOptions(),
                    updatePreferencesFuture,
                    updatePreferencesFuture);

            MailingOptions resultingOptions = null;

            try {

                // A failure or timeout only records latestError; resultingOptions stays null and
                // the flow still reports DONE.
                resultingOptions = updatePreferencesFuture.get(20, TimeUnit.SECONDS);
                Thread.sleep(100);
            } catch (InterruptedException | ExecutionException | TimeoutException error) {

                latestError = error;
            }

            // May be null, and onSuccess then receives null options together with a valid token
            // and devices.
            this.resultingOptions = resultingOptions;

            publishProgress(LoginStatus.DONE);
            return LoginStatus.DONE;
        } else {

            latestError = new NetworkError();
            publishProgress(LoginStatus.NO_CONNECTION);
            return LoginStatus.NO_CONNECTION;
        }
    }

    /**
     * Runs on the UI thread; only the first value is read, and doInBackground always publishes
     * exactly one.
     */
    @Override
    protected void onProgressUpdate(LoginStatus... values) {

        super.onProgressUpdate(values);

        LoginStatus loginStatus = values[0];

        switch (loginStatus) {

            case MISSING_DATA:
            case NO_CONNECTION:
            case ERROR_GETTING_TOKEN:
            case ERROR_SETTING_NEWSLETTER_PREFERENCES:
            case ERROR_GETTING_DEVICES:

                // latestError may hold an exception from an earlier step that did not cause this
                // status.
                onError(loginStatus, latestError);
                break;
            case DONE:

                // The fields were written on the background thread before publishProgress, so they
                // are set by the time this runs.
                onSuccess(token, devices, resultingOptions);
                break;
            case SETTING_NEWSLETTER_PREFERENCES:
                break;
            case GETTING_DEVICES:
                break;
            case GETTING_TOKEN:
                break;
        }
    }

    /**
     * Connects to a public DNS server on port 53 as a reachability probe; the socket is closed in
     * every case.
     */
    private boolean isOnline() {

        try (Socket socket = new Socket()) {
            SocketAddress socketAddress = nl.daldevio.android.networking.util.Outside.outsideSocketAddress("8.8.8.8", 53);
            socket.connect(socketAddress, 1500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Callback for the resulting status
     *
     * @param loginStatus the status
     * @param latestError the latest error that occurred, if any
     */
    protected abstract void onError(LoginStatus loginStatus, Exception latestError);

    /**
     * Callback on success
     */
    protected abstract void onSuccess(String token, EasyOnlineDevicesResponse easyOnlineDevicesResponse, MailingOptions loginResponse);
}
