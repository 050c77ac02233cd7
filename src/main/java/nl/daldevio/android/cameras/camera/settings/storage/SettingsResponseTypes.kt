/*
 * Declares a result type with exactly two outcomes, success or failure.
 */
package nl.daldevio.android.cameras.camera.settings.storage

enum class SettingsResponseTypes {
    SUCCESS, FAILED
}
