package nl.daldevio.android.cameras

import android.content.ContentProvider
import android.content.pm.PackageManager
import nl.daldevio.android.cameras.app.App
import org.robolectric.Robolectric

/**
 * The manifest's App as Android starts it: Android installs the manifest's content providers (androidx.startup,
 * Firebase's init provider, …) before Application.onCreate; Robolectric, the host here, doesn't. Named in
 * robolectric.properties.
 */
class HostApp : App() {

    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        super.onCreate()
    }
}
