/*
 * Base recordings list item holding timing, snapshot and text fields; subclasses override
 * mediaType, which is empty here.
 */
package nl.daldevio.android.cameras.recordings.models

open class MediaObject {
    var startDate: Long = 0L
    var endDate: Long = 0L
    var snapshotUrl = ""
    var recType = ""
    var title = ""
    var time = ""
    var fulltime = ""

    open fun mediaType() = ""
}
