/*
 * List item for a section heading; its mediaType returns "Header".
 */
package nl.daldevio.android.cameras.recordings.models

class Header : MediaObject() {
    override fun mediaType() = "Header"
}
