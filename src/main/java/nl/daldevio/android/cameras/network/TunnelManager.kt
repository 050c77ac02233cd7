package nl.daldevio.android.cameras.network

import android.util.Log

import com.nabto.api.Tunnel

import kotlin.random.Random

import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraTunnel
import nl.daldevio.android.cameras.nabto.NabtoRequestError

/**
 * Tracks which local ports are handed out and which camera ports are mid-setup, so concurrent
 * requests neither reuse a local port nor open the same tunnel twice.
 */
class TunnelManager {
    private val TAG = "TunnelManager"

    /**
     * Local ports already handed to tunnels; entries are never removed, so each value is used at
     * most once per manager.
     */
    private val distributedPortNumbers = mutableListOf<Int>()

    // Per camera (by Nabto id), the remote ports for which a tunnel is currently being created
    private val isOpeningTunnelsFor = mutableMapOf<String, MutableSet<Int>>()

    /**
     * Opens a tunnel for the given type unless one exists (then onSuccess is called at once) or is
     * already being opened (then neither callback is invoked).
     */
    fun openTunnelType(
        tunnelType: TunnelType,
        camera: Camera,
        onSuccess: () -> Unit,
        onFailure: (reason: NabtoRequestError?) -> Unit
    ) {
        val processingList = getProcessingListForCamera(camera)
        val port = getPortForType(tunnelType, camera)

        // Return if this camera is already in the process of finding the correct port for this tunnel type
        if (processingList.contains(port)) {
            Log.d(TAG, "${camera.nabtoId} -> Already opening tunnel for type $tunnelType")
            return
        }

        // Nothing to open if a tunnel of this type already exists
        val existingTunnel: Tunnel? = getExistingTunnel(tunnelType, camera)
        if (existingTunnel != null) {
            onSuccess()
            return
        }

        // Mark this port as being processed for this camera
        processingList.add(port)
        Log.d(TAG, "${camera.nabtoId} -> Start opening new port for type $tunnelType")
        openPort(camera, port, {
            // Success
            if (createTunnel(camera, port)) {
                Log.d(TAG, "${camera.nabtoId} -> Created tunnel for type $tunnelType")
                // Cleared on every outcome so a later request can retry this port.
                processingList.remove(port)
                onSuccess()
            } else {
                Log.e(TAG, "${camera.nabtoId} -> Failed to create a tunnel for type $tunnelType")
                processingList.remove(port)
                onFailure(null)
            }
        }, { exception ->
            // Failure
            Log.e(TAG, "${camera.nabtoId} -> Failed to open port for type $tunnelType")
            processingList.remove(port)
            onFailure(exception)
        })
    }

    fun openPort(
        camera: Camera,
        port: Int,
        onSuccess: () -> Unit,
        onFailure: (reason: NabtoRequestError?) -> Unit
    ) {
        CameraApi.openCameraPort(camera, port, onSuccess = {
            // Success
            onSuccess()
        }, onFailure = { exception ->
            // Failure
            Log.e(TAG, "${camera.nabtoId} -> Failed to open port $port")
            onFailure(exception)
        })
    }

    fun closeTunnel(tunnel: Tunnel) {
        Log.d(TAG, "Closing tunnel $tunnel")
        App.instance?.nabtoManager?.closeTunnel(tunnel)
    }

    /** CAMERA TUNNEL HELPERS */

    private fun getNextPortValue(): Int {
        // Range is 10000 to 39999; the upper bound is exclusive.
        val portValue = Random.nextInt(10000, 40000)
        if (distributedPortNumbers.contains(portValue)) {
            // Retries on collision; recursion grows as the 30000 values fill up, and never ends
            // once all are used.
            return getNextPortValue()
        }
        distributedPortNumbers.add(portValue)
        return portValue
    }

    /**
     * Creates and stores an empty set on first use, so the returned set is always the one kept in
     * the map.
     */
    private fun getProcessingListForCamera(camera: Camera): MutableSet<Int> {
        return isOpeningTunnelsFor[camera.nabtoId] ?: run {
            val newList = mutableSetOf<Int>()
            isOpeningTunnelsFor[camera.nabtoId] = newList
            return newList
        }
    }

    /**
     * The camera port number also keys camera.tunnels and the in-progress set.
     */
    private fun getPortForType(tunnelType: TunnelType, camera: Camera): Int {
        return when (tunnelType) {
            TunnelType.STREAMING -> camera.streamURLPort
            TunnelType.WEBBING -> camera.snapshotURLPort
            TunnelType.TALKING -> camera.audioPort
        }
    }

    private fun getExistingTunnel(tunnelType: TunnelType, camera: Camera): Tunnel? {
        return when (tunnelType) {
            TunnelType.STREAMING -> camera.streamTunnel
            TunnelType.WEBBING -> camera.webTunnel
            TunnelType.TALKING -> camera.talkingTunnel
        }
    }

    private fun createTunnel(camera: Camera, port: Int): Boolean {
        // A missing app instance or manager yields no tunnel, so this returns false.
        val nabtoManager = App.instance?.nabtoManager
        val localPort: Int = getNextPortValue()
        val tunnel: Tunnel? = nabtoManager?.openTunnel(camera, localPort, port)
        Log.d(
            TAG + ": " + camera.nabtoId,
            "Stream tunnel status = ${tunnel?.status} with localPort: $localPort"
        )
        tunnel?.let {
            // Add tunnel instance to Camera so we can use it later again
            camera.tunnels[port] = CameraTunnel(it, System.currentTimeMillis())
            return true
        }
        return false
    }

}
