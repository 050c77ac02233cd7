/*
 * Logs the request error's message and shows it to the user in the activity's error dialog.
 */
package nl.daldevio.android.cameras.privacymode

import android.util.Log
import nl.daldevio.android.cameras.nabto.NabtoRequestError

class StartAddPrivacyScheduleFailed(
    private val error: NabtoRequestError?,
    private val activity: AddScheduleActivity
) {

    suspend fun run() {
        Log.d("scheduletime", " failed set privacy = ${error?.errorMessage()}")
        // A null error or null message gives an empty dialog text.
        activity.showErrorDialog(error?.errorMessage() ?: "")
    }

}
