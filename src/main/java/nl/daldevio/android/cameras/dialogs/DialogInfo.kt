/*
 * Shows an info dialog with a title, a description, one confirm button and an icon, all built from
 * a shared layout. newInstance puts title and subtitle into the fragment arguments and sets
 * identifier directly on the fragment. onCreateView then picks the button label and icon from
 * identifier and fills the texts from those arguments. Tapping the button or the background
 * dismisses the dialog and reports identifier to buttonListener through yesButtonTapped.
 */
package nl.daldevio.android.cameras.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.dialogs.enums.DialogBehavior

class DialogInfo : AppDialog(), View.OnClickListener {

    private var clMain: ConstraintLayout? = null
    private var txtTitle: TextView? = null
    private var txtDes: TextView? = null
    private var lnMain: LinearLayout? = null
    private var btnYes: Button? = null
    private var ivInfo: ImageView? = null
    /**
     * Read from the arguments in onCreateView; newInstance stores no progressTime, so getInt falls
     * back to 30.
     */
    var progressTime: Int = 30

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.dialog_info, container, false)

        clMain = view.findViewById(R.id.clMain)
        txtTitle = view.findViewById(R.id.tv_title)
        txtDes = view.findViewById(R.id.tv_des)
        btnYes = view.findViewById(R.id.btn_yes)
        ivInfo = view.findViewById(R.id.ivInfo)

        clMain?.setOnClickListener(this)
        lnMain?.setOnClickListener(this)
        // The info icon is the default; the branches below replace it only for identifiers that
        // need another picture.
        ivInfo?.setImageResource(R.drawable.ic_info)

        // Kotlin takes the first matching branch, so a DialogBehavior identifier equal to one of
        // the literal values above it would get the literal branch. Identifiers that match nothing
        // keep the layout's own button text and the info icon.
        when (identifier) {

            3 -> {
                btnYes?.text = getString(R.string.button_title_close)
            }

            2 -> {
                btnYes?.text = getString(R.string.button_title_next)
                ivInfo?.setImageResource(R.drawable.ic_settings)
            }

            1 -> {
                btnYes?.text = getString(R.string.button_title_ok)
            }

            5 -> {
                btnYes?.text = getString(R.string.button_title_ok)
            }

            6 -> {
                btnYes?.text = getString(R.string.button_title_next)
                ivInfo?.setImageResource(R.drawable.ic_location_services)
            }

            DialogBehavior.SHOW_INFO_DIALOG.identifier -> {
                btnYes?.text = getString(R.string.button_title_ok)
            }

            DialogBehavior.SUCCESSFUL_REBOOTED.identifier -> {
                ivInfo?.setImageResource(R.drawable.ic_check)
                btnYes?.text = getString(R.string.button_title_ok)
            }

            DialogBehavior.SELECT_A_DAY.identifier -> {
                btnYes?.text = getString(R.string.button_title_ok)
            }

            DialogBehavior.MAX_TIMERS.identifier -> {
                btnYes?.text = getString(R.string.button_title_ok)
            }

            DialogBehavior.AUTOMATIC_RECORDING_OFF.identifier -> {
                btnYes?.text = getString(R.string.button_title_ok)
            }

            DialogBehavior.RECORDING_IN_PROGRESS.identifier -> {
                ivInfo?.setImageResource(R.drawable.ic_exclamation_mark_filled)
                btnYes?.text = getString(R.string.button_title_ok)
            }
        }


        btnYes?.setOnClickListener(this)

        txtTitle?.text = arguments?.getString("title")
        txtDes?.text = arguments?.getString("subtitle")
        progressTime = arguments?.getInt("progressTime", 30) ?: 30

        // Runs after the when block, so for identifier 2 it overrides the Next label and settings
        // icon set there: the dialog ends with the check icon and an OK button.
        if (identifier == 2) {
            ivInfo?.setImageResource(R.drawable.ic_check)
            btnYes?.text = getString(R.string.button_title_ok)
        }

        // Identifier 4 has no branch in the when block, so this alone sets its warning icon and OK
        // label.
        if (identifier == 4) {
            ivInfo?.setImageResource(R.drawable.ic_exclamation_mark_filled)
            btnYes?.text = getString(R.string.button_title_ok)
        }

        return view
    }

    override fun onClick(v: View?) {
        val id = v?.id

        // Both the button and the background count as confirming, and dismissDialog is called
        // before the listener is notified.
        if (id == R.id.btn_yes || id == R.id.clMain) {
            dismissDialog()
            buttonListener?.yesButtonTapped(identifier)
        }
    }

    companion object {

        fun newInstance(title: String?, subTitle: String?, identifier: Int): DialogInfo {

            val fragment = DialogInfo()

            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subTitle)
            fragment.arguments = args
            fragment.identifier = identifier

            return fragment
        }
    }

}
