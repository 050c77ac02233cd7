/*
 * Holds the application Context for the whole process and derives app identity values and shared
 * services from it. Each lazy property reads appContext on first access and caches the result, so
 * appContext must be assigned before any of them is touched.
 */
package nl.daldevio.android.shared.context

import android.content.Context
import android.content.pm.PackageInfo

import androidx.core.content.pm.PackageInfoCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import nl.daldevio.android.shared.token.TokenProvider
import nl.daldevio.android.shared.token.TokenProviderHost

object AppContext {
    @Volatile
    lateinit var appContext: Context

    val appName: String by lazy { appContext.packageName }

    val appPackageInfo: PackageInfo by lazy { appContext.packageManager.getPackageInfo(appName, 0) }

    val appVersion: String by lazy { "$appVersionName ($appVersionCode)" }
    val appVersionName: String by lazy { appPackageInfo.versionName!! }
    val appVersionCode: Long by lazy { PackageInfoCompat.getLongVersionCode(appPackageInfo) }
    val appUserAgent: String by lazy { "$appName/$appVersionName($appVersionCode) ${System.getProperty("http.agent")}" }

    val broadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(appContext) }

    /**
     * Requires the application object to implement TokenProviderHost; otherwise this cast throws
     * ClassCastException.
     */
    val tokenProvider: TokenProvider by lazy { (appContext as TokenProviderHost).tokenProvider }

    val fileProviderAuthority: String by lazy { "$appName.internal.shared.InternalFileProvider" }
}
