/*
 * Obtains the Firebase Cloud Messaging token and registers it with the camera manager for camera
 * notifications. registerDevice initializes Firebase and asks for the token asynchronously. Its
 * completion listener calls onFirebaseToken, which does the registration on an IO coroutine. The
 * steps use App.instance and its cameraManager.
 */
package nl.daldevio.android.cameras.io

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.app.App

class PushNotification {

    companion object {
        private val TAG = PushNotification::class.simpleName

        /**
         * Requests the Firebase messaging token and registers it for camera notifications.
         */
        fun registerDevice() {
            Log.d(TAG, "Start registering push notifications receiver")
            // Requires App.instance to be set; otherwise this throws before Firebase is touched.
            val appContext = App.instance!!.applicationContext
            // When initializeApp returns null, no token is requested and nothing is registered.
            FirebaseApp.initializeApp(appContext)?.let {
                val task = FirebaseMessaging.getInstance().token
                // The listener runs once the token task finishes, whether it succeeded or failed.
                task.addOnCompleteListener { task -> onFirebaseToken(appContext, task) }
            }
        }

        /**
         * Handles the result of the Firebase token request.
         */
        private fun onFirebaseToken(context: Context, task: Task<String?>) {
            if (task.isSuccessful) {
                Log.d(TAG, "Received Firebase token: " + task.result)
                val token = task.result
                // A successful task with a null token is ignored without logging.
                if (token != null) {
                    // Reading secure settings and registering happen off the caller's thread on
                    // the IO dispatcher.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // The ANDROID_ID from secure settings is passed as the first argument.
                            val androidId = Settings.Secure.getString(
                                context.contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                            // Combines manufacturer, model and device code, separated by spaces.
                            val deviceName =
                                "${Build.MANUFACTURER} ${Build.MODEL} ${Build.DEVICE}"
                            App.instance!!.cameraManager.setCameraNotificationsInfo(
                                androidId,
                                "NOTIFICATION_APP_ID_PLACEHOLDER",
                                "AndroidGcm",
                                deviceName,
                                "Android",
                                "Cameras",
                                token
                            ) {
                                // Runs as the completion callback given to
                                // setCameraNotificationsInfo.
                                Log.d("notification", "Push token registered")
                            }
                        } catch (e: Throwable) {
                            // Any exception from reading the ID or registering is logged here and
                            // not rethrown.
                            Log.e(TAG, "-- onFailure request to register Notifications: $e")
                        }
                    }
                }
            } else {
                // The failure cause is only logged; no retry is made.
                Log.e(TAG, "Failed to get Firebase token: ${task.exception}")
            }
        }
    }
}
