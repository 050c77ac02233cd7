/*
 * Base fragment for the app's dialogs. It holds the settings that subclasses and hosts share: a
 * button listener, a numeric identifier, a back-button flag, an optional back-stack name and a
 * dismiss responder. The explicit Java-style setters coexist with the Kotlin properties because
 * JvmName renames the generated accessors, so the signatures do not clash. dismissDialog pops the
 * back stack through the entry named by backStackIdentifier(), then tells the dismiss responder.
 */
package nl.daldevio.android.cameras.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class AppDialog : Fragment() {

    /**
     * Renaming the generated setter keeps it from colliding with setButtonListener below. The same
     * holds for the other JvmName annotations.
     */
    @set:JvmName("assignButtonListener") var buttonListener: ButtonListener? = null
    @get:JvmName("identifierValue") @set:JvmName("assignIdentifier") var identifier: Int = 0
    @set:JvmName("assignAllowsBackButtonInteraction") var allowsBackButtonInteraction: Boolean = true
    var customBackStackIdentifier: String? = null
    @set:JvmName("assignDismissResponder") var dismissResponder: AppDialogDismissResponder? = null

    fun setButtonListener(listener: ButtonListener?) { buttonListener = listener }
    fun setAllowsBackButtonInteraction(allows: Boolean) { allowsBackButtonInteraction = allows }
    fun setDismissResponder(responder: AppDialogDismissResponder?) { dismissResponder = responder }
    fun getIdentifier(): Int = identifier
    fun setIdentifier(identifier: Int) { this.identifier = identifier }

    companion object {
        const val backStackIdentifier = "app_dialog"
    }

    fun dismissDialog() {
        activity?.let {
            // INCLUSIVE also removes the named entry itself. If the fragment has no activity,
            // nothing is popped and the responder is not called.
            it.supportFragmentManager?.popBackStack(backStackIdentifier(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
            dismissResponder?.appDialogHasBeenDismissed()
        }
    }

    fun backStackIdentifier(): String {
        // A non-null custom name wins. Otherwise the shared "app_dialog" name is used.
        return customBackStackIdentifier ?: backStackIdentifier
    }

    interface ButtonListener {
        fun cancelButtonTapped(identifier: Int)
        fun yesButtonTapped(identifier: Int)
    }

    interface AppDialogDismissResponder {
        fun appDialogHasBeenDismissed()
    }
}
