/*
 * Handles uncaught exceptions with the one activity it was built with. That activity is the
 * context for starting MainActivity, and it is finished afterwards.
 */
package nl.daldevio.android.cameras.app

import android.app.Activity
import android.content.Intent
import android.os.Process
import android.util.Log
import nl.daldevio.android.cameras.MainActivity

/**
 * On an uncaught exception the app starts over cleanly: the crash is logged, MainActivity is
 * started in a fresh task and the broken process ends.
 */
class CleanAppRestartExceptionHandler(private val activity: Activity) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e(TAG, "Uncaught exception in ${thread.name}, restarting the app", throwable)

        val intent = Intent(activity, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops the old task's activities, so MainActivity is the only
        // activity in the new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The start must come before finish and the kill; once the process is killed, no code
        // after it runs.
        activity.startActivity(intent)
        activity.finish()

        // Ends this process at once; the started MainActivity comes up in a fresh one.
        Process.killProcess(Process.myPid())
    }

    companion object {
        private const val TAG = "CleanAppRestart"
    }
}
