/*
 * Runs the add-camera flow: one screen that hosts a sequence of setup fragments and reacts to
 * results from a setup service object. Navigation goes through appEventProcessorMain. Fragment
 * callbacks and SetupServiceMain callbacks push SetupEventMain values, and the subscription made
 * in onResume turns each Show event into a fragment replacement on the back stack and each Dismiss
 * event into a removal of the stored instance. The service object created in onCreate is asked to
 * start the camera requests (default-password check, OSD text, new password, firmware version,
 * time zone), and its answers arrive through the SetupResponseMain overrides, which emit the next
 * event or open a dialog. A companion-level set gathers camera ids from a background scan, and the
 * base activity's allowed-to-go-back flag is switched as steps start and finish.
 */
package nl.daldevio.android.cameras.addcamera

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.adhoc.AdhocMainActivity
import nl.daldevio.android.cameras.addcamera.adhoc.enums.StaticSyncType
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AddCameraBaseFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocEnterCameraNameFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocFinalFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocSetPasswordFragment
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AdhocTimeZoneFragment
import nl.daldevio.android.cameras.addcamera.cable.event.SetupEventMain
import nl.daldevio.android.cameras.addcamera.cable.event.appEventProcessorMain
import nl.daldevio.android.cameras.addcamera.cable.service.SetupServiceMain
import nl.daldevio.android.cameras.addcamera.fragments.AddCameraEnterIdFragment
import nl.daldevio.android.cameras.addcamera.fragments.AddCameraEnterPasswordFragment
import nl.daldevio.android.cameras.addcamera.fragments.AddCameraListFragment
import nl.daldevio.android.cameras.addcamera.fragments.AddCameraStartFragment
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.addcamera.util.AddCameraUtil
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.camera.CloudAddCameraResponder
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.DialogProgressInfinite
import nl.daldevio.android.cameras.dialogs.DialogProgressWait
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.home.CameraHomeActivity
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.util.StringUtils

/**
 * Implements every fragment response interface and the service responder, so each setup screen and
 * the setup service call back into this one activity rather than into each other.
 */
