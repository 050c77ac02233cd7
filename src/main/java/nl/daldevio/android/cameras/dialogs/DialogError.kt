/*
 * An error dialog that shows a title and a subtitle from its arguments with the filled exclamation
 * icon. newInstance accepts null texts, which leave the text views empty, and sets identifier. The
 * identifier picks the button label and is passed back on a tap. Only the button dismisses the
 * dialog, then calls yesButtonTapped with the identifier.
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

class DialogError : AppDialog(), View.OnClickListener {
    private var clMain: ConstraintLayout? = null
    private var txtTitle: TextView? = null
    private var txtDes: TextView? = null
    private var btnYes: Button? = null
    private var ivInfo: ImageView? = null

    var progressTime = 30

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_info, container, false)
        clMain = view.findViewById(R.id.clMain)
        txtTitle = view.findViewById(R.id.tv_title)
        txtDes = view.findViewById(R.id.tv_des)
        btnYes = view.findViewById(R.id.btn_yes)
        ivInfo = view.findViewById(R.id.ivInfo)

        // The background gets this listener, but onClick matches only btn_yes, so tapping the
        // background does nothing.
        clMain?.setOnClickListener(this)
        btnYes?.setOnClickListener(this)
        // The label defaults to "close". The NOT_RIGHT_CAMERA_NETWORK identifier switches it to
        // "ok", so identifier must be set before the view is created, as newInstance does.
        btnYes?.setText(getString(R.string.button_title_close))
        if (identifier == DialogBehavior.NOT_RIGHT_CAMERA_NETWORK.identifier) {
            btnYes?.setText(getString(R.string.button_title_ok))
        }
        txtTitle?.setText(arguments?.getString("title"))
        txtDes?.setText(arguments?.getString("subtitle") ?: null)
        // No "progressTime" is put by newInstance, so the fallback of 30 applies.
        progressTime = arguments?.getInt("progressTime", 30) ?: 30
        ivInfo?.setImageResource(R.drawable.ic_exclamation_mark_filled)

        return view
    }

    companion object {
        /**
         * Title and subtitle may be null here, unlike in the other dialog factories.
         */
        fun newInstance(title: String?, subTitle: String?, identifier: Int): DialogError {
            val dialog = DialogError()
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
            // Only the button confirms. The dialog is popped and the responder told before the
            // button listener gets the identifier.
            R.id.btn_yes -> {
                dismissDialog()
                buttonListener?.yesButtonTapped(identifier)
            }
        }
    }
}
