/*
 * Decides whether to ask the user for notification permission. It registers the device for push
 * notifications unless, on Android 13 or later, the POST_NOTIFICATIONS permission has not been
 * granted.
 */
package nl.daldevio.android.cameras.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.io.PushNotification

object NotificationSupport {
    /**
     * True only on API 33 or later, and only when the system says no rationale should be shown.
     */
    fun shouldRequestNotificationPermission(activity: ComponentActivity): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
    }

    fun registerForPushNotifications() {
        // Below API 33 there is no runtime notification permission, so the flag is false and
        // registration always proceeds.
        val shouldNotRegister = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The !! throws if the App instance has not been set yet.
            val app = App.getInstance()!!
            val permissionGranted = ContextCompat.checkSelfPermission(
                app.applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            !permissionGranted
        } else
            false

        if (!shouldNotRegister)
            PushNotification.registerDevice()
    }
}
