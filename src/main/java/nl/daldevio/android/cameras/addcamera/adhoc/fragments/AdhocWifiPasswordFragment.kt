/*
 * Collects the Wi‑Fi password for the network chosen in the previous step and passes it to
 * WifiPasswordResponse, together with that network's details and a Camera built from the
 * arguments. newInstance packs the id, used password, name, mode, encryption, signal strength and
 * hex SSID into the arguments. onCreateView reads them back and wires up the input field, the
 * show-password checkbox and the Next button. Next, or the keyboard's done action, forwards the
 * password only when it has at least six characters; shorter input shows a toast. onViewCreated
 * keeps the layout from moving for the keyboard and then opens it, and onResume titles the screen
 * with the SSID decoded from hex.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraSetupStep
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.util.StringUtils
import nl.daldevio.android.cameras.util.Utils

class AdhocWifiPasswordFragment: Fragment() {

    interface WifiPasswordResponse {
        /**
         * Receives everything needed to set the camera's Wi‑Fi: the camera, the network's hex
         * SSID, mode, encryption and strength, and the typed password.
         */
        fun setWifiPassord(camera: Camera, ssidHex:String,
                           mode:Int,encryption:Int,wifiStrength:Int,wifiPassword:String)
    }

    /**
     * Must be set before Next accepts a password, since the click handler calls it through !!.
     */
    var wifiPasswordRespons: WifiPasswordResponse? = null

    private var etPassword: HWEditText? = null
    private var btnNext: Button? = null
    private var showPasswordButton: CheckBox? = null
    private var ivBack: ImageView? = null
    private var tvTitle: TextView? = null

    private val TAG = "AdhocWifiPasswordFragment"
    private var secondsRunningStaticSync = 0
    private var camera: Camera? = null
    /**
     * Kept as a field because both the Next handler and onResume read it.
     */
    private var ssidHex:String?=null

    companion object {
        /**
         * onCreateView reads nabtoId, usedPassword and cameraName back with !!, and the Next
         * handler dereferences ssidHex with !! when a password is accepted.
         */
        fun newInstance(nabtoId: String, usedPassword: String, cameraName: String, mode:Int,
                        encryption:Int,wifiStrength:Int,ssidHex:String): AdhocWifiPasswordFragment {
            val fragment = AdhocWifiPasswordFragment()
            val args = Bundle()
            args.putString("nabtoId", nabtoId)
            args.putString("usedPassword", usedPassword)
            args.putInt("mode", mode)
            args.putInt("encryption", encryption)
            args.putInt("wifiStrength", wifiStrength)
            args.putString("ssidHex",ssidHex)
            args.putString("cameraName", cameraName)

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_add_camera_wifi_password, container, false)

        etPassword = view.findViewById(R.id.setupPasswordText) as HWEditText
        btnNext = view.findViewById(R.id.btnNext)
        ivBack = view.findViewById(R.id.ivBack)
        tvTitle = view.findViewById(R.id.tvTitle)

        showPasswordButton = view.findViewById(R.id.setupPasswordShowButton)

        val nabtoId = arguments?.getString("nabtoId")
        val usedPassword = arguments?.getString("usedPassword")
        // The Int values fall back to 0 when a key is missing; they are nullable only because
        // arguments may be null.
        val mode = arguments?.getInt("mode", 0)
        val encryption = arguments?.getInt("encryption",0)
        val wifiStrength = arguments?.getInt("wifiStrength",0)
        ssidHex = arguments?.getString("ssidHex")
        val cameraName = arguments?.getString("cameraName")

        camera = Camera(nabtoId!!)
        camera?.usedPassword = usedPassword!!
        camera?.name = cameraName!!

        // The keyboard's done action goes through btnNext so the same length check applies;
        // returning true consumes that action, and any other action returns false for default
        // handling.
        etPassword?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnNext?.performClick()
                return@setOnEditorActionListener true
            }
            false
        }

        // The checkbox starts in step with the field's current visibility and then switches that
        // visibility whenever it is toggled.
        showPasswordButton?.isChecked = etPassword!!.isShowPassword
        showPasswordButton?.setOnCheckedChangeListener { compoundButton, isChecked ->
            etPassword?.setPasswordVisibility(isChecked)
        }

        btnNext?.setOnClickListener {

            // For example, "abcde" (5 characters) shows the toast, while "abcdef" (6 characters)
            // is forwarded.
            if (etPassword!!.text.length >= 6){
                Log.d(TAG,"ssidHex = "+ssidHex)
                Log.d(TAG,"ssid = "+StringUtils.stringFromHex(ssidHex.toString()))
                Log.d(TAG,"mode = "+mode)
                Log.d(TAG,"encryption = "+encryption)
                Log.d(TAG,"wifistrength = "+wifiStrength)
                Log.d(TAG,"cameraname = "+cameraName)
                // Closes the keyboard before handing off to the host.
                Utils.closeKeyboard(App.instance!!.applicationContext,etPassword)

                wifiPasswordRespons!!.setWifiPassord(camera!!,ssidHex!!,mode!!,encryption!!,
                    wifiStrength!!,etPassword?.text.toString())
            } else {
                Toast.makeText(App.instance!!.applicationContext,getString(R.string.dialog_no_valid_wifi_password_message),Toast.LENGTH_SHORT).show()
            }


        }

        (activity as? ToggleBackBehaviourListener)?.toggle(true,AddCameraSetupStep.WIFI_ENTER_PASSWORD,camera)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ADJUST_NOTHING stops the window from resizing or panning when the keyboard appears; it
        // is set on the activity's window, so it also applies beyond this fragment.
        activity!!.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Opens the keyboard for the password field without the user having to tap it.
        Utils.showKeyboard(App.instance!!.applicationContext,etPassword)
    }

    override fun onResume() {
        super.onResume()

        Log.d(TAG," = wifi ssid in hex = pass "+ssidHex)


        // The title is rebuilt on each resume from the SSID decoded from ssidHex.
        tvTitle?.text = getString(R.string.add_camera_wifi_password_title, StringUtils.stringFromHex(ssidHex.toString()))
        secondsRunningStaticSync=0
    }



}
