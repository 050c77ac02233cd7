/*
 * Screen where the user types the numeric part of a camera id. The field is prefilled when the
 * activity reports exactly one new camera. onCreateView wires up the buttons, the info dialog, and
 * a text watcher that highlights the submit button once six characters are present. Submitting
 * runs checkCameraId, which builds the full host name, may ask the host activity for a please-wait
 * dialog, and reports the id through enterIdRespons. At most one AppDialog is tracked at a time,
 * and it is dismissed before a new one opens and when the fragment starts.
 */
package nl.daldevio.android.cameras.addcamera.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.TimerTask
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraMainActivity
import nl.daldevio.android.cameras.addcamera.util.AddCameraUtil
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogInfo
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior
import nl.daldevio.android.cameras.util.Utils

/**
 * Implements AppDialog.ButtonListener so that the info dialog opened here can report taps back to
 * this fragment.
 */
class AddCameraEnterIdFragment : Fragment(), AppDialog.ButtonListener {

    private val TAG = "AddCameraEnterIdFragment"

    /**
     * cleanupTimers cancels this task and sets it to null, both on pause and on a valid submit.
     */
    private var cableConnectionTimerTask: TimerTask? = null
    private var appDialog: AppDialog? = null

    private var tvSubTitle: TextView? = null
    private var etCameraId: EditText? = null
    private var btnMultipleCamera: Button? = null

    /**
     * Receives the results of this screen. The camera-list click reads it with !!, so it must be
     * set before that button is tapped. A null value makes submit drop the id without notice.
     */
    var enterIdRespons: EnterIdResponse? = null

    private var subButton: Button? = null
    private var imgBack: ImageView? = null
    private var ivInfo: ImageView? = null
    /**
     * Starts as true and becomes false only when an id of sufficient length is submitted.
     */
    private var isCanceled = true

    companion object {
        fun newInstance(): AddCameraEnterIdFragment {
            return AddCameraEnterIdFragment()
        }
    }

    /**
     * Interface for response
     */
    interface EnterIdResponse {
        /**
         * Gets the full host name, for example c123456.cameras.vendor.example when 123456 was
         * typed.
         */
        fun succesfulEnteredId(nabtoId: String)

        fun askInfoDialog(title: String, subTitle: String, identifier: Int)

        fun goToCameraList(foundCameras: List<String>)
    }

