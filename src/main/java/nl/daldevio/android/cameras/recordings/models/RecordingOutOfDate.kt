/*
 * List item variant whose mediaType returns "RecordingOutOfDate"; adds no fields.
 */
package nl.daldevio.android.cameras.recordings.models

class RecordingOutOfDate : MediaObject() {
    override fun mediaType() = "RecordingOutOfDate"
}
