/*
 * Callbacks through which the streamer reports the recording limit and finished sending.
 */
package nl.daldevio.android.cameras.twowayaudio

interface AudioStreamerV2Responder {
    fun hasReachedRecordingLimit()
    fun hasFinishedSendingData()
}
