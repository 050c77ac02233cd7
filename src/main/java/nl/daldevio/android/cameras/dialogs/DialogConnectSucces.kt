/*
 * A one-button dialog for a successful connection. It shows a title and a subtitle from its
 * arguments with the layout's own icon. newInstance fills the arguments and the identifier, and
 * onCreateView binds the texts and sets the button label to "OK". A tap on the button or the
 * background pops the dialog off the back stack. It then passes the identifier to yesButtonTapped.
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

class DialogConnectSucces : AppDialog(), View.OnClickListener {
    private var clMain: ConstraintLayout? = null
    private var lnMain: LinearLayout? = null
    private var txtTitle: TextView? = null
    private var txtDes: TextView? = null
    private var btnYes: Button? = null
    private var ivInfo: ImageView? = null

    /**
     * Overwritten in onCreateView from the arguments, with 30 as the fallback.
     */
    var progressTime = 30

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_connect_succes, container, false)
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
        // newInstance writes no such key, so this is always 30 for dialogs built through it.
        progressTime = arguments?.getInt("progressTime", 30) ?: 30

        return view
    }

    companion object {
        /**
         * identifier is set on the instance rather than in the bundle. Listeners receive it back
         * on a tap.
         */
        fun newInstance(title: String, subTitle: String, identifier: Int): DialogConnectSucces {
            val dialog = DialogConnectSucces()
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
            // The background counts as a confirm tap too. The dialog is dismissed before the
            // listener is told.
            R.id.btn_yes, R.id.clMain -> {
                dismissDialog()
                buttonListener?.yesButtonTapped(identifier)
            }
        }
    }
}
