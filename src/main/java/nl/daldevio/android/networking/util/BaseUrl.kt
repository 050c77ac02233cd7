/*
 * Builds the fixed HTTP base URLs the networking code targets. The cloud API URL can carry an
 * optional version path segment.
 */
package nl.daldevio.android.networking.util

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

// e.g. /v1/
object BaseUrl {
    fun apiUrl(version: Int? = 1): HttpUrl = "https://api.cloud-service.example/${version.versionPath()}".toHttpUrl()

    fun adHocUrl(): HttpUrl = "http://192.168.4.1/".toHttpUrl()

    fun deviceApiUrl(): HttpUrl = "https://app-ws.vendor.example/".toHttpUrl()

    fun timeSeriesDataUrl(staging: Boolean = false): HttpUrl = if (staging) "https://tsdb-reader-staging.vendor.example/".toHttpUrl() else "https://tsdb-reader.vendor.example/".toHttpUrl()

    fun redirectUrl(): HttpUrl = "https://redirect.vendor.example/".toHttpUrl()
}

/**
 * Maps 2 to "v2/" and null to "", so apiUrl(null) gives the unversioned root.
 */
internal fun Int?.versionPath() = this?.let { "v$this/" } ?: ""
