/*
 * Picks release notes in the system's first locale language, else a default language, else an
 * empty string.
 */
package nl.daldevio.android.cameras.camera.firmware

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat

class FirmwareVersionUtils {
    companion object {
        fun localizedReleaseNotes(firmwareVersion: FirmwareVersion): String {
            val localeList = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            val locale = localeList.get(0)
            // A null locale falls back to "en".
            return localizedReleaseNotes(firmwareVersion, locale?.language ?: "en")
        }

        fun localizedReleaseNotes(firmwareVersion: FirmwareVersion, withLanguage: String, defaultLanguage: String = "en"): String {
            // E.g. "fr" with only "en" notes gives the "en" text; no match at all gives "".
            return getNotes(firmwareVersion, withLanguage)
                    ?: (getNotes(firmwareVersion, defaultLanguage) ?: "")
        }
        private fun getNotes(firmwareVersion: FirmwareVersion, language: String): String? {
            // Exact language match; with duplicates, the first note wins.
            return firmwareVersion.releaseNotes.firstOrNull { it.language == language }?.text
        }
    }

}
