/*
 * Reads and writes a toolbar's title through a child TextView with id toolbarTitle instead of the
 * Toolbar's built-in title. The static helpers live in the companion.
 */
package nl.daldevio.android.cameras.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import nl.daldevio.android.cameras.R

class ToolbarHelper {
    private var toolbarTransitionDrawable: TransitionDrawable? = null
    private var start: Drawable? = null
    private var end: Drawable? = null

    companion object {
        private val TAG = "ToolbarHelper"

        fun setTitle(toolbar: View, title: String) {
            // The built-in title is cleared so that only the custom TextView shows text.
            if (toolbar is Toolbar) {
                toolbar.setTitle("")
            }
            // If the child is missing or is not a TextView, the exception is swallowed and the
            // title stays unchanged.
            try {
                (toolbar.findViewById<View>(R.id.toolbarTitle) as TextView).text = title
            } catch (e: Exception) {
            }

        }

        fun setTitle(toolbar: View, titleResource: Int) {
            // Resolves the string resource, then reuses the String overload.
            setTitle(toolbar, "" + toolbar.context.getString(titleResource))
        }

        /**
         * Reading also clears the built-in title; it returns an empty string when the TextView
         * can't be read.
         */
        fun getTitle(toolbar: View): String {
            if (toolbar is Toolbar) {
                toolbar.setTitle("")
            }
            try {
                return (toolbar.findViewById<View>(R.id.toolbarTitle) as TextView).text.toString()
            } catch (e: Exception) {
            }

            return ""
        }
    }
}
