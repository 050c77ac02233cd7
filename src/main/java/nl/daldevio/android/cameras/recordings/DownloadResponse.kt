/*
 * Callbacks through which a downloader reports progress, the saved file path or an error message.
 */
package nl.daldevio.android.cameras.recordings

import java.io.IOException

interface DownloadResponse {
    @Throws(IOException::class)
    fun onPostExecute(message: String)
    fun onProgressUpdate(display: String, progress: Int)
    fun onPreExecute()
    fun onError(message: String)
}
