/*
 * Holds one release note text tagged with its language code.
 */
package nl.daldevio.android.cameras.camera.firmware

data class ReleaseNote(
    var language: String,
    var text: String
)
