/*
 * Hosts the motion-zone editor for one camera. onCreate finds the camera from the "nabtoId" extra,
 * shows its snapshot and embeds a DetectionZoneDrawFragment in the camera's model-based coordinate
 * space. The fragment reports back through two callbacks: one turns the add button on or off, and
 * the other marks zones as changed. On back press, marked changes are sent to the camera. The
 * screen then closes only after the camera confirms, and an error dialog is shown if the request
 * fails. Without marked changes the screen closes at once.
 */
package nl.daldevio.android.cameras.camera.settings.detection.zone

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.nabto.NabtoRequestType

/**
 * Settings screen for Motion Detection
 */
class SettingsDetectionActivity : CamerasBaseActivity(),
    DetectionZoneDrawFragment.DetectionZoneListener {

    val TAG = SettingsDetectionActivity::class.java.simpleName

    lateinit var  camera: Camera

    private lateinit var drawFragment: DetectionZoneDrawFragment

    /**
     * The fragment updates this through canAddNewDetectionZone, and the add button ignores taps
     * while it is false.
     */
    private var canAddNewDetectionZone: Boolean = true

    /**
     * Only shouldSaveDetectionZones sets this, and nothing in this class resets it, so every back
     * press after a change sends the zones.
     */
    private var shouldSendUpdateRequest: Boolean = false

    private lateinit var spinnerOverlay: FrameLayout

    private lateinit var backButton: ImageView
    private lateinit var addZoneButton: ImageView

    private lateinit var snapshotView: ImageView

    // coroutines
    private val settingsDetectionActivityJob = Job()
    private val settingsDetectionActivityScope = CoroutineScope(Dispatchers.IO + settingsDetectionActivityJob)

    //================= Activity Life Cycle =================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Verify and set camera
        val camId = intent.getStringExtra("nabtoId") ?: ""
        val cam = App.instance?.cameraManager?.getCameraBy(camId)
        if(cam == null) {
            Log.d(TAG, "Camera does not exist")
            // Without a known camera there are no zones or model to work with, so the screen
            // closes instead of showing an empty editor.
            finish()
            return
        } else {
            camera = cam
        }

        setContentView(R.layout.activity_settings_detection)

        // slap the snapshot on there
        spinnerOverlay = findViewById(R.id.spinner_overlay)
        snapshotView = findViewById(R.id.ivSnapshot)

        // A null snapshot leaves the layout's own background in place.
        val snapshotBytes = cam.snapshot
        if (snapshotBytes != null) {
            val imgDrawable = BitmapDrawable(Resources.getSystem(), snapshotBytes)
            snapshotView.background = imgDrawable
        }

        // Back button
        backButton = findViewById(R.id.ivClose)
        backButton.setOnClickListener {
            onBackPressed()
        }

        // Add new zone button
        addZoneButton = findViewById(R.id.ivAdd)
        addZoneButton.setOnClickListener {
            Log.d(TAG, "Tapped button ${canAddNewDetectionZone}")
            if (canAddNewDetectionZone) {
                // drawFragment is assigned later in onCreate, but taps can only arrive once
                // onCreate has finished.
                drawFragment.addNewZone()
            }
        }

        // add draw fragment
        val screenSize = MotionDetectionZoneHelper.screenSizeForModel(camera.modelName)

        drawFragment = DetectionZoneDrawFragment.newInstance(camera.detectionZones,
            screenSize, this)

        supportFragmentManager.beginTransaction().replace(R.id.detectionDraw, drawFragment).commit()
    }

    fun getStatusBarHeight(): Int {
        // This returns 0 when the system has no status_bar_height dimension.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    override  fun onBackPressed() {
        if (shouldSendUpdateRequest) {
            // The overlay stays visible until one of the two API callbacks hides it.
            spinnerOverlay.visibility = View.VISIBLE

            Log.d(TAG, "Start sending data to camera")
            // Null entries in the fragment's map are dropped, and only the camera-space rect of
            // each remaining zone is sent.
            val savedZoneRectList = drawFragment.detectionZonesMap.values.filterNotNull().map { x -> x.cameraCoordinateRect }

            // Without saved zones, send a single zone covering the whole screen
            val updateZoneRectList = if (savedZoneRectList.isNotEmpty()) {
                savedZoneRectList
            } else {
                // For a non-924 model this sends Rect(0, 0, 320, 180), so detection covers the
                // whole picture.
                listOf(MotionDetectionZoneHelper.screenRectForModel(camera.modelName))
            }

            // The camera's current sensitivity is sent back unchanged together with the zones.
            CameraApi.enableMotionDetectionZones(camera, updateZoneRectList, camera.sensitivity, NabtoRequestType.NORMAL,
                {
                    response ->
                    spinnerOverlay.visibility = View.INVISIBLE
                    // The screen closes only here, after the camera confirms, so a failed save
                    // keeps the editor open.
                    super.onBackPressed()

                    overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
                },
                {
                    error -> Log.d(TAG, error.toString())

                    spinnerOverlay.visibility = View.INVISIBLE

                    // The dialog replaces the content view and is pushed on the back stack as
                    // "app_dialog", and the activity stays open.
                    val dialog = DialogError.newInstance(getString(R.string.dialog_save_motion_zones_failed_title),
                        getString(R.string.dialog_save_motion_zones_failed_message),
                        1)

                    supportFragmentManager.beginTransaction()
                        .addToBackStack("app_dialog")
                        .replace(android.R.id.content, dialog)
                        .commit()
                }
            )
        } else {
            super.onBackPressed()

            // Uses the same slide-out transition as the success path.
            overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
        }

    }

    //================= Public API =================

    // implementing interface callbacks to enabled add zone button
    override fun canAddNewDetectionZone(allow: Boolean) {
        Log.d(TAG, "Can add new zone: ${allow}")
        // This only stores the flag, and the add button reads it on each tap.
        canAddNewDetectionZone = allow
    }

    // implementing interface callback to mark zones for sending on back press
    override fun shouldSaveDetectionZones() {
        shouldSendUpdateRequest = true
    }
}
