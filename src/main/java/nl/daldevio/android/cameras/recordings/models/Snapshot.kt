/*
 * Open list item variant returning "Snapshot" as mediaType, so it can be subclassed further.
 */
package nl.daldevio.android.cameras.recordings.models

open class Snapshot : MediaObject() {
    override fun mediaType() = "Snapshot"
}
