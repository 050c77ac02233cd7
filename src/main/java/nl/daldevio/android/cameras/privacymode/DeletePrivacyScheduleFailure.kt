/*
 * Logs the message of a failed delete and shows it in an error dialog; a null error shows an empty
 * message.
 */
package nl.daldevio.android.cameras.privacymode

import android.util.Log
import nl.daldevio.android.cameras.nabto.NabtoRequestError

internal fun AddScheduleActivity.showDeletePrivacyScheduleFailure(error: NabtoRequestError?) {
    Log.d("scheduletime", " failed delete privacy = ${error?.errorMessage()}")
    showErrorDialog(error?.errorMessage() ?: "")
}
