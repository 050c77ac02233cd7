/*
 * Downloads a file from a URL into a subfolder of the app's external cache directory and reports
 * progress, completion or failure to an optional DownloadResponse listener. start runs the whole
 * transfer synchronously. It keeps the connection and both streams in shared fields so that the
 * coroutine exception handler and cancel can close whatever is still open. isSnapshot has to be
 * set before start, because it decides the timeouts, the file name and the folder. cancel detaches
 * the listener and removes a partly written recording.
 */
package nl.daldevio.android.cameras.recordings

import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineExceptionHandler
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus
import nl.daldevio.android.cameras.extensions.round

class DownloadRecordingCoroutine(
        var listener: DownloadResponse? = null,
        var camera: Camera
) : DownloadRecordingInterface {

    /**
     * Read by start for timeouts, naming and log text, and by cancel, which deletes leftover files
     * only when this is false.
     */
    override var isSnapshot: Boolean = false

    /**
     * Runs when an exception escapes the coroutine doing this download. It closes the held input,
     * output and connection, clears the fields, then passes the throwable's text to the listener.
     * All the close calls share one try, so an exception from input.close skips flushing the
     * output and disconnecting.
     */
    override val handler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.d(TAG, "Handler received exception", throwable)
        Log.d(TAG, "Couldn't load snapshot of: ${camera.nabtoId}")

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

        listener?.onError(throwable.toString())
    }

    /**
     * A getter rather than a stored value, so each log line uses the camera's nabtoId at the
     * moment of logging.
     */
    private val TAG: String get() = "DownloadRecordingCoroutine - ${camera.nabtoId}"
    private val cacheSubDirectory get() = if (isSnapshot) "Camerasnapshots" else "Camerarecordings"

    /**
     * These are non-null only while start is running; both the success path and the failure path
     * reset them to null.
     */
    internal var urlConnection: HttpURLConnection? = null
    internal var input: InputStream? = null
    internal var output: OutputStream? = null

    /**
     * These stay set after start returns, which lets cancel rebuild the path of the last file
     * written.
     */
    private var folder: String? = null
    private var fileName: String? = null

    /**
     * Returns the full path on success. It returns null, after calling onError, when privacy mode
     * is on, when the length is negative or when any exception is thrown. It returns an empty
     * string, with no callback, when folder or fileName is null.
     */
    override fun start(urlString: String): String? {
        try {
            Log.d(TAG, "Starting process for ${if (isSnapshot) "snapshot" else "recording"} download")

            // If file download is prohibited due to privacy mode is on, consider this an error.
            if (camera.status == CameraStatus.PRIVACY) {
                Log.e(TAG, "Download of file has been prevented because privacy mode is active")
                listener?.onError(App.instance?.applicationContext?.getString(R.string.dialog_download_failed_due_privacy_mode).orEmpty())
                return null
            }


            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            urlConnection = connection

            // 5-second connect timeout
            urlConnection?.setConnectTimeout(5000)
            urlConnection?.setReadTimeout(if (isSnapshot) 5000 else 300000)

            connection.connect()

            // contentLength is -1 when the response gives no length. The elvis fallback to 0
            // applies only if urlConnection is null.
            val fileLength = urlConnection?.contentLength ?: 0

            Log.d(TAG, "File length = $fileLength")

            if (fileLength < 0) {
                Log.e(TAG, "File length is incorrect. Preventing download. Is this because port has been closed?")

                urlConnection?.disconnect()
                listener?.onError("File length is incorrect. Download failed.")

                return null
            }

            // Download the file
            input = BufferedInputStream(connection.inputStream, 8192)


            // The snapshot name depends only on the camera, so each new snapshot overwrites the
            // previous one.
            if (isSnapshot) {
                Log.d(TAG, "Downloading a snapshot")

                // 5-second read timeout
                urlConnection?.setReadTimeout(5000)

                fileName =  "${camera.nabtoId}.jpg"
                folder = "${App.instance?.applicationContext?.externalCacheDir}${File.separator}Camerasnapshots${File.separator}"
            } else {
                Log.d(TAG, "Downloading a recording")

                // 5-minute read timeout
                urlConnection?.setReadTimeout(300000)

                fileName = if (camera.modelName.endsWith("-2"))

                    "${camera.name}${urlString.substring(urlString.lastIndexOf('/') + 1, urlString.length)}.mp4"
                else
                    "${camera.name}${urlString.substring(urlString.lastIndexOf('/') + 1, urlString.length)}.avi"

                folder = "${App.instance?.applicationContext?.externalCacheDir}${File.separator}Camerarecordings${File.separator}"
            }

            Log.d(TAG, "Folder   = $folder")
            Log.d(TAG, "Filename = $fileName")

            // Full file path
            val fullPath = "$folder$fileName"

            if (folder == null || fileName == null) {
                Log.e(TAG, "error filename = $fileName folder = $folder")
                return ""
            }

            // File of full file path and determine if dir exists
            // If not exists make dir
            val createFile = File(folder)

            // An existing directory is used as it is. A writable plain file sitting on that path
            // is deleted and replaced by a directory.
            if (!createFile.exists()) {
                Log.d(TAG, "Will create directory")
                createFile.mkdirs()
            } else if (!createFile.isDirectory && createFile.canWrite()) {
                Log.d(TAG, "Will remove and create directory")
                createFile.delete()
                createFile.mkdirs()
            }

            Log.d(TAG, "Creating output stream and start downloading")
            output = FileOutputStream(fullPath)

            var total: Long = 0
            val data = ByteArray(1024)
            var count: Int

            Log.d(TAG, "Starting ${if (isSnapshot) "snapshot" else "recording"} download")

            // Copies the body in 1024-byte chunks until read returns -1, which marks the end of
            // the stream, and reports progress after each chunk.
            while (true) {
                count = input!!.read(data)
                if (count == -1) break

                output?.write(data, 0, count)

                total += count.toLong()

                // For example, 2048 bytes received of a 8192-byte file gives 25.0, shown as
                // "25.0%" and passed on as 25.
                val progress = (total.toDouble() * 100 / fileLength.toDouble())

                onProgressUpdate(
                    "Downloading ${if (isSnapshot) "snapshot" else "recording"}: ${progress.round(2)}% ($total/$fileLength)",
                    progress.toInt()
                )
            }

            Log.d(TAG, "finished loading file ${camera.nabtoId}")

            // Closing streams
            output?.flush()
            // The output is flushed and closed before the connection is released, so the data is
            // on disk before onPostExecute hands out the path.
            output?.close()
            input?.close()

            //Make sure disconnect() is called, otherwise resources are allocated longer than needed.
            urlConnection?.disconnect()

            // Uninit vars
            input = null
            output = null
            urlConnection = null

            listener?.onPostExecute(fullPath)

            return fullPath
        } catch (e: Exception) {
            // Each close is wrapped in runCatching, so one failing close does not stop the cleanup
            // that follows.
            runCatching { output?.close() }
            runCatching { input?.close() }
            urlConnection?.disconnect()
            input = null
            output = null
            urlConnection = null
            Log.e(TAG, e.message.toString())
            // HttpURLConnection throws FileNotFoundException for responses such as 404, so that
            // case is logged without a stack trace.
            if (e !is FileNotFoundException) {
                e.printStackTrace()
            }
            Log.e(TAG, "An error occurred while trying to download a ${if (isSnapshot) "snapshot" else "recording"}: ${e.message}")

            listener?.onError("An error occurred while trying to download a ${if (isSnapshot) "snapshot" else "recording"}: ${e.message}")

            return null
        }
    }

    private fun onProgressUpdate(display: String, progress: Int) {
        listener?.onProgressUpdate(display, progress)
    }

    /**
     * The listener is cleared first so that no later callback reaches the caller. Only a recording
     * file is deleted; the output stream is then closed, and the connection and input are left as
     * they are.
     */
    override fun cancel() {
        Log.d(TAG, "Has cancelled download")
        listener = null

        try {
            // Delete downloaded video on unfinished download
            if (!isSnapshot && folder != null && fileName != null) {
                val path = "$folder$fileName"
                val file = File(path)

                // The isFile check keeps this from deleting a directory that happens to have the
                // same path.
                if (file.isFile && file.exists())
                    file.delete()
            }
            output?.close()
        } catch (e: Exception) {
            Log.e(TAG, "cancelled:", e)
        }
    }
}
