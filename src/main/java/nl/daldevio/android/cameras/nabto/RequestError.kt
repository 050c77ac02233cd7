/*
 * Error contract: raw header, event, detail and body fields, plus a derived type, code and
 * message.
 */
package nl.daldevio.android.cameras.nabto

interface RequestError {

    val header: String?
    val event: Int?
    val detail: String?
    val body: String?

    fun errorType(): NabtoRequestErrorType

    fun errorCode(): NabtoRequestErrorCode

    fun errorMessage(): String
}
