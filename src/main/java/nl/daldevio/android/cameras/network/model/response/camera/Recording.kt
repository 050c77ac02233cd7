/*
 * A MediaObject subtype whose only override reports its media type as the fixed string
 * "Recording".
 */
package nl.daldevio.android.cameras.network.model.response.camera

import nl.daldevio.android.cameras.recordings.models.MediaObject

class Recording : MediaObject() {

    override fun mediaType(): String {
        return "Recording"
    }

}
