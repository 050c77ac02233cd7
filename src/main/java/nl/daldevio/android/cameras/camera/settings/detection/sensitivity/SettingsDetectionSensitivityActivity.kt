/*
 * Lets the user pick one of five motion detection sensitivity levels for the camera named by the
 * "nabtoId" extra. Each list item is tagged with its level, and showSelectedValue sets every
 * checked state from those tags. Tapping a level that differs from the stored one shows the
 * loading overlay and sends the camera's zones with the new level on an IO coroutine. Success
 * closes the screen. Failure hides the overlay and checks the stored level again.
 */
package nl.daldevio.android.cameras.camera.settings.detection.sensitivity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraMotionDetectionSensitivity
import nl.daldevio.android.cameras.camera.settings.detection.zone.MotionDetectionZoneHelper
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.ui.ToolbarHelper

class SettingsDetectionSensitivityActivity : CamerasBaseActivity() {
    private lateinit var camera: Camera
    /**
     * Minimum until onCreate reads the level from the intent. Clicks compare against this field,
     * and no click updates it.
     */
    private var sensitivity = CameraMotionDetectionSensitivity.Minimum
    
    //View Objects
    private var toolbar: Toolbar? = null
    private var flLoading: FrameLayout? = null
    private var minimum: HWListItem? = null
    private var low: HWListItem? = null
    private var medium: HWListItem? = null
    private var high: HWListItem? = null
    private var maximum: HWListItem? = null

    /**
     * Filled in onCreate with the five items in order. showSelectedValue walks this list to set
     * the checks.
     */
    private var listArray = arrayListOf<HWListItem?>() //All sensitivity list items

    private var isOnCheckedListenerActive = true

    val TAG = "SettingsDetectionSensitivityActivity"

