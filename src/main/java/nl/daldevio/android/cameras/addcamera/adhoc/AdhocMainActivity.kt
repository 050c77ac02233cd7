/*
 * Runs the ad-hoc camera setup: the phone joins the camera's own Wi-Fi, and the activity checks
 * that the SSID matches the camera id, routes process traffic over that Wi-Fi, and drives
 * SetupService through the default-password, naming, password, time-zone, Wi-Fi and static-sync
 * requests. SetupService reports each outcome through the SetupResponse overrides. Those
 * overrides, and the fragment response callbacks, push SetupEvent values into appEventProcessor.
 * The subscription made in onCreate turns each Show event into a fragment replace and each Dismiss
 * event into a removal. State shared across steps lives in the camera, nabtoIdShort, cameraName,
 * usedPassword and Wi-Fi fields. usedPassword and cameraName are also written to a private
 * SharedPreferences file, so later steps can read them back.
 */
package nl.daldevio.android.cameras.addcamera.adhoc

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraBaseActivity
import nl.daldevio.android.cameras.addcamera.AddCameraMainActivity
import nl.daldevio.android.cameras.addcamera.AddCameraSetupStep
import nl.daldevio.android.cameras.addcamera.WifiHelper
import nl.daldevio.android.cameras.addcamera.adapters.CameraWifiRowItem
import nl.daldevio.android.cameras.addcamera.adhoc.enums.LocationPermissionGrantStatus
import nl.daldevio.android.cameras.addcamera.adhoc.enums.StaticSyncType
import nl.daldevio.android.cameras.addcamera.adhoc.event.SetupEvent
import nl.daldevio.android.cameras.addcamera.adhoc.event.appEventFlowable
import nl.daldevio.android.cameras.addcamera.adhoc.event.appEventProcessor
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AddCameraBaseFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocEnterCameraNameFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocEnterPasswordFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocFinalFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocSetPasswordFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocTimeZoneFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocWifiListFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocWifiPasswordFragment
import nl.daldevio.android.cameras.addcamera.adhoc.service.SetupService
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.camera.CloudAddCameraResponder
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogConnectFailed
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.DialogProgress
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.InternetCheck
import nl.daldevio.android.cameras.network.WifiNetwork
import nl.daldevio.android.cameras.util.StringUtils
import nl.daldevio.android.cameras.wifi.WifiConfigurationResult

