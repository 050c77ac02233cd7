/*
 * Shows whether a camera is on Wi-Fi or cable and lists the Wi-Fi networks the camera can see, so
 * the user can pick one to join. onCreate looks up the camera from the "nabtoId" extra and wires
 * the scan row. onResume and taps on that row call doWifiScan, which runs
 * CameraApi.doWifiScanRequest off the main thread, then returns to the main thread to stop the
 * spinner and, on success, pass the networks to updateRecyclerView. That method keeps one row per
 * SSID, sorts the rows and installs a new WifiAdapter. Tapping a row opens
 * CameraSettingsWifiPasswordActivity with that network's properties.
 */
package nl.daldevio.android.cameras.camera.settings.connection

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.adapters.CameraWifiRowItem
import nl.daldevio.android.cameras.addcamera.adapters.WifiAdapter
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.settings.storage.SettingsResponseTypes
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.WifiNetwork
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.ui.ToolbarHelper

class CameraSettingsConnectionActivity : CamerasBaseActivity(), WifiAdapter.CameraWifiListListener {

    val TAG = "CameraSettingsConnectionActivity"

    private var wifiList = ArrayList<CameraWifiRowItem>()

    /**
     * Set by doWifiScan before it launches a request and cleared once the request's withContext
     * block returns; while it is true, further scan calls do nothing.
     */
    private var isPerformingRequest = false

    private val wifiJob: CompletableJob = Job()
    /**
     * Coroutines launched by doWifiScan run in this scope, on the IO dispatcher, with wifiJob as
     * their parent job.
     */
    private val wifiScope = CoroutineScope(Dispatchers.IO + wifiJob)

    var camera: Camera? = null

