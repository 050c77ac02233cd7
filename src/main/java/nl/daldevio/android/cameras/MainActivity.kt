/*
 * Boot screen that decides where the user goes next: the camera home, the setup flow or a
 * connection error dialog. On create it may take login data from the incoming URI's query
 * parameters, store it in App settings and jump straight to the camera home. Each resume sets
 * mIsRunning and starts a MainBootTask on the thread pool with the app's current gateway
 * connection. The task's callbacks then save the checked connection and open cameras, offer retry
 * or back, or open the setup flow. Every callback checks mIsRunning, which onPause clears, so
 * results that arrive after the activity paused do nothing.
 */
package nl.daldevio.android.cameras

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.afollestad.materialdialogs.MaterialDialog

import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.CleanAppRestartExceptionHandler
import nl.daldevio.android.cameras.camera.VideoViewActivity
import nl.daldevio.android.cameras.home.CameraHomeActivity
import nl.daldevio.android.cameras.nabto.NabtoManager
import nl.daldevio.android.cameras.user.UserSetupFlowActivity
import nl.daldevio.android.link.library.base.connection.GatewayConnection

class MainActivity : CamerasBaseActivity() {

    /**
     * Replaced on every resume, so each resume runs a new boot check with whatever connection App
     * holds at that moment.
     */
    private var task: MainBootTask? = null

    /**
     * At most one dialog is kept; onPause dismisses it and showConnectionErrorDialog dismisses the
     * old one before building a new one.
     */
    var errorDialog: MaterialDialog? = null
    /**
     * True only between onResume and onPause.
     */
    private var mIsRunning: Boolean = false
    private var mNabtoManager: NabtoManager? = null

    /**
     * An inner class, so its callbacks read this activity's mIsRunning and call its navigation
     * methods directly.
     */
    private inner class MainBootTask(gatewayConnection: GatewayConnection) : BootTask(gatewayConnection) {

        /**
         * Stores the checked connection's fields in persistent settings before making it App's
         * active connection, so a later start can reuse them.
         */
        override fun onValidGatewayConnection(connection: GatewayConnection) {
            if (mIsRunning) {
                val settings = App.instance?.settings
                settings?.username = connection.username
                settings?.hashedPassword = connection.hashedPassword
                settings?.endPoint = connection.endpoint
                settings?.gatewayName = connection.name
                settings?.storeSettings()

                App.instance!!.gatewayConnection = connection

                backToCameras()
            }
        }

        override fun onLoginError(volleyError: Exception) {
            if (mIsRunning) {
                showConnectionErrorDialog()
            }
        }

        /**
         * NO_CONNECTION offers retry; both missing-account codes open the setup flow; any other
         * code is only logged.
         */
        override fun onGatewayConfigError(configErrorCode: BootTask.ConfigError) {
            Log.d(BootTask.TAG, "exception boot process =" + configErrorCode.name)

            if (mIsRunning) {
                when (configErrorCode) {
                    BootTask.ConfigError.NO_CONNECTION -> showConnectionErrorDialog()

                    BootTask.ConfigError.NO_CONNECTION_MISSING_ACCOUNT -> openIntro(this@MainActivity)

                    BootTask.ConfigError.MISSING_ACCOUNT -> openIntro(this@MainActivity)

                    else -> {
                    }
                }
            } else {
                Log.d(BootTask.TAG, "not acting on exception, not running activity, as mIsRunning = " + mIsRunning)
            }
        }
    }

    /**
     * Starts true and is cleared once a result for REQUEST_CODE_INTRO comes back.
     */
    private var shouldOpenCleanerSetupAsFirstPage = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before any other startup work, so a crash during the rest of startup reaches the
        // restart handler.
        Thread.setDefaultUncaughtExceptionHandler(CleanAppRestartExceptionHandler(this))