class AdhocMainActivity : AddCameraBaseActivity(), AppDialog.ButtonListener,
        ToggleBackBehaviourListener,
        SetupService.SetupResponse,
        AdhocEnterCameraNameFragment.EnterCameraNameResponse,
        AdhocSetPasswordFragment.SetPasswordResponse,
        AdhocTimeZoneFragment.TimeZoneResponse,
        AdhocWifiListFragment.WifiListResponse,
        AdhocEnterPasswordFragment.EnterPasswordResponse,
        AdhocWifiPasswordFragment.WifiPasswordResponse,
        CloudAddCameraResponder {

    /**
     * Log tag used by every Log.d call in this activity.
     */
    private val TAG = AdhocMainActivity::class.java.simpleName
    /**
     * Part of nabtoId before the first dot. Each SSID guard compares wifiHelper.ssid against it,
     * and it builds the shown network name and password hint. For example, nabtoId "abc.x" gives
     * "abc" and the hint "abcpass".
     */
    private var nabtoIdShort = ""
    /**
     * Comes from the saved state on recreation, otherwise from the "nabtoId" intent extra. It is
     * an empty string when neither supplies it.
     */
    private var nabtoId = ""
    private var cameraName = ""
    /**
     * Password handed to each step fragment. It is set from the camera in alreadyHasCameraPassword
     * and performStaticSync, and read back from preferences in successfulGetWifiList.
     */
    private var usedPassword = ""
    private var wifiName = ""
    /**
     * Request code sent with the location permission request and matched in
     * onRequestPermissionsResult.
     */
    private val MY_PERMISSIONS_REQUEST_LOCATION = 99
    /**
     * Holds the app-event subscription, so onDestroy can dispose it together with anything else
     * added later.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * Keeps the default-password check from starting twice. It is set when a connect attempt
     * begins, and it is cleared only when the user taps yes on the identifier-99 dialog that
     * failed() shows.
     */
    private var isAlreadyConnecting  = false
    /**
     * Makes reloadWifiList send at most one Wi-Fi list request per activity instance, because
     * nothing here resets it.
     */
    private var alreadyReloadedWifi = false
    /**
     * Set after the user confirms the identifier-22 connect-failed dialog, and kept across
     * recreation. While it is true, a connection to the camera network reloads the Wi-Fi list
     * instead of starting the default-password check.
     */
    private var isFromCantFindWifiNetwork = false
    /**
     * changeWifi proceeds with the SSID check only while this is false.
     */
    private var changedWifi = false

    private var tvTitle: TextView? = null
    private var tvDescription: TextView? = null
    private var btnNext: Button? = null
    private var ivInfo: ImageView? = null
    private var ivBack: ImageView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Each step fragment reference is assigned when its Show event is handled and cleared on its
     * Dismiss event. Dismiss removes the exact instance that was shown.
     */
    private var enterCameraNameFragment: AdhocEnterCameraNameFragment? = null
    private var setPasswordFragment: AdhocSetPasswordFragment? = null
    private var timeZoneFragment: AdhocTimeZoneFragment? = null
    private var wifiListFragment: AdhocWifiListFragment? = null
    private var wifiPasswordFragment: AdhocWifiPasswordFragment? = null
    private var enterPasswordFragment: AdhocEnterPasswordFragment? = null
    private var finalFragment: AdhocFinalFragment? = null

    private var wifiHelper: WifiHelper? = null
    private var setupServiceInstance: SetupService? = null

    /**
     * Networks last reported by showWifiList. The list is handed to every new Wi-Fi list fragment,
     * so rebuilding the list screen reuses it without a new request.
     */
    private var wifiNetworkList: List<WifiNetwork> = emptyList()
    /**
     * Created in onCreate with the default hashed password, replaced by hasNoInternet, and passed
     * to most SetupService requests.
     */
    private var camera: Camera? = null
    private var preferences: SharedPreferences? = null
    /**
     * Private preferences file that keeps usedPassword and cameraName between steps.
     */
    private val PREFS_FILENAME = "nl.daldevio.android.cameras.addcamera.prefs"

    /**
     * wifiMode, wifiStrength, wifiSSIDHex and wifiEncryption describe the network picked in the
     * list. successfulGetWifiList copies them in, and the ShowWifiPassword handler passes them on.
     * wifiSSIDHex must be non-null by then.
     */
    private var wifiMode: Int = 0
    private var wifiStrength: Int = 0
    private var wifiSSIDHex:String? = null
    private var wifiEncryption:Int = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_adhoc_main)
        // Preferences are opened before anything else, because the setup callbacks read and write
        // them.
        preferences =  getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

        // The event subscription must exist before any step emits Show or Dismiss events;
        // otherwise no fragment transaction would run for them.
        compositeDisposable.add(createAppEventsSubscription())

        tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvDescription = findViewById<TextView>(R.id.tvDescription)
        btnNext = findViewById<Button>(R.id.btnNext)

        ivInfo = findViewById<ImageView>(R.id.ivInfo)
        ivBack = findViewById<ImageView>(R.id.ivBack)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)

        wifiHelper = WifiHelper(this)

        // On recreation only nabtoId and isFromCantFindWifiNetwork are read from the bundle; on
        // first start the id comes from the launching intent.
        if (savedInstanceState != null) {
            Log.d(TAG, "Recover activity from savedInstance")
            nabtoId = savedInstanceState.getString("nabtoId") ?: ""
            isFromCantFindWifiNetwork = savedInstanceState.getBoolean("isFromCantFindWifiNetwork")
        } else {
            nabtoId = intent.getStringExtra("nabtoId") ?: ""
        }

        camera = Camera(nabtoId)
        // The first password tried is the SHA-256 of the id followed by "admin".
        // succesSetNewPassword later replaces it with the SHA-256 of the id followed by the
        // generated password.
        camera!!.usedPassword = StringUtils.sha256String(nabtoId + "admin")
        // An id without a dot gives the whole id, and an empty id gives an empty string, which
        // then matches only an empty SSID.
        nabtoIdShort = nabtoId!!.split(".")[0]

        // Shows the camera id in an info dialog with identifier 1.
        ivInfo?.setOnClickListener {
            var title = "${getString(R.string.add_camera_id_dialog_info_title)} $nabtoIdShort"
            val subTitle = "${getString(R.string.add_camera_id_dialog_info_subtitle)}"
            showInfoDialog(title, subTitle, 1)
        }

        btnNext?.text = getString(R.string.settings_add_camera_button)
        // The main button starts the chain: permission check, then location-services check, then
        // SSID check, then connect.
        btnNext?.setOnClickListener {
            checkIfHasLocationPermissions()
        }

        ivBack?.setOnClickListener {
            onBackPressed()
        }

        // The activity keeps its own SetupService object and registers itself as its response
        // target. Each result then arrives in the SetupResponse overrides below.
        setupServiceInstance = SetupService()
        setupServiceInstance!!.setupResponse = this

        // Starts the SetupService component only if no instance is running; onDestroy stops it
        // again.
        if (!isServiceRunning(SetupService::class.java)) {
            startService(Intent(applicationContext, SetupService::class.java))
        }

        // When the back stack becomes empty, the fragment that is now visible is refreshed by
        // calling its onResume directly. The Runnable is created and run at once inside the
        // listener.
        supportFragmentManager.addOnBackStackChangedListener { Runnable {
            if (supportFragmentManager.backStackEntryCount <= 0) {
               val fragment = getVisibleFragment()
                fragment?.let {
                  fragment.onResume()
                }
            }
        }.run()
        }
    }

    public override fun onStart() {
        super.onStart()

        // While setup is open, the syncer timer and snapshot downloads are told to stop. onDestroy
        // releases both flags.
        Syncer.getInstance().shouldInterruptSyncerTimer(true)
        App.getInstance()!!.interruptSnapshotDownload = true
    }

    public override  fun onResume() {
        super.onResume()

        Syncer.getInstance().shouldInterruptSyncerTimer(true)
        App.getInstance()!!.interruptSnapshotDownload = true

        // The title and description show the camera network name and its password hint, rebuilt on
        // each resume from nabtoIdShort.
        val id = nabtoIdShort
        val pass = "${nabtoIdShort}pass"
        tvTitle?.text = getString(R.string.add_camera_wifi_manual_connect_title, id, pass)
        tvDescription?.text = getString(R.string.add_camera_wifi_manual_connect_description, id)
    }

    public override fun onDestroy() {
        super.onDestroy()

        // Stops the service started in onCreate, so it does not outlive the setup screen.
        if (isServiceRunning(SetupService::class.java)) {
            stopService(Intent(applicationContext, SetupService::class.java))
        }

        // Disposing the subscription stops fragment transactions from running against a destroyed
        // activity.
        compositeDisposable.clear()
        compositeDisposable = CompositeDisposable()

        // Restores default routing, so that the rest of the app no longer sends traffic only over
        // the camera's Wi-Fi.
        unbindTrafficFromWifi()

        Syncer.getInstance().shouldInterruptSyncerTimer(false)
        App.getInstance()!!.interruptSnapshotDownload = false
    }

    /**
     * Writes the id, the retry flag and usedPassword before the superclass saves its own state.
     */
    override fun onSaveInstanceState(savedInstanceState:Bundle) {
        savedInstanceState.putString("usedPassword", usedPassword)
        savedInstanceState.putString("nabtoId", nabtoId)
        savedInstanceState.putBoolean("isFromCantFindWifiNetwork", isFromCantFindWifiNetwork)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onBackPressed() {
        // Back is ignored while a dialog is shown that does not allow back interaction. Each
        // dialog shown by this activity's show methods sets that flag to false.
        if (appDialog != null && !appDialog!!.allowsBackButtonInteraction) {
            return
        }

        // Going back also depends on the flag that the steps set through setAllowedToGoBack; the
        // reverse slide animation runs only when back is allowed.
        if (isAllowedToGoBack()) {
            super.onBackPressed()
            overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
        }
    }

    // Routes this process's traffic over the first Wi-Fi network, so requests reach the camera's own network
    private fun bindTrafficToWifi() {
        try {
            // From API 23, bindProcessToNetwork is used; older versions use the static
            // setProcessDefaultNetwork. Both loops stop at the first network whose type is Wi-Fi.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

                for (network in connectivityManager!!.allNetworks) {
                    val networkInfo = connectivityManager.getNetworkInfo(network)
                    if (networkInfo?.type == ConnectivityManager.TYPE_WIFI) {
                        Log.d(TAG, "Binding requests to Wi-Fi")
                        connectivityManager.bindProcessToNetwork(network)
                        break
                    }
                }
            } else {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

                for (network in connectivityManager!!.allNetworks) {
                    val networkInfo = connectivityManager.getNetworkInfo(network)
                    if (networkInfo?.type == ConnectivityManager.TYPE_WIFI) {
                        ConnectivityManager.setProcessDefaultNetwork(network)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a null ConnectivityManager, is printed and swallowed, so
            // process routing stays as it was.
            e.printStackTrace()
        }
    }

    /**
     * Passing null clears the process binding. The result is only logged, and exceptions are
     * printed and swallowed.
     */
    private fun unbindTrafficFromWifi() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val success = connectivityManager!!.bindProcessToNetwork(null)
                Log.d(TAG, "Unbound traffic from Wi-Fi success == $success")
            } else {
                val success = ConnectivityManager.setProcessDefaultNetwork(null)
                Log.d(TAG, "Unbound traffic from Wi-Fi success == $success")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the first visible fragment in the fragment manager's list order, or null if none is
     * visible.
     */
    private fun getVisibleFragment(): Fragment? {
        val fragments = supportFragmentManager.fragments

        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible) {
                return fragment
            }
        }
        return null
    }

    /**
     * Only fragments derived from AddCameraBaseFragment have a progress dialog to hide; any other
     * visible fragment is left alone.
     */
    private fun hideProgressDialog() {
        val fragment = getVisibleFragment()

        if (fragment != null && fragment is AddCameraBaseFragment) {
            fragment.hideProgressDialog()
        }
    }

    /**
     * Each Show event builds a new fragment from the current field values and registers this
     * activity as its responder. It then replaces the content view with slide animations and
     * pushes an "add_camera" back-stack entry. Each Dismiss event removes the stored instance and
     * clears the field. Events not listed here are ignored.
     */
    private fun createAppEventsSubscription():Disposable {
        return appEventFlowable.doOnNext { appEvent ->
            Log.d(TAG, "appEvent: $appEvent")
        }.doOnNext { appEvent ->
            when (appEvent) {
                SetupEvent.ShowEnterCameraName -> {
                    // Back stays disabled while the name screen is shown; succesEnteredName
                    // enables it again.
                    setAllowedToGoBack(false)

                    val transaction = supportFragmentManager.beginTransaction()
                    enterCameraNameFragment = AdhocEnterCameraNameFragment.newInstance(nabtoId!!, usedPassword, true)
                    enterCameraNameFragment?.enterCameraNameResponse = this

                    enterCameraNameFragment?.let {
                        transaction.setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                .addToBackStack("add_camera")
                                .replace(android.R.id.content, it)
                                .commit()
                    }
                }

                SetupEvent.DismissEnterCameraName -> {
                    enterCameraNameFragment?.let {
                        supportFragmentManager.beginTransaction().remove(it).commit()
                    }

                    enterCameraNameFragment = null
                }

                SetupEvent.ShowEnterPassword -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    enterPasswordFragment = AdhocEnterPasswordFragment.newInstance(nabtoId!!, usedPassword)
                    enterPasswordFragment?.enterPasswordResponse = this

                    enterPasswordFragment?.let {
                        transaction.setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                .addToBackStack("add_camera")
                                .replace(android.R.id.content, it)
                                .commit()
                    }
                }

                SetupEvent.DismissEnterPassword -> {
                    enterPasswordFragment?.let {
                        supportFragmentManager.beginTransaction().remove(it).commit()
                    }

                    enterPasswordFragment = null
                }

                SetupEvent.ShowSetPassword -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    // The set-password fragment gets the name entered in the previous step.
                    setPasswordFragment = AdhocSetPasswordFragment.newInstance(nabtoId!!, usedPassword, true, cameraName, "")
                    setPasswordFragment?.setPasswordResponse = this

                    setPasswordFragment?.let {
                        transaction.setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                .addToBackStack("add_camera")
                                .replace(android.R.id.content, it)
                                .commit()
                    }
                }

                SetupEvent.DismissSetPassword -> {
                    setPasswordFragment?.let {
                        supportFragmentManager.beginTransaction().remove(it).commit()
                    }

                    setPasswordFragment = null
                }

                SetupEvent.ShowTimeZone -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    timeZoneFragment = AdhocTimeZoneFragment.newInstance(nabtoId!!, usedPassword, cameraName)
                    timeZoneFragment?.setTimeZoneResponse(this)

                    timeZoneFragment?.let {
                        transaction.setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                .addToBackStack("add_camera")
                                .replace(android.R.id.content, it)
                                .commit()
                    }
                }

                SetupEvent.DismissTimeZone -> {
                    timeZoneFragment?.let {
                        supportFragmentManager.beginTransaction().remove(it).commit()
                    }

                    timeZoneFragment = null
                }

                SetupEvent.ShowWifiList -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    wifiListFragment = AdhocWifiListFragment.newInstance(nabtoId!!, usedPassword)
                    wifiListFragment?.wifiListResponse = this
                    wifiListFragment?.wifiNetworkList = wifiNetworkList

                    wifiListFragment?.let {
                        transaction.setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                .addToBackStack("add_camera")
                                .replace(android.R.id.content, it)
                                .commit()
                    }
                }

                SetupEvent.DismissWifiList -> {
                    wifiListFragment?.let {
                        supportFragmentManager.beginTransaction().remove(it).commit()
                    }

                    wifiListFragment = null
                }
                SetupEvent.ShowWifiPassword -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    // The !! on wifiSSIDHex requires successfulGetWifiList to have run first.
                    wifiPasswordFragment = AdhocWifiPasswordFragment.newInstance(nabtoId, usedPassword, cameraName, wifiMode, wifiEncryption, wifiStrength, wifiSSIDHex!!)
                    wifiPasswordFragment?.wifiPasswordRespons = this

                    wifiPasswordFragment?.let {
                        transaction.setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                .addToBackStack("add_camera")
                                .replace(android.R.id.content, it)
                                .commit()
                    }
                }

                SetupEvent.DismissWifiPassword -> {
                    wifiPasswordFragment?.let {
                        supportFragmentManager.beginTransaction().remove(it).commit()
                    }

                    wifiPasswordFragment = null
                }

                SetupEvent.ShowFinalScreen -> {
                    val transaction = supportFragmentManager.beginTransaction()
                    // A final screen is added only when none is held, so repeated ShowFinalScreen
                    // events do not stack copies until DismissFinalScreen clears the field.
                    if (finalFragment == null) {
                        finalFragment = AdhocFinalFragment.newInstance()
                        finalFragment?.let {
                            transaction.setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                    .addToBackStack("add_camera")
                                    .replace(android.R.id.content, it)
                                    .commit()
                        }
                    }
                }

                SetupEvent.DismissFinalScreen -> {

                    finalFragment?.let {
                        supportFragmentManager.beginTransaction().remove(it).commit()
                    }

                    finalFragment = null
                }

                else -> {
                }
            }
        }.subscribe()
    }

    /**
     * GRANTED continues to changeWifi only when location services are on. The other outcomes show
     * an info dialog with identifier 6, whose text explains what is missing.
     */
    private fun checkIfHasLocationPermissions() {
            val permissionStatus = getPermissionStatus(this, Manifest.permission.ACCESS_FINE_LOCATION)

            when (permissionStatus) {
                LocationPermissionGrantStatus.GRANTED -> {
                    if (wifiHelper != null && wifiHelper!!.isLocationEnabled(this)) {
                        changeWifi()
                    } else {
                        showInfoDialog(getString(R.string.location_permission), getString(R.string.location_permission_subtitle), 6)
                    }
                }

                LocationPermissionGrantStatus.DENIED -> {
                    appDialog?.dismissDialog()
                    showInfoDialog(getString(R.string.location_permission), getString(R.string.location_permission_des), 6)
                }

                LocationPermissionGrantStatus.BLOCKED_OR_NEVER_ASKED -> {
                    showInfoDialog(getString(R.string.adhoc_setup_location_permission_required_title), getString(R.string.adhoc_setup_location_permission_required_description), 6)
                }
            }

    }

    /**
     * A permission that is not granted and has no rationale to show maps to
     * BLOCKED_OR_NEVER_ASKED. That covers both a never-asked permission and one blocked for good.
     * A permission that is not granted but has a rationale maps to DENIED.
     */
    private fun getPermissionStatus(activity: Activity, androidPermissionName: String): LocationPermissionGrantStatus {
        return if (ContextCompat.checkSelfPermission(activity, androidPermissionName) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)) {
                LocationPermissionGrantStatus.BLOCKED_OR_NEVER_ASKED
            } else LocationPermissionGrantStatus.DENIED
        } else {
            LocationPermissionGrantStatus.GRANTED
        }
    }


    /**
     * Only the location request code is handled. A denial or an empty result array does nothing,
     * leaving the user on the current screen.
     */
    public override fun onRequestPermissionsResult(requestCode:Int, permissions:Array<String>, grantResults:IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            MY_PERMISSIONS_REQUEST_LOCATION -> {
                // Location services must also be enabled before the SSID check in changeWifi runs.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (wifiHelper!!.isLocationEnabled(this)) {
                        changeWifi()
                    } else {
                        showInfoDialog(getString(R.string.location_permission), getString(R.string.location_permission_subtitle), 6)
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun changeWifi() {
        Log.d(TAG, "is from try again and go to wifi list = $isFromCantFindWifiNetwork")
        if (!changedWifi) {
            // The phone must be on the camera's own network, whose SSID equals nabtoIdShort.
            // Otherwise the not-connected dialog is shown with the start-of-setup behavior.
            if (wifiHelper?.ssid != nabtoIdShort) {
                Log.d(TAG, "Not connected to camera network")
                showNotConnectedToNetworkDialog(DialogBehavior.NOT_RIGHT_CAMERA_NETWORK_ON_START)
            } else {
                // Back is disabled once a connect attempt begins on the right network.
                setAllowedToGoBack(false)
                Log.d(TAG, "Have connected to the network named " + wifiHelper!!.ssid)
                Log.d(TAG, "Start connecting to camera")
                startConnectingToCameraOverAdhoc()
            }
        } else {
            Log.d(TAG, "already changed wifi ____________________________________________________")
        }
    }


    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans the running services and matches by fully qualified class name; it returns false
        // if none match.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    private fun startConnectingToCameraOverAdhoc() {
        if (!isAlreadyConnecting) {
            isAlreadyConnecting = true
            // The button and the progress bar show that a connect attempt is running. Binding
            // traffic to Wi-Fi first lets the default-password RPC reach the camera's network, and
            // 3000 is passed as the delay.
            btnNext?.isClickable = false
            progressBar?.visibility = View.VISIBLE
            bindTrafficToWifi()
            setupServiceInstance!!.startHasDefaultPasswordWithDelay(camera!!, NabtoRequestType.RPC, 3000)
        }
    }

    private fun addCameraToList(camera: Camera) {
        try {
            // This activity is passed as the responder, and any exception from the call is printed
            // and swallowed.
            App.getInstance()?.cameraManager?.addCameraToAccount(camera, this)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun reloadWifiList(camera: Camera) {
        // A second call does nothing, even for a different camera, because the guard is never
        // reset.
        if (!alreadyReloadedWifi) {
            setupServiceInstance!!.startPerformGetWifiList(camera)
            alreadyReloadedWifi = true
        }
    }

    /**
     * Shows an info dialog. Any current dialog is dismissed first. The new dialog is added over
     * the content with an "app_dialog" back-stack entry, and its buttons report back here. It is
     * registered through setAppDialog so onBackPressed can see it. The other show methods follow
     * the same steps with a different dialog type.
     */
    private fun showInfoDialog(title: String, subTitle: String, identifier: Int) {

        if (appDialog != null) {
            appDialog!!.dismissDialog()
        }

        val dialog = DialogInfo.newInstance(title, subTitle, identifier)
        dialog.buttonListener = this
        dialog.dismissResponder = this
        dialog.allowsBackButtonInteraction = false
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commit()

        setAppDialog(dialog)
    }

    private fun showProgressDialog(title: String, subTitle: String, identifier: Int, progressTime: Int) {
        if (appDialog != null) {
            appDialog!!.dismissDialog()
        }

        // progressTime is passed on to the progress dialog unchanged.
        val dialog = DialogProgress.newInstance(title, subTitle, identifier, progressTime)
        dialog.buttonListener = this
        dialog.dismissResponder = this
        dialog.allowsBackButtonInteraction = false
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commit()

        setAppDialog(dialog)
    }

    private fun showErrorDialog(title: String, subTitle: String, identifier: Int) {

        if (appDialog != null) {
            appDialog!!.dismissDialog()
        }

        val dialog = DialogError.newInstance(title, subTitle, identifier)
        dialog.buttonListener = this
        dialog.dismissResponder = this
        dialog.allowsBackButtonInteraction = false
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commit()

        setAppDialog(dialog)
    }

    private fun showConnectFailedDialog(title: String, subTitle: String, identifier: Int) {

        if (appDialog != null) {
            appDialog!!.dismissDialog()
        }

        val dialog = DialogConnectFailed.newInstance(title, subTitle, identifier)
        dialog.buttonListener = this
        dialog.dismissResponder = this
        dialog.allowsBackButtonInteraction = false
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commit()

        setAppDialog(dialog)
    }

    private fun showNotConnectedToNetworkDialog(behavior: DialogBehavior? = null) {
        hideProgressDialog()
        // With no behavior given, the NOT_RIGHT_CAMERA_NETWORK identifier is used. A yes tap on it
        // re-checks the SSID and shows this dialog again while the phone is still on another
        // network.
        val dialogBehavior = behavior ?: DialogBehavior.NOT_RIGHT_CAMERA_NETWORK
        val title = getString(R.string.add_camera_not_connected_to_camera_network)
        // The subtitle repeats the network name and the "<id>pass" hint shown on the main screen.
        val subTitle = getString(R.string.add_camera_not_connected_to_camera_network_subtitle, nabtoIdShort, "${nabtoIdShort}pass")
        showErrorDialog(title, subTitle, dialogBehavior.identifier)
    }

    /**
     * Handles a Wi-Fi configuration result. ERROR_WIFI_CONNECTED_TO_DEVICE and CONNECTED can both
     * lead into the default-password check; every other result, including null, is ignored.
     */
    fun onWifiConfigurationResult(result: WifiConfigurationResult?) {
        when (result) {
            WifiConfigurationResult.ERROR_WIFI_CONNECTED_TO_DEVICE -> {
                Log.d(TAG, "connected to device")

                // Any open dialog is dismissed before the next step starts.
                appDialog?.dismissDialog()

                // After a connect-failed retry, the flow goes back to the Wi-Fi list, not to the
                // password check.
                if (isFromCantFindWifiNetwork) {
                    Log.d(TAG, "is from cant find wifi on connected to device")
                    reloadWifiList(camera!!)
                } else if (!isAlreadyConnecting) {
                    // This branch sets up the same guard and UI as
                    // startConnectingToCameraOverAdhoc, but it does not bind traffic. It sends a
                    // NORMAL request with 0 as its argument after a 3000 ms Handler delay.
                    isAlreadyConnecting = true
                    btnNext!!.isClickable = false
                    toggle(false, AddCameraSetupStep.ENTER_ID, null)
                    progressBar!!.visibility = View.VISIBLE
                    Handler().postDelayed({
                        Log.d(TAG, "start perform staticsync with delay")
                        setupServiceInstance!!.startHasDefaultPassword(camera!!, NabtoRequestType.NORMAL, 0)
                    }, 3000)
                }
            }

            WifiConfigurationResult.CONNECTED -> {
                if (wifiHelper?.ssid == nabtoIdShort) {
                    Log.d(TAG, "W connected right network")
                    if (isFromCantFindWifiNetwork) {
                        Log.d(TAG, "is from cant find wifi on connected")
                        reloadWifiList(camera!!)
                    } else {
                        // A CONNECTED result on the camera's network starts the adhoc connect
                        // path, subject to its isAlreadyConnecting guard.
                        startConnectingToCameraOverAdhoc()
                    }
                } else {
                    // A CONNECTED result on a network other than the camera's starts nothing.
                    Log.d(TAG, "W connected other network")
                }
            }

            else -> {
            }
        }
    }

    /**
     * Both this and toggle only forward the back-button flag. toggle ignores the step and the
     * camera.
     */
    override fun enableBackButton(enable: Boolean) {
        Log.d(TAG, "is back button enabled = $enable")
        setAllowedToGoBack(enable)
    }

    override fun toggle(isBackButtonEnabled: Boolean, currentStep: AddCameraSetupStep, camera: Camera?) {
        setAllowedToGoBack(isBackButtonEnabled)
    }


    /**
     * Picks the follow-up action by dialog identifier, testing each in order; identifiers that
     * match no branch do nothing.
     */
    override fun yesButtonTapped(identifier: Int) {
        if (identifier == 99) {
            // Identifier 99 comes from failed(). This branch resets the connect guard and UI so
            // that the main button can start a new attempt.
            btnNext?.isClickable = true
            isAlreadyConnecting = false
            progressBar?.visibility = View.GONE
        } else if (identifier == DialogBehavior.RESTART_SETUP.identifier) {
            // Restarts from the first add-camera screen and finishes this activity.
            val intent = Intent(App.getInstance()!!, AddCameraMainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
            finish()
        } else if (identifier == DialogBehavior.RELOAD_SET_PASSWORD.identifier) {
            // Dismiss then Show gives a fresh set-password fragment instead of reusing the old
            // one.
            appEventProcessor.onNext(SetupEvent.DismissSetPassword)
            appEventProcessor.onNext(SetupEvent.ShowSetPassword)
        } else if (identifier == DialogBehavior.LOCATION_REQUEST.identifier) {
            // Both branches ask for fine location with the same request code, so the answer
            // arrives in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), MY_PERMISSIONS_REQUEST_LOCATION)
            } else {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), MY_PERMISSIONS_REQUEST_LOCATION)
            }
        } else if (identifier == DialogBehavior.NOT_RIGHT_CAMERA_NETWORK.identifier) {
            // Re-shows the not-connected dialog after 200 ms while the SSID is still wrong. This
            // repeats each time the user taps yes, until they join the camera's network.
            if (wifiHelper?.ssid != nabtoIdShort) {
                Handler().postDelayed({
                        showNotConnectedToNetworkDialog()
                }, 200)
            }
        } else if (identifier == DialogBehavior.HAS_NO_INTERNET.identifier) {
            // Checks connectivity again. If online, it shows the progress dialog, and after 20
            // seconds it sends the closing static sync for the camera stored by hasNoInternet. If
            // offline, it shows the same error again, so the user can retry.
            InternetCheck { isConnected ->
                Log.d(TAG, "Is connection enabled? $isConnected")
                if (isConnected) {
                    val title = getString(R.string.add_camera_wifi_load_dialog_title)
                    val subTitle = getString(R.string.add_camera_wifi_load_dialog_subtitle, wifiName)
                    showProgressDialog(title, subTitle, 120, 90)

                    val handler = Handler()
                    handler.postDelayed({
                        setupServiceInstance!!.startPerformStaticSync(camera!!, StaticSyncType.STATIC_SYNC_TYPE_END, NabtoRequestType.NORMAL, 0)
                    }, 20000)

                } else {
                    val desTitle = this@AdhocMainActivity.getString(R.string.dialog_internet_connection_error)
                    val desSubTitle = this@AdhocMainActivity.getString(R.string.dialog_internet_connection_error_msg)
                    showErrorDialog(desTitle, desSubTitle, DialogBehavior.HAS_NO_INTERNET.identifier)
                }
            }
        } else if (identifier == 22) {
            // Identifier 22 comes from addCameraTimeout and addCameraToAccountFailure. It
            // re-enables the button, marks the retry path, and runs the SSID check again.
            btnNext?.isClickable = true
            isFromCantFindWifiNetwork = true

            changeWifi()

        }
    }

    override fun cancelButtonTapped(identifier: Int) {
        // Both identifiers rebuild the Wi-Fi list screen from the stored network list, so the user
        // can pick a network again.
        if (identifier == DialogBehavior.RESTART_SETUP.identifier) {
            appEventProcessor.onNext(SetupEvent.DismissWifiList)
            appEventProcessor.onNext(SetupEvent.ShowWifiList)
        }

        if (identifier == DialogBehavior.REBOOT_CAMERA.identifier) {
            appEventProcessor.onNext(SetupEvent.DismissWifiList)
            appEventProcessor.onNext(SetupEvent.ShowWifiList)
        }
    }

    override fun succesfulSetPassword(password: String) {

        // Like the other fragment callbacks here, it sends a request only when the phone is on the
        // camera's network; otherwise it shows the not-connected dialog.
        if (wifiHelper?.ssid != nabtoIdShort) {
            showNotConnectedToNetworkDialog()
        } else {
            setAllowedToGoBack(false)
            setupServiceInstance!!.startPerformSetNewPassword(camera!!, password)
        }
    }

    override fun succesEnteredName(cameraName: String) {
        // The name is kept for the set-password fragment and for the on-screen-text request in
        // succesSetNewPassword.
        setAllowedToGoBack(true)
        this.cameraName = cameraName

        if (wifiHelper?.ssid != nabtoIdShort) {
            showNotConnectedToNetworkDialog()
        } else {
            appEventProcessor.onNext(SetupEvent.ShowSetPassword)
        }
    }

    override fun acceptedLocationSharing(share: Boolean, timeZone: String?) {
        if (wifiHelper?.ssid == nabtoIdShort) {
            // With sharing and a zone, it sends the time-zone request, and finishedTimeZoneRequest
            // then fetches the Wi-Fi list. Otherwise a fixed zone is stored on the camera and the
            // list is fetched at once.
            if (share && timeZone != null) {
                setupServiceInstance?.startSetTimeZoneRequest(camera!!, timeZone)
            } else {
                camera?.timeZone = "Europe/Amsterdam"
                setupServiceInstance!!.startPerformGetWifiList(camera!!)
            }
        } else {
            showNotConnectedToNetworkDialog()
        }
    }

    override fun successfulGetWifiList(wifiProperties: CameraWifiRowItem) {
        // Runs once a network is picked from the list: it copies its properties for the Wi-Fi
        // password screen.
        setAllowedToGoBack(true)

        wifiName = wifiProperties.title
        wifiMode = wifiProperties.mode
        wifiSSIDHex = wifiProperties.ssidHex
        wifiEncryption = wifiProperties.encryption
        wifiStrength = wifiProperties.wifistrength
        // The password and name are read back from preferences. A missing key gives an empty
        // string.
        usedPassword = preferences?.getString("usedPassword", "") ?: ""
        cameraName = preferences?.getString("cameraName", "") ?: ""
        appEventProcessor.onNext(SetupEvent.ShowWifiPassword)
    }

    override fun fetchWifiNetworks(camera: Camera) {
        if (wifiHelper?.ssid != nabtoIdShort) {
             showNotConnectedToNetworkDialog()
        } else {
            setupServiceInstance!!.startPerformGetWifiList(camera)
        }
    }

    override fun enteredCameraPassword(camera: Camera, password: String) {
        // The stored password and name overwrite the camera's fields before the typed password is
        // sent with the on-screen-text request.
        camera.usedPassword = preferences?.getString("usedPassword", "") ?: ""
        camera.name = preferences?.getString("cameraName", "") ?: ""

        if (wifiHelper?.ssid != nabtoIdShort) {
            showNotConnectedToNetworkDialog()
        } else {
            setupServiceInstance!!.startGetOSDText(camera, password)
        }
    }

    override fun forgotPasswordReloadSetup() {
        finish()
    }

    override fun setWifiPassord(camera: Camera,ssidHex: String,mode: Int,encryption: Int,wifiStrength: Int,wifiPassword: String) {
        if (wifiHelper?.ssid == nabtoIdShort) {
            setAllowedToGoBack(false)
            // Back stays disabled while the camera is asked to join the chosen home network.
            setupServiceInstance!!.startPerformConnectToWifi(camera, ssidHex, mode, encryption, wifiStrength, wifiPassword)
        } else {
            showNotConnectedToNetworkDialog()
        }
    }




    override fun alreadyAdded() {
        val title = getString(R.string.dialog_add_camera_already_added_title)
        val subTitle = getString(R.string.dialog_add_camera_already_added_message)
        // Info dialog with identifier 3.
        showInfoDialog(title, subTitle, 3)
    }

    override fun alreadyHasCameraPassword(camera: Camera) {
        // Persists the known password and name so that later steps can read them, then goes to the
        // Wi-Fi list, subject to the once-only guard.
        usedPassword = camera.usedPassword
        preferences?.edit()?.putString("usedPassword", usedPassword)?.apply()
        preferences?.edit()?.putString("cameraName", camera.name)?.apply()
        reloadWifiList(camera)
    }

    override fun wrongPassword(camera: Camera) {
        // Needs the enter-password fragment to be showing; the fragment shakes its input field.
        enterPasswordFragment!!.wiggleEditText()
    }

    override fun noConnection(error: NabtoRequestError?) {
        // Re-enables the main button and hides the progress bar before showing the verification
        // error with identifier 1.
        btnNext?.isClickable = true
        progressBar?.visibility = View.GONE

        val title = getString(R.string.add_camera_dialog_password_verification_error_title)
        val subTitle = getString(R.string.add_camera_dialog_password_verification_error_description)
        showInfoDialog(title, subTitle, 1)
    }

    override fun loadEnterName(camera: Camera) {
        // Clears any dialog and the progress bar before the name screen replaces the content.
        if (appDialog != null) {
            appDialog!!.dismissDialog()
        }
        progressBar?.visibility = View.GONE
        appEventProcessor.onNext(SetupEvent.ShowEnterCameraName)
    }

    override fun loadEnterPassword(camera: Camera) {
        appEventProcessor.onNext(SetupEvent.ShowEnterPassword)
    }

    override fun tryHasDefaultPasswordAgain(camera: Camera, secondsRunningHasDefaultPassword: Int) {
        // Retries after 3000 ms and adds 3000 to the running count each time. For example, counts
        // of 0, 3000 and 6000 are sent on successive retries.
        Handler().postDelayed({
            setupServiceInstance!!.startHasDefaultPassword(camera, NabtoRequestType.RPC, secondsRunningHasDefaultPassword + 3000)
        }, 3000)
    }

    override fun failed(errorMessage: String) {
        Log.d(TAG, "Operation failed: $errorMessage")
        // Identifier 99 ties the yes tap to the reset of isAlreadyConnecting and the main button.
        showErrorDialog(getString(R.string.add_camera_something_wrong) + " " + nabtoIdShort, errorMessage, 99)
    }

    override fun succesSetNewPassword(camera: Camera, generatePass: String) {
        setAllowedToGoBack(false)
        // The new stored password is the SHA-256 of the camera id followed by the generated
        // password. The name is then sent as the camera's on-screen text.
        camera.usedPassword = StringUtils.sha256String(camera.nabtoId + generatePass)
        setupServiceInstance!!.startPerformSetOSDText(camera, cameraName!!)
    }

    override fun failedSetNewPassword(error: NabtoRequestError?) {
        // Back is enabled again so the user can leave after the failure.
        setAllowedToGoBack(true)
        val title = getString(R.string.add_camera_error_configure_camera_failed_dialog_title)
        val subTitle = getString(R.string.add_camera_error_configure_camera_failed_dialog_message)
        showInfoDialog(title, subTitle, 1)
    }

    override fun failedSetNewPasswordNoAcces(error: NabtoRequestError?) {
        setAllowedToGoBack(true)
        val title = getString(R.string.add_camera_error_no_access_dialog_title)
        val subTitle = getString(R.string.add_camera_error_no_access_dialog_message)
        showInfoDialog(title, subTitle, 1)
    }

    override fun failedSetOSDText(error: NabtoRequestError?) {
        Log.d(TAG, "Failed to set camera name: " + error?.errorMessage())
        val title = getString(R.string.add_camera_error_configure_camera_failed_dialog_title)
        val subTitle = getString(R.string.add_camera_error_configure_camera_failed_dialog_message)
        showInfoDialog(title, subTitle, 1)
    }

    override fun performStaticSync(camera: Camera) {
        usedPassword = camera.usedPassword
        // Persists the password and name before the opening static sync, which is sent as an RPC
        // with a count of 0.
        preferences!!.edit().putString("usedPassword", usedPassword).apply()
        preferences!!.edit().putString("cameraName", camera.name).apply()
        setupServiceInstance!!.startPerformStaticSync(camera, StaticSyncType.STATIC_SYNC_TYPE_BEGIN, NabtoRequestType.RPC, 0)
    }

    override fun failedStaticSync(error: NabtoRequestError?) {
        // The request's error message is used as the subtitle when there is one; otherwise a
        // generic description is shown.
        val desTitle = error?.errorMessage() ?: this@AdhocMainActivity.getString(R.string.add_camera_something_wrong_des)
        val desSubTitle = getString(R.string.add_camera_something_wrong)
        showInfoDialog(desSubTitle, desTitle, 1)
    }

    override fun loadTimeZone(camera: Camera) {
        // Removes the set-password screen before the time-zone screen is pushed.
        appEventProcessor.onNext(SetupEvent.DismissSetPassword)
        appEventProcessor.onNext(SetupEvent.ShowTimeZone)
    }

    override fun finishedTimeZoneRequest(camera: Camera) {
        // After the time zone is set, the flow continues with the same Wi-Fi list request as the
        // no-sharing path.
        setupServiceInstance!!.startPerformGetWifiList(camera)
    }

    override fun goToWifiList(camera: Camera) {
        appEventProcessor.onNext(SetupEvent.ShowWifiList)
    }

    override fun showWifiList(networks: List<WifiNetwork>) {
        Log.d(TAG, " = show wifi list $networks")
        // The list is stored first, so that the ShowWifiList handler hands the new networks to the
        // fragment.
        wifiNetworkList = networks
        appEventProcessor.onNext(SetupEvent.ShowWifiList)
    }

    override fun showGetWifiListError(error: NabtoRequestError?) {
        hideProgressDialog()
        val title = getString(R.string.add_camera_something_wrong)
        val desTitle = getString(R.string.add_camera_failed_wifi_list)
        showInfoDialog(title, desTitle, 1)
    }

    override fun connectedToWifi(camera: Camera) {
        Log.d(TAG, "connected to selected wifi")
        // Shows a progress dialog with identifier 120 and 90 as its time. Traffic is unbound
        // first, so the closing static sync, sent 20 seconds later as a NORMAL request, does not
        // go only over the camera's Wi-Fi.
        setAllowedToGoBack(false)

        val title = getString(R.string.add_camera_wifi_load_dialog_title)
        val subTitle = getString(R.string.add_camera_wifi_load_dialog_subtitle, wifiName)
        showProgressDialog(title, subTitle, 120, 90)

        val handler = Handler()
        unbindTrafficFromWifi()
        handler.postDelayed({
            setupServiceInstance!!.startPerformStaticSync(camera, StaticSyncType.STATIC_SYNC_TYPE_END, NabtoRequestType.NORMAL, 0)
        }, 20000)
    }

    override fun rerunStaticSync(camera: Camera, secondsRunningStaticSync: Int) {
        Log.d(TAG, "rerun static sync time = $secondsRunningStaticSync")

        // Repeats the closing static sync every 2000 ms, adding 2000 to the count each time. For
        // example, 0 becomes 2000, then 4000.
        Handler().postDelayed({
            setupServiceInstance!!.startPerformStaticSync(camera, StaticSyncType.STATIC_SYNC_TYPE_END, NabtoRequestType.NORMAL, secondsRunningStaticSync + 2000)
        }, 2000)
    }

    override fun hasNoInternet(camera: Camera) {
        // Stores the camera so that a retry from the HAS_NO_INTERNET dialog sends the closing
        // static sync for it.
        this.camera = camera
        val desTitle = this@AdhocMainActivity.getString(R.string.dialog_internet_connection_error)
        val desSubTitle = this@AdhocMainActivity.getString(R.string.dialog_internet_connection_error_msg)
        showErrorDialog(desTitle, desSubTitle, DialogBehavior.HAS_NO_INTERNET.identifier)
    }

    override fun addCameraTimeout(error: NabtoRequestError?) {
        Log.d(TAG, "add camera timeout = $error")

        // Back is enabled, and the connect-failed dialog uses identifier 22. A yes tap there sets
        // the retry flag and runs the SSID check again.
        setAllowedToGoBack(true)
        val title = getString(R.string.settings_connection_connect_wifi_failed)
        val desTitle = getString(R.string.settings_connection_setup_unsuccessful_description, wifiName)
        showConnectFailedDialog(title, desTitle, 22)
    }

    override fun addCameraToAccount(camera: Camera) {
        // Hands the configured camera to the account camera manager.
        addCameraToList(camera)
        }

    override fun addCameraToAccountSucces() {
        // The final screen is shown 3000 ms after success is reported.
        Handler().postDelayed({
            appEventProcessor.onNext(SetupEvent.ShowFinalScreen)
        }, 3000)
        }

    override fun addCameraToAccountFailure() {
        // Uses the same title, text and identifier 22 as the timeout case, so a yes tap leads back
        // to the SSID check and the Wi-Fi list.
        val title = getString(R.string.settings_connection_connect_wifi_failed)
        val desTitle = getString(R.string.settings_connection_setup_unsuccessful_description, wifiName)
        showErrorDialog(title, desTitle, 22)
        }
}