    private var toolbar: Toolbar? = null
    private var recyclerView: RecyclerView? = null
    private var txtConnection: HWListItem? = null
    var scanWifi: HWListItem? = null
    var ivLoading: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_connection)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        ToolbarHelper.setTitle(toolbar, R.string.settings_connection_network_wifi)
        toolbar.setNavigationIcon(R.drawable.ic_back_chevron)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        this.toolbar = toolbar

        txtConnection = findViewById(R.id.settingsConnection)
        scanWifi = findViewById(R.id.settingsScan)

        recyclerView = findViewById(R.id.recyclerView)
        // A missing extra falls back to an empty id instead of null, so getCameraBy always gets a
        // String; if no camera matches, camera stays null and doWifiScan returns early.
        val nabtoId: String = intent.getStringExtra("nabtoId") ?: ""
        camera = App.instance?.cameraManager?.getCameraBy(nabtoId)

        camera?.let {
            if (it.isConnectedToWifi) {
                txtConnection?.subtext = getString(R.string.settings_connection_network_wifi)
            } else {
                txtConnection?.subtext = getString(R.string.settings_connection_network_cable)
            }
        } ?: run {
            Log.e(TAG, "An error occurred obtaining camera object")
        }

        scanWifi?.setOnClickListener({
            doWifiScan()
        })


        recyclerView?.layoutManager = LinearLayoutManager(this)

        // The scan row's left icon doubles as the loading indicator that doWifiScan rotates and
        // later clears.
        ivLoading = scanWifi?.iconLeftImageView
    }

    override fun onResume() {
        super.onResume()
        // Scanning on every resume also refreshes the list when the user comes back from the
        // password screen.
        doWifiScan()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }

    private fun doWifiScan() {
        if (isPerformingRequest)
            return
        val cam = camera ?: run {
            Log.e(TAG, "An error occurred obtaining camera object")
            return
        }

        isPerformingRequest = true

        val loadingAnim = AnimationUtils.loadAnimation(this.applicationContext, R.anim.rotate)
        ivLoading?.startAnimation(loadingAnim)
        scanWifi?.bodyText = getString(R.string.settings_connection_scanning_networks)

        // The callbacks below write result and items, and the main-thread block reads them after
        // withContext returns; because result starts as FAILED, the list is left as it was unless
        // the success callback ran.
        var result: SettingsResponseTypes = SettingsResponseTypes.FAILED
        var items: List<WifiNetwork> = ArrayList<WifiNetwork>()
        wifiScope.launch {

            withContext(Dispatchers.Default) {
                CameraApi.doWifiScanRequest(cam, NabtoRequestType.NORMAL,
                        { networks ->
                            result = SettingsResponseTypes.SUCCESS
                            Log.d(TAG, "scan wifi networks success = $networks")
                            items = networks
                        },
                        { e ->
                            result = SettingsResponseTypes.FAILED
                            Log.d(TAG, "scan wifi networks failed = $e")
                        })
            }
            // Cleared before the UI update is posted, so a new scan can start while the list is
            // being rebuilt.
            isPerformingRequest = false
            // Views may only be touched on the main thread, so the spinner, label and list are
            // updated from here.
            GlobalScope.launch(Dispatchers.Main) {
                ivLoading?.clearAnimation()
                scanWifi?.bodyText = getString(R.string.settings_connection_scan_networks)

                when (result) {
                    SettingsResponseTypes.SUCCESS -> {
                        updateRecyclerView(items)
                    }
                    SettingsResponseTypes.FAILED -> {
                        Log.d(TAG, "Failed to fetch Wi-Fi networks")
                    }
                }
            }
        }
    }

    fun updateRecyclerView(items: List<WifiNetwork>)
    {
        // Keyed by SSID title; a LinkedHashMap keeps the order in which each SSID was first seen
        // until the sort below.
        val map = LinkedHashMap<String, CameraWifiRowItem>()

        for (wifiInfo in items) {
            val item = CameraWifiRowItem()
            item.title = wifiInfo.ssid()
            item.wifistrength = wifiInfo.signalStrength
            item.encryption = wifiInfo.encryption
            item.mode = wifiInfo.mode
            item.ssidHex = wifiInfo.ssidHex

            // Marks the network whose SSID matches the camera's saved one, so the adapter can show
            // it as selected.
            if (wifiInfo.ssid() == camera?.wifiSsid) {
                item.selected = true
            }

            /* Keep only the strongest entry per SSID */
            if (!map.containsKey(item.title) || map.getValue(item.title).wifistrength < item.wifistrength) {
                map[item.title] = item
            }
        }

        val list = ArrayList(map.values)

        // Higher signalStrengthGroup comes first; within a group, titles are compared in lower
        // case in reverse order. For example, "beta" in group 3 precedes "alpha" in group 3, and
        // both precede any row in group 1.
        list.sortWith(Comparator { o1: CameraWifiRowItem, o2: CameraWifiRowItem ->
            if (o1.signalStrengthGroup == o2.signalStrengthGroup) {
                return@Comparator o2.title.toLowerCase().compareTo(o1.title.toLowerCase())
            }
            o2.signalStrengthGroup.compareTo(o1.signalStrengthGroup)
        })

        wifiList = list
        // A new adapter is built on each refresh, with this activity serving as both its context
        // and its click listener.
        recyclerView?.adapter = WifiAdapter(wifiList, this, this)
        recyclerView?.invalidate()
    }

    override fun onItemClick(wifiProperties: CameraWifiRowItem) {
        val intent = Intent(App.instance, CameraSettingsWifiPasswordActivity::class.java)
        intent.putExtra("nabtoId", camera?.nabtoId)
        // The SSID is passed as ssidHex, not as the display title.
        intent.putExtra("ssidHex", wifiProperties.ssidHex)
        intent.putExtra("mode", wifiProperties.mode)
        intent.putExtra("encryption", wifiProperties.encryption)
        intent.putExtra("wifiStrength", wifiProperties.wifistrength)
        startActivity(intent)

        // Slides in from the right, the reverse of the animation used in onBackPressed.
        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)
    }
}
