/*
 * Application class that holds process-wide state. onCreate publishes the instance, loads
 * settings, builds gatewayConnection from the stored credentials, installs both Volley queues into
 * CloudConnection, and registers the foreground/background observer and the dialog presenter. The
 * Nabto, tunnel, stream and camera managers are created on first request and cached. Only the
 * Nabto manager can be closed, and the next request rebuilds it. tokenProvider returns a new
 * AccountTokenProvider on every access.
 */
package nl.daldevio.android.cameras.app

import android.app.Activity
import android.preference.PreferenceManager
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import nl.daldevio.android.cameras.camera.CameraManager
import nl.daldevio.android.cameras.dialogs.DialogPresenter
import nl.daldevio.android.cameras.nabto.NabtoManager
import nl.daldevio.android.cameras.nabto.NabtoManagerRPCWrapper
import nl.daldevio.android.cameras.nabto.NabtoRequestInterface
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.TunnelManager
import nl.daldevio.android.cameras.stream.StreamManager
import nl.daldevio.android.link.library.base.CloudConnection
import nl.daldevio.android.link.library.base.connection.GatewayConnection
import nl.daldevio.android.link.library.base.request.AppRequestQueue
import nl.daldevio.android.link.library.base.request.SecondaryRequestQueue
import nl.daldevio.android.shared.token.TokenProvider
import nl.daldevio.android.shared.token.TokenProviderHost

open class App : MultiDexApplication(), TokenProviderHost {

    companion object {
        /**
         * Null until onCreate runs; other classes read it with null checks, for example
         * AccountTokenProvider and AddCameraUtil.
         */
        var instance: App? = null
            private set
        /**
         * The property getter already takes the JVM name getInstance, so this function is renamed
         * to avoid a clash.
         */
        @JvmName("instanceOrNull") fun getInstance(): App? = instance
    }

    private val TAG = "App"

    var interruptSnapshotDownload = false
    private var mNabtoManager: NabtoManager? = null

    /**
     * Gateway connection properties.
     */
    internal var gatewayConnection: GatewayConnection? = null
    fun getGatewayConnection(): GatewayConnection? = gatewayConnection

    private var mTunnelManager: TunnelManager? = null
    private var mStreamManager: StreamManager? = null
    private var mCameraManager: CameraManager? = null
    /**
     * Each property is renamed for the JVM because its default getter name would clash with the
     * matching get function below.
     */
    val nabtoManager: NabtoManager @JvmName("nabtoManager") get() = getNabtoManager()
    val tunnelManager: TunnelManager @JvmName("tunnelManager") get() = getTunnelManager()
    val streamManager: StreamManager @JvmName("streamManager") get() = getStreamManager()
    val cameraManager: CameraManager @JvmName("cameraManager") get() = getCameraManager()
    private var dialogPresenter: DialogPresenter? = null

    override val tokenProvider: TokenProvider
        get() = AccountTokenProvider()

    var currentActivity: Activity? = null

    var settings: ApplicationSettings? = null

    override fun onCreate() {
        super.onCreate()

        FirebaseAnalytics.getInstance(this)
        FirebaseCrashlytics.getInstance()

        // Published before the settings and queues are set up, so code reading it during onCreate
        // may see a half-initialised App.
        instance = this

        reloadPreferences()

        // reloadPreferences has just assigned settings, so this block runs and the connection
        // starts from the stored username, password and gateway fields.
        settings?.run {
            gatewayConnection = GatewayConnection(this.username, this.hashedPassword, this.gatewayIdentifier
                , this.gatewayName, null, null)
        }

        val volleyRequestQueue = AppRequestQueue.getInstance(this)
        val secondaryRequestQueue = SecondaryRequestQueue.getInstance(this)
        // These must be installed before any request is sent; token refresh uses the secondary
        // queue.
        CloudConnection.setRequestQueue(volleyRequestQueue)
        CloudConnection.setSecondaryRequestQueue(secondaryRequestQueue)

        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundBackgroundListener())

        // Called for its side effect, so the presenter receives activity lifecycle callbacks from
        // process start.
        getDialogPresenter()
    }

    private fun reloadPreferences() {

        PreferenceManager.getDefaultSharedPreferences(this).also {
            settings = ApplicationSettings(it)
        }

    }

    fun closeAllNabtoManagers() {
        Log.d(TAG, "Closing NabtoManager")

        mNabtoManager?.closeSession()
        // Dropping the reference makes the next getNabtoManager call create a fresh client.
        mNabtoManager = null
    }

    /**
     * Synchronized so concurrent first calls cannot create two clients; the other manager getters
     * are not synchronized.
     */
    @Synchronized
    fun getNabtoManager(): NabtoManager {
        var nm = mNabtoManager
        if (nm == null) {
            Log.d(TAG, "Creating new Nabto client")
            nm = NabtoManager(this)
            mNabtoManager = nm
        }

        return nm
    }

    // Needed to swap between normal and RPC wrapper request type
    fun getNabtoRequestInterface(type: NabtoRequestType = NabtoRequestType.NORMAL): NabtoRequestInterface {
        val manager = getNabtoManager()

        // RPC wraps the shared manager in a new NabtoManagerRPCWrapper on each call; every other
        // type returns the manager itself.
        return when(type) {
            NabtoRequestType.RPC -> {
                NabtoManagerRPCWrapper(manager)
            }
            else -> {
                manager
            }
        }
    }

    fun getTunnelManager(): TunnelManager {
        var tm = mTunnelManager
        if (tm == null) {
            tm = TunnelManager()
            mTunnelManager = tm
        }

        return tm
    }

    fun getStreamManager(): StreamManager {
        var sm = mStreamManager
        if (sm == null) {
            sm = StreamManager()
            mStreamManager = sm
        }

        return sm
    }

    fun getCameraManager(): CameraManager {
        var cm = mCameraManager
        if (cm == null) {
            cm = CameraManager()
            mCameraManager = cm
        }

        return cm
    }

    fun getDialogPresenter(): DialogPresenter {
        var presenter = dialogPresenter
        if (presenter == null) {
            presenter = DialogPresenter()
            // Registered only when the presenter is first created, so its callbacks are never
            // added twice.
            registerActivityLifecycleCallbacks(presenter)
            dialogPresenter = presenter
        }

        return presenter
    }

    fun showLoginErrorDialog() {
        // Built with the application context, and shown through the presenter, which tracks the
        // current activity.
        val dialog = LoginErrorHandler.createDialog(applicationContext)

        getDialogPresenter().showDialog(dialog)
    }
}
