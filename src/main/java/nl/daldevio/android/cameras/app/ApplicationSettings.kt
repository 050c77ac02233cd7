/*
 * Persists the login, gateway and per-camera stream-type settings in SharedPreferences, loading
 * them into public fields when constructed and writing them back on demand. Changes to the fields
 * stay in memory until storeSettings or storeStreamType runs. The stream-type map is stored as one
 * JSON string under a single key.
 */
package nl.daldevio.android.cameras.app

import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import nl.daldevio.android.cameras.stream.CameraStreamType

/**
 *  This class holds the users settings for hostname, password etc in SharedPreferences. It will load the settings from the prefs and store the settings.
 */
class ApplicationSettings(preferences: SharedPreferences) {

    private val TAG = "ApplicationSettings"

    private var preferences: SharedPreferences? = preferences

    var username: String? = null
    var hashedPassword: String? = null
    var endPoint: String? = null
    var gatewayIdentifier: String? = null
    var gatewayName: String? = null

    var cameraStreamType: MutableMap<String, Int> = mutableMapOf()

    var cloudJWTToken = ""

    /**
     * Runs after the property initializers above, so cameraStreamType already holds an empty map
     * when loadSettings may replace it.
     */
    init {
        loadSettings()
    }

    private fun loadSettings() {
        Log.d(TAG, "Loading user settings")
        this.username = preferences?.getString("username", null)
        this.hashedPassword = preferences?.getString("hashedPassword", null)
        // Only endPoint defaults to "", so after clearSettings a reload yields "" here while the
        // other strings come back null.
        this.endPoint = preferences?.getString("endPoint", "")
        this.gatewayName = preferences?.getString("gatewayName", null)
        this.gatewayIdentifier = preferences?.getString("gatewayIdentifier",null)

        val streams = preferences?.getString("desiredStreamType", "")
        if (streams != "") {
            // The TypeToken keeps the full generic map type, so Gson builds Int values rather than
            // falling back to an untyped map.
            val t = object : TypeToken<MutableMap<String, Int>?>() {}.type
            cameraStreamType =  Gson().fromJson(streams, t)
        }
    }

    fun storeStreamType(nabtoId: String, desiredStreamType : CameraStreamType) {
        cameraStreamType[nabtoId] = desiredStreamType.int
        val streams = Gson().toJson(cameraStreamType)
        // Writes only this one key and leaves the other stored settings untouched; for example,
        // the map {"cam1":2} is stored as the string {"cam1":2}.
        preferences?.edit()?.apply {
            putString("desiredStreamType", streams)
        }?.apply()

    }

    fun storeSettings() {

        // clear() removes every key in these preferences, including any not written below, so only
        // these six keys remain; cloudJWTToken is neither written here nor loaded.
        preferences?.edit()?.apply {
            clear()
            putString("username", username)
            putString("hashedPassword", hashedPassword)
            putString("gatewayIdentifier", gatewayIdentifier)
            putString("endPoint", endPoint)
            putString("gatewayName", gatewayName)
            val streams = Gson().toJson(cameraStreamType)
            putString("desiredStreamType", streams)
        }?.apply()
    }

    fun clearSettings() {
        username = null
        hashedPassword = null
        endPoint = null
        gatewayIdentifier = null
        gatewayName = null

        cameraStreamType.clear()

        // Stops Syncer timers and, when App.instance and its cameraManager exist, closes streams
        // and tunnels and deletes cameras before the cleared values are persisted.
        Syncer.instance.cancelAllTimers()
        val app = App.instance
        app?.cameraManager?.apply {
            closeAllStreams()
            closeAllNabtoTunnels()
            deleteCameras()
        }

        storeSettings()
    }

    /**
     * Keeps username and cameraStreamType, while storeSettings rewrites every key with the other
     * fields set to null.
     */
    fun clearPasswordAndGateway() {
        hashedPassword = null
        endPoint = null
        gatewayIdentifier = null
        gatewayName = null

        storeSettings()
    }


}
