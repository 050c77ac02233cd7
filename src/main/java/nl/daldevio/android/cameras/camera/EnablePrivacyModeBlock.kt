/*
 * Captures the view as a bitmap and shows it, marks privacy mode as on, then stops the camera's
 * stream.
 */
package nl.daldevio.android.cameras.camera

import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera

internal suspend fun VideoViewActivity.enablePrivacyModeBlock(camera: Camera) {
    screenshot = loadBitmapFromView()
    setScreenshot()
    showSnapshot()
    turnedPrivacyModeOn = true
    // The snapshot is taken first so the still image is in place before the stream stops; with no
    // App instance or streamManager, no stop request is made.
    App.instance?.streamManager?.stopStreamFor(camera)
}
