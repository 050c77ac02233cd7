/*
 * Runs a three-step sign-up chain on a background thread: create the account, fetch a token with
 * the email and the password the server returned, then update the mailing options. Each step
 * blocks on a Volley RequestFuture for up to 20 seconds and publishes a SignUpStatus before it
 * starts and again when it stops. onProgressUpdate, which runs on the UI thread, turns error
 * statuses into onError and DONE into onSuccess. The background thread writes newHashedPassword,
 * resultingOptions and latestError before it publishes the status that makes the UI side read
 * them.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.signup.task;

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
import nl.daldevio.android.link.library.easyonline.v1.authentication.signup.response.EasyOnlineSignupResponse;
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineRequestHandler;
import nl.daldevio.android.link.library.mailing.MailingRequestHandler;
import nl.daldevio.android.link.library.mailing.response.MailingOptions;

/**
 * Signs up, fetches a token and then updates the newsletter preferences.
 * Implement the callbacks to react on the resulting status.
 */
public abstract class SignUpTask extends AsyncTask<SignUpTaskModel, SignUpStatus, String> {

    private static final String TAG = "SignUpTask";

    /**
     * The password returned by the sign-up call; it is the credential for the token request and
     * the mailing Connection, and it is both the task result and the onSuccess argument.
     */
    private String newHashedPassword;
    private MailingOptions resultingOptions;
    private SignUpTaskModel dataToUse;
    /**
     * Each failing step overwrites this, and onError receives whatever value it holds when the
     * error status is handled.
     */
    private Exception latestError;

    /**
     * @return the data tasked with
     */
    public SignUpTaskModel getDataToUse() {

        return dataToUse;
    }

    /**
     * Sets the data.
     *
     * @param dataToUse the new data
     */
    public void setDataToUse(SignUpTaskModel dataToUse) {

        this.dataToUse = dataToUse;
    }

    /**
     * Instanitates a new signup task
     *
     * @param dataToUse the needed data for the task to run
     */
    public SignUpTask(SignUpTaskModel dataToUse) {

        this.dataToUse = dataToUse;
    }

    /**
     * The varargs are ignored and the task works on dataToUse; every failure path returns null, so
     * only a full run returns the new password.
     */
    @Override
    protected String doInBackground(SignUpTaskModel... taskActibleTaskModels) {


        //make sure no null data is fired
        if (dataToUse == null) {

            // Since dataToUse is null here, the message reads "Missing data, check arguments:
            // null".
            latestError = new IllegalArgumentException("Missing data, check arguments: " + dataToUse);
            publishProgress(SignUpStatus.MISSING_DATA);
            return null;
        }

        // A failed reachability probe skips every request and reports NO_CONNECTION with a Volley
        // NetworkError as the error.
        if (isOnline()) {

            publishProgress(SignUpStatus.SIGNING_UP);

            RequestFuture<EasyOnlineSignupResponse> signUpRequestFuture = RequestFuture.newFuture();

            //first sign up
            EasyOnlineRequestHandler.requestSignup(dataToUse.getName(), dataToUse.getEmail(), dataToUse.getCountry(), dataToUse.getLanguage(), dataToUse.getSource(), dataToUse.getSubscribeToNewsLetter(), signUpRequestFuture, signUpRequestFuture);

            try {

                // A timeout after 20 seconds, an interrupt or a failed request lands in the catch
                // block, leaves newHashedPassword null and is caught by the check below; after a
                // success the thread pauses 100 ms before the next step.
                newHashedPassword = signUpRequestFuture.get(20, TimeUnit.SECONDS).getPassword();
                Thread.sleep(100);
            } catch (InterruptedException | ExecutionException | TimeoutException error) {

                latestError = error;
            }

            // An empty password is treated the same as a missing one.
            if (newHashedPassword == null || newHashedPassword.isEmpty()) {

                Log.e(TAG, "error signing up.", latestError);
                publishProgress(SignUpStatus.ERROR_SIGNING_UP);
                return null;
            }

            //get a token which can be used to set the preferences

            publishProgress(SignUpStatus.GETTING_TOKEN);
            final RequestFuture<EasyOnlineTokenResponse> loginRequestFuture = RequestFuture.newFuture();

            //setup a future
            EasyOnlineRequestHandler.requestToken(dataToUse.getEmail(), newHashedPassword, loginRequestFuture, loginRequestFuture);

            //get the response from the login
            String token = null;

            try {

                // Logs in with the email as the username and the password just issued by sign-up.
                token = loginRequestFuture.get(20, TimeUnit.SECONDS).getToken();
                Thread.sleep(100);
            } catch (InterruptedException | ExecutionException | TimeoutException error) {

                latestError = error;
            }

            //check if we got a token
            if (token == null || token.isEmpty()) {

                Log.e(TAG, "error getting token for newsLetter Preferences.", latestError);
                publishProgress(SignUpStatus.ERROR_GETTING_TOKEN);
                return null;
            }

            publishProgress(SignUpStatus.SETTING_NEWSLETTER_PREFERENCES);

            RequestFuture<MailingOptions> updatePreferencesFuture = RequestFuture.newFuture();

            //set the newsletter preferences
            MailingRequestHandler.updateMailingOptions(new Connection(dataToUse.getEmail(), newHashedPassword, token), dataToUse.getOptions(), updatePreferencesFuture, updatePreferencesFuture);

            // A local that shadows the field; the field is set only once the update has returned
            // options, just before DONE is published.
            MailingOptions resultingOptions = null;

            try {

                resultingOptions = updatePreferencesFuture.get(20, TimeUnit.SECONDS);
                Thread.sleep(100);
            } catch (InterruptedException | ExecutionException | TimeoutException error) {

                latestError = error;
            }

            // Null options, whether from an exception or an empty response, end the task with
            // ERROR_SETTING_NEWSLETTER_PREFERENCES.
            if (resultingOptions != null) {

                this.resultingOptions = resultingOptions;
                publishProgress(SignUpStatus.DONE);
                return newHashedPassword;
            } else {

                Log.e(TAG, "error setting newsLetter Preferences, options = " + resultingOptions, latestError);
                publishProgress(SignUpStatus.ERROR_SETTING_NEWSLETTER_PREFERENCES);
                return null;
            }
        } else {

            latestError = new NetworkError();
            publishProgress(SignUpStatus.NO_CONNECTION);
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(SignUpStatus... values) {

        super.onProgressUpdate(values);

        // Only the first value is read; every publishProgress call in doInBackground passes
        // exactly one status.
        SignUpStatus signUpStatus = values[0];

        switch (signUpStatus) {

            case MISSING_DATA:
            case NO_CONNECTION:
            case EXISTING_ACCOUNT_ERROR:
            case ERROR_SIGNING_UP:
            case ERROR_GETTING_TOKEN:
            case ERROR_SETTING_NEWSLETTER_PREFERENCES:

                onError(signUpStatus, latestError);
                break;
            case DONE:

                // Safe to read the fields here because doInBackground assigns them before
                // publishing DONE.
                onSuccess(newHashedPassword, resultingOptions);
                break;

            // The in-progress statuses trigger no callback.
            case SIGNING_UP:
                break;
            case SETTING_NEWSLETTER_PREFERENCES:
                break;
            case GETTING_TOKEN:
                break;
        }
    }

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
     * Callback on error
     */
    protected abstract void onError(SignUpStatus signUpStatus, Exception latestError);

    /**
     * Callback on success
     */
    protected abstract void onSuccess(String newHashedPassword, MailingOptions mailingOptions);
}
