/*
 * Shows a preset countdown in an optional TextView and checks the activity's isCancelled flag on
 * each tick. Each request goes through CameraApi over RPC with the given position, and its
 * callbacks only log. activity.camera must be non-null when either request fires, because both
 * calls use !!.
 */
package nl.daldevio.android.cameras.camera

import android.os.CountDownTimer
import android.widget.TextView
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.nabto.NabtoRequestType
import nl.daldevio.android.cameras.network.CameraApi

// Counts down before storing the preset; when cancelled the camera is sent to the position instead.
internal class PresetCountDownTimer(millisInFuture: Long, countDownInterval: Long, private val activity: VideoViewActivity, private val position: Int, private val textView: TextView?) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        val timeString = activity.timeString(millisUntilFinished)
        // A cancel is noticed only on the next tick, so the reaction can lag by up to
        // countDownInterval.
        if (activity.isCancelled) {
            CameraApi.goToPosition(activity.camera!!, NabtoRequestType.RPC, position, OnTickSuccessLogger(activity), OnTickFailureLogger(activity))
            // Stopping the timer here keeps onFinish from running, so a cancelled countdown never
            // stores the position.
            cancel()
        } else {
            textView?.text = activity.getString(R.string.video_activity_preset_title, timeString)
        }
    }

    /**
     * Runs only when the countdown reaches zero without isCancelled having been seen on a tick.
     */
    override fun onFinish() {
        activity.ivInfo?.setImageResource(R.drawable.ic_check)
        textView?.text = "Position saved"
        CameraApi.storePosition(activity.camera!!, NabtoRequestType.RPC, position, OnFinishSuccessLogger(activity), OnFinishFailureLogger(activity))
    }
}
