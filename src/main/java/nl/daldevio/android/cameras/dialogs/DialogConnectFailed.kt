/*
 * A one-button dialog that shows a title, a subtitle and an icon taken from its arguments and
 * identifier. newInstance puts the texts in the arguments and sets identifier directly, and
 * onCreateView reads both when it builds the view. A tap on the button or the background dismisses
 * the dialog, then reports yesButtonTapped with the identifier.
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

class DialogConnectFailed : AppDialog(), View.OnClickListener {
    private var clMain: ConstraintLayout? = null
    private var lnMain: LinearLayout? = null
    private var txtTitle: TextView? = null
    private var txtDes: TextView? = null
    private var btnYes: Button? = null
    private var ivInfo: ImageView? = null
    /**
     * Reset from the arguments in onCreateView. It falls back to 30 when the key is absent.
     */
    var progressTime = 30

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_connect_failed, container, false)
        clMain = view.findViewById(R.id.clMain)
        txtTitle = view.findViewById(R.id.tv_title)
        txtDes = view.findViewById(R.id.tv_des)
        btnYes = view.findViewById(R.id.btn_yes)
        ivInfo = view.findViewById(R.id.ivInfo)

        clMain?.setOnClickListener(this)
        lnMain?.setOnClickListener(this)
        btnYes?.setText("OK")
        btnYes?.setOnClickListener(this)
        txtTitle?.setText(arguments?.getString("title"))
        txtDes?.setText(arguments?.getString("subtitle") ?: null)
        // newInstance stores no "progressTime", so dialogs built through it always end up with 30.
        progressTime = arguments?.getInt("progressTime", 30) ?: 30
        // Identifier 2 gets the filled exclamation icon, and any other value gets the info icon.
        // For example, newInstance(t, s, 2) shows the exclamation mark.
        if (identifier == 2) {
            ivInfo?.setImageResource(R.drawable.ic_exclamation_mark_filled)
        }
        else {
            ivInfo?.setImageResource(R.drawable.ic_info)
        }
        return view
    }

    companion object {
        /**
         * identifier must be set before onCreateView runs because it picks the icon there. Setting
         * it here guarantees that order.
         */
        fun newInstance(title: String, subTitle: String, identifier: Int): DialogConnectFailed {
            val dialog = DialogConnectFailed()
            val args = Bundle()
            args.run {
                putString("title", title)
                putString("subtitle", subTitle)
            }
            dialog.arguments = args
            dialog.identifier = identifier
            return dialog
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Button and background act the same. dismissDialog runs first, so the dismiss
            // responder hears before the button listener does.
            R.id.btn_yes, R.id.clMain -> {
                dismissDialog()
                buttonListener?.yesButtonTapped(identifier)
            }
        }
    }
}
