/*
 * Loads a camera's recordings page by page through CameraApi and merges them with generated
 * ten-minute snapshots and one header per date text into a single newest-first list, published as
 * LiveData. getRecordings starts the first fetch on an IO coroutine. Further pages come from
 * getRecordingsList, and isRecordingNearEndOfList tells a caller when a position reaches the five
 * oldest loaded recordings. Each successful response moves the paging cursor, sets the completion
 * flag, appends to recordings, builds snapshots only once, and rebuilds headers before posting.
 * isFetchingRecordings keeps a second request from starting while one is in flight, and the
 * Response listener hears about every success or failure.
 */
package nl.daldevio.android.cameras.recordings.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.nabto.NabtoRequestError
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.network.model.response.camera.Recording
import nl.daldevio.android.cameras.recordings.RecordingsActivity
import nl.daldevio.android.cameras.recordings.models.Header
import nl.daldevio.android.cameras.recordings.models.MediaObject
import nl.daldevio.android.cameras.recordings.models.RecordingOutOfDate
import nl.daldevio.android.cameras.recordings.models.Snapshot
import nl.daldevio.android.cameras.recordings.util.RecordingsUtils

class RecordingsViewModel(val camera: Camera, val listener: Response) : ViewModel() {

    private val TAG = "RecordingsViewModel"

    /**
     * Set from each response, and once true getRecordingsList stops requesting further pages.
     */
    var isComplete: Boolean = false

    private val mMediaObjectList: MutableLiveData<List<MediaObject>> = MutableLiveData()
    private val mSnapshotList = ArrayList<MediaObject>()
    private val mRecordingList = ArrayList<MediaObject>()

    private val headers = ArrayList<MediaObject>()
    private val recordings = ArrayList<MediaObject>()
    private var snapshots = ArrayList<MediaObject>()

    /**
     * Start date sent with the next request, in seconds, taken from the first recording of the
     * latest response, or 0 when that response held none.
     */
    private var lastRecordingTimestamp = 0
    private var isFetchingRecordings = false

    /**
     * Runs the initial fetch on the IO dispatcher with its own Job, not tied to viewModelScope.
     */
    private val myScope = CoroutineScope(Dispatchers.IO + Job())

    fun getRecordings(): MutableLiveData<List<MediaObject>> {
        // A null value means nothing has been posted yet, so buffers are reset and a fetch is
        // started; once a list has been posted, the same LiveData is returned without reloading.
        if (mMediaObjectList.value == null) {
            mSnapshotList.clear()
            mRecordingList.clear()
            headers.clear()
            recordings.clear()
            snapshots.clear()
            myScope.async {
                getRecordingsList()
            }
        }
        return mMediaObjectList
    }

    fun getRecordingsList() {
        // Does nothing after the server has reported the list complete, so scrolling past the end
        // causes no extra requests.
        if (!isComplete) {
            getRecordingsList(camera, lastRecordingTimestamp)
        }
    }

    fun isRecordingNearEndOfList(itemIndex: Int): Boolean {
        // Returns false while the list or the recordings buffer is empty, so no page is requested
        // before the first load has produced recordings.
        if (mMediaObjectList.value?.isEmpty() == true || !recordings.isNotEmpty()) {
            return false
        }
        if (mMediaObjectList.value == null) return false

        // An index past the end is clamped to the last entry, for example index 50 in a list of 40
        // checks position 39.
        val adapterPosition: Int =
            itemIndex.takeIf { it < mMediaObjectList.value!!.size } ?: (mMediaObjectList.value!!.size - 1)
        // recordings is sorted newest first, so takeLast(5) holds the five oldest loaded
        // recordings, and reaching one of them means the next page is due.
        return (mMediaObjectList.value!![adapterPosition] is Recording
                || mMediaObjectList.value!![adapterPosition] is RecordingOutOfDate)
                && recordings.takeLast(5).contains(mMediaObjectList.value!![adapterPosition])
    }

    private fun getRecordingsList(camera: Camera, startDate: Int) {

        // Only one request may be outstanding, and the flag is cleared in both the success and the
        // failure callback.
        if (isFetchingRecordings) {
            Log.d(TAG, "Prevented request as one is already being executed.")
            return
        }

        Log.d(TAG, "Haven't fetched all recordings yet. Start new request.")
        isFetchingRecordings = true

        CameraApi.getRecordings(camera, startDate,
            onSuccess = { cameraRecordingsResponsModel ->

                lastRecordingTimestamp = cameraRecordingsResponsModel.recordings.firstOrNull()?.startDate?.toInt() ?: 0
                isComplete = cameraRecordingsResponsModel.isComplete == 1

                // Add these recordings to the previous in memory. Simple array manipulation.
                val extra = ArrayList<MediaObject>()
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                calendar.add(Calendar.DAY_OF_WEEK, -7)
                calendar.add(Calendar.HOUR_OF_DAY, 0)
                calendar.add(Calendar.MINUTE, 0)
                calendar.add(Calendar.SECOND, 0)
                val distantPast = calendar.time.time / 1000
                for (recording in cameraRecordingsResponsModel.recordings) {
                    val fulltime = RecordingsUtils.convertToCameraTime(recording.startDate, camera)
                    val timelineTime = RecordingsUtils.getTimelineTextMarker(recording.startDate, camera)
                    val title = RecordingsUtils.unixToDateText(recording.startDate, camera)
                    val snapshotUrl = RecordingsUtils.generateRecordingSnapshotUrl(recording, camera)
                    // distantPast is seven days before now in epoch seconds, since adding zero
                    // hours, minutes and seconds leaves the time unchanged. Older recordings are
                    // copied into RecordingOutOfDate, while newer ones are decorated and kept as
                    // they are.
                    if (recording.startDate < distantPast) { //Out of date
                        val recordingOutOfDate = RecordingOutOfDate()
                        recordingOutOfDate.fulltime = fulltime
                        recordingOutOfDate.title = title
                        recordingOutOfDate.time = timelineTime
                        recordingOutOfDate.snapshotUrl = snapshotUrl
                        recordingOutOfDate.recType = recording.recType
                        recordingOutOfDate.startDate = recording.startDate
                        recordingOutOfDate.endDate = recording.endDate
                        extra.add(recordingOutOfDate)
                    } else {
                        recording.fulltime = fulltime
                        recording.title = title
                        recording.time = timelineTime
                        recording.snapshotUrl = snapshotUrl
                        recording.recType = recording.recType
                        recording.startDate = recording.startDate
                        recording.endDate = recording.endDate
                        extra.add(recording)
                    }
                }

                recordings.addAll(extra)
                if (recordings.size > 1) {
                    // Sorting after every page keeps the newest-first order that
                    // isRecordingNearEndOfList depends on.
                    recordings.sortByDescending { mediaObject -> mediaObject.startDate }
                }

                if (snapshots.isEmpty()) {
                    // Snapshots are built only while the list is empty, so later pages reuse the
                    // first set, and getRecordings empties it before a new initial load.
                    generateSnapShots()
                }

                buildDataSource(camera)

                //Reset the variable. Let the scroll view know we are done.
                isFetchingRecordings = false
                listener.onSuccess()
            },
            onFailure = { nabtoRequestError ->

                //Reset the variable. Let the listener know we have run into trouble.
                isFetchingRecordings = false
                listener.onError(nabtoRequestError)
            })
    }

