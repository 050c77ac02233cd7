/*
 * An on/off status for whether the camera image is flipped.
 */
package nl.daldevio.android.cameras.camera.settings.image.enums

enum class FlippedStatus {
    ON,
    OFF
}
