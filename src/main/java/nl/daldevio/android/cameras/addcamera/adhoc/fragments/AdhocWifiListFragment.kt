/*
 * Shows the Wi‑Fi networks a camera reported during ad hoc setup, strongest signal first, and
 * hands the tapped network back to the host through WifiListResponse. The host must set
 * wifiListResponse and wifiNetworkList before the fragment resumes, because onResume is the only
 * place that turns wifiNetworkList into CameraWifiRowItem rows and attaches a WifiAdapter. The
 * arguments from newInstance supply the id and password used to build the Camera that a refetch
 * request carries. The "not in list" button opens a two-button dialog; its yes answer shows
 * progress and asks the host to fetch the networks again.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.adapters.CameraWifiRowItem
import nl.daldevio.android.cameras.addcamera.adapters.WifiAdapter
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogTwoButtons
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.network.WifiNetwork

class AdhocWifiListFragment : AddCameraBaseFragment(), WifiAdapter.CameraWifiListListener, AppDialog.ButtonListener {

    /**
     * Callbacks the host implements: successfulGetWifiList receives the row the user tapped, and
     * fetchWifiNetworks is asked to reload the networks for the given camera.
     */
    interface WifiListResponse {
        fun successfulGetWifiList(wifiProperties: CameraWifiRowItem)
        fun fetchWifiNetworks(camera: Camera)
    }

    /**
     * Must be set before a row is tapped or the refetch dialog is confirmed, since both calls
     * dereference it with !!.
     */
    var wifiListResponse: WifiListResponse? = null
    /**
     * Read only in onResume; when it is null no rows are built and whatever adapter the list
     * already has stays on screen.
     */
    var wifiNetworkList: List<WifiNetwork>? = null
    /**
     * Rebuilt in place by showWifiList and handed to the WifiAdapter, so it holds the rows in
     * display order.
     */
    var wifiList: ArrayList<CameraWifiRowItem> = ArrayList<CameraWifiRowItem>()
        set(value) {
            field = value
        }

    private var recView: RecyclerView? = null
    private var btnWifiNotFound: Button? = null
    /**
     * The last dialog opened here, dismissed before another one is shown.
     */
    private var appDialog: AppDialog? = null
    private val TAG = "AdhocWifiListFragment"
    private var nabtoId = ""
    private var usedPassword = ""
    private var camera: Camera? = null

    companion object {
        /**
         * Both values are required, because onCreateView reads them back with !! and fails when
         * either is missing.
         */
        fun newInstance(nabtoId: String, usedPassword: String): AdhocWifiListFragment {
            val fragment = AdhocWifiListFragment()
            val args = Bundle()
            args.putString("nabtoId", nabtoId)
            args.putString("usedPassword", usedPassword)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_add_camera_wifi_list, container, false)
        Log.d(TAG,"wifi list interrupt syncer = ${Syncer.getInstance().interruptSyncerTimer}")

        recView = view.findViewById(R.id.rcView)

        // progressOverlay is an inherited field, assigned here from this layout.
        progressOverlay = view.findViewById(R.id.progressOverlay)

        nabtoId = arguments?.getString("nabtoId")!!
        usedPassword = arguments?.getString("usedPassword")!!
        Log.d(TAG, "wifilist nabtoid = $nabtoId")
        Log.d(TAG, "wifilist usedPassword set = ${usedPassword.isNotEmpty()}")

        // This Camera is used only as the argument to fetchWifiNetworks when the user asks for a
        // refetch.
        camera = Camera(nabtoId)
        camera?.usedPassword = usedPassword

        btnWifiNotFound = view.findViewById(R.id.tvNotInList)

        btnWifiNotFound?.setOnClickListener {
            val title = getString(R.string.add_camera_wifi_dialog_title)
            val subtitle = getString(R.string.add_camera_wifi_dialog_subtitle)
            // The identifier is passed to the dialog, but yesButtonTapped ignores it, so any yes
            // tap triggers a refetch.
            showTwoButtonDialog(title, subtitle, DialogBehavior.ADD_CAMERA_REFETCH_WIFI_NETWORKS.identifier)
        }

        return view
    }

    /**
     * Disables the host's back button while the list is shown; the as? cast turns this into a
     * no-op when the activity does not implement ToggleBackBehaviourListener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? ToggleBackBehaviourListener)?.enableBackButton(false)
    }

    override fun onResume() {
        super.onResume()

        wifiNetworkList?.let {
            Log.d(TAG, "wifilist = $wifiNetworkList")
            showWifiList(it)
        }?: run{
            Log.d(TAG,"wifilist is null")

        }
    }

    private fun showWifiList(it:List<WifiNetwork>) {
        // Cleared first so that repeated resumes do not append the same networks again.
        wifiList.clear()

        it.forEach {

            val itemList = CameraWifiRowItem()

            itemList.title = it.ssid()
            itemList.wifistrength = it.signalStrength
            itemList.encryption = it.encryption
            itemList.mode = it.mode
            itemList.ssidHex = it.ssidHex

            wifiList.add(itemList)
        }

        // Strongest signal first
        if (wifiList.size > 1) {
            // sortBy orders by ascending strength and the reverse below flips that order, so
            // strengths 40, 80, 60 become 40, 60, 80 and then 80, 60, 40.
            wifiList.sortBy {
                it.wifistrength
            }
        }

        wifiList.reverse()


        recView?.let {
            // Uses the application context rather than the fragment's own context.
            it.layoutManager = LinearLayoutManager(App.instance!!.applicationContext)
        }

        // A new adapter is attached on every call, and each one is bound to the same wifiList
        // instance.
        recView?.let {
            it.adapter =
                WifiAdapter(wifiList, App.instance!!.applicationContext, this)
        }
    }

    /**
     * Forwards the tapped row unchanged, leaving the next step to the host.
     */
    override fun onItemClick(wifiProperties: CameraWifiRowItem) {
        wifiListResponse!!.successfulGetWifiList(wifiProperties)
    }

    private fun showTwoButtonDialog(title: String, subtitle: String, identifier: Int) {
        appDialog?.dismissDialog()

        val fragment = DialogTwoButtons.newInstance(title, subtitle, identifier)
        fragment.setButtonListener(this)

        activity?.let {
            // The dialog is added over android.R.id.content and recorded on the back stack under
            // "app_dialog", so Back removes it.
            it.supportFragmentManager.beginTransaction().addToBackStack("app_dialog")
                .add(android.R.id.content, fragment)
                .commit()
        }

        appDialog = fragment
    }

    override fun yesButtonTapped(identifier: Int) {
        // Shows progress and then asks the host to refetch, using the camera built in
        // onCreateView.
        showProgressDialog()

        wifiListResponse!!.fetchWifiNetworks(camera!!)
    }

    override fun cancelButtonTapped(identifier: Int) {

    }
}
