/*
 * Declares one callback, hasFinishedSendingData, taking no arguments and returning nothing.
 */
package nl.daldevio.android.cameras.twowayaudio

interface AudioSenderTaskResponder {
    fun hasFinishedSendingData()
}
