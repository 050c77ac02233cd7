/*
 * An on/off status for whether the camera image is mirrored.
 */
package nl.daldevio.android.cameras.camera.settings.image.enums

enum class MirrorStatus {
    ON,
    OFF
}