    private var tvTitle: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_setup_camera, container, false)

        btnMultipleCamera = view.findViewById(R.id.btnMultipleCamera)
        subButton = view.findViewById(R.id.btnSub)
        etCameraId = view.findViewById(R.id.HWEditText)
        tvSubTitle = view.findViewById(R.id.tvSubTitle)
        tvTitle = view.findViewById(R.id.tvTitle)

        subButton?.setOnClickListener {
            Utils.closeKeyboard(App.instance!!.applicationContext, etCameraId)
            checkCameraId()
        }

        // With exactly one new camera, its number is prefilled and the multiple-camera button is
        // hidden. Otherwise the button either opens the scanned cameras or, when none were
        // scanned, only shows a description and is not clickable.
        val newCameras = AddCameraMainActivity.getNewCameras()

        if (newCameras.size == 1) {

            val nabToId = newCameras.first()
            val id = AddCameraUtil.getCameraNumberFromId(nabToId)

            etCameraId?.setText(id)
            // Places the cursor after the prefilled number.
            etCameraId?.setSelection(id.length)

            btnMultipleCamera?.visibility = View.GONE
            tvSubTitle?.text = resources.getText(R.string.add_camera_sub_title)
            tvTitle?.text = resources.getText(R.string.add_camera_question)

        } else {

            val scannedCameras = AddCameraMainActivity.getScannedCameras()

            if (scannedCameras.isEmpty()) {

                //there is no other camera found
                btnMultipleCamera?.isClickable = false
                btnMultipleCamera?.text = getString(R.string.add_camera_enter_id_description)

            } else {

                btnMultipleCamera?.setOnClickListener {
                    Utils.closeKeyboard(App.instance, etCameraId)
                    // Throws if the host has not set enterIdRespons.
                    enterIdRespons!!.goToCameraList(scannedCameras)
                }
            }
        }

        //handle back button
        imgBack = view.findViewById(R.id.ivBack)
        imgBack?.setOnClickListener {
            Utils.closeKeyboard(App.instance, etCameraId)
            activity!!.onBackPressed()
        }

        //handle info button
        ivInfo = view.findViewById(R.id.ivInfo)
        ivInfo?.setOnClickListener {
            Utils.closeKeyboard(App.instance, etCameraId)
            val title = getString(R.string.info_add_camera_title)
            val subtitle = getString(R.string.info_add_camera_des)

            showInfoDialog(title, subtitle, DialogBehavior.SHOW_INFO_DIALOG.identifier)
        }

        // The keyboard's Done action behaves like tapping submit. Returning true consumes the
        // action; other actions pass through.
        etCameraId?.setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {

                subButton?.performClick()

                return@OnEditorActionListener true
            }

            return@OnEditorActionListener false
        })

        etCameraId?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Uses the same six-character threshold as checkCameraId, so the highlighted
                // background shows when the id will be accepted.
                if (s.length >= 6) {
                    subButton?.setBackground(ContextCompat.getDrawable(App.instance!!.applicationContext, R.drawable.card_background_heads_up))
                } else {
                    subButton?.setBackground(ContextCompat.getDrawable(App.instance!!.applicationContext, R.drawable.card_background_subbutton))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // Applies the styling once for the prefilled text, because that setText ran before the
        // watcher was attached.
        if(etCameraId!!.text.length >= 6) {
            subButton?.setBackground(ContextCompat.getDrawable(App.instance!!.applicationContext, R.drawable.card_background_heads_up))
        } else {
            subButton?.setBackground(ContextCompat.getDrawable(App.instance!!.applicationContext, R.drawable.card_background_subbutton))
        }

        // If a number was specified in the arguments, fill the edittext
        arguments?.getString("cNumber")?.let {
            // This runs after the watcher is attached, so the button style follows this value. It
            // replaces any number prefilled above.
            etCameraId?.setText(it)
        }

        Utils.showKeyboard(App.instance!!.applicationContext, view)

        return view
    }

    override fun onPause() {
        super.onPause()
        // Cancels any pending connection timer when the screen leaves the foreground.
        cleanupTimers()
    }

    /**
     * The returned flag only reports whether the text is non-blank. The length check decides
     * whether the id is submitted or the toast is shown.
     */
    private fun checkCameraId(): Boolean {

        val cameraId = etCameraId?.text.toString()
        val isValid = !(cameraId.isBlank())

        if (isValid) {

            // For example, "12345" falls through to the toast, while "123456" is submitted.
            if (etCameraId!!.text.length >= 6) {

                isCanceled = false
                cleanupTimers()
                subButton?.isClickable = true

                // The please-wait dialog is only shown for a camera not yet added, but the
                // listener is notified in both cases.
                if (!AddCameraUtil.isAlreadyAdded("c" + cameraId + ".cameras.vendor.example"))
                {
                    showPleaseWaitDialog()
                }

                enterIdRespons?.succesfulEnteredId("c" + cameraId + ".cameras.vendor.example")

                return isValid
            }
        }

        // Closes any open info dialog before showing the invalid-id toast.
        appDialog?.dismissDialog()
        showCameraIdInputToast()

        return isValid
    }

    private fun showCameraIdInputToast() {
        Toast.makeText(App.instance!!.applicationContext, getString(R.string.dialog_add_camera_no_valid_id_message), Toast.LENGTH_SHORT).show()
    }

    private fun cleanupTimers() {
        cableConnectionTimerTask?.cancel()
        cableConnectionTimerTask = null
    }

    /**
     * Init the info dialog.
     * Get the title, description information and tag (type of dialog)
     */
    private fun showInfoDialog(title: String, subtitle: String, identifier: Int) {
        // Only one dialog is tracked, so the previous one is dismissed first.
        appDialog?.dismissDialog()

        val dialog = DialogInfo.newInstance(title, subtitle, identifier)

        dialog.setButtonListener(this)
        dialog.setAllowsBackButtonInteraction(false)

        val activity = activity
        // Adds the dialog over the activity's whole content view and records the transaction on
        // the back stack under the name app_dialog.
        activity?.supportFragmentManager?.beginTransaction()?.addToBackStack("app_dialog")?.add(android.R.id.content, dialog)?.commit()

        appDialog = dialog

    }

    private fun showPleaseWaitDialog() {

        val activity = activity

        // Only an AddCameraMainActivity host shows the wait dialog. With any other host, nothing
        // is shown.
        if (activity is AddCameraMainActivity) {
            val addCameraActivity = activity as AddCameraMainActivity
            addCameraActivity.showPleaseWaitDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Makes submit clickable again whenever the screen resumes.
        subButton?.isClickable = true
    }

    override fun onStart() {
        super.onStart()
        // Dismisses a dialog still tracked from before the fragment was stopped.
        appDialog?.dismissDialog()
    }

    override fun yesButtonTapped(identifier: Int) {
        // Drops the reference so later dismissDialog calls no longer target this dialog.
        appDialog = null
    }

    override fun cancelButtonTapped(identifier: Int) {}


}