class AddCameraMainActivity : AddCameraBaseActivity(), AppDialog.ButtonListener, ToggleBackBehaviourListener, CloudAddCameraResponder, SetupServiceMain.SetupResponseMain, AddCameraListFragment.CameraListResponse, AddCameraEnterIdFragment.EnterIdResponse, AddCameraEnterPasswordFragment.EnterPasswordResponse, AdhocEnterCameraNameFragment.EnterCameraNameResponse,
        AdhocSetPasswordFragment.SetPasswordResponse, AdhocTimeZoneFragment.TimeZoneResponse {

    private val TAG = AddCameraMainActivity::class.java.simpleName

    /**
     * Taken from supportFragmentManager, so transactions through this field and through
     * supportFragmentManager below act on the same manager.
     */
    private val fmManager = supportFragmentManager

    private var isWifiSetup: Boolean = false

    /**
     * Created by reflection in onCreate and given this activity as its responder. Every startX
     * call below goes to this object, and the !! uses assume onCreate has already run.
     */
    private var setupServiceInstance: SetupServiceMain? = null
    private lateinit var setupServiceClass: Class<SetupServiceMain>
    /**
     * True while scanForCameras runs on the IO scope; postValue is used because that code runs off
     * the main thread. navigateToCameraIdActivity waits on this value before leaving the start
     * screen.
     */
    private var isPerformingScan = MutableLiveData<Boolean>()

    /**
     * Id typed on the enter-id screen. rerunHasDefaultPassword only retries for this id, and
     * onCameraClicked does not set it, so retries for a camera picked from the list are ignored
     * unless the ids match.
     */
    private var enteredCameraNabtoId: String = ""

    /**
     * Makes sure ShowStart is emitted only on the first onResume and not each time the activity
     * returns to the foreground.
     */
    private var isStartingActivity = true

    /* Coroutine setup */
    private val addCameraMainActivityJob = Job()
    /**
     * IO-dispatcher scope tied to addCameraMainActivityJob; the camera scan runs here so the
     * device lookup stays off the main thread.
     */
    private val addCameraMainActivityScope = CoroutineScope(Dispatchers.IO + addCameraMainActivityJob)

    /**
     * The fragment references below are kept so that each Dismiss event can remove the exact
     * instance its Show event added. Each one is set to null after removal.
     */
    private var cameraListFragment: AddCameraListFragment? = null
    private var startFragment: AddCameraStartFragment? = null
    private var enterIdFragment: AddCameraEnterIdFragment? = null
    private var enterPasswordFragment: AddCameraEnterPasswordFragment? = null
    private var enterCameraNameFragment: AdhocEnterCameraNameFragment? = null
    private var setPasswordFragment: AdhocSetPasswordFragment? = null
    private var timeZoneFragment: AdhocTimeZoneFragment? = null
    private var finalFragment: AdhocFinalFragment? = null
    private var cameraList: List<String>? = null
    /**
     * Set to true when the user cancels the cable-connection dialog, which stops the
     * default-password retry loop. It is reset to false only in succesfulEnteredId.
     */
    private var canceledConnectionDialog = false
    private var hasdefaultpasswordRunnable: Runnable? = null

    /* Rx resources */
    var compositeDisposable = CompositeDisposable()

    /**
     * Camera under setup, set by loadWifiSetup, loadEnterName and loadEnterPassword. The Show
     * events for password, name, set-password and time zone read it with !!, so it must be set
     * before any of those events is emitted.
     */
    private var camera: Camera? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_camera)

        setupServiceClass = SetupServiceMain::class.java
        // The responder is attached before the service is started, so callbacks on this object
        // reach the activity.
        setupServiceInstance = setupServiceClass.newInstance()

        setupServiceInstance?.setupResponseMain = this
        val serviceIntent = Intent(applicationContext, setupServiceClass)
        // The service is started only when ActivityManager does not list a running service with
        // the same class name.
        if (!isServiceRunning(setupServiceClass)) {
            Log.d(TAG, "service started")
            startService(serviceIntent)
        } else {
            Log.d(TAG, "service already running")
        }


        // Add a listener to check what fragment is in view
        fmManager.addOnBackStackChangedListener {
            Log.d(TAG, "add camera main activity = ${fmManager.backStackEntryCount}")
            // After a pop, the fragment now shown gets onResume called directly so it can refresh
            // its state. When the stack is empty there is nothing to refresh.
            if (fmManager.backStackEntryCount != 0) {
                Log.d(TAG, "add camera main activity else  ${getVisibleFragment()}")
                getVisibleFragment()?.onResume()
            }
        }

    }

    override fun onResume() {
        super.onResume()

        // The subscription is added before ShowStart is emitted below, so a subscriber exists when
        // that event is sent.
        compositeDisposable.add(createAppEventsSubscription())

        if (isStartingActivity) {
            appEventProcessorMain.onNext(SetupEventMain.ShowStart)
            isStartingActivity = false
        }

        // Flags the syncer timer and snapshot download for interruption while setup is open;
        // onDestroy sets both back to false.
        Syncer.getInstance().shouldInterruptSyncerTimer(true)
        App.getInstance()!!.interruptSnapshotDownload = true
        // A scan starts on every resume. Results build up in the companion set, which removes
        // duplicates.
        addCameraMainActivityScope.async { scanForCameras() }
    }

    override fun onStop() {
        super.onStop()
        // Disposing here ends the event handling while the activity is not visible, so no fragment
        // transactions are run for it then.
        compositeDisposable.clear()
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        Syncer.getInstance().shouldInterruptSyncerTimer(false)
        App.getInstance()!!.interruptSnapshotDownload = false
        // The scanned-id set lives in the companion object, so without this call its contents
        // would carry over into the next add-camera flow.
        clearSetupData()
        super.onDestroy()
    }

    /**
     * Navigates back through the fragment back stack, only when going back is allowed
     */
    override fun onBackPressed() {
        // When going back is not allowed, the press does nothing at all, not even the transition
        // animation.
        Log.d(TAG, "back pressed is allowed = ${isAllowedToGoBack()}")
        if (isAllowedToGoBack()) {
            // A count of one means only the first entry remains, so the activity finishes instead
            // of popping to an empty container. Dialog fragments are also pushed with back-stack
            // entries ("app_dialog"), so they count here too.
            if (fmManager.backStackEntryCount == 1) {
                finish()
            } else if (fmManager.backStackEntryCount > 0) {
                fmManager.popBackStack()
            } else {
                super.onBackPressed()
            }

            overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
        }
    }


    /* App events */
    fun getVisibleFragment(): Fragment? {
        // Returns the first visible fragment in the manager's list. When a dialog fragment is
        // added over a screen, both can be visible, and the one earlier in that list wins.
        val fragments = fmManager.fragments
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible)
                return fragment
        }
        return null
    }

    /**
     * This is show the progress dialog within the current fragment
     */
    private fun showProgressDialog() {
        val currentFragment: Fragment? = getVisibleFragment()

        if (currentFragment is AddCameraBaseFragment) {
            Log.d(TAG, "Showing progress dialog in fragment $currentFragment")
            currentFragment.showProgressDialog()
        }
    }

    /**
     * This is hide the progress dialog within the current fragment
     */
    private fun hideProgressDialog() {
        val currentFragment: Fragment? = getVisibleFragment()

        if (currentFragment is AddCameraBaseFragment) {
            Log.d(TAG, "Hiding progress dialog in fragment $currentFragment")
            currentFragment.hideProgressDialog()
        }
    }


    /**
     * Every event first hides the visible fragment's progress dialog. A Show event builds its
     * fragment, wires this activity as its response listener and replaces the content with an
     * "add_camera" back-stack entry. A Dismiss event removes the stored instance without a
     * back-stack entry and clears the reference. Events that match no branch only get logged and
     * hide the progress dialog.
     */
    private fun createAppEventsSubscription(): Disposable {
        return appEventProcessorMain
                .doOnNext { appEvent ->
                    Log.d(TAG, "AppEvent: $appEvent")
                }
                .doOnNext { appEvent ->

                    hideProgressDialog()

                    if (appEvent == SetupEventMain.ShowStart) {
                        val fragment = AddCameraStartFragment()

                        fmManager
                                .beginTransaction()
                                .setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_right, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                .addToBackStack("add_camera")
                                .replace(android.R.id.content, fragment)
                                .commit()

                        this.startFragment = fragment
                    } else if (appEvent == SetupEventMain.DismissStart) {
                        if (startFragment != null) {
                            // The removal is not added to the back stack, so the replace entry
                            // that showed this fragment stays on the stack.
                            supportFragmentManager.beginTransaction().remove(startFragment!!).commit()
                        }
                        startFragment = null

                    } else if (appEvent == SetupEventMain.ShowCameraList) {
                        cameraListFragment = AddCameraListFragment()
                        cameraListFragment?.cameraListResponse = this
                        fmManager.beginTransaction()
                                .setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                .addToBackStack("add_camera")
                                .replace(android.R.id.content, cameraListFragment!!)
                                .commit()

                    } else if (appEvent == SetupEventMain.DismissCameraList) {
                        if (cameraListFragment != null) {
                            supportFragmentManager.beginTransaction().remove(cameraListFragment!!).commit()
                        }
                        cameraListFragment = null

                    } else if (appEvent == SetupEventMain.ShowEnterId) {

                        // Entering the id is the first input step, so back navigation is switched
                        // on again here.
                        setAllowedToGoBack(true)

                        enterIdFragment = AddCameraEnterIdFragment()
                        enterIdFragment?.enterIdRespons = this
                        fmManager.beginTransaction()
                                .setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                .addToBackStack("add_camera")
                                .replace(android.R.id.content, enterIdFragment!!)
                                .commit()

                    } else if (appEvent == SetupEventMain.DismissEnterId) {
                        if (enterIdFragment != null) {
                            supportFragmentManager.beginTransaction().remove(enterIdFragment!!).commit()
                        }
                        enterIdFragment = null

                    } else if (appEvent == SetupEventMain.ShowEnterPassword) {

                        // Any open app dialog is closed first so it does not stay over the
                        // password screen.
                        getAppDialog()?.dismissDialog()

                        // Needs camera to be set, which loadEnterPassword does just before
                        // emitting this event.
                        enterPasswordFragment = AddCameraEnterPasswordFragment.newInstance(camera!!.nabtoId, camera!!.name, false)
                        enterPasswordFragment?.enterPasswordResponse = this

                        if (enterPasswordFragment != null) {
                            fmManager
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                    .addToBackStack("add_camera")
                                    .replace(android.R.id.content, enterPasswordFragment!!)
                                    .commit()
                        }

                    } else if (appEvent == SetupEventMain.DismissEnterPassword) {
                        if (enterPasswordFragment != null) {
                            supportFragmentManager.beginTransaction().remove(enterPasswordFragment!!).commit()
                        }
                        enterPasswordFragment = null

                    } else if (appEvent == SetupEventMain.ShowEnterCameraName) {
                        getAppDialog()?.dismissDialog()

                        // Gets the camera's usedPassword, set earlier in the flow, along with its
                        // id.
                        enterCameraNameFragment = AdhocEnterCameraNameFragment.newInstance(camera!!.nabtoId, camera!!.usedPassword, false)
                        enterCameraNameFragment?.enterCameraNameResponse = this
                        if (enterCameraNameFragment != null) {
                            fmManager
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                    .addToBackStack("add_camera")
                                    .replace(android.R.id.content, enterCameraNameFragment!!)
                                    .commit()
                        }

                    } else if (appEvent == SetupEventMain.DismissEnterCameraName) {
                        if (enterCameraNameFragment != null) {
                            supportFragmentManager.beginTransaction().remove(enterCameraNameFragment!!).commit()
                        }
                        enterCameraNameFragment = null

                    } else if (appEvent == SetupEventMain.ShowSetPassword) {

                        setPasswordFragment = AdhocSetPasswordFragment.newInstance(camera!!.nabtoId, camera!!.usedPassword, false, camera!!.name, "")
                        setPasswordFragment?.setPasswordResponse = this
                        if (setPasswordFragment != null) {
                            fmManager
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                    .addToBackStack("add_camera")
                                    .replace(android.R.id.content, setPasswordFragment!!)
                                    .commit()
                        }
                    } else if (appEvent == SetupEventMain.DismissSetPassword) {
                        if (setPasswordFragment != null) {
                            supportFragmentManager.beginTransaction().remove(setPasswordFragment!!).commit()
                        }
                        setPasswordFragment = null

                    } else if (appEvent == SetupEventMain.ShowTimeZone) {
                        // The time-zone screen gets its listener through a setter rather than a
                        // property.
                        timeZoneFragment = AdhocTimeZoneFragment.newInstance(camera!!.nabtoId, camera!!.usedPassword, camera!!.name)
                        timeZoneFragment?.setTimeZoneResponse(this)
                        if (timeZoneFragment != null) {
                            fmManager
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                    .addToBackStack("add_camera")
                                    .replace(android.R.id.content, timeZoneFragment!!)
                                    .commit()
                        }
                    } else if (appEvent == SetupEventMain.DismissTimeZone) {
                        if (timeZoneFragment != null) {
                            supportFragmentManager.beginTransaction().remove(timeZoneFragment!!).commit()
                        }
                        timeZoneFragment = null
                    } else if (appEvent == SetupEventMain.ShowFinalScreen) {
                        // Back navigation is switched off on the final screen so the user cannot
                        // step back into a setup that has finished.
                        setAllowedToGoBack(false)
                        finalFragment = AdhocFinalFragment.newInstance()
                        if (finalFragment != null) {
                            fmManager
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                                    .addToBackStack("add_camera")
                                    .replace(android.R.id.content, finalFragment!!)
                                    .commit()
                        }

                    } else if (appEvent == SetupEventMain.DismissFinalScreen) {
                        if (finalFragment != null) {
                            supportFragmentManager.beginTransaction().remove(finalFragment!!).commit()
                        }
                        finalFragment = null
                    }
                }
                .subscribe()
    }

    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches on the fully qualified class name of each service that ActivityManager reports.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }


    /* Camera scanning */

    companion object {
        /**
         * Set of scanned ids, so repeated scans do not add duplicates. Being in the companion
         * object, it is shared by all instances until clearSetupData runs.
         */
        private var scannedCameras : MutableSet<String> = mutableSetOf()

        fun getScannedCameras(): List<String> {
            // Returns a sorted copy, so callers cannot change the set. For example, {"cb", "ca"}
            // gives ["ca", "cb"].
            return scannedCameras.toMutableList().sorted()
        }

        fun getNewCameras(): List<String> {
            var cameras: List<String> = listOf()
            val scannedCameras = getScannedCameras()
            val cameraManager = App.getInstance()?.getCameraManager()
            cameraManager?.let {
                // Keeps only ids the camera manager does not know, that is where getCameraBy
                // returns null. If App or its camera manager is null, the empty list is returned.
                cameras = scannedCameras.filter { cameraManager.getCameraBy(it) == null }
            }
            return cameras
        }

        fun addItemsToScannedCameras(items: Collection<String>) {
            // Only ids starting with a lowercase "c" are kept. For example, ["c12", "x9"] adds
            // just "c12".
            scannedCameras.addAll(items.filter { it.startsWith("c") })
        }

        fun clearSetupData() {
            scannedCameras.clear()
        }
    }

    private fun scanForCameras() {
        // The flag is set before the lookup and cleared after it. When the Nabto manager or its
        // result is null, nothing is added but the flag is still cleared.
        isPerformingScan.postValue(true)

        val cameraDevices = App.getInstance()?.getNabtoManager()?.getNabtoCameraDevices()
        Log.d(TAG, "camera scanned devs = $cameraDevices")
        cameraDevices?.let {
            addItemsToScannedCameras(it)
        }

        isPerformingScan.postValue(false)
    }


    /* Navigation: */

    fun navigateToCameraIdActivity(fromFragment: AddCameraStartFragment) {
        // A null value, before any scan has posted, counts as not scanning.
        if (isPerformingScan.value == true) {
            fromFragment.showProgressDialog()
            // The observer is bound to this activity's lifecycle. LiveData delivers the latest
            // value to a new active observer, so navigation still happens if the scan ends between
            // the check and this call.
            isPerformingScan.observe(this, Observer {
                if (it == false) {
                    startNavigation(fromFragment)
                }
            })
        } else {
            startNavigation(fromFragment)
        }
    }

    private fun startNavigation(fromFragment: AddCameraStartFragment) {
        fromFragment.hideProgressDialog()
        // Removing the observers stops later scans (one starts on each resume) from triggering
        // navigation again.
        isPerformingScan.removeObservers(this)
        appEventProcessorMain.onNext(SetupEventMain.ShowEnterId)
    }


    /* Dialogs */

    /**
     * Show an info dialog with a title, subtitle and identifier. The identifier is passed back to the button callbacks.
     */
    private fun showInfoDialog(title: String, subtitle: String, identifier: Int) {

        val currentFragment: Fragment? = getVisibleFragment()

        Log.d(TAG, "$currentFragment")
        if(currentFragment is AddCameraBaseFragment){
            currentFragment.hideProgressDialog()
        }

        // Clean any other dialogs
        getAppDialog()?.dismissDialog()

        // Present the dialog
        var dialog = DialogInfo.newInstance(title, subtitle, identifier)
        dialog.setButtonListener(this)
        dialog.setAllowsBackButtonInteraction(false)
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commit()

        // Store the dialog
        setAppDialog(dialog)
    }

    /**
     * Same steps as showInfoDialog, except the visible fragment's progress dialog is not hidden.
     */
    private fun showErrorDialog(title: String, subtitle: String, identifier: Int) {

        getAppDialog()?.dismissDialog()

        var dialog = DialogError.newInstance(title, subtitle, identifier)

        dialog.setButtonListener(this)
        dialog.setAllowsBackButtonInteraction(false)
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commit()

        setAppDialog(dialog)
    }

    private fun showTwoButtonDialog(title: String, subtitle: String, identifier: Int) {

        getAppDialog()?.dismissDialog()

        var dialog = DialogTwoButtons.newInstance(title, subtitle, identifier)

        dialog.setButtonListener(this)
        dialog.setAllowsBackButtonInteraction(false)
        // Uses replace rather than add, so the screen fragment in the content container is taken
        // out while this dialog shows. Popping the "app_dialog" entry brings it back.
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").replace(android.R.id.content, dialog).commit()

        setAppDialog(dialog)
    }

    fun showPleaseWaitDialog() {

        getAppDialog()?.dismissDialog()

        val dialog = DialogProgressWait.newInstance()
        // The dismiss responder makes appDialogHasBeenDismissed run, which turns back navigation
        // on again after this method turned it off.
        dialog.setDismissResponder(this)
        dialog.setButtonListener(this)
        dialog.setAllowsBackButtonInteraction(false)
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commit()

        setAppDialog(dialog)
        enableBackButton(false)
    }

    private fun showProgressDialog(title: String, subtitle: String, identifier: Int) {

        getAppDialog()?.dismissDialog()

        // Also wired to the dismiss responder. It does not change back navigation itself;
        // rerunHasDefaultPassword turns it off after calling this.
        val dialog = DialogProgressInfinite.newInstance(title, subtitle, identifier)
        dialog.setDismissResponder(this)
        dialog.setButtonListener(this)
        dialog.setAllowsBackButtonInteraction(false)
        supportFragmentManager.beginTransaction().addToBackStack("app_dialog").add(android.R.id.content, dialog).commit()

        setAppDialog(dialog)
    }

    override fun appDialogHasBeenDismissed() {
        Log.d(TAG,"Has dismissed dialog")
        enableBackButton(true)
        // Clearing the stored dialog means getAppDialog()?.identifier no longer matches the
        // cable-connection dialog, so that dialog can be shown again.
        setAppDialog(null)
    }

    /**
     * Adds the camera to the user's account
     */
    private fun addCameraToList(camera: Camera) {
        try {
            App.getInstance()?.getCameraManager()?.addCameraToAccount(camera, this)

        } catch (e: Exception) {
            Log.d(TAG, "add camera to list error = ${e.message}")
        }
    }

    override fun succesfulEnteredId(nabtoId: String) {
        Log.d(TAG, "succes entered id = $nabtoId")
        // A new id resets the cancel flag and starts the default-password check with zero seconds
        // elapsed. The service then answers through rerunHasDefaultPassword,
        // hasDefaultPasswordCompleted or one of the load callbacks.
        if (!AddCameraUtil.isAlreadyAdded(nabtoId)) {
            canceledConnectionDialog = false
            enteredCameraNabtoId = nabtoId
            setupServiceInstance!!.startHasDefaultPassword(nabtoId, NabtoRequestType.NORMAL, 0)
        } else {
            val title = getString(R.string.dialog_add_camera_already_added_title)
            val message = getString(R.string.dialog_add_camera_already_added_message)
            showInfoDialog(title, message, DialogBehavior.SHOW_ALREADY_ADDED_DIALOG.identifier)
        }
    }

    override fun loadWifiSetup(camera: Camera) {
        Log.d(TAG, "load enter wifi setup")
        this.camera = camera
        setAllowedToGoBack(true)
        getAppDialog()?.dismissDialog()
        Log.d(TAG, "nabtoid = ${camera.nabtoId}")

        // WiFi setup goes on in a separate activity, which gets the camera id as the "nabtoId"
        // extra.
        val intent = Intent(this, AdhocMainActivity::class.java)
        intent.putExtra("nabtoId", camera.nabtoId)

        startActivity(intent)
        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }

    override fun loadEnterName(camera: Camera) {
        Log.d(TAG, "load enter name")
        this.camera = camera
        appEventProcessorMain.onNext(SetupEventMain.ShowEnterCameraName)
    }

    override fun loadEnterPassword(camera: Camera, isWifiSetup: Boolean) {
        this.isWifiSetup = isWifiSetup
        Log.d(TAG, "load enter password")
        this.camera = camera
        appEventProcessorMain.onNext(SetupEventMain.ShowEnterPassword)
    }

    /**
     * Requires the password screen to exist, since it shakes that screen's field. Back navigation,
     * which EnteredPassword turned off, is turned on again.
     */
    override fun failed(error: NabtoRequestError?) {
        hideProgressDialog()
        setAllowedToGoBack(true)
        enterPasswordFragment!!.wiggleEditText()
    }

    override fun noConnection(error: NabtoRequestError?) {
        hideProgressDialog()
        setAllowedToGoBack(true)
        Log.d("addcamera","no connection = $error")
        val description = error?.errorMessage() ?: getString(R.string.add_camera_something_wrong)
        val title = getString(R.string.add_camera_something_wrong)
        // Uses identifier 3: yes goes back to a fresh enter-id screen, and cancel shows the
        // password screen again.
        showInfoDialog(title, description, 3)
    }

    override fun succesEnteredName(cameraName: String) {
        Log.d(TAG, " = succes set camera name $cameraName for nabto id =${camera!!.nabtoId}")
        // The name is stored on the shared camera before the set-password screen, which reads
        // camera!!.name.
        camera!!.name = cameraName
        appEventProcessorMain.onNext(SetupEventMain.ShowSetPassword)
    }

    override fun EnteredPassword(password: String) {
        // Back navigation stays off and the progress dialog stays up until the service answers
        // through a load callback or failed.
        setAllowedToGoBack(false)
        showProgressDialog()
        Log.d(TAG, "successful entered a camera password")
        setupServiceInstance!!.startGetOSDText(camera!!, password)
    }

    override fun succesfulSetPassword(password: String) {
        Log.d(TAG, " = succesful entered a new password")
        setAllowedToGoBack(false)
        setupServiceInstance!!.startPerformSetNewPassword(camera!!, password)
    }

    override fun succesSetNewPassword(camera: Camera, generatePass: String) {
        Log.d(TAG, "newpass with generate pass")
        Log.d(TAG, "newpass with generate pass name = ${camera.name}")
        // The stored password is the SHA-256 string of the id followed by the generated password.
        // For example, id "cam1" with "abc" hashes "cam1abc". The camera's name is then sent as
        // OSD text.
        camera.usedPassword = StringUtils.sha256String(camera.nabtoId + generatePass)
        setupServiceInstance!!.startPerformSetOSDText(camera, camera.name)
    }

    override fun failedSetNewPassword(error: NabtoRequestError?) {
        Log.d(TAG, " = failed set new password")
        val description = error?.errorMessage() ?: getString(R.string.add_camera_something_wrong_des)
        setAllowedToGoBack(true)
        val title = getString(R.string.add_camera_something_wrong)
        // Identifier 1 matches neither branch in yesButtonTapped or cancelButtonTapped, so those
        // handlers do nothing more for it.
        showInfoDialog(title, description, 1)
    }

    override fun failedSetNewPasswordNoAcces(error: NabtoRequestError?) {
        Log.d(TAG, " = failed set new password no acces")
        setAllowedToGoBack(true)
        val title = getString(R.string.add_camera_error_no_access_dialog_title)
        val message = getString(R.string.add_camera_error_no_access_dialog_message)
        showInfoDialog(title, message, 1)
    }

    override fun performStaticSync(camera: Camera) {
        Log.d(TAG, " = perform static sync for camera ${camera.nabtoId}")
        Log.d(TAG, " = perform static sync for camera name - ${camera.name}")
        // Asks the service for the firmware version; the answer arrives in getFirmwareVersion.
        setupServiceInstance!!.startPerformGetFirmWareVersion(camera)
    }


    override fun getFirmwareVersion(camera: Camera) {
        Log.d(TAG, " successful get firmware version ${camera.firmwareVersion}")
        // When compareVersions returns zero or more against "2.1.06", the flow goes through the
        // time-zone step. Otherwise the camera is added to the account at once.
        if (StringUtils.compareVersions(camera.firmwareVersion, "2.1.06") >= 0) {
            Log.d(TAG, " = go to timezone")
            Log.d(TAG, " = name ${camera.name}")
            setAllowedToGoBack(false)
            // The event is emitted on the UI thread, so the fragment transaction in the subscriber
            // runs on the main thread even when this callback arrives on another thread.
            runOnUiThread {
                appEventProcessorMain.onNext(SetupEventMain.ShowTimeZone)
            }
        } else {
            addCameraToList(camera)
        }
    }

    override fun failedSetOSDText(error: NabtoRequestError?) {
        val description = error?.errorMessage() ?: getString(R.string.add_camera_something_wrong_des)
        val title = getString(R.string.add_camera_something_wrong)
        showInfoDialog(title, description, 1)
    }

    override fun loadTimeZone(camera: Camera) {
        Log.d(TAG, " = go to timezone")
        Log.d(TAG, " = name ${camera.name}")
        setAllowedToGoBack(false)
        appEventProcessorMain.onNext(SetupEventMain.ShowTimeZone)
    }

    override fun finishedTimeZoneRequest(camera: Camera) {
        addCameraToList(camera)
    }

    override fun failedStaticSync(error: NabtoRequestError?) {
        val description = error?.errorMessage() ?: getString(R.string.add_camera_something_wrong_des)
        val title = getString(R.string.add_camera_something_wrong)
        showInfoDialog(title, description, 1)
    }

    override fun acceptedLocationSharing(share: Boolean, timeZone: String?) {
        // Only a shared, non-null time zone is sent to the camera. In every other case the camera
        // gets "Europe/Amsterdam" locally and is added directly. camera must already be set.
        if (share && timeZone != null) {
            setupServiceInstance?.startSetTimeZoneRequest(camera!!, timeZone)
        } else {
            camera?.let {
                it.timeZone = "Europe/Amsterdam"
            }
            addCameraToList(camera!!)
        }
    }

    override fun addCameraToAccount(camera: Camera) {
        addCameraToList(camera)
    }

    override fun addCameraToAccountSucces() {
        Log.d(TAG, "successful added camera")
        // Showing the final screen also turns back navigation off.
        appEventProcessorMain.onNext(SetupEventMain.ShowFinalScreen)

    }

    override fun addCameraToAccountFailure() {
        // Only logs, so the user stays on the current screen with no dialog.
        Log.d(TAG, "failed to add camera")
    }


    override fun askInfoDialog(title: String, subTitle: String, identifier: Int) {
        showInfoDialog(title, subTitle, identifier)
    }

    override fun ShowForgotPasswordDialog(title: String, subTitle: String, identifier: Int) {
        showTwoButtonDialog(title, subTitle, identifier)
    }


    /**
     * Keeps the found ids in cameraList before showing the list screen.
     */
    override fun goToCameraList(foundCameras: List<String>) {
        cameraList = foundCameras
        appEventProcessorMain.onNext(SetupEventMain.ShowCameraList)
    }


    /*Camera list responder*/

    override fun onCameraClicked(nabtoId: String) {
        // Does not record the id in enteredCameraNabtoId, so rerunHasDefaultPassword will not
        // retry for this camera unless it equals the last typed id.
        setupServiceInstance!!.startHasDefaultPassword(nabtoId, NabtoRequestType.NORMAL, 0)
    }

    override fun rerunHasDefaultPassword(camera: Camera, secondsRunningHasDefaultPassword: Int) {
        if (camera.nabtoId == enteredCameraNabtoId) {
            // The cable dialog is shown once: it is skipped while it is already the stored dialog,
            // or after the user cancelled it. Back navigation is switched off while it is shown.
            if ((getAppDialog()?.identifier != DialogBehavior.CABLE_CONNECTION.identifier) && (canceledConnectionDialog == false)) {
                val title = getString(R.string.add_camera_dialog_connect_network_cable_title)
                val message = getString(R.string.add_camera_dialog_connect_network_cable_description)
                showProgressDialog(title, message, DialogBehavior.CABLE_CONNECTION.identifier)
                enableBackButton(false)
            }
            // The retry passes on the seconds already spent, and the loop stops as soon as the
            // cancel flag is set.
            if (!canceledConnectionDialog) {
                Log.d(TAG, "start perform rerun has default password")
                setupServiceInstance!!.startHasDefaultPassword(camera.nabtoId, NabtoRequestType.NORMAL, secondsRunningHasDefaultPassword)
            }
        }
    }

    override fun hasDefaultPasswordCompleted(camera: Camera) {
        dismissDialog()
    }

    override fun rerunStaticSync(camera: Camera, secondsRunningStaticSync: Int) {
        // Restarts the static sync from the BEGIN type, passing on the seconds already spent.
        setupServiceInstance!!.startPerformStaticSync(camera, StaticSyncType.STATIC_SYNC_TYPE_BEGIN, NabtoRequestType.NORMAL, secondsRunningStaticSync)
    }

    override fun forgotPasswordReloadSetup() {
        // Goes through onBackPressed, so it does nothing while going back is not allowed.
        onBackPressed()
    }

    override fun yesButtonTapped(identifier: Int) {
        // Identifier 3 comes from noConnection: the password and enter-id screens are removed, and
        // a new enter-id screen is shown. Identifier 4 opens the home screen.
        if (identifier == 3) {
            appEventProcessorMain.onNext(SetupEventMain.DismissEnterPassword)
            appEventProcessorMain.onNext(SetupEventMain.DismissEnterId)
            appEventProcessorMain.onNext(SetupEventMain.ShowEnterId)
        } else if (identifier == 4) {
            startActivity(Intent(this, CameraHomeActivity::class.java))
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
        }
    }

    override fun cancelButtonTapped(identifier: Int) {
        // For identifier 3 the password screen is shown again. Cancelling the cable dialog sets
        // both cancel flags, which stops the retry loop here and in the service, and a please-wait
        // dialog replaces it.
        if (identifier == 3) {
            appEventProcessorMain.onNext(SetupEventMain.DismissEnterPassword)
            appEventProcessorMain.onNext(SetupEventMain.ShowEnterPassword)
        } else if (identifier == DialogBehavior.CABLE_CONNECTION.identifier) {
            canceledConnectionDialog = true
            setupServiceInstance!!.canceledHasDefaultPassword = true
            showPleaseWaitDialog()
        }
    }

    override fun enableBackButton(enable: Boolean) {
        Log.d(TAG,"is back button enabled = $enable")
        setAllowedToGoBack(enable)
    }

    /**
     * Only the enable flag is used; the step and camera are ignored.
     */
    override fun toggle(isBackButtonEnabled: Boolean, currentStep: AddCameraSetupStep, camera: Camera?) {
        Log.d(TAG,"is back button enabled/toggled = $isBackButtonEnabled")
        setAllowedToGoBack(isBackButtonEnabled)
    }

}
