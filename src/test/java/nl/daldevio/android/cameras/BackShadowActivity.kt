/*
 * Makes a back press under Robolectric end the activity through its real finish(), so an app
 * override of finish() runs as on a device.
 */
package nl.daldevio.android.cameras

import android.app.Activity
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity

/**
 * Back as a phone takes it: Robolectric's Activity shadow marks the activity finished without calling its own
 * finish(), where a phone ends it through finish(), so the app's override runs (RecordingsActivity resumes the
 * sync there). Named in robolectric.properties.
 */
@Implements(Activity::class)
class BackShadowActivity : ShadowActivity() {

    @Implementation
    override fun onBackPressed() {
        // Dispatches to the app's override, if it has one.
        realActivity.finish()
    }
}
