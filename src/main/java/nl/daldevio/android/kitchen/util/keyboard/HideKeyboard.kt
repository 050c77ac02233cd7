/*
 * Hides the soft keyboard from an Activity, Fragment or EditText by finding a View and Context,
 * then asking InputMethodManager to hide input for that view's window.
 */
package nl.daldevio.android.kitchen.util.keyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

fun Activity.hideKeyboard() {
    // With nothing focused, a new unattached View is passed instead.
    hideKeyboard(currentFocus ?: View(this))
}

fun Fragment.hideKeyboard() {
    // Does nothing if the fragment has no view or no activity.
    view?.let { activity?.hideKeyboard(it) }
}

fun EditText.hideKeyboard() {
    context?.let { it.hideKeyboard(this) }
}

fun Context.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
}
