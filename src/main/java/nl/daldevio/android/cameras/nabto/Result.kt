/*
 * Carries a request's outcome: a parsed error, a JSON response, or both null.
 */
package nl.daldevio.android.cameras.nabto

import org.json.JSONObject

class Result {

    var error: NabtoRequestError? = null

    var response: JSONObject? = null

}
