/*
 * Shows the account's cameras as a list, opens a settings drawer for one camera, and sends taps to
 * the video, no-access, update, recordings and settings screens. Camera data comes from the shared
 * camera manager. A LiveData observer and onResume rebuild the list adapter, while status
 * broadcasts received between onResume and onPause refresh single rows, the open drawer menu and
 * the privacy-mode dialog flow. Tapping a camera in privacy mode asks to disable it, shows
 * progress while the request runs, and waits for a status broadcast to close the dialog.
 * Navigation taps are debounced through a shared last-click timestamp, and the tapped position is
 * kept in shared preferences so the list scrolls back to it.
 */
package nl.daldevio.android.cameras.home

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.VideoViewActivity
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.camera.noaccess.CameraNoAccessActivity
import nl.daldevio.android.cameras.camera.settings.CameraGeneralSettingsActivity
import nl.daldevio.android.cameras.camera.settings.connection.CameraSettingsConnectionActivity
import nl.daldevio.android.cameras.camera.settings.detection.SettingsDetectionActivity
import nl.daldevio.android.cameras.camera.settings.image.SettingsImageActivity
import nl.daldevio.android.cameras.camera.update.CameraUpdateActivity
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.dialogs.DialogProgressNoButtons
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.home.adapters.CameraListAdapter
import nl.daldevio.android.cameras.home.menu.INavigation
import nl.daldevio.android.cameras.home.menu.MenuItemType
import nl.daldevio.android.cameras.home.menu.NavigationAdapter
import nl.daldevio.android.cameras.home.menu.NavigationData
import nl.daldevio.android.cameras.home.viewmodels.CameraHomeViewModel
import nl.daldevio.android.cameras.io.PushNotification
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.privacymode.PrivacyMode
import nl.daldevio.android.cameras.recordings.RecordingsActivity
import nl.daldevio.android.cameras.stream.StreamStatusListener
import nl.daldevio.android.cameras.user.settings.SettingsUserMainActivity
import nl.daldevio.android.cameras.util.NotificationSupport
import nl.daldevio.android.cameras.util.Utils
import nl.daldevio.android.link.library.easyonline.v1.base.EasyOnlineRequestHandler

import org.apache.commons.io.FileUtils

