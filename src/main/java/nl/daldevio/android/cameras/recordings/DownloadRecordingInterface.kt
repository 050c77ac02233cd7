/*
 * Sets the contract shared by the recording downloaders: an exception handler for the coroutine, a
 * snapshot flag, a blocking start() and cancel(). create() returns DownloadRecordingCoroutineAPI30
 * when SDK_INT is above Build.VERSION_CODES.R, and DownloadRecordingCoroutine otherwise.
 */
package nl.daldevio.android.cameras.recordings

import android.os.Build
import kotlinx.coroutines.CoroutineExceptionHandler
import nl.daldevio.android.cameras.camera.models.Camera

interface DownloadRecordingInterface {
    companion object {
        fun create(listener: DownloadResponse? = null, camera: Camera): DownloadRecordingInterface {
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                DownloadRecordingCoroutineAPI30(
                    listener = listener,
                    camera = camera
                )
            } else {
                DownloadRecordingCoroutine(
                    listener = listener,
                    camera = camera
                )
            }
        }
    }
    val handler: CoroutineExceptionHandler
    var isSnapshot: Boolean
    fun start(urlString: String): String?
    fun cancel()
}
