package nl.daldevio.android.kitchen.util.keyboard

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Tries to show the keyboard
 */
fun showKeyboard(view: View?) {
    view?.run {
        focusAndShowKeyboard()
    }
}

/**
 * Tries to show the keyboard for this view (the extension form of [showKeyboard]).
 */
@JvmName("showKeyboardFor")
fun View?.showKeyboard() = showKeyboard(this)

/**
 * Shows the soft keyboard
 */
private fun showTheKeyboardNow(view: View) {
    // showSoftInput is ignored for an unfocused view, so nothing is posted unless focus was
    // gained.
    if (view.isFocused) {
        // Posting defers the request until the view is attached and laid out.
        view.post {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

/**
 * Requests focus and attempts to show the soft keyboard.
 */
fun View.focusAndShowKeyboard() {
    requestFocus()
    // Without window focus the IME request fails, so wait for the window to gain focus first.
    if (hasWindowFocus()) {
        showTheKeyboardNow(this)
    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(
                object : ViewTreeObserver.OnWindowFocusChangeListener {
                    override fun onWindowFocusChanged(hasFocus: Boolean) {
                        if (hasFocus) {
                            showTheKeyboardNow(this@focusAndShowKeyboard)
                            // Removed only after focus arrives, so the keyboard is shown once
                            // rather than on every focus change.
                            this@focusAndShowKeyboard.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                        }
                    }
                })
    }
}