class CameraHomeActivity :
    CamerasBaseActivity(),
    CameraListAdapter.Listener,
    CameraListAdapter.MenuListener,
    INavigation,
    StreamStatusListener,
    AppDialog.ButtonListener {
    private val TAG = CameraHomeActivity::class.java.simpleName
    private lateinit var viewModel: CameraHomeViewModel

    /**
     * Adapter position of the last tapped camera. It is read from the "currentpos" preference at
     * start, written back on every item or menu tap, and used as the scroll target whenever the
     * list adapter is rebuilt.
     */
    private var currentCameraPosition = 0
    private var cameraListAdapter: CameraListAdapter? = null
    private var mRecyclerView: RecyclerView? = null

    private var mMenuRecyclerView: RecyclerView? = null
    private var adapter: NavigationAdapter? = null

    private var mDrawerLayout: DrawerLayout? = null
    /**
     * Camera whose settings drawer was last opened. onMenuItemClick sets it; the drawer menu
     * callbacks and handleStatusChanged read it to act on or rebuild that menu.
     */
    private var selectedCamera: Camera? = null
    /**
     * Backing list reused by fillData on every call; it is cleared and refilled in place rather
     * than replaced.
     */
    private val cameraSettings = mutableListOf<NavigationData>()

    /**
     * Time in milliseconds of the last accepted tap, compared by canClick; the initial zero lets
     * the first tap through.
     */
    private var lastClicked: Long = 0

    /**
     * Dialog fragment currently shown over the content. It is overwritten each time a new dialog
     * is shown, so it can be dismissed later.
     */
    var appDialog: AppDialog? = null
    private var mSnackBar: Snackbar? = null

    private var prefs: SharedPreferences? = null

    /**
     * Camera for which the privacy-mode dialog flow is running. It is set by the tap in
     * goToSingleVideoView and cleared when a status broadcast shows privacy off or the disable
     * request fails.
     */
    var privacyModeCamera: Camera? = null

    /**
     * Set by onActivityResult when the general settings screen reports a deleted camera. onResume
     * consumes it, because an activity result is delivered before the activity resumes.
     */
    private var shouldCloseDrawerForEditCameraResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity)

        // Must be assigned before the "currentpos" read below, which dereferences it with !!.
        prefs = getSharedPreferences("nl.daldevio.android.cameras", Context.MODE_PRIVATE)

        // whenCreated runs the block once the lifecycle reaches CREATED. It either shows the
        // permission prompt, whose grant callback registers the device, or registers for push
        // directly.
        lifecycleScope.launch {
            whenCreated {
                if (NotificationSupport.shouldRequestNotificationPermission(this@CameraHomeActivity)) {
                    notificationPermissionContract.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    NotificationSupport.registerForPushNotifications()
                }
            }
        }

        setHeaderButtons()

        mMenuRecyclerView = findViewById(R.id.nav_list)
        mDrawerLayout = findViewById(R.id.drawerLayout)
        mRecyclerView = findViewById(R.id.rv_android_list)

        // Assigned before the camera LiveData observer is attached, since that observer calls
        // updateRecyclerView, which reads the view model.
        viewModel = CameraHomeViewModel.create(this)

        // Locked closed so the drawer cannot be swiped open; it opens only through
        // onMenuItemClick, which sets selectedCamera first.
        mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        adapter = NavigationAdapter(this)
        mMenuRecyclerView?.layoutManager = LinearLayoutManager(this)
        mMenuRecyclerView?.adapter = adapter

        findViewById<LinearLayout>(R.id.lnSplashScreen).visibility = View.GONE

        currentCameraPosition = prefs!!.getInt("currentpos", 0)

        // Each change to the shared camera list rebuilds the whole adapter rather than updating
        // single rows.
        App.instance?.cameraManager?.cameras?.observe(this) {
            Log.d(TAG, "Observed change in camera list")
            updateRecyclerView()
        }

        viewModel.getCamerasFromAccount()

        // One column, so the grid lays cameras out as a single vertical list.
        initRecyclerView(1)
    }
    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * activity result API requires. A denied permission leaves push registration undone.
     */
    val notificationPermissionContract = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                PushNotification.registerDevice()
            }
           }

    override fun onResume() {
        super.onResume()

        // Closes the drawer that was left open for a camera deleted in the general settings
        // screen.
        if (shouldCloseDrawerForEditCameraResult) {
            mDrawerLayout?.closeDrawers()
            shouldCloseDrawerForEditCameraResult = false
        }

        // The same receiver handles both actions, so the single stopObserving call in onPause
        // removes both; every registration here is paired with a removal in onPause.
        App.instance?.cameraManager?.getBroadcaster()?.startObserving("CAMERA_STATUS_CHANGED", statusBroadcastReceiver)
        App.instance?.cameraManager?.getBroadcaster()?.startObserving("CAMERA_NETWORK_REQUEST_COMPLETED", statusBroadcastReceiver)
        App.instance?.streamManager?.addListener(this)
        // The old adapter is refreshed and then replaced at once by updateRecyclerView, so the
        // list reflects changes made while other screens were in front.
        cameraListAdapter?.notifyDataSetChanged()
        updateRecyclerView()
    }

    /**
     * Routes the two camera manager broadcasts by action; the intent is non-null in these branches
     * because its action matched.
     */
    private val statusBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "CAMERA_STATUS_CHANGED" -> handleStatusChanged(intent!!)
                "CAMERA_NETWORK_REQUEST_COMPLETED" -> handleSyncCompletion(intent!!)
            }
        }
    }

    fun handleStatusChanged(intent: Intent) {
        // Missing extras become empty strings, so the lookup and row update below still run, with
        // an id that matches no row.
        val newStatus = intent.getStringExtra("newStatus") ?: ""
        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        Log.d(TAG, "status changed $newStatus  $nabtoId")
        val camera = App.instance!!.cameraManager.getCameraBy(nabtoId)

        // Rebuilds the drawer menu only for the camera whose drawer was last opened, so its
        // enabled items follow the new status.
        if (camera?.nabtoId == selectedCamera?.nabtoId) {
            camera?.let {
                setUpMenu(camera)
            }
        }

        // When no privacy dialog is pending and the id matches no camera, both sides are null and
        // equal, so the method returns here without updating a row. While the pending camera still
        // has privacy enabled, the dialog stays up and its row is not redrawn.
        if (privacyModeCamera?.nabtoId == camera?.nabtoId) {
            if (camera == null || camera.isPrivacyModeEnabled) {
                return
            }
            // Privacy mode is off again: drop the cached snapshot so the picture reloads, and close the dialog
            camera.snapshotBitmap = null
            appDialog?.dismissDialog()
            appDialog = null
            privacyModeCamera = null
        }
        // Redraws only the row for this id; the adapter itself is not rebuilt.
        cameraListAdapter?.updateViewForCamera(nabtoId)
    }

    fun handleSyncCompletion(intent: Intent) {
        // Called when a network request for a camera completes; only that camera's row is redrawn.
        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        Log.d(TAG, "Sync completion for $nabtoId")
        cameraListAdapter?.updateViewForCamera(nabtoId)
    }

    private fun setHeaderButtons() {
        val ivShop = findViewById<ImageView>(R.id.ivShop)
        val ivSettings = findViewById<ImageView>(R.id.ivSettings)

        // Both header buttons go through the tap debounce. The shop handler checks it again inside
        // goToShopWebPage, and that check still passes because no tap has been recorded in
        // between.
        ivShop.setOnClickListener {
            if (canClick()) {
                goToShopWebPage()
                clicked()
            }
        }

        ivSettings.setOnClickListener {
            if (canClick()) {
                val intent = Intent(this, SettingsUserMainActivity::class.java)
                startActivity(intent)
                clicked()
            }
        }
    }

    private fun setUpMenu(camera: Camera) {
        // The list handed to the drawer adapter is the cameraSettings field itself, not a copy.
        adapter?.refreshAdapter(fillData(camera))
    }

    // set menu values
    private fun fillData(camera: Camera): List<NavigationData> {
        // The menu is built in a fixed order: General, Image, Wi-Fi, Recordings, Privacy (only for
        // privacy-capable cameras), Detection, and Update (only when firmware is available). That
        // gives five to seven items.
        cameraSettings.clear()
        // Settings are disabled while the camera is OFFLINE, NO_ACCESS, UPDATE_REQUIRED or
        // CONNECTING. For example, an ONLINE camera yields true and a CONNECTING one yields false.
        val enableSettings = !(
            camera.status == CameraStatus.OFFLINE ||
                camera.status == CameraStatus.NO_ACCESS ||
                camera.status == CameraStatus.UPDATE_REQUIRED ||
                camera.status == CameraStatus.CONNECTING
            )

        cameraSettings.add(
            NavigationData().apply {
                name = getString(R.string.menu_general)
                drawableId = R.drawable.ic_camera
                type = MenuItemType.GENNERAL
                // General is enabled in every status, so a camera that cannot be reached can still
                // be opened in the general settings screen.
                enable = true
            }
        )
        cameraSettings.add(
            NavigationData().apply {
                name = getString(R.string.menu_image)
                drawableId = R.drawable.ic_home
                type = MenuItemType.IMAGE
                enable = enableSettings
            }
        )
        cameraSettings.add(
            NavigationData().apply {
                name = getString(R.string.menu_wifi)
                drawableId = R.drawable.ic_wi_fi
                type = MenuItemType.WIFI
                enable = enableSettings
            }
        )
        cameraSettings.add(
            NavigationData().apply {
                name = getString(R.string.menu_recordings)
                drawableId = R.drawable.ic_storage
                type = MenuItemType.RECORDINGS
                // Recordings also need a completed dynamic sync, so an online camera that has not
                // yet synced shows this item disabled.
                enable = camera.hasPerformedDynamicSync && enableSettings
            }
        )
        if (camera.isPrivacyCamera) {
            cameraSettings.add(
                NavigationData().apply {
                    name = getString(R.string.menu_privacy)
                    drawableId = R.drawable.ic_hide
                    type = MenuItemType.PRIVACY
                    enable = enableSettings
                }
            )
        }

        cameraSettings.add(
            NavigationData().apply {
                name = getString(R.string.menu_detection)
                drawableId = R.drawable.ic_motion_detection
                type = MenuItemType.DETECTION
                enable = enableSettings
            }
        )

        if (camera.firmwareUpdateAvailable) {
            cameraSettings.add(
                NavigationData().apply {
                    name = getString(R.string.menu_update)
                    drawableId = R.drawable.ic_refresh
                    type = MenuItemType.UPDATE
                    showMarker = true
                    // Unlike the other items, Update stays enabled for UPDATE_REQUIRED, so an
                    // outdated camera can still reach the update screen.
                    enable = camera.status != CameraStatus.OFFLINE &&
                        camera.status != CameraStatus.NO_ACCESS &&
                        camera.status != CameraStatus.CONNECTING
                }
            )
        }

        return cameraSettings
    }

    private fun initRecyclerView(colomCount: Int) {
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.layoutManager = GridLayoutManager(this, colomCount)
        mRecyclerView?.layoutManager?.isItemPrefetchEnabled = true
        // Change animations are off, so the per-row redraws triggered by status broadcasts replace
        // rows without animating.
        mRecyclerView?.itemAnimator = null
    }

    private fun updateRecyclerView() {
        // A new adapter is built from the view model's current cameras on every call, discarding
        // the previous one.
        cameraListAdapter = CameraListAdapter(context = this, dataList = viewModel.getCameras(), listener = this, menuListener = this)
        val lnNoCameras = findViewById<LinearLayout>(R.id.lnNoCameras)
        // The empty-state view appears only when the list is empty and the camera manager reports
        // its cameras loaded, so it stays hidden while the first load runs. The null check on the
        // adapter passes every time, since it was assigned just above.
        if (cameraListAdapter != null && cameraListAdapter?.itemCount == 0 && App.instance!!.cameraManager.loadedCameras) {
            lnNoCameras.visibility = View.VISIBLE
        } else {
            lnNoCameras.visibility = View.GONE
            // The list scrolls to the saved position before the new adapter is attached.
            mRecyclerView?.scrollToPosition(currentCameraPosition)
        }
        mRecyclerView?.adapter = cameraListAdapter
    }

    private fun showNoInternetMessage(isConnected: Boolean) {
        if (!isConnected) {
            mSnackBar = Snackbar.make(findViewById(R.id.drawerLayout), "You are offline now.", Snackbar.LENGTH_LONG)
            mSnackBar?.duration = Snackbar.LENGTH_INDEFINITE
            mSnackBar?.show()
        } else {
            mSnackBar?.dismiss()
        }
    }

    private fun goToNoAccessPage(camera: Camera) {
        if (canClick()) {
            val intent = Intent(this, CameraNoAccessActivity::class.java)
            // Each target screen receives the camera's nabtoId; most settings screens also get its
            // display name.
            intent.putExtra("nabtoId", camera.nabtoId)
            startActivity(intent)
            clicked()
        }
    }

    private fun goToRecordings(camera: Camera) {
        if (canClick()) {
            val intent = Intent(this, RecordingsActivity::class.java)
            intent.putExtra("nabtoId", camera.nabtoId)
            intent.putExtra("name", camera.name)
            startActivity(intent)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
            clicked()
        }
    }

    private fun goToConnectionSettings(camera: Camera) {
        if (canClick()) {
            val intent = Intent(this, CameraSettingsConnectionActivity::class.java)
            intent.putExtra("nabtoId", camera.nabtoId)
            intent.putExtra("name", camera.name)
            startActivity(intent)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
            clicked()
        }
    }

    private fun goToGeneralSettings(camera: Camera) {
        if (canClick()) {
            val intent = Intent(this, CameraGeneralSettingsActivity::class.java)
            intent.putExtra("nabtoId", camera.nabtoId)
            intent.putExtra("name", camera.name)
            // Started for a result with request code 0, so onActivityResult can learn whether the
            // camera was deleted.
            startActivityForResult(intent, 0)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
            clicked()
        }
    }

    private fun goToImageSettings(camera: Camera) {
        if (canClick()) {
            val intent = Intent(this, SettingsImageActivity::class.java)
            intent.putExtra("nabtoId", camera.nabtoId)
            intent.putExtra("name", camera.name)
            startActivity(intent)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
            clicked()
        }
    }

    private fun goToMotionSettings(camera: Camera) {
        if (canClick()) {
            val intent = Intent(this, SettingsDetectionActivity::class.java)
            intent.putExtra("nabtoId", camera.nabtoId)
            intent.putExtra("name", camera.name)
            startActivity(intent)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
            clicked()
        }
    }

    private fun goToCameraUpdateActivity(camera: Camera) {
        if (canClick()) {
            val intent = Intent(this, CameraUpdateActivity::class.java)
            intent.putExtra("nabtoId", camera.nabtoId)
            startActivity(intent)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
            clicked()
        }
    }

    private fun goToPrivacySettings(camera: Camera) {
        if (canClick()) {
            val intent = Intent(this, PrivacyMode::class.java)
            intent.putExtra("nabtoId", camera.nabtoId)
            startActivity(intent)
            overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
            clicked()
        }
    }

    private fun goToSingleVideoView(camera: Camera) {
        if (canClick()) {
            // A camera in PRIVACY status does not open the video. Instead, a confirmation dialog
            // with identifier 5 is shown, and yesButtonTapped continues the flow for that
            // identifier.
            if (camera.status == CameraStatus.PRIVACY) {
                privacyModeCamera = camera

                appDialog?.dismissDialog()
                val title = getString(R.string.dialog_disable_privacy_mode_title)
                val msg = getString(R.string.dialog_disable_privacy_mode_message)
                val dialogFragment = DialogTwoButtons.newInstance(title, msg, 5)
                dialogFragment.setButtonListener(this)
                // The dialog replaces the content container and is added to the back stack, so
                // Back pops it.
                supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
                    .replace(android.R.id.content, dialogFragment).commit()
                appDialog = dialogFragment
            } else {
                val intent = Intent(this, VideoViewActivity::class.java)
                intent.putExtra("nabtoId", camera.nabtoId)
                startActivity(intent)
            }
        }
    }

    private fun goToShopWebPage() {
        if (canClick()) {
            clicked()
            // Absent settings become empty strings, which are still passed to the login URL
            // request.
            val username = App.instance?.settings?.username ?: ""
            val hashedPassword = App.instance?.settings?.hashedPassword ?: ""
            // On success the browser opens the returned URL; on error it opens a fixed shop
            // address instead.
            EasyOnlineRequestHandler.getShopLoginUrlLocale(
                username,
                hashedPassword,
                "daldevio-cameras",
                "shop-cameras-compatible",
                Utils.currentSupportedLocale,
                {
                    navigateToUrlString(it.url)
                },
                {
                    Log.d(TAG, "Error: $it")
                    navigateToUrlString("https://www.shop.example/cameras-shop")
                },
            )
        }
    }

    private fun navigateToUrlString(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting the view intent throws when no installed app handles it; the exception is
        // caught and a toast is shown instead.
        try {
            startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
            val toast = Toast.makeText(this, "No web browser app available to handle redirect request.", Toast.LENGTH_LONG)
            toast.show()
        }
    }

    override fun yesButtonTapped(identifier: Int) {
        when (identifier) {
            // Identifier 5 is the privacy confirmation dialog shown by goToSingleVideoView.
            5 -> {
                val camera = privacyModeCamera
                if (camera != null) {
                    val title = getString(R.string.dialog_disabling_privacy_mode_title)
                    // The progress dialog replaces the confirmation dialog in the same container
                    // and becomes the tracked appDialog.
                    val dialogFragment = DialogProgressNoButtons.newInstance("", title, 1)
                    supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
                        .replace(android.R.id.content, dialogFragment).commit()
                    appDialog = dialogFragment

                    // The success callback is empty, because handleStatusChanged closes the
                    // progress dialog once a broadcast shows privacy mode off. Only failure is
                    // handled here: an error dialog is swapped in and the flow ends.
                    CoroutineScope(Dispatchers.IO).launch {
                        CameraApi.togglePrivacyMode(camera, false, NabtoRequestType.NORMAL, {}, {
                            appDialog?.dismissDialog()
                            val disablePrivactModeFailedTitle = getString(R.string.dialog_disable_privacy_mode_failed_title)
                            val disablePrivactModeFailedMessage = getString(R.string.dialog_disable_privacy_mode_failed_message)
                            val errorDialogFragment = DialogError.newInstance(disablePrivactModeFailedTitle, disablePrivactModeFailedMessage, 1)
                            supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
                                .replace(android.R.id.content, errorDialogFragment).commit()
                            appDialog = errorDialogFragment
                            privacyModeCamera = null
                        })
                    }
                } else {
                    Log.d(TAG, "Referenced object 'privacyModeCamera' is null")
                }
            }
        }
    }

    /**
     * Declining does nothing here and leaves privacyModeCamera set. A later broadcast showing
     * privacy off for that camera still clears it.
     */
    override fun cancelButtonTapped(identifier: Int) {
    }

    override fun onItemClick(camera: Camera, adapterPosition: Int) {
        // The position is saved before the debounce check, so even a rejected tap moves the scroll
        // target.
        currentCameraPosition = adapterPosition
        prefs!!.edit().putInt("currentpos", currentCameraPosition).apply()
        // Routes by status: NO_ACCESS goes to the no-access screen, UPDATE_REQUIRED to the update
        // screen, and anything else to goToSingleVideoView, which handles PRIVACY itself. The
        // nested methods check canClick again and pass, since clicked has not run yet.
        if (canClick()) {
            if (camera.status == CameraStatus.NO_ACCESS) {
                goToNoAccessPage(camera)
            } else if (camera.status == CameraStatus.UPDATE_REQUIRED) {
                goToCameraUpdateActivity(camera)
            } else {
                goToSingleVideoView(camera)
            }
            clicked()
        }
    }

    override fun onMenuItemClick(camera: Camera, adapterPosition: Int) {
        if (canClick()) {
            currentCameraPosition = adapterPosition
            selectedCamera = camera
            prefs!!.edit().putInt("currentpos", currentCameraPosition).apply()
            setUpMenu(camera)
            // The drawer opens from the end edge with the camera's name as its header.
            mDrawerLayout!!.openDrawer(GravityCompat.END)
            val tvHeaderTitle = findViewById<TextView>(R.id.tv_header_title)
            tvHeaderTitle.text = camera.name
            clicked()
        }
    }

    override fun onCameraMenuItemClick(type: MenuItemType) {
        when (type) {
            // Every branch dereferences selectedCamera, which onMenuItemClick sets before the
            // drawer can open.
            MenuItemType.GENNERAL -> goToGeneralSettings(selectedCamera!!)
            MenuItemType.IMAGE -> goToImageSettings(selectedCamera!!)
            MenuItemType.WIFI -> goToConnectionSettings(selectedCamera!!)
            MenuItemType.RECORDINGS -> goToRecordings(selectedCamera!!)
            MenuItemType.PRIVACY -> goToPrivacySettings(selectedCamera!!)
            MenuItemType.DETECTION -> goToMotionSettings(selectedCamera!!)
            MenuItemType.UPDATE -> goToCameraUpdateActivity(selectedCamera!!)
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Recordings cache folder under the app's external cache directory.
            val path =
                App.instance?.applicationContext?.externalCacheDir.toString() + File.separator + "Camerarecordings" +
                    File.separator

            val folder = File(path)
            // listFiles returns null for a missing folder, which counts as zero, so deletion runs
            // only when the folder has at least one entry. An IOException during deletion is only
            // logged.
            if ((folder.listFiles()?.size ?: 0) > 0) {
                FileUtils.deleteDirectory(folder)
                Log.d(TAG, getString(R.string.recordings_delete_success))
            }
        } catch (e: IOException) {
            Log.d(TAG, getString(R.string.recordings_delete_unsuccessful))
        }
    }

    override fun onPause() {
        super.onPause()
        // Undoes the onResume registrations and asks the stream manager to end streams once this
        // screen leaves the foreground.
        App.instance?.cameraManager?.getBroadcaster()?.stopObserving(statusBroadcastReceiver)
        App.instance?.streamManager?.removeListener(this)
        App.instance?.streamManager?.queueStreamTermination()
    }

    override fun streamingHasStarted(nabtoId: String) {
        Log.d(TAG, "Received streamingHasStarted")
        // A started stream marks that camera ONLINE in the shared camera manager.
        App.instance?.cameraManager?.updateCameraStatus(nabtoId, CameraStatus.ONLINE)
    }

    override fun isActivelyStreaming(camera: Camera): Boolean {
        // Reports true for every camera passed in.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the deleted-camera result code is acted on; the request code and data are not read.
        if (resultCode == CameraGeneralSettingsActivity.DELETED_CAMERA_RESULT) {
            shouldCloseDrawerForEditCameraResult = true
        }
    }

    override fun onBackPressed() {
        // Back closes an open settings drawer first, and leaves the activity only when the drawer
        // is already closed.
        if (mDrawerLayout!!.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout!!.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    private fun canClick(): Boolean {
        // Accepts a tap more than 500 ms after the last recorded one. With lastClicked at 1000, a
        // tap at 1400 gives 400 and is rejected, while a tap at 1501 gives 501 and passes.
        return System.currentTimeMillis() - lastClicked > 500
    }

    private fun clicked() {
        // Called after an accepted tap; it restarts the 500 ms window that canClick checks.
        lastClicked = System.currentTimeMillis()
    }
}
