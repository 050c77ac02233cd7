/*
 * Asks for a camera name during ad hoc setup and passes a non-empty one to a listener that the
 * host supplies. newInstance puts the id, password and wifi-setup flag into the arguments, and
 * onCreateView reads them back. It titles the screen with the text before the first dot of the id
 * and sends both the Next button and the keyboard's Done action through one check. Outside wifi
 * setup the close icon and the host's back button are enabled, and during wifi setup neither is.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.fragments

import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.util.Utils

class AdhocEnterCameraNameFragment : AddCameraBaseFragment() {

    private val TAG = "AdhocEnterCameraNameFragment"

    companion object {
        /**
         * The bundle keys must match the ones read in onCreateView, because arguments set any
         * other way make the later non-null assertions throw.
         */
        fun newInstance(nabtoId: String, usedPassword: String , isWifiSetup: Boolean): AdhocEnterCameraNameFragment {
            val adhocEnterCameraNameFragment = AdhocEnterCameraNameFragment()

            // put your data into the bundle
            val args = Bundle()
            args.putString("nabtoId", nabtoId)
            args.putString("usedPassword", usedPassword)
            args.putBoolean("isWifiSetup", isWifiSetup)
            adhocEnterCameraNameFragment.arguments = args

            return adhocEnterCameraNameFragment
        }
    }

    private var etRoom: EditText? = null
    private var tvTitle: TextView? = null
    private var btnNext: Button? = null
    private var ivClose: ImageView? = null

    /**
     * Must be assigned before Next is tapped with a name entered, or the assertion in the click
     * handler throws.
     */
    var enterCameraNameResponse: EnterCameraNameResponse? = null
    var isWifiSetup: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_add_camera_name_camera, container, false)

        Log.d(TAG, "add camera name interrupt syncer = " + Syncer.instance.interruptSyncerTimer)

        ivClose = view.findViewById(R.id.ivBack)
        val bundle = arguments!!
        isWifiSetup = bundle.getBoolean("isWifiSetup")
        // During wifi setup the close icon keeps its layout visibility and gets no handler.
        if (!isWifiSetup) {
            ivClose?.visibility = View.VISIBLE
            ivClose?.setOnClickListener { activity!!.onBackPressed() }
        }
        val callback = this.activity
        if (callback is ToggleBackBehaviourListener) {
            // Passes the inverse of isWifiSetup, so the host's back button is disabled only during
            // wifi setup.
            callback.enableBackButton(!isWifiSetup)
        }

        // For an id such as "abc.def" the title uses "abc", and an id with no dot is used whole; a
        // missing id makes the assertion below throw.
        val nabtoArray = arguments!!.getString("nabtoId")?.split(".")

        tvTitle = view.findViewById(R.id.tvTitle)
        tvTitle?.text = getString(R.string.add_camera_name_camera, nabtoArray!![0])

        btnNext = view.findViewById(R.id.btnNext)
        // The handler reads etRoom, which is assigned a few lines later; this works because clicks
        // only happen after onCreateView returns.
        btnNext?.setOnClickListener {
            // Only emptiness is checked, so a name made of spaces is accepted.
            if(etRoom?.text.toString().isNotEmpty()) {
                Utils.closeKeyboard(context, etRoom)
                enterCameraNameResponse!!.succesEnteredName(etRoom?.text.toString())
            } else {
                Toast.makeText(App.instance, R.string.add_camera_empty_name_warning, Toast.LENGTH_SHORT).show()
            }
        }

        etRoom = view.findViewById(R.id.etRoomName)
        etRoom?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // Done reuses the Next button's check by simulating a click, and any other IME action is
        // left unhandled.
        etRoom?.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                btnNext?.performClick()
                true
            } else {
                false
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ADJUST_NOTHING keeps the keyboard from resizing or panning this layout when it opens
        // below.
        activity!!.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        Utils.showKeyboard(App.instance!!.applicationContext, view)
    }

    /**
     * The host implements this to receive the validated name.
     */
    interface EnterCameraNameResponse {
        fun succesEnteredName(cameraName: String)
    }
}
