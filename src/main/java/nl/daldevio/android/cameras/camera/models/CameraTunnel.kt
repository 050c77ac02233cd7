package nl.daldevio.android.cameras.camera.models

import com.nabto.api.Tunnel

/**
 * Camera tunnel object: keeps Nabto [Tunnel] instance and its last update time.
 */
class CameraTunnel(
    var tunnel: Tunnel,
    var lastUpdatedAt: Long = 0L
)
