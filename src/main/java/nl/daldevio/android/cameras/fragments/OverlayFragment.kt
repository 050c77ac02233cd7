/*
 * Base fragment that stores its attached context and can stop a view from handling touches.
 */
package nl.daldevio.android.cameras.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

open class OverlayFragment : Fragment() {

    private var mContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * The listener returns true for every touch event, so the event counts as consumed. The view's
     * own touch handling, such as its click listener, does not run, and the touch is not passed on
     * to views beneath it.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun disableTouchEvents(view: View) {
        view.setOnTouchListener { _, _ ->
            true
        }
    }
}
