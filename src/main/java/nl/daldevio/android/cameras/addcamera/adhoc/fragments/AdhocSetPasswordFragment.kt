/*
 * Lets the user accept a generated camera password or type their own, and hands a validated
 * password to a listener. onCreateView reads the setup values that newInstance put into the
 * arguments and fills the field with a PasswordGenerator result. The "use own" button enables
 * editing, and the "use this" button and the keyboard Done action share one validation path. The
 * host must assign setPasswordResponse before a tap, or a valid password only shows progress.
 * onResume hides the keyboard and re-enables back navigation.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.fragments

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.app.Syncer
import nl.daldevio.android.cameras.util.CameraPasswordInputFilter
import nl.daldevio.android.cameras.util.PasswordGenerator
import nl.daldevio.android.cameras.util.PasswordValidator
import nl.daldevio.android.cameras.util.Utils

class AdhocSetPasswordFragment : AddCameraBaseFragment() {

    private val TAG = "AdhocSetPasswordFragment"

    /**
     * Assigned by the host and called only with a password that passed validation.
     */
    var setPasswordResponse: SetPasswordResponse? = null

    private var ivClose: ImageView? = null
    private var etPassword: EditText? = null
    private var tvPasswordDescription: TextView? = null

    private var btnUseOwn: Button? = null
    private var btnUseThis: Button? = null

    /**
     * Filled from the arguments in onCreateView; the empty defaults hold only until then.
     */
    private var nabtoId = ""
    private var usedPassword = ""
    private var cameraName = ""
    private var isWifiSetup = false
    private var previousNetworkSSID = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_add_camera_set_password, container, false)
        Log.d(TAG, "set password interrupt syncer = " + Syncer.getInstance().interruptSyncerTimer)

        // newInstance writes every one of these keys, and a fragment built without those arguments
        // throws at these !! assertions.
        cameraName = arguments?.getString("cameraName")!!
        nabtoId = arguments?.getString("nabtoId")!!
        usedPassword = arguments?.getString("usedPassword")!!
        isWifiSetup = arguments?.getBoolean("isWifiSetup")!!
        previousNetworkSSID = arguments?.getString("previousSSID")!!

        ivClose = view.findViewById(R.id.ivClose)
        if (null != ivClose) ivClose?.setOnClickListener { activity!!.onBackPressed() }

        progressOverlay = view.findViewById(R.id.progressOverlay)

        etPassword = view.findViewById(R.id.etPassword)
        tvPasswordDescription = view.findViewById(R.id.tvPassDes)

        // A new password is generated each time the view is created, so recreating the view
        // replaces whatever was in the field.
        val newPassword = PasswordGenerator.generate()
        etPassword?.setText(newPassword)
        btnUseOwn = view.findViewById(R.id.btnUseOwn)
        if (null != btnUseOwn) btnUseOwn?.setOnClickListener {
            btnUseOwn?.visibility = View.GONE
            etPassword?.isEnabled = true
            // Puts the caret after the generated text, so the user edits from its end; a
            // 12-character password puts the caret at index 12.
            etPassword?.setSelection(newPassword.length)
            // The character string is the format argument that is filled into the description
            // resource.
            tvPasswordDescription?.text = getString(R.string.add_camera_use_own_pass_des, "\$-_.+!*(),")
            Utils.showKeyboard(App.instance!!.applicationContext, view)
        }

        btnUseThis = view.findViewById(R.id.btnUseThis)
        if (null != btnUseThis) btnUseThis?.setOnClickListener {
            val password = etPassword?.text.toString()
            // Only a password accepted by PasswordValidator reaches the listener, and the keyboard
            // is closed and progress shown before the call.
            if (PasswordValidator.validate(password)) {   //password is good
                Utils.closeKeyboard(App.instance!!.applicationContext, view)
                showProgressDialog()
                setPasswordResponse?.succesfulSetPassword(password)
            } else {
                // A rejected password shakes the field horizontally by the dimension's amount
                // instead of reporting anything.
                val wiggleAmount = resources.getDimension(R.dimen.wiggle_amount_horizontal).toInt()
                if (etPassword != null) {
                    Utils.wiggleViewHorizontally(etPassword!!, wiggleAmount, 8, 800)
                }
            }
        }

        // Done reuses the button's click so typed passwords get the same validation; returning
        // true consumes Done, and other actions return false.
        etPassword?.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnUseThis?.performClick()
                return@setOnEditorActionListener true
            }
            false
        }

        // The one-slot array is filled with a single CameraPasswordInputFilter, which replaces any
        // filters the field already had.
        val filters = arrayOfNulls<CameraPasswordInputFilter>(1)
        for (i in filters.indices) {
            filters[i] = CameraPasswordInputFilter()
        }
        etPassword?.filters = filters

        // This changes the soft input mode of the whole activity window, not just this fragment's
        // view.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        return view
    }

    override fun onResume() {
        super.onResume()

        // The keyboard is hidden on every resume, and back is enabled only if the host implements
        // ToggleBackBehaviourListener; otherwise the safe cast yields null.
        Utils.closeKeyboard(App.instance!!.applicationContext, view)
        val listener: ToggleBackBehaviourListener? = activity as? ToggleBackBehaviourListener
        listener?.enableBackButton(true)
    }

    interface SetPasswordResponse {
        fun succesfulSetPassword(password: String)
    }

    override fun onDetach() {
        super.onDetach()
        // Uses the password field as the anchor to close the keyboard as the fragment leaves its
        // activity.
        Utils.closeKeyboard(App.instance, etPassword)
    }

    companion object {
        // Factory method
        fun newInstance(nabtoId: String, usedPassword: String, isWifiSetup: Boolean, cameraName: String, previousSSID: String): AdhocSetPasswordFragment {
            val fragment = AdhocSetPasswordFragment()

            val args = Bundle()
            args.putString("nabtoId", nabtoId)
            args.putString("usedPassword", usedPassword)
            args.putBoolean("isWifiSetup", isWifiSetup)
            args.putString("cameraName", cameraName)
            args.putString("previousSSID", previousSSID)

            fragment.arguments = args
            return fragment
        }
    }

}
