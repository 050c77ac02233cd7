/*
 * Appends timestamped lines to a file in a "logs" folder under the app's external files directory,
 * echoes each message to the Android log, and trims old lines to stay near a line limit.
 * Construction creates the folder and file, then builds a FileProvider uri for sharing. create
 * wraps the constructor and returns null instead of throwing. log locks on the instance, trims
 * first, then appends, so concurrent callers don't interleave.
 */
package nl.daldevio.android.shared.logging

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import nl.daldevio.android.shared.context.AppContext
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class LogFile constructor(
    val filename: String,
    private var maxLines: Int = 1000,
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
    private val androidLogLevel: Int? = Log.DEBUG,
    private val customLogTag: String? = null,
    context: Context = AppContext.appContext
) {
    companion object {
        fun create(
            filename: String,
            maxLines: Int = 1000,
            dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
            androidLogLevel: Int = Log.DEBUG,
            customLogTag: String? = null,
            context: Context = AppContext.appContext
        ): LogFile? = try {
            LogFile(
                filename = filename,
                maxLines = maxLines,
                dateFormat = dateFormat,
                androidLogLevel = androidLogLevel,
                customLogTag = customLogTag,
                context = context
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private val logsDirectory = File(context.getExternalFilesDir(null), "logs")

    // Derived from the filename as CamelCase, e.g. "app_log.txt" -> "AppLogTxt"
    private val logTag =
        customLogTag ?:
        filename.split(" ", ".", "_", "-")
            .joinToString("") { it.replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString() }}

    val file = File(logsDirectory, filename)
    var prefix: String? = null

    init {
        try {
            logsDirectory.mkdirs()
            file.createNewFile()
        } catch(exception: IOException) {
            Log.e(logTag, "Logging not available: $exception")
        }
    }

    /**
     * Throws if the file provider authority does not cover this file; create turns that into null.
     */
    val uri: Uri = FileProvider.getUriForFile(context, AppContext.fileProviderAuthority, file)

    /**
     * linePrefix defaults to the prefix set at call time; passing null explicitly drops it.
     */
    fun log(message: String, linePrefix: String? = prefix) {
        synchronized(this) {
            // Runs before the file work, so the Android log still gets the message if writing
            // fails.
            androidLogLevel?.let { Log.println(it, logTag, message) }

            try {
                removeExcessLines()
                write("[${dateFormat.format(Date())}] ${linePrefix?:""}$message\n")
            } catch (exception: Throwable) {
            }
        }
    }

    private fun removeExcessLines() {
        // Zero or a negative maxLines turns trimming off.
        val max = maxLines.takeIf { it > 0 } ?: return

        val lines = readLines()
        // The newline after the last entry adds an empty piece to the count. With max 1000,
        // trimming starts at 999 stored entries and keeps the last 998 plus that empty piece. This
        // restores the trailing newline before the new line is added.
        if (lines.size >= max) {
            val trimmedLines = lines.takeLast(max - 1)

            // Deleting is enough, because appendText creates the file again.
            truncate()
            write(trimmedLines.joinToString("\n"))
        }
    }

    val contents get() = readLines().joinToString("\n")

    fun truncate() = file.delete()

    protected fun write(data: String) {
        file.appendText(data)
    }

    /**
     * A missing or unreadable file reads as no lines.
     */
    protected fun readLines() = try {
        file.readText().lines()
    } catch (exception: IOException) {
        listOf<String>()
    }
}
