/*
 * Variant of the info dialog that reuses the same layout but hides the icon, leaving a title, a
 * description and one button. newInstance puts title and subtitle in the arguments and sets
 * identifier. onCreateView reads them back. Only a tap on the button dismisses the dialog and
 * passes identifier to yesButtonTapped.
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

class DialogNoImage : AppDialog(), View.OnClickListener {

    private var clMain: ConstraintLayout? = null
    private var txtTitle: TextView? = null
    private var txtDes: TextView? = null
    private var lnMain: LinearLayout? = null
    private var btnYes: Button? = null
    private var ivInfo: ImageView? = null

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
        // GONE rather than INVISIBLE, so the icon takes no space in the layout.
        ivInfo?.visibility = View.GONE

        // Only identifier 1 sets a label; any other value keeps the button text from the layout.
        when (identifier) {

            1 -> {
                btnYes?.text = getString(R.string.button_title_ok)
            }
        }

        btnYes?.setOnClickListener(this)

        txtTitle?.text = arguments?.getString("title")
        txtDes?.text = arguments?.getString("subtitle")

        return view
    }

    override fun onClick(v: View?) {
        // The background clMain is also routed here but matches no branch, so tapping outside the
        // button does nothing.
        when(v?.id) {
            R.id.btn_yes -> {
                dismissDialog()
                buttonListener?.yesButtonTapped(identifier)
            }
        }
    }

    companion object {

        fun newInstance(title: String, subTitle: String, identifier: Int): DialogNoImage {

            val fragment = DialogNoImage()

            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subTitle)
            fragment.arguments = args
            fragment.identifier = identifier

            return fragment
        }
    }

}
