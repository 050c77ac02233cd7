/*
 * Prepares the app under Robolectric the way a device would: graphics first, then Firebase
 * meta-data, installed content providers and ANDROID_ID, and the app's own start last.
 */
package nl.daldevio.android.cameras

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import nl.daldevio.android.cameras.app.App
import org.robolectric.Robolectric
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader
import org.robolectric.Shadows.shadowOf

/**
 * The manifest's App as Android starts it: Android installs the manifest's content providers (androidx.startup,
 * Firebase's init provider, …) before Application.onCreate; Robolectric, the host here, doesn't. Robolectric
 * also binds every service with a null binder, which Firebase Sessions can't take, so the host switches that
 * one telemetry part off; and it gives the device the ANDROID_ID that every device has. Robolectric's native
 * graphics is loaded here, on the main thread: loaded first on one of the app's background threads (a snapshot
 * decoded off the main thread), it can abort the JVM. Named in robolectric.properties.
 */
class HostApp : App() {

    /**
     * The order matters. The native graphics load comes first, and the meta-data flag is set
     * before the providers are created, since Firebase's init provider is among them.
     */
    override fun onCreate() {
        DefaultNativeRuntimeLoader.injectAndLoad()
        // The installed package info is changed in place, so later reads through packageManager
        // see the flag. When there is no meta-data yet, a new Bundle is attached.
        val info = shadowOf(packageManager).getInternalMutablePackageInfo(packageName).applicationInfo!!
        (info.metaData ?: Bundle().also { info.metaData = it }).putBoolean("firebase_sessions_enabled", false)
        // A manifest without providers gives null here, and nothing is created.
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // The test-run ANDROID_ID; PushTest expects this exact value as the push registration's
        // persistent_id.
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4068")
        // Called last, so App starts after the providers, as it does on a device.
        super.onCreate()
    }
}