        // A URI is used only when username, password and identifier are all present, e.g.
        // "?username=a&password=b&identifier=c"; if any one is missing, startup goes on as normal.
        if (intent.data != null) {
            Log.d(TAG, "coming in with data from another source")
            val username = intent.data!!.getQueryParameter(USERNAME_OUTSIDE_INTENT_KEY)
            val password = intent.data!!.getQueryParameter(PASSWORD_OUTSIDE_INTENT_KEY)
            val identifier = intent.data!!.getQueryParameter(IDENTIFIER_OUTSIDE_INTENT_KEY)
            if (username != null && password != null && identifier != null) {
                Log.d(TAG, "saving data and using it for boot")

                // The !! holds here because intent.data was checked non-null above, and that is
                // the only case in which the helper returns null.
                val gatewayConnection = createConnectionFromOutsideIntent(intent.data)!!
                App.instance!!.settings!!.username = gatewayConnection.username
                App.instance!!.settings!!.hashedPassword = gatewayConnection.hashedPassword
                App.instance!!.settings!!.gatewayIdentifier = gatewayConnection.identifier
                App.instance!!.settings!!.storeSettings()
                App.instance!!.gatewayConnection = gatewayConnection
                backToCameras()
            } else {
                Log.d(TAG, "data incorrect, clean start of activity")
            }
        } else {
            Log.d(TAG, "clean start of activity, no extra data")

        }
        setContentView(R.layout.activity_main)
    }

    override fun onPause() {
        super.onPause()

        mIsRunning = false

        if (errorDialog != null) {
            errorDialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        mIsRunning = true

        // Needs a non-null App.instance and gatewayConnection; logoutToIntro keeps this true by
        // storing an empty GatewayConnection instead of null.
        task = MainBootTask(App.instance!!.gatewayConnection!!)
        task!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onBackPressed() {
        // With no fragments on the back stack, this activity and every activity below it in the
        // task are finished.
        if (supportFragmentManager.backStackEntryCount == 0) {
            this.finishAffinity()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_CODE_INTRO is handled; the result code, the data and other request codes
        // are ignored.
        when (requestCode) {
            REQUEST_CODE_INTRO -> shouldOpenCleanerSetupAsFirstPage = false
        }
    }

    fun backToCameras() {
        goToCameraActivity(this)
    }

    fun openIntro(activity: Activity) {
        val i = Intent(activity, UserSetupFlowActivity::class.java)
        activity.startActivityForResult(i, REQUEST_CODE_INTRO)
    }

    /**
     * Returns null only for a null URI; missing parameters are passed to the constructor as nulls,
     * and the last three constructor arguments are always null.
     */
    private fun createConnectionFromOutsideIntent(data: Uri?): GatewayConnection? {
        if (data != null) {
            val username = data.getQueryParameter(USERNAME_OUTSIDE_INTENT_KEY)
            val password = data.getQueryParameter(PASSWORD_OUTSIDE_INTENT_KEY)
            val identifier = data.getQueryParameter(IDENTIFIER_OUTSIDE_INTENT_KEY)
            return GatewayConnection(username, password, identifier, null, null, null)
        }
        return null
    }

    fun showHome() {
        startActivity(Intent(this, VideoViewActivity::class.java))
    }

    private fun showConnectionErrorDialog() {

        if (mIsRunning) {
            Log.d(TAG, "showing connection error dialog")
            val errorDialogShown = errorDialog != null
            var delay = 0
            // If a dialog already exists, it is dismissed and the new one is posted 500 ms later;
            // otherwise the delay is 0 ms.
            if (errorDialogShown) {
                errorDialog?.dismiss()
                delay = 500
            }

            Handler().postDelayed(Runnable {
                errorDialog = MaterialDialog(this)
                errorDialog?.title(R.string.dialog_internet_connection_error)
                errorDialog?.message(R.string.dialog_internet_connection_error_msg)
                // Back clears the stored login and restarts this activity.
                errorDialog?.negativeButton(R.string.button_title_back, click = {
                    logoutToIntro(this)
                    errorDialog!!.dismiss()
                })
                errorDialog?.positiveButton(R.string.button_title_retry)
                // Retry calls onResume, which starts a new boot task with the current connection.
                errorDialog?.positiveButton(click = {
                    onResume()
                    errorDialog!!.dismiss()
                })
                errorDialog?.cancelable(false)
                errorDialog?.show()
            }, delay.toLong())
        }
    }

    companion object {

        /**
         * Query parameter names read from an incoming URI in onCreate.
         */
        val USERNAME_OUTSIDE_INTENT_KEY = "username"
        val PASSWORD_OUTSIDE_INTENT_KEY = "password"
        val IDENTIFIER_OUTSIDE_INTENT_KEY = "identifier"

        private val REQUEST_CODE_INTRO = 1

        val TAG = "MainActivity"

        /**
         * Settings are cleared, the connection is reset, and then the cleared state is stored
         * before the restart.
         */
        fun logoutToIntro(activity: Activity) {
            App.instance?.settings?.clearSettings()
            App.instance?.gatewayConnection = GatewayConnection()
            App.instance?.settings?.storeSettings()
            restartToMainActivity(activity)
        }

        /**
         * Open the Camera home activity, the root of camera app
         */
        fun goToCameraActivity(activity: Activity) {
            val intent = Intent(App.instance, CameraHomeActivity::class.java)
            // NEW_TASK with CLEAR_TOP, and the caller is finished, so pressing back from the
            // camera home does not return to the caller.
            intent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
            activity.startActivity(intent)
            activity.finish()
        }

        /**
         * Unlike goToCameraActivity, this does not finish the caller; CLEAR_TOP removes any
         * activities above an existing MainActivity.
         */
        fun restartToMainActivity(activity: Activity) {
            val intent = Intent(App.instance, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

}
