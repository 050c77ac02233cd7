/*
 * Receives stream start notices and reports which cameras still count as actively streaming.
 */
package nl.daldevio.android.cameras.stream

import nl.daldevio.android.cameras.camera.models.Camera

interface StreamStatusListener {
    fun streamingHasStarted(nabtoId: String)
    fun isActivelyStreaming(camera: Camera): Boolean
}
