/*
 * Fetches the download details of one recording, keeps them in memory, and then starts a download
 * from the camera's local web port. fetchInfo stores the result in response, and downloadVideo
 * reads it, so fetchInfo must complete with true before downloadVideo is called. The instance
 * comes from an activity-scoped provider, so every caller in the same activity shares one cached
 * response and one running-fetch flag.
 */
package nl.daldevio.android.cameras.recordings

import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.network.model.response.camera.DownloadRecordingResponseModel
import nl.daldevio.android.cameras.nabto.NabtoRequestType

class SingleRecordingViewModel : ViewModel() {

    private val TAG = "SingleRecordingViewModel"

    private var isFetchingRecordingInfo = false
    private var response: DownloadRecordingResponseModel? = null
    var recordingFilename: String? = null
    var download: DownloadRecordingInterface? = null

    /**
     * Bridges the callback API into a suspend call. It returns true at once if a response is
     * cached, true when the request succeeds, and false when it fails. A second call made while
     * one is still running throws IllegalStateException. Once a response is cached, later calls
     * return true without looking at their camera or startDate.
     */
    suspend fun fetchInfo(camera: Camera, startDate: Int): Boolean = suspendCancellableCoroutine { conv ->
        Log.d(TAG, "fetch: ${response}" )
        Log.d(TAG, "fetch: ${isFetchingRecordingInfo}" )
        if (response != null) {
            Log.d(TAG, "fetch: Already a response available")
            conv.resume(true)
            return@suspendCancellableCoroutine
        } else if (isFetchingRecordingInfo) {
            Log.d(TAG, "fetch: Already running")
            conv.resumeWithException(IllegalStateException("Already running"))
            return@suspendCancellableCoroutine
        } else {
            // The flag is set before the request goes out, so an overlapping call fails instead of
            // sending a second request.
            isFetchingRecordingInfo = true;
            CameraApi.getDownloadRecordingtInfo(camera, startDate, NabtoRequestType.NORMAL, {
                Log.d(TAG, "getDownloadInfo: success = ${it}")
                response = it
                isFetchingRecordingInfo = false
                conv.resume(true)
            }, {
                Log.d(TAG, "getDownloadInfo: error = ${it}")
                isFetchingRecordingInfo = false
                conv.resume(false)
            })
        }

    }

    suspend fun downloadVideo(listener: DownloadResponse, camera: Camera) {
        var url = response?.recordingURLProtocol + "127.0.0.1:${camera.localWebPort}" + response?.recordingURLQuery
        // The download is kept in a field so that other code can reach the running transfer after
        // this call returns.
        download = DownloadRecordingInterface.create(listener, camera)
        download?.start(url)
    }

    companion object {
        /**
         * ViewModelProvider returns the same instance for the whole life of the activity.
         */
        fun create(activity: FragmentActivity): SingleRecordingViewModel = ViewModelProvider(activity).get(SingleRecordingViewModel::class.java)
    }

}
