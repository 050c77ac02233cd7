/*
 * Builds MaterialDialog instances from a title, a message and up to two buttons, each given as a
 * string resource or as text. Every shorter overload forwards to the first, full one, passing 0 or
 * null for the parts it leaves out. The dialog is returned without show being called, so the
 * caller decides when to display it.
 */
package nl.daldevio.android.cameras.util

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog

object DialogUtil {

    @JvmOverloads
    fun openDialog(
        context: Context,
        @StringRes titleRes: Int = 0,
        title: String? = null,
        @StringRes messageRes: Int = 0,
        message: CharSequence? = null,
        @StringRes positiveButtonStringRes: Int? = null,
        positiveButtonStringText: CharSequence? = null,
        positiveClick: View.OnClickListener? = null,
        @StringRes negativeButtonStringRes: Int? = null,
        negativeButtonStringText: String? = null,
        negativeClick: View.OnClickListener? = null,
        cancelable: Boolean = true,
    ): MaterialDialog {
        val dialog = MaterialDialog(context)

        // The resource and the text are both forwarded, so a caller may supply either one.
        dialog.title(titleRes, title)

        dialog.message(messageRes, message)

        // The positive button is set even when both its resource and its text are null.
        dialog.positiveButton(
            positiveButtonStringRes, positiveButtonStringText
        )
        // The negative button is added only when a resource or text is given; a resource of 0
        // still counts because it is non-null.
        if (negativeButtonStringRes != null || negativeButtonStringText != null) {
            dialog.negativeButton(
                negativeButtonStringRes, negativeButtonStringText
            )
        }
        // Setting the negative button again with a click lambda keeps the same label but attaches
        // the listener, which receives a null View.
        if (negativeClick != null) {
            dialog.negativeButton(
                negativeButtonStringRes, negativeButtonStringText
            ) { negativeClick.onClick(null) }
        }
        // As with the negative button, the listener is attached by a second positiveButton call
        // and is invoked with a null View.
        if (positiveClick != null) {
            dialog.positiveButton(
                positiveButtonStringRes, positiveButtonStringText
            ) { positiveClick.onClick(null) }
        }
        // The cancelable flag only controls dismissal by touching outside the dialog.
        dialog.cancelOnTouchOutside(cancelable)
        return dialog
    }

    /**
     * Leaves out a negative click listener, and cancelable takes its default of true.
     */
    fun openDialog(
        context: Context,
        @StringRes titleRes: Int = 0,
        @StringRes messageRes: Int = 0,
        @StringRes positiveButtonStringRes: Int? = null,
        positiveClick: View.OnClickListener? = null,
        @StringRes negativeButtonStringRes: Int? = null,
    ): MaterialDialog {
        return openDialog(
            context, titleRes, null, messageRes, null, positiveButtonStringRes, null,
            positiveClick, negativeButtonStringRes, null, null
        )
    }

    fun openDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        cancelable: Boolean = true,
    ): MaterialDialog {
        // Passes 0 rather than null for the positive button resource, alongside the given text
        // values.
        return openDialog(context, 0, title, 0, message, 0, null, null, null, null, null, cancelable)
    }

    /**
     * Same as the resource-based overload above, plus a listener for the negative button.
     */
    fun openDialog(
        context: Context,
        @StringRes titleRes: Int = 0,
        @StringRes messageRes: Int = 0,
        @StringRes positiveButtonStringRes: Int? = null,
        positiveClick: View.OnClickListener? = null,
        @StringRes negativeButtonStringRes: Int? = null,
        negativeClick: View.OnClickListener? = null,
    ): MaterialDialog {
        return openDialog(
            context, titleRes, null, messageRes, null, positiveButtonStringRes, null,
            positiveClick, negativeButtonStringRes, null, negativeClick
        )
    }

    /**
     * Text-only variant; cancelable is not forwarded and so stays true.
     */
    fun openDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        negativeText: String? = null,
        positiveButton: View.OnClickListener? = null,
        negativeButton: View.OnClickListener? = null,
    ): MaterialDialog {
        return openDialog(
            context, 0, title, 0, message, null, positiveText,
            positiveButton, null, negativeText, negativeButton
        )
    }

    fun openDialog(
        context: Context,
        @StringRes titleRes: Int = 0,
        @StringRes messageRes: Int = 0,
        @StringRes positiveButtonStringRes: Int? = null,
        @StringRes negativeButtonStringRes: Int? = null,
        positiveButton: View.OnClickListener? = null,
        cancelable: Boolean = true,
    ): MaterialDialog {
        return openDialog(
            context, titleRes, null, messageRes, null, positiveButtonStringRes, null, positiveButton,
            negativeButtonStringRes, null, null, cancelable
        )
    }

    fun openDialog(
        context: Context,
        @StringRes messageRes: Int = 0,
        cancelable: Boolean = true,
    ): MaterialDialog {
        // Both button resources are passed as 0, which is non-null, so the negative-button branch
        // runs with resource 0.
        return openDialog(context, 0, null, messageRes, null, 0, null, null, 0, null, null, cancelable)
    }

    /**
     * Identical to the text variant above, except that cancelable is forwarded.
     */
    fun openDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveText: String? = null,
        negativeText: String? = null,
        positiveButton: View.OnClickListener? = null,
        negativeButton: View.OnClickListener? = null,
        cancelable: Boolean = true,
    ): MaterialDialog {
        return openDialog(
            context, 0, title, 0, message, null, positiveText,
            positiveButton, null, negativeText, negativeButton, cancelable
        )
    }

    /**
     * Resource-based variant that takes listeners for both buttons and the cancelable flag.
     */
    fun openDialog(
        context: Context,
        @StringRes titleRes: Int = 0,
        @StringRes messageRes: Int = 0,
        @StringRes positiveButtonStringRes: Int? = null,
        @StringRes negativeButtonStringRes: Int? = null,
        positiveButton: View.OnClickListener? = null,
        negativeButton: View.OnClickListener? = null,
        cancelable: Boolean = true,
    ): MaterialDialog {
        return openDialog(
            context, titleRes, null, messageRes, null, positiveButtonStringRes, null, positiveButton,
            negativeButtonStringRes, null, negativeButton, cancelable
        )
    }

    /**
     * Takes the title as a resource but the message as a String, which goes into the message text
     * slot with messageRes set to 0.
     */
    fun openDialog(
        context: Context,
        @StringRes titleRes: Int = 0,
        message: String? = null,
        @StringRes positiveButtonStringRes: Int? = null,
        @StringRes negativeButtonStringRes: Int? = null,
        positiveButton: View.OnClickListener? = null,
        cancelable: Boolean = true,
    ): MaterialDialog {
        return openDialog(
            context, titleRes, null, 0, message, positiveButtonStringRes, null, positiveButton,
            negativeButtonStringRes, null, null, cancelable
        )
    }
}
