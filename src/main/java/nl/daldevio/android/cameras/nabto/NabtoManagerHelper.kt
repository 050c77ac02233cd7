package nl.daldevio.android.cameras.nabto

import com.google.gson.Gson
import nl.daldevio.android.cameras.camera.models.Camera
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class NabtoManagerHelper {

    companion object {

        @JvmStatic
        fun buildNabtoUrl(camera: Camera, apiCall: String, arguments: HashMap<String, String>?) : String {

            var urlString = "nabto://" + camera.nabtoId + apiCall + ".json?password=" + camera.usedPassword

            if (arguments != null) {
                // Extra pairs follow the map's iteration order, so a HashMap gives them no fixed
                // order.
                for ((k, v) in arguments!!) {
                    urlString += "&$k=$v"
                }
            }

            return urlString
        }

        @JvmStatic
        fun getNabtoError(jsonObject: JSONObject?): NabtoRequestError? {

            // A missing key and a JSON null both mean there is no error.
            if (jsonObject == null || jsonObject!!.isNull("error")) {
                return null
            }

            try {
                val jsonString = jsonObject!!.getJSONObject("error")!!.toString()
                return Gson().fromJson<NabtoRequestError>(jsonString, NabtoRequestError::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        @JvmStatic
        fun getResponse(jsonObject: JSONObject?): JSONObject? {
            if (jsonObject == null || jsonObject!!.isNull("response")) {
                return null
            }

            try {
                return jsonObject!!.getJSONObject("response")
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        @JvmStatic
        fun convertToJSONObject(response: String): JSONObject? {
            var responseJSON: JSONObject? = null

            try {
                // Malformed text leaves this null, and the caller gets null back.
                responseJSON = JSONObject(response)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return responseJSON
        }

    }

}
