/*
 * Records microphone audio to a PCM file in app storage, then streams that file over a TCP socket
 * to a camera through a talk tunnel. startStreaming launches RecordTask, which writes to the file
 * until it is stopped or a 20-second limit fires. sendRecordingToCamera records one more second,
 * stops the task, opens the tunnel, then runs SendTask with the recorded duration. SendTask paces
 * fixed-size chunks onto the socket and calls back when done, so the tunnel is closed and the
 * outer responder is told. release tears everything down.
 */
package nl.daldevio.android.cameras.twowayaudio

import android.content.Context
import android.media.AudioRecord
import android.os.AsyncTask
import android.os.Handler
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.TunnelType

class AudioStreamerV2:
    AudioRecorderTaskResponder,
    AudioSenderTaskResponder
{
    private var recordTask: RecordTask? = null
    private var sendTask: SendTask? = null
    // Milliseconds between RecordTask construction and stopVoiceRecording. SendTask uses it to
    // keep the socket open at least that long.
    private var fileDuration: Long = 0
    val TAG = "AudioStreamerV2"

    private val outputFileName = "/voice.pcm"
    private var ip: String
    private var repository: Camera
    private var context: Context

    private var responder: AudioStreamerV2Responder?

    private val tunnelingScope = CoroutineScope(Dispatchers.IO + Job())

    constructor(ip: String, camera: Camera, context: Context, responder: AudioStreamerV2Responder?) {
        this.ip = ip
        repository = camera
        this.context = context
        this.responder = responder
    }

    fun startStreaming() {
        Log.d(TAG, "Start voice recording")

        // Recreating the file leaves an empty file in place before RecordTask opens its
        // FileOutputStream on the same path.
        val file = getAudioFile()
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()

        // Only one RecordTask may exist at a time. A second call keeps the running task, which
        // then keeps appending to its stream.
        if (recordTask == null) {
            recordTask = RecordTask(getAudioFilename(), this).also {
                it.execute()
            }
        } else {
            Log.e(TAG, "Recording task already exists. (This should not happen)")
        }

        // canRecordAudio already starts as true, so this only matters if recording had been
        // switched off on the same task.
        recordTask?.startVoiceRecording()
    }

    private fun getAudioFilename(): String {
        return context.filesDir.path + outputFileName
    }

    private fun getAudioFile(): File {
        return  File(getAudioFilename())
    }

    fun sendRecordingToCamera() {
        // The steps are nested callbacks: stop recording, then open the tunnel, then send. Each
        // step starts only after the previous one completes.
        stopStream { // Stop recording first
            Log.d(TAG, "Has stopped voice recording process")

            openPort { // first open a port
                if (it != null) {
                    // The port comes from the camera's localAudioPort once the tunnel is open. The
                    // connection still targets ip, not the camera object.
                    sendTask = SendTask(ip, it, getAudioFilename(), fileDuration, this) // afterwards, send the recording
                    sendTask?.execute()
                } else {
                    Log.e(TAG, "Failed to open port")
                    // On tunnel failure nothing is sent, but the responder still gets the finished
                    // callback, so callers see one completion either way.
                    responder?.hasFinishedSendingData()
                }
            }
        }
    }

    private fun stopStream(completion: () -> Unit) {
        Log.d(TAG, "Stopping recording")

        if (recordTask != null) {
            Log.d(TAG, "Recording for an additional second")
            // Cancelling the limit callback stops the 20-second timeout from calling
            // stopRecordingTask in the middle of this extra second.
            recordTask?.cancelLimitReachedHandler() // prevent the recording limit callback from firing

            // Keep recording for one more second before stopping
            Handler().postDelayed({
                stopRecordingTask()
                completion()
            }, 1000)
        }
        else {
            completion()
        }
    }

    private fun openPort(completion: (Int?) -> Unit) {
        tunnelingScope.launch {
            App.instance?.tunnelManager?.openTunnelType(
                TunnelType.TALKING,
                repository,
                {
                    // Success and failure callbacks both funnel into the single completion, with
                    // null meaning no port.
                    completion(repository.localAudioPort)
                },
                {
                    completion(null)
                })
        }
    }

    private fun closePort() {
        tunnelingScope.launch {
            repository.closeAudioTunnel()
        }
    }

    private fun stopRecordingTask() {
        Log.d(TAG, "Recording task will be stopped")
        // stopVoiceRecording flips canRecordAudio, which makes the background loop stop the
        // recorder and close the file. It returns the elapsed time, or 0 when no task exists.
        fileDuration = recordTask?.stopVoiceRecording() ?: 0
        recordTask?.cancel(true)
        recordTask = null
    }

    fun release() {
        closePort()
        // Stops the recording loop, which stops and releases the recorder, then cancels any
        // pending tasks. The audio tunnel is closed asynchronously.
        recordTask?.stopVoiceRecording()
        // Each task is cancelled only if it is not already cancelled. The field is then cleared so
        // a later startStreaming can create a fresh task.
        if (recordTask != null && !recordTask!!.isCancelled) {
            (recordTask as RecordTask).cancel(true)
        }
        recordTask = null
        if (sendTask != null && !sendTask!!.isCancelled) {
            (sendTask as SendTask).cancel(true)
        }
        sendTask = null
    }

    // Fired by RecordTask's handler after limitReachedHandlerTimeout. It stops recording and only
    // reports upward; sending is left to the caller.
    override fun hasReachedRecordingLimit() {
        stopRecordingTask()
        responder?.hasReachedRecordingLimit()
    }

    // Reached from SendTask.onPostExecute after the socket is closed, so the tunnel is closed once
    // per send.
    override fun hasFinishedSendingData() {
        closePort()
        responder?.hasFinishedSendingData()
    }

    private class SendTask(val ipAddress: String,
                   val port: Int,
                   val filename: String,
                   val fileDuration: Long,
                   val responder: AudioSenderTaskResponder) : AsyncTask<Void, Void, Void>() {

        private val TAG = SendTask::class.java.simpleName

        private var socket: Socket
        private var chunksSend = 0
        private var numberOfTimesDelayed = 0
        private var isSendingAudioData = false

        // Chunks are the individual packages we send to the camera
        private val expoFactor = 5
        /**
         * 5 × 1024 = 5120 bytes per chunk. For example, a 12000-byte file splits into 5120, 5120
         * and 1760 bytes.
         */
        private val chunkSize = expoFactor * 1024

        // Pause in ms after each chunk
        private val bufferDuration: Long = expoFactor * 29L

        // The data that needs to be send
        private var chunksToSend: MutableList<ByteArray> = mutableListOf()

        // Extra pause after every batch of chunks
        private var batchDelay: Long = 500
        /**
         * Every 14th chunk sleeps 145 + 500 = 645 ms instead of 145 ms.
         */
        private var chunksNeededBeforeDelay: Int = 14
        private var isSendingChunkOfAudio: Boolean = false

        init {
            socket = Socket()
        }

        override fun doInBackground(vararg params: Void?): Void? {

            try {
                setUpConnection(ipAddress, port)
                convertFileToData(File(filename))

                // Send data
                val startTime = System.currentTimeMillis()
                // The loop ends only through disconnectSocket: either every chunk is sent and the
                // remaining duration has passed, or an IOException occurs.
                while (!socket.isClosed) {
                    if (chunksToSend.isNotEmpty()) {
                        tryToSendData()
                    } else {
                        Log.d(TAG, "Delay finish by " + (fileDuration - (System.currentTimeMillis() - startTime)))
                        // Waits until the recording's length has elapsed since sending began. For
                        // fileDuration 3000 and 2000 ms already spent, it sleeps 1000 ms. If
                        // sending took longer, it sleeps 0.
                        Thread.sleep(max(fileDuration - (System.currentTimeMillis() - startTime), 0))
                        disconnectSocket()
                    }
                }
            } catch (ex: IOException) {
                Log.e(TAG, "Sending audio failed", ex)
                disconnectSocket()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            disconnectSocket()
            responder.hasFinishedSendingData()
            super.onPostExecute(result)
        }

        private fun setUpConnection(ip: String?, port: Int?) {
            if (ip != null && port != null) {
                Log.d(TAG, "Configuring service")
                if (!socket.isConnected) {
                    // The connect times out after 5000 ms. An IOException here is caught in
                    // doInBackground.
                    socket.connect(InetSocketAddress(ip, port), 5000)
                } else {
                    Log.d(TAG, "Socket is already connected to ${socket.localAddress} : ${socket.localPort}")
                }
            } else {
                Log.e(TAG, "ip address ($ip) and/or port ($port) invalid")
            }
            // Sets the send buffer to one chunk, whether the connect ran or was skipped.
            socket.sendBufferSize = chunkSize
        }

        private fun convertFileToData(file: File) {
            Log.d(TAG, "Chopping audio file into chunks")

            val data = file.readBytes()
            var index = 0
            while (index < data.size) {
                val start = index + 0
                var end = index + chunkSize
                if (end > data.size) {
                    // This clamps end to data.size, so the last chunk holds only the leftover
                    // bytes. An empty file yields no chunks.
                    end -= end - data.size
                }
                val chunk = data.sliceArray(start until end)
                chunksToSend.add(chunk)
                index += end - start
            }

            Log.d(TAG, data.size.toString())
            for (c in chunksToSend) {
                Log.d(TAG, "Chunk $c size: ${c.size}")
            }
            Log.d(TAG, "Chunks to send: ${chunksToSend.size}")
        }

        private fun tryToSendData() {
            if (!isSendingChunkOfAudio && chunksToSend.isNotEmpty()) {
                isSendingAudioData = true
                val chunk = chunksToSend.removeAt(0)
                sendChunkToCamera(chunk)
            }
        }

        private fun sendChunkToCamera(chunk: ByteArray) {
            chunksSend++
            Log.d(TAG, "Sending chunk #${chunksSend} to camera")

            socket.getOutputStream().write(chunk)

            // Add the batch delay after every chunksNeededBeforeDelay chunks
            var addDelay: Long = 0
            // chunksSend counts from 1, so the batch delay falls after chunks 14, 28, 42 and so
            // on.
            if (chunksSend % chunksNeededBeforeDelay == 0) {
                numberOfTimesDelayed++
                addDelay = batchDelay
            }

            Log.d(TAG, "Delaying next chunk by $bufferDuration + $addDelay ms")
            Thread.sleep(bufferDuration + addDelay)
        }

        private fun disconnectSocket() {
            if (!socket.isClosed) {
                Log.d(TAG, "Closing socket")
                socket.close()
            }
        }

    }

    private class RecordTask(filename: String,
                     private var responder: AudioRecorderTaskResponder) : AsyncTask<Void, Void, Void>() {

        var runThread = true
        private lateinit var recorder: AudioRecord
        var canRecordAudio: Boolean = true
            private set
        private var limitReachedHandler: Handler?
        private var limitReachedHandlerTimeout: Long
        private val sampleRate = 8000
        /**
         * These values are passed unchanged both to getMinBufferSize and to the AudioRecord
         * constructor, so the buffer size matches the recorder's settings.
         */
        private val channelConfig = 16
        private val audioFormat = 2
        private val minBufSize = AudioRecord.getMinBufferSize(
            sampleRate,
            channelConfig,
            audioFormat)
        private var buffer: ByteArray = ByteArray(minBufSize)
        private var fileOutputStream: FileOutputStream
        /**
         * Taken when the task is constructed, not when recording starts, so the returned duration
         * includes setup time.
         */
        private val startTime = System.currentTimeMillis()
        private var endTime: Long


        init {
            fileOutputStream = FileOutputStream(filename)
            endTime = startTime
            limitReachedHandler = null
            limitReachedHandlerTimeout = 20000
        }

        /**
         * Runs on the calling thread before doInBackground, so the recorder is already recording
         * when the read loop starts.
         */
        override fun onPreExecute() {
            recorder = AudioRecord(7,// 7 = MediaRecorder.AudioSource.VOICE_COMMUNICATION
                sampleRate,
                channelConfig,
                audioFormat,
                minBufSize)
            recorder.startRecording()

            // Create a handler to interrupt recording after a fixed amount of time
            limitReachedHandler = Handler()
            // After 20000 ms this calls the streamer's hasReachedRecordingLimit, unless
            // cancelLimitReachedHandler removed it first.
            limitReachedHandler?.postDelayed({
                responder.hasReachedRecordingLimit()
            }, limitReachedHandlerTimeout)
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // The recorder and file are released inside this loop, on the background thread,
                // once canRecordAudio turns false. This keeps the read and the release on the same
                // thread.
                while (runThread) {
                    if (canRecordAudio) {
                        // Add detected audio to buffer
                        val numRead = recorder.read(buffer, 0, buffer.size)

                        // Write buffer to output stream
                        if (numRead > 0) fileOutputStream.write(buffer,0, numRead)
                    } else {
                        recorder.stop()
                        recorder.release()
                        fileOutputStream.close()
                        runThread = false
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return null
        }

        fun startVoiceRecording() {
            canRecordAudio = true
        }

        fun stopVoiceRecording(): Long {
            canRecordAudio = false
            endTime = System.currentTimeMillis()
            cancelLimitReachedHandler()
            // Duration in ms from task construction to this call. A second call overwrites endTime
            // and returns a larger value.
            return endTime - startTime
        }

        fun cancelLimitReachedHandler() {
            limitReachedHandler?.removeCallbacksAndMessages(null)
            limitReachedHandler = null
        }
    }
}
