/*
 * Downloads a camera snapshot or recording over HTTP into the app's external cache directory and
 * reports progress, the saved path or an error to an optional DownloadResponse. start() runs the
 * whole transfer synchronously: it checks privacy mode, connects, picks the file name and folder,
 * then copies the stream in 1 KB chunks. The connection and both streams live in fields so that
 * start(), the coroutine exception handler and cancel() can all close them. start() and handler
 * clear these fields once they finish, which lets the same instance run another download.
 */
package nl.daldevio.android.cameras.recordings

import android.util.Log
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.extensions.round
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DownloadRecordingCoroutineAPI30(var listener: DownloadResponse?=null, var camera: Camera) : DownloadRecordingInterface {

    /**
     * Built on every access from the current camera, so it follows any reassignment of the camera
     * var.
     */
    private val tag: String
        get() {
            return "DownloadRecordingCoroutineAPI30 - ${ camera.nabtoId }"
        }

    /**
     * folder and fileName are kept after start() returns so that cancel() can find and delete the
     * partial recording.
     */
    private var folder: String? = null
    private var fileName: String? = null
    private var urlConnection: HttpURLConnection? = null
    private var input: InputStream? = null
    private var output: OutputStream? = null
    /**
     * Chooses between the snapshot and recording paths, timeouts and folders in start(), and
     * whether cancel() deletes the file.
     */
    override var isSnapshot: Boolean = false

    /**
     * Returns the saved path on success, and null on privacy mode, an unreported length or any
     * exception; every failure except the null folder or file name check is also reported through
     * listener.onError.
     */
    override fun start(urlString: String): String? {
        try {
            Log.d(tag, "Starting process for ${if (isSnapshot) "snapshot" else "recording"} download")

            // Checked before any connection is opened, so privacy mode costs no network traffic.
            if (camera.status == CameraStatus.PRIVACY) {
                Log.e(tag, "Download of file has been prevented because privacy mode is active")
                listener?.onError(
                        App.instance?.applicationContext?.getString(R.string.dialog_download_failed_due_privacy_mode)
                                ?: ""
                )
                return null
            }

            // Setup connection
            val url = URL(urlString)
            urlConnection = url.openConnection() as HttpURLConnection
            // Timeouts are set before connect() so they cover the connect and the reads.
            urlConnection?.connectTimeout = 5000
            urlConnection?.readTimeout = if (isSnapshot) 5000 else 300000
            urlConnection?.connect()

            // This will be useful to display download percentage
            // Might be -1: server did not report the length
            val connectionLength = urlConnection?.contentLength ?: 0
            Log.d(tag, "File length = $connectionLength")
            // The download is refused here because the percentage below divides by this length.
            if (connectionLength < 0) {
                Log.e(tag, "File length is incorrect. Preventing download. Is this because port has been closed?")
                urlConnection?.disconnect()

                listener?.onError("File length is incorrect. Download failed.")
                return null
            }
            // input stream to read file - with 8k buffer
            input = BufferedInputStream(urlConnection!!.inputStream, 8192)

            if (isSnapshot) {
                Log.d(tag, "Downloading a snapshot")
                urlConnection?.readTimeout = 5000
                fileName = camera.nabtoId + ".jpg"
                folder =
                    App.instance?.applicationContext?.externalCacheDir.toString() + File.separator + "Camerasnapshots" + File.separator
            } else {
                Log.d(tag, "Downloading a recording")
                urlConnection?.readTimeout = 300000

                // get record name from url
                if (camera.modelName.endsWith("-2")) {
                    // The name is the camera name plus the text after the URL's last '/'; for
                    // example camera "Front" and a URL ending in /clip7 give "Frontclip7.mp4" when
                    // modelName ends with "-2", otherwise "Frontclip7.avi".
                    fileName = camera.name + urlString.substring(
                        urlString.lastIndexOf('/') + 1,
                        urlString.length
                    ) + ".mp4"
                } else {
                    fileName = camera.name + urlString.substring(
                        urlString.lastIndexOf('/') + 1,
                        urlString.length
                    ) + ".avi"
                }

                folder =
                    App.instance?.applicationContext?.externalCacheDir.toString() + File.separator + "Camerarecordings" + File.separator
            }

            // The fields are copied into local vals so the null check below can smart-cast them,
            // which is not possible on mutable properties.
            val fileName = fileName
            val folder = folder

            Log.d(tag, "Folder   = $folder")
            Log.d(tag, "Filename = $fileName")

            // check if any error occurred when setting up
            if (folder == null || fileName == null) {
                Log.e(tag, "error filename = $fileName folder = $folder")
                return ""
            }

            val dir = File(folder)

            // create directory structure
            if (!dir.exists()) {
                Log.d(tag, "Will create directory")
                dir.mkdirs()
            } else if (!dir.isDirectory && dir.canWrite()) {
                Log.d(tag, "Will remove and create directory")
                dir.delete()
                dir.mkdirs()
            }

            // create the writer if it doesnt exist
            if (output == null) {
                Log.d(tag, "Creating output stream and start downloading")
                output = FileOutputStream(folder + fileName)
            }

            // variables for saving files
            var bytesTotal: Long = 0
            val bufferSized = 1024

            val bufferS = ByteArray(bufferSized)

            var count: Int

            Log.d(tag, "Starting ${ if (isSnapshot) "snapshot" else "recording" } download")

            // Reads until read() returns -1 at end of stream, writing only the count bytes
            // actually filled in each pass.
            while (input!!.read(bufferS).also { count = it } != -1) {
                output?.write(bufferS, 0, count)

                bytesTotal += count

                // For example, 512000 bytes read of 1024000 gives 50.0, shown as "50.0%" and
                // passed as progress 50.
                val completed = ((bytesTotal * 100.0) / connectionLength)

                // publish the progress as a percentage
                onProgressUpdate("Downloading ${if (isSnapshot) "snapshot" else "recording"}: " + completed.round(2) + "% (" + bytesTotal + "/" + connectionLength + ")", completed.toInt()
                )
            }

            Log.d(tag, "finished loading file ${camera.nabtoId}")

            // clean up the writers & streams & url connection
            output?.flush()
            output?.close()
            input?.close()
            urlConnection?.disconnect()

            // clean up the variables
            input = null
            output = null
            urlConnection = null

            // The listener is notified before the path is returned, with the same folder +
            // fileName string.
            listener?.onPostExecute(folder + fileName)

            return folder + fileName

        } catch (e: Exception) {
            Log.e(tag, e.message.toString())
            // The stack trace is skipped for FileNotFoundException, which HttpURLConnection raises
            // for error responses such as 404.
            if(e !is java.io.FileNotFoundException) e.printStackTrace()

            // Each close is wrapped so that one failing close does not stop the rest of the
            // cleanup or the error report.
            runCatching { output?.close() }
            runCatching { input?.close() }
            urlConnection?.disconnect()
            input = null
            output = null
            urlConnection = null

            Log.e(tag, "An error occurred while trying to download a ${if (isSnapshot) "snapshot" else "recording"}: " + e.message)
            listener?.onError("An error occurred while trying to download a ${if (isSnapshot) "snapshot" else "recording"}: " + e.message)
        }
        return null
    }


    private fun onProgressUpdate(display: String, progress: Int) {
        listener?.onProgressUpdate(display, progress)

    }

    /**
     * Used when start() runs in a coroutine whose failure escapes the try block; it closes the
     * connection and streams, clears the fields and forwards the exception text to the listener.
     */
    override val handler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Log.d(tag, "Handler received exception", exception)
                Log.d(tag, "Couldn't load snapshot of: ${camera.nabtoId}")
                try {
                    input?.close()
                    output?.flush()
                    output?.close()
                    urlConnection?.disconnect()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                input = null
                output = null
                urlConnection = null

                listener?.onError(exception.toString())
            }
        }

    /**
     * Clearing listener first means a start() still looping stops reporting; closing output makes
     * its next write fail, and that failure then goes to no listener.
     */
    override fun cancel() {
        Log.d(tag, "Has cancelled download")
        listener = null

        try {
            // Only a recording's partial file is deleted, and only when a file name was already
            // set; snapshot files stay in place.
            if (!isSnapshot) {
                if (folder != null && fileName != null) {
                    val fileToDelete = File(folder!! + fileName!!)
                    if (fileToDelete.isFile && fileToDelete.exists()) {
                        fileToDelete.delete()
                    }
                }
            }

            // clean up the writers & streams
            output?.close()

        } catch (e: Exception) {
            Log.e(tag, "cancelled:", e)
        }
    }
}