    private val settingsDetectionSensitivityActivityJob = Job()
    /**
     * Coroutines started by startSetSensitivity run on the IO dispatcher under this job.
     */
    private val settingsDetectionSensitivityActivityScope = CoroutineScope(Dispatchers.IO + settingsDetectionSensitivityActivityJob)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detection_settings_sensitivity)

        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        // If there is no camera manager or no camera with this id, the activity closes and returns
        // before any view is set up.
        val camera = App.instance?.cameraManager?.getCameraBy(nabtoId) ?: run {
            Log.d(TAG, "Camera does not exist")
            finish()
            return
        }

        this.camera = camera
        // The extra defaults to 1. An int with no matching level makes from throw
        // NoSuchElementException, and the level then falls back to Minimum.
        sensitivity = try { CameraMotionDetectionSensitivity.from(intent.getIntExtra("sensitivity", 1)) } catch (e: NoSuchElementException) { CameraMotionDetectionSensitivity.Minimum }

        // define objects
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        flLoading = findViewById(R.id.flLoading)
        minimum = findViewById(R.id.minimum)
        // Each tag is the value showSelectedValue compares against, so the tag must match the
        // level that item's listener sends.
        minimum!!.tag = CameraMotionDetectionSensitivity.Minimum
        low = findViewById(R.id.low)
        // This check only lasts until showSelectedValue(sensitivity) at the end of onCreate
        // replaces it.
        low!!.isChecked = true
        low!!.tag = CameraMotionDetectionSensitivity.Low
        medium = findViewById(R.id.medium)
        medium!!.tag = CameraMotionDetectionSensitivity.Medium
        high = findViewById(R.id.high)
        high!!.tag = CameraMotionDetectionSensitivity.High
        maximum = findViewById(R.id.maximum)
        maximum!!.tag = CameraMotionDetectionSensitivity.Maximum
        listArray.add(minimum)
        listArray.add(low)
        listArray.add(medium)
        listArray.add(high)
        listArray.add(maximum)

        //Sensitivity options
        minimum?.setOnClickListener {
            val value = CameraMotionDetectionSensitivity.Minimum
            showSelectedValue(value)
            // The tapped item is checked at once. A request is sent only when it differs from the
            // stored level, so tapping the current level sends nothing.
            if (sensitivity != value) startSetSensitivity(this.camera, value)
        }
        minimum?.setRadioButtonClickable(false)

        low?.setOnClickListener {
            val value = CameraMotionDetectionSensitivity.Low
            showSelectedValue(value)
            if (sensitivity != value) startSetSensitivity(this.camera, value)
        }
        low?.setRadioButtonClickable(false)

        medium?.setOnClickListener {
            val value = CameraMotionDetectionSensitivity.Medium
            showSelectedValue(value)
            if (sensitivity != value) startSetSensitivity(this.camera, value)
        }
        medium?.setRadioButtonClickable(false)

        high?.setOnClickListener {
            val value = CameraMotionDetectionSensitivity.High
            showSelectedValue(value)
            if (sensitivity != value) startSetSensitivity(this.camera, value)
        }
        high?.setRadioButtonClickable(false)

        maximum?.setOnClickListener {
            val value = CameraMotionDetectionSensitivity.Maximum
            showSelectedValue(value)
            if (sensitivity != value) startSetSensitivity(this.camera, value)
        }
        maximum?.setRadioButtonClickable(false)

        //Hide the flLoading
        flLoading?.visibility = View.GONE

        toolbar?.let {
            ToolbarHelper.setTitle(it, R.string.settings_detection_row_sensitivity)
            it.setNavigationIcon(R.drawable.ic_back_chevron)
            it.setNavigationOnClickListener {
                onBackPressed()
            }
        }

        isOnCheckedListenerActive = false
        // Syncs the checks to the level from the intent.
        showSelectedValue(sensitivity)
    }

    /**
     * Shows the overlay and marks the chosen level before the request starts. The request then
     * runs off the main thread.
     */
    fun startSetSensitivity(camera: Camera, sensitivity: CameraMotionDetectionSensitivity) {
        flLoading?.visibility = View.VISIBLE
        showSelectedValue(sensitivity)
        settingsDetectionSensitivityActivityScope.launch {
            setSensitivity(camera, sensitivity)
        }
    }

    suspend fun setSensitivity(camera: Camera, sensitivity: CameraMotionDetectionSensitivity) {
        // Zones are read from the camera field, not from the parameter. In the clicks both refer
        // to the same camera.
        var detectionZones = this.camera.detectionZones

        //Without configured zones, use the full screen zone for this model
        if (detectionZones.isEmpty()) {
            // The single full-screen rect for the model stands in when no zones are configured, so
            // the request always carries at least one zone.
            detectionZones = listOf(MotionDetectionZoneHelper.screenRectForModel(camera.modelName))
        }

        // Sends the level as its int value. Both callbacks post back to the main thread before
        // they touch views or finish.
        CameraApi.enableMotionDetectionZones(camera, detectionZones, sensitivity.int, NabtoRequestType.NORMAL, {
            GlobalScope.launch(Dispatchers.Main) {
                Log.d("SettingsSensitivity", "enable sensitivity succes = " + it)
                // Success closes the screen with the slide-out transition from finish below.
                finish()
            }
        }, {
            GlobalScope.launch(Dispatchers.Main) {
                Log.d("SettingsSensitivity", "failed to enable sensitivity error = " + it)
                // On failure the loading overlay goes and the stored value (the field, not the
                // parameter) is checked again.
                flLoading?.visibility = View.GONE
                // This refers to the activity field, because the parameter with the same name
                // shadows it inside this method.
                showSelectedValue(this@SettingsDetectionSensitivityActivity.sensitivity)
            }
        })
    }

    /**
     * Checks the item whose tag equals x and unchecks all others. For example, x = High leaves
     * only high checked.
     */
    fun showSelectedValue(x: CameraMotionDetectionSensitivity) {
        Log.d(TAG, "x = " + x)
        for (item: HWListItem? in listArray) {
            Log.d(TAG, "x2 = " + item?.tag)
            item?.isChecked = item?.tag == x
            Log.d(TAG, "x2 the same = " + (item?.tag == x))
            Log.d(TAG, "x2 checked value =" + item!!.isChecked)
        }
        isOnCheckedListenerActive = true
    }

    override fun finish() {
        super.finish()
        // The transition is set right after super.finish so the closing screen slides out to the
        // right.
        this.overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }
}
