/*
 * Logs an integer request result, then turns it into a boolean for the isContRecording callback.
 */
package nl.daldevio.android.cameras.camera

import android.util.Log

internal class ContRecordingSetter(private val isContRecording: (Boolean) -> Unit) : (Int) -> Unit {
    override fun invoke(result: Int) {
        Log.d("isContRecording", "request successful = $result")
        // Only a result of exactly 1 gives true; 0, 2 or any negative value gives false.
        isContRecording(result == 1)
    }
}
