/*
 * Shows a spinner dialog whose only text is a title taken from the arguments bundle. newInstance
 * puts the title in that bundle and sets customBackStackIdentifier directly on the instance.
 */
package nl.daldevio.android.cameras.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import nl.daldevio.android.cameras.R

class DialogSpinner : AppDialog() {
    private var clMain: ConstraintLayout? = null
    private var txtTitle: TextView? = null
     override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.dialog_infinite_progress, container, false)
        txtTitle = v.findViewById(R.id.txtTitle)
        clMain = v.findViewById(R.id.clMain)
        // If there are no arguments or no title, setText receives null and the title shows as
        // empty.
        txtTitle?.text = arguments?.getString("title")
        return v
    }

    companion object {
        /**
         * customBackStack defaults to null and is stored on the field, not in the arguments
         * bundle.
         */
        fun newInstance(title: String,customBackStack:String?=null): DialogSpinner {
            val dialogSpinner = DialogSpinner()
            dialogSpinner.customBackStackIdentifier = customBackStack
            val args = Bundle()
            args.putString("title", title)
            dialogSpinner.arguments = args
            return dialogSpinner
        }
    }
}
