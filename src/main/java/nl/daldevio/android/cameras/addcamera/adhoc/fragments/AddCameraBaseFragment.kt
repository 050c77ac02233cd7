/*
 * Gives the add-camera fragments a shared progress overlay that a subclass or host supplies. The
 * two methods show or hide it by changing its visibility, and a generic extension provides a log
 * tag from the class name.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.fragments

import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

open class AddCameraBaseFragment: Fragment() {

    /**
     * Null until assigned, so showing or hiding before then only logs and changes nothing on
     * screen.
     */
    var progressOverlay: ConstraintLayout? = null
        set(value) {
            field = value
        }

    fun showProgressDialog() {
        Log.d(TAG(), "Showing progress dialog on $this")
        if (progressOverlay == null) Log.w(TAG(), "progressOverlay has not been set yet on $this")
        progressOverlay?.visibility = View.VISIBLE

    }

    fun hideProgressDialog() {
        Log.d(TAG(), "Hiding progress dialog on $this")
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        progressOverlay?.visibility = View.GONE
    }

}

/**
 * The tag comes from the static type at the call site, so inside AddCameraBaseFragment it is that
 * class's name even when called on a subclass.
 */
inline fun <reified T> T.TAG(): String = T::class.java.simpleName
