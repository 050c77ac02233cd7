/*
 * Holds at most one pending dialog and shows it once a resumed FragmentActivity exists whose
 * fragment manager can still commit. A newer request replaces one that has not been shown yet. All
 * state is touched on the main thread: showDialog posts to it, and lifecycle callbacks run there.
 */
package nl.daldevio.android.cameras.dialogs

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity

/**
 * Shows app-wide dialogs (such as the invalid-credentials dialog) on top of whichever activity is
 * in front. It follows the activities through their lifecycle callbacks; a dialog asked for while
 * no activity is in front waits and is shown on the next resume.
 */
class DialogPresenter : Application.ActivityLifecycleCallbacks {

    private var topLevelActivity: FragmentActivity? = null
    private var pendingDialog: AppDialog? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Null between a pause and the next resume of a FragmentActivity.
     */
    fun getTopLevelActivity(): FragmentActivity? = topLevelActivity

    /**
     * May be called from any thread; the dialog is added on the main thread.
     */
    fun showDialog(dialog: AppDialog) {
        mainHandler.post {
            pendingDialog = dialog
            presentPendingDialog()
        }
    }

    private fun presentPendingDialog() {
        val activity = topLevelActivity ?: return
        val dialog = pendingDialog ?: return
        // After onSaveInstanceState a commit would throw, so the dialog stays pending until the
        // next resume.
        if (activity.supportFragmentManager.isStateSaved) {
            return
        }
        // Cleared before the commit so each dialog is added only once.
        pendingDialog = null
        activity.supportFragmentManager.beginTransaction()
            .addToBackStack(dialog.backStackIdentifier())
            .add(android.R.id.content, dialog)
            .commit()
    }

    override fun onActivityResumed(activity: Activity) {
        // Only a FragmentActivity can host the dialog; other activities never become the top
        // level.
        if (activity is FragmentActivity) {
            topLevelActivity = activity
            presentPendingDialog()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Compared with the stored activity, so a late pause of an older activity does not clear a
        // newer one that has already resumed.
        if (activity == topLevelActivity) {
            topLevelActivity = null
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity == topLevelActivity) {
            topLevelActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
