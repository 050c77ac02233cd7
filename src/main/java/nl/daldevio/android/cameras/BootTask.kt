/*
 * Runs a startup check on a background thread. It first tests whether an outside address can be
 * reached, then whether the stored gateway connection has an account, and publishes one result as
 * progress. onProgressUpdate runs on the main thread and sends that value to one of the abstract
 * callbacks according to its type. The connection passed to the constructor is stored in a
 * companion field, so every BootTask shares it.
 */
package nl.daldevio.android.cameras

import android.os.AsyncTask
import android.util.Log
import java.io.IOException
import nl.daldevio.android.networking.util.outsideSocketAddress
import java.net.Socket
import nl.daldevio.android.link.library.base.connection.GatewayConnection

abstract class BootTask(gatewayConnection: GatewayConnection) : AsyncTask<Void?, Any?, GatewayConnection?>() {
    private var doLoop = true
    protected abstract fun onValidGatewayConnection(connection: GatewayConnection)
    protected abstract fun onGatewayConfigError(configErrorCode: ConfigError)
    protected abstract fun onLoginError(volleyError: Exception)

    protected enum class RequestType {
        LOGGING_IN
    }

    protected enum class ConfigError {
        NO_CONNECTION, NO_CONNECTION_MISSING_ACCOUNT, MISSING_ACCOUNT
    }

    /**
     * The checks run in order. With no internet and no account the result is
     * NO_CONNECTION_MISSING_ACCOUNT. With no internet but an account it is NO_CONNECTION. With
     * internet it returns the connection if it has an account, and otherwise MISSING_ACCOUNT. The
     * probe may run twice, and each run can take up to 1500 ms.
     */
    override fun doInBackground(vararg params: Void?): GatewayConnection? {
        if (!hasInternetAccess()) {
            if (gatewayConnection == null || !gatewayConnection!!.haveAccount()) {
                Log.w(TAG, "No account, back to setup")
                publishProgress(ConfigError.NO_CONNECTION_MISSING_ACCOUNT)
                return null
            }
        }
        if (!hasInternetAccess()) {
            Log.w(TAG, "No account, back to setup")
            publishProgress(ConfigError.NO_CONNECTION)
            return null
        }
        if (gatewayConnection != null) {
           if (gatewayConnection!!.haveAccount()) {
                publishProgress(gatewayConnection)
                return gatewayConnection
            }
        }
        Log.w(TAG, "No account, back to setup")
        publishProgress(ConfigError.MISSING_ACCOUNT)
        return null
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        // Only the first published value is checked, and a connection is passed on only if it
        // still reports an account.
        if (values[0] is GatewayConnection) {
            val localGatewayConnection = values[0] as GatewayConnection
            if (localGatewayConnection.haveAccount()) {
                onValidGatewayConnection(localGatewayConnection)
            }
        } else if (values[0] is RequestError) {
            val requestError = values[0] as RequestError
            when (requestError.request) {
                RequestType.LOGGING_IN -> onLoginError(requestError.exception)
            }
        } else if (values[0] is ConfigError) {
            onGatewayConfigError(values[0] as ConfigError)
        }
    }

    override fun onCancelled() {
        super.onCancelled()
        doLoop = false
    }

    protected inner class RequestError(var request: RequestType, var exception: Exception)
    fun hasInternetAccess() : Boolean {
        /**
         * Returns true if a socket connects within 1500 ms. Any IOException, including a timeout,
         * gives false.
         */
        return try {
            val socket = Socket();
            socket.connect(outsideSocketAddress("8.8.8.8", 53), 1500);
            socket.close();
            true
        } catch (e: IOException) {
            false
        }
    }

    companion object {
        val TAG = "BootTask"
        private var gatewayConnection: GatewayConnection? = null
    }

    init {
        // Overwrites the shared field, so the most recently built BootTask decides the connection
        // that every instance reads.
        Companion.gatewayConnection = gatewayConnection
    }
}
