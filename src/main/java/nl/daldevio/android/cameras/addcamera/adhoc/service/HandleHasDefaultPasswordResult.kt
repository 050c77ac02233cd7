/*
 * Handles the result of a default-password check. It adds the time spent to a running total and
 * fails once that total passes the limit; otherwise it picks the next setup step from the error's
 * event code.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.service

import android.util.Log

import java.util.Calendar

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestError

internal fun SetupService.handleHasDefaultPasswordResult(timeOfExecution: Long, error: NabtoRequestError?, camera: Camera) {
    val now = Calendar.getInstance().timeInMillis
    // Adds the milliseconds since timeOfExecution to the running total; for example, a start at
    // 1000 and a now of 3500 add 2500.
    secondsRunningHasDefaultPassword += (now - timeOfExecution).toInt()
    if (secondsRunningHasDefaultPassword > hasDefaultPasswordTimeout) {
        // Uses the error's own message, or the timeout text when there is no error.
        setupResponse!!.failed(error?.errorMessage() ?: getString(R.string.add_camera_connection_timeout_message))
    } else {
        // A null error has a null event, so it falls to the retry branch.
        when (error?.event) {
            2000065 -> {
                setupResponse!!.loadEnterPassword(camera)
            }
            2000031 -> {
                setupResponse!!.loadEnterName(camera)
                Log.d(TAG, "failed 2000031 = " + error!!.errorMessage())
            }
            else -> {
                Log.d(TAG, "Try request again")
                setupResponse!!.tryHasDefaultPasswordAgain(camera, secondsRunningHasDefaultPassword)
            }
        }
    }
}
