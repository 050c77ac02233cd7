/*
 * Turns Unix-second timestamps into labels in the camera's time zone, and into snapshot URLs. The
 * URLs use UTC paths on the loopback address at the camera's local web port. For one recording
 * type, the snapshot URL is moved forward to the next 600-second timeline slot.
 */
package nl.daldevio.android.cameras.recordings.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.model.response.camera.Recording

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

object RecordingsUtils {
    /**
     * The timestamp is in seconds, hence the multiply by 1000; an unknown time zone id falls back
     * to GMT.
     */
    fun convertToCameraTime(timestamp: Long, camera: Camera): String {
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone(camera.timeZone)
        simpleDateFormat.timeZone.useDaylightTime()

        return simpleDateFormat.format(Date(timestamp * 1000))
    }

    fun getTimelineTextMarker(timestamp: Long, camera: Camera): String {
        val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone(camera.timeZone)
        simpleDateFormat.timeZone.useDaylightTime()

        return simpleDateFormat.format(Date(timestamp * 1000))
    }

    fun generateRecordingSnapshotUrl(recording: Recording, camera: Camera): String {
        val startDate = recording.startDate

        // For recType N, the start time moves to the next 600-second slot and the minute-precision
        // timeline URL is returned instead.
        if (recording.recType == "N") {
            return generateTimelineSnapshotUrl(getFutureSnapshotTimestamp(startDate), camera)
        }

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd/HHmmss", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        val formattedTimestamp = simpleDateFormat.format(Date(startDate * 1000))

        // Secured cameras get snapshotURLQuery inserted between the port and the snapshot path.
        return if (camera.isSecured) {
            "http://127.0.0.1:${camera.localWebPort}${camera.snapshotURLQuery}/snapshot/$formattedTimestamp.jpg"
        } else {
            "http://127.0.0.1:${camera.localWebPort}/snapshot/$formattedTimestamp.jpg"
        }
    }

    /**
     * This always moves strictly forward: 1205 gives 1205 + (600 - 5) = 1800, and an exact
     * multiple such as 1200 also yields 1800.
     */
    private fun getFutureSnapshotTimestamp(timestamp: Long): Long {
        val snapshotIntervalInSeconds: Long = 600

        return timestamp + (snapshotIntervalInSeconds - (timestamp % snapshotIntervalInSeconds))
    }

    /**
     * The path uses the UTC year-month-day and hour-minute joined by a dash, so seconds are
     * dropped.
     */
    fun generateTimelineSnapshotUrl(timestamp: Long, camera: Camera): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd/HH-mm", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        val formattedTimestamp = simpleDateFormat.format(Date(timestamp * 1000))

        return if (camera.isSecured) {
            "http://127.0.0.1:${camera.localWebPort}${camera.snapshotURLQuery}/snapshot/$formattedTimestamp.jpg"
        } else {
            "http://127.0.0.1:${camera.localWebPort}/snapshot/$formattedTimestamp.jpg"
        }
    }

    fun unixToDateText(unix: Long, camera: Camera): String {
        val simpleDateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone(camera.timeZone)

        return simpleDateFormat.format(Date(unix * 1000))
    }

    /**
     * Returns only the day of the month without padding, in the camera's zone.
     */
    fun unixToDateToDay(unix: Long, camera: Camera): String {
        val simpleDateFormat = SimpleDateFormat("d", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone(camera.timeZone)

        return simpleDateFormat.format(Date(unix * 1000))
    }

    /**
     * Returns the zone's current offset from UTC in milliseconds, including daylight saving;
     * ZoneId.of throws on an invalid id.
     */
    fun getTimezoneDifferenceWithUtc(timeZone: String): Int {
        val zoneId = ZoneId.of(timeZone)
        val offsetId = ZoneOffset.UTC

        val utc = OffsetDateTime.now(offsetId)
        val correctZoneId = utc.toEpochSecond()

        return TimeZone.getTimeZone(zoneId.id).getOffset(correctZoneId * 1000)
    }
}
