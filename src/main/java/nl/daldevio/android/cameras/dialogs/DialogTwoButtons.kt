/*
 * Builds a confirmation dialog with a title, a description, an icon and two buttons, whose look
 * depends on an integer identifier given at creation. The factory stores the two texts in the
 * fragment arguments and the identifier through the inherited setter. onCreateView reads both
 * back, fills in the texts and picks the icon and button labels for that identifier. A tap on
 * either button dismisses the dialog and then passes the same identifier to the inherited button
 * listener, so the caller can tell which dialog was answered.
 */
package nl.daldevio.android.cameras.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior

class DialogTwoButtons: AppDialog(), View.OnClickListener {

    private var clMain: ConstraintLayout? = null
    private var txtTitle: TextView? = null
    private var txtDes: TextView? = null
    private var btnYes: Button? = null
    private var btnNo: Button? = null
    private var ivInfo: ImageView? = null

    companion object {
        /**
         * The texts are passed in a Bundle rather than as constructor parameters, and onCreateView
         * reads them back from the arguments. The keys "title" and "subtitle" must match the keys
         * used in those reads.
         */
        fun newInstance(title: String, subTitle: String, identifier: Int): DialogTwoButtons {
            val dialogTwoButtons = DialogTwoButtons()
            val args = Bundle()

            args.putString("title", title)
            args.putString("subtitle", subTitle)
            dialogTwoButtons.arguments = args
            dialogTwoButtons.setIdentifier(identifier = identifier)

            return dialogTwoButtons
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_two_buttons, container, false)

        clMain = view.findViewById(R.id.clMain)
        txtTitle = view.findViewById(R.id.tv_title)
        txtDes = view.findViewById(R.id.tv_des)
        btnYes = view.findViewById(R.id.btn_yes)
        btnNo = view.findViewById(R.id.btn_no)
        ivInfo = view.findViewById(R.id.ivInfo)

        clMain?.setOnClickListener(this)
        btnYes?.setOnClickListener(this)
        btnNo?.setOnClickListener(this)

        // If there are no arguments, the safe calls set the text to null, and the TextView then
        // shows nothing.
        txtTitle?.text = arguments?.getString("title")
        txtDes?.text = arguments?.getString("subtitle")

        // Each branch compares the identifier against a DialogBehavior number. An identifier with
        // no branch here, such as RESTART_SETUP or CHECKING_ID, keeps the icon and labels from the
        // layout unchanged.
        if (getIdentifier() == DialogBehavior.DISMISS_DIALOG.identifier) {
            ivInfo?.setImageResource(R.drawable.ic_wi_fi)
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_try_again)
        } else if (getIdentifier() == DialogBehavior.REMOVE_CAMERA.identifier) {
            ivInfo?.setImageResource(R.drawable.ic_bin)
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_remove)
        } else if (getIdentifier() == DialogBehavior.SHOW_FORGOT_PASSWORD_DIALOG.identifier) {
            ivInfo?.setImageResource(R.drawable.ic_info)
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_restart_setup)
        } else if (getIdentifier() == DialogBehavior.REBOOT_CAMERA.identifier) {
            ivInfo?.setImageResource(R.drawable.ic_refresh)
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_reboot)
        } else if (getIdentifier() == DialogBehavior.CABLE_CONNECTION.identifier) {
            // GONE hides the icon and also removes the space it takes in the layout, unlike
            // INVISIBLE.
            ivInfo?.visibility = View.GONE
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_change)
        } else if (getIdentifier() == DialogBehavior.LOCATION_REQUEST.identifier) {
            ivInfo?.visibility = View.GONE
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_log_out)
        } else if (getIdentifier() == DialogBehavior.SHOW_INFO_DIALOG.identifier) {
            ivInfo?.setImageResource(R.drawable.ic_bin)
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_reformat)
        } else if (getIdentifier() == 8) {
            ivInfo?.setImageResource(R.drawable.ic_bin)
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_delete)
        } else if (getIdentifier() == DialogBehavior.ADD_CAMERA_REFETCH_WIFI_NETWORKS.identifier) {
            ivInfo?.setImageResource(R.drawable.ic_refresh)
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_try_again)
        }
        else if (getIdentifier() == DialogBehavior.ASK_ONVIF.identifier) {
            ivInfo?.setImageResource(R.drawable.ic_shield)
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.enable)
        }
        else if (getIdentifier() == DialogBehavior.DISCARD_CHANGES.identifier) {
            ivInfo?.setImageResource(R.drawable.ic_info)
            btnNo?.text = getString(R.string.button_title_cancel)
            btnYes?.text = getString(R.string.button_title_discard)
        }

        return view
    }

    override fun onClick(v: View?) {
        // Only the two button ids are handled. Any other view id, or a null view, matches no
        // branch and does nothing.
        when (v?.id) {
            R.id.btn_yes -> {
                // Both branches dismiss the dialog before notifying the listener. If no listener
                // is set, the safe call skips the callback, and the tap only closes the dialog.
                dismissDialog()
                buttonListener?.yesButtonTapped(identifier)
            }

            R.id.btn_no -> {
                dismissDialog()
                buttonListener?.cancelButtonTapped(identifier)
            }
        }
    }
}
