/*
 * Shows a progress dialog that has no buttons, only a title and a description read from the
 * arguments bundle. Each text view is hidden when its string is missing or empty.
 */
package nl.daldevio.android.cameras.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import nl.daldevio.android.cameras.R

class DialogProgressNoButtons : AppDialog() {

    private var tvTitle: TextView? = null
    private var tvDescription: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_progress_no_buttons, container, false)

        tvTitle = v.findViewById(R.id.tvTitle)
        tvDescription = v.findViewById(R.id.tvDescription)

        val title = arguments?.getString("title")
        // A null or empty title sets the view to GONE, so the description moves up instead of
        // leaving a blank gap.
        if (!title.isNullOrEmpty()) {
            tvTitle?.text = title
        } else {
            tvTitle?.visibility = View.GONE
        }

        val subTitle = arguments?.getString("subtitle")
        if (!subTitle.isNullOrEmpty()) {
            tvDescription?.text = subTitle
        } else {
            tvDescription?.visibility = View.GONE
        }

        return v
    }

    companion object {
        /**
         * identifier is set on the instance, while the texts travel in the arguments bundle read
         * by onCreateView.
         */
        fun newInstance(title: String, subTitle: String, identifier: Int): DialogProgressNoButtons {
            val dialogProgressNoButtons = DialogProgressNoButtons()
            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subTitle)
            dialogProgressNoButtons.arguments = args
            dialogProgressNoButtons.identifier = identifier
            return dialogProgressNoButtons
        }
    }
}