    /**
     * Generate snapshots every 10 minutes, starting at the next full hour and working backwards.
     * Snapshots more than 10 minutes in the future are skipped.
     */
    private fun generateSnapShots() {

        // Create snapshots temp ArrayList
        val extra = ArrayList<MediaObject>()

        // Return a calendar with today's date in it
        val calendar = Calendar.getInstance()

        // Return a calendar set to 23:50 today
        val calendarTime = Calendar.getInstance()
        calendarTime.set(Calendar.HOUR_OF_DAY, 23)
        calendarTime.set(Calendar.MINUTE, 50)
        calendarTime.set(Calendar.SECOND, 0)

        // get minutes from current time
        val currentMinutes = calendar.get(Calendar.MINUTE)

        // set minute to 0 and get current hour
        calendar.set(Calendar.MINUTE, 0)
        // With minutes zeroed and the hour raised by one, lower starts at the next full hour but
        // keeps the current seconds, and an hour of 24 rolls over into the next day.
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)

        // set hour for calenderHour +1
        calendar.set(Calendar.HOUR_OF_DAY, currentHour + 1)

        // get timestamp for calender value
        var lower = calendar.time.time / 1000
        val upper = System.currentTimeMillis() / 1000

        // Runs 863 + 6 × currentMinutes steps of 600 seconds. At 14:25:30, for example, that is
        // 1013 steps from 15:00:30 downward.
        for (i in 1 until 864 + currentMinutes * 6) {
            // Keeps a slot only if it is at most ten minutes past now. At 14:25:30, 15:00:30,
            // 14:50:30 and 14:40:30 are skipped and 14:30:30 is the first slot kept.
            if (upper - lower >= -600L) {
                val snapshotUrl = RecordingsUtils.generateTimelineSnapshotUrl(lower, camera)
                val fulltime = RecordingsUtils.convertToCameraTime(lower, camera)
                val timelineTime = RecordingsUtils.getTimelineTextMarker(lower, camera)
                val title = RecordingsUtils.unixToDateText(lower, camera)
                val snapshot = Snapshot()
                snapshot.fulltime = fulltime
                snapshot.title = title
                snapshot.time = timelineTime
                snapshot.snapshotUrl = snapshotUrl
                snapshot.startDate = lower
                extra.add(snapshot)
            }
            lower -= 600L
        }

        // Replaces the reference instead of clearing, so the previous list is dropped in one step.
        snapshots = extra
    }

    private fun buildDataSource(camera: Camera) {
        //Generate a fresh list of headers based on the recordings + snapshots lists
        val newHeaders = ArrayList<MediaObject>()
        // Sorted newest first, so the first item seen for each date text is the newest of that
        // date.
        val temp = (recordings + snapshots).sortedByDescending { it.startDate }
        temp.forEach {
            val title: String = RecordingsUtils.unixToDateText(it.startDate, camera)
            // Linear search through the headers built so far, one header per distinct date text.
            if (newHeaders.all { header -> header.title != title }) {
                val header = Header()
                header.title = title
                // Adding one second makes the header sort directly above the newest item of its
                // date in the final descending list.
                header.startDate = it.startDate + 1
                newHeaders.add(header)
            }
        }

        //Remove the current headers and add the new ones.
        headers.clear()
        headers.addAll(newHeaders)
        // postValue is used because this runs from the network callback rather than being bound to
        // the main thread.
        mMediaObjectList.postValue((temp + headers).sortedByDescending { it.startDate })
    }

    /**
     * Implemented by the screen and called once per request, either after the list is posted or
     * with the request error.
     */
    interface Response {
        fun onSuccess()
        fun onError(error: NabtoRequestError?)
    }

    companion object {
        /**
         * ViewModelProvider returns the instance already stored for the activity when there is
         * one, so the factory and the new camera and listener are only used the first time.
         */
        fun create(activity: RecordingsActivity, camera: Camera, listener: Response): RecordingsViewModel {
            val viewModelFactory = RecordingsViewModelFactory(camera, listener)
            return ViewModelProvider(activity, viewModelFactory).get(RecordingsViewModel::class.java)
        }
    }
}
