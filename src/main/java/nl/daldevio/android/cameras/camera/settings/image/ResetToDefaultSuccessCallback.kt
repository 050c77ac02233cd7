/*
 * A function object, so it can be passed as the request's success lambda; invoking it hands over
 * to the activity.
 */
package nl.daldevio.android.cameras.camera.settings.image

/**
 * Success callback of the "restore defaults" request: shows the defaults on the screen.
 */
internal class ResetToDefaultSuccessCallback(
    private val activity: SettingsImageActivity
) : () -> Unit {
    override fun invoke() {
        activity.launchResetToDefaultImageSettings()
    }
}
