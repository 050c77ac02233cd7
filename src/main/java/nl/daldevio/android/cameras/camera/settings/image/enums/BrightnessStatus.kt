/*
 * The two brightness modes an image setting can take: indoor or outdoor.
 */
package nl.daldevio.android.cameras.camera.settings.image.enums

enum class BrightnessStatus {
    INDOOR,
    OUTDOOR
}
