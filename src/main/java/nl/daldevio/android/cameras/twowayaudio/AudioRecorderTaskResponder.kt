/*
 * Declares one callback, hasReachedRecordingLimit, taking no arguments and returning nothing.
 */
package nl.daldevio.android.cameras.twowayaudio

interface AudioRecorderTaskResponder {
    fun hasReachedRecordingLimit()

}
