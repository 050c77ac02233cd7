/*
 * Shows a wait dialog that only inflates its fixed layout. It reads no arguments and sets no
 * identifier, and newInstance just constructs it.
 */
package nl.daldevio.android.cameras.dialogs

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import nl.daldevio.android.cameras.R

class DialogProgressWait : AppDialog() {
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_progress_wait, container, false)
    }

    companion object {
        fun newInstance(): DialogProgressWait {
            return DialogProgressWait()
        }
    }
}
