/*
 * Shows the infinite progress dialog with a transparent layout. It inflates its own layout and
 * passes each view to the parent's setters, so the parent's getters and logic work on these views.
 * Title and description come from the arguments bundle, and the yes button cancels the dialog.
 */
package nl.daldevio.android.cameras.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import nl.daldevio.android.cameras.R

class DialogProgressInfiniteTransparent : DialogProgressInfinite() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_progress_infinite_transparent, container, false)

        // The setters must run before the getters below, since each getter returns whatever view
        // was set here.
        setLnButtons(v.findViewById<LinearLayout>(R.id.lnButtons))
        setClMain(v.findViewById<ConstraintLayout>(R.id.clMain))
        setTxtTitle(v.findViewById<TextView>(R.id.tv_title))
        setTxtDes(v.findViewById<TextView>(R.id.tv_des))
        setDivider(v.findViewById(R.id.divider))
        setBtnYes(v.findViewById<Button>(R.id.btn_yes))

        // With a safe call, a layout without btn_yes simply gets no listener instead of crashing.
        getBtnYes()?.setOnClickListener {
            cancelDialog()
        }

        getTxtTitle()?.text = arguments?.getString("title")
        getTxtDes()?.text = arguments?.getString("subtitle")
        // newInstance never stores "progressTime", so getInt returns its default of 30, and the
        // elvis covers a null arguments bundle.
        progressTime = arguments?.getInt("progressTime", 30) ?: 30

        return v
    }

    companion object {
        fun newInstance(title: String, subTitle: String, identifier: Int): DialogProgressInfinite {
            val dialogProgressInfinite = DialogProgressInfiniteTransparent()
            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subTitle)
            dialogProgressInfinite.arguments = args
            dialogProgressInfinite.identifier = identifier
            return dialogProgressInfinite
        }
    }

}
