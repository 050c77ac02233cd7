/*
 * Streams raw microphone audio (8000 Hz, mono, 16-bit PCM) to a TCP host from a background
 * AsyncTask. startStreaming creates and runs the task once, then turns its send flag on. The
 * task's loop connects when the flag is on, copies recorder reads to the socket, and closes the
 * socket when the flag goes off. stopStream only clears the flag. release also ends the loop,
 * cancels the task and frees the recorder, so the streamer cannot be restarted afterwards.
 */
package nl.daldevio.android.cameras.twowayaudio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.AsyncTask
import android.util.Log

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException

class AudioStreamer {


    companion object {
        val TAG = "AudioStreamer"
    }

    private val sampleRate = 8000
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    /**
     * At 16-bit mono 8000 Hz, audio arrives at 16000 bytes per second, so each read of this many
     * bytes covers minBufSize/16000 seconds.
     */
    private val minBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
    /**
     * Set by the task's onPreExecute, so it stays null until startStreaming first runs.
     */
    private var recorder: AudioRecord? = null

    private var streamTask: StreamTask? = null

    fun startStreaming(ip: String, port: Int) {
        if (streamTask == null) {
            streamTask = StreamTask(ip, port)
            streamTask!!.execute()
            Log.d(TAG, "Created new streamTask thread")
        }
        // After release() the same task stays cancelled, so this branch blocks any restart.
        if (streamTask!!.isCancelled) {
            Log.e(TAG, "Please dont call release() before startStreaming(..)")
            return
        }
        Log.d(TAG, "Starting to send audio")
        streamTask!!.doSendAudio(true)
    }

    fun stopStream() {
        // With no task yet, every check here compares null and fails, so it only logs and the ?.
        // call does nothing.
        if (streamTask?.isCancelled == true || streamTask?.runThread == false) {
            Log.e(TAG, "Please dont call stopStream() after release()")
            return
        }
        if (streamTask?.isDoSendAudio == false) {
            Log.e(TAG, "Please dont stop stream for a non running stream")
            return
        }
        Log.d(TAG, "Stopped sending audio")
        streamTask?.doSendAudio(false)
    }

    /**
     * Order matters: the send flag is cleared first so the inner send loop exits, then runThread
     * ends the outer loop.
     */
    fun release() {
        if(streamTask == null) {
            Log.e(TAG, "Please dont call release() for a non initialized Streamer.")
            return
        }
        if (streamTask?.runThread == false || streamTask?.isCancelled == true) {
            Log.e(TAG, "Please dont call release() twice.")
            return
        }
        if (streamTask?.isDoSendAudio == true) {
            streamTask?.doSendAudio(false)
            Log.d(TAG, "Stopped sending audio")
        } else {
            Log.d(TAG, "Already stopped sending audio")
        }
        streamTask?.runThread = false
        streamTask?.cancel(true)
        Log.d(TAG, "Released AudioStreamer thread")
        // Not null here, since execute() in startStreaming ran onPreExecute before returning.
        recorder!!.release()

    }


    // Records from the microphone and writes the raw audio to a TCP socket while sending is enabled.
    private inner class StreamTask(private val ip: String, private val port: Int) :
        AsyncTask<Void, Void, Void>() {

        /**
         * Ends doInBackground's outer loop when set false.
         */
        var runThread = true
        private var socket: Socket? = null
        private var buffer: ByteArray? = null
        var isDoSendAudio = false
            private set

        /**
         * Runs on the thread calling execute(), before doInBackground starts.
         */
        override fun onPreExecute() {
            recorder = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                channelConfig,
                audioFormat,
                minBufSize
            )
            Log.d(TAG, "recorder, initialized")
            recorder!!.startRecording()
            Log.d(TAG, "started recorder")
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            while (runThread) {
                try {
                    // Calling startStreaming again after an error or a stop reconnects here,
                    // because the socket is null again.
                    if (socket == null && isDoSendAudio) {
                        socket = Socket()
                        // Connect times out after 5000 ms; a failure closes the socket and turns
                        // sending off.
                        socket!!.connect(InetSocketAddress(ip, port), 5000)
                        Log.d(TAG, "Socket connected")
                        buffer = ByteArray(minBufSize)
                        Log.d(TAG, "Buffer created of size " + buffer!!.size)
                    }

                    // Exits when the send flag clears; a write error exits through the catches
                    // instead.
                    while (socket != null && isDoSendAudio) {
                        val bufSize = recorder!!.read(buffer!!, 0, buffer!!.size)
                        // Writes only the count read; a negative error count from read() is
                        // skipped.
                        if (bufSize > 0) socket!!.getOutputStream().write(buffer!!, 0, bufSize)
                        Log.d(TAG, "bufSize: $bufSize")
                    }

                    if (socket != null && !isDoSendAudio) {
                        socket!!.close()
                        Log.d(TAG, "Closed the socket")
                        socket = null
                    }
                } catch (e: SocketException) {
                    e.printStackTrace()
                    closeAfterError()
                } catch (e: IOException) {
                    e.printStackTrace()
                    closeAfterError()
                }
            }
            return null
        }

        /**
         * A failing close is only printed; the socket is cleared either way.
         */
        private fun closeAfterError() {
            isDoSendAudio = false
            try {
                socket?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            socket = null
        }

        fun doSendAudio(send: Boolean) {
            isDoSendAudio = send
        }
    }
}
