/*
 * Holds the fields sent to request an account deletion; code and permanentDeletion may be null.
 */
package nl.daldevio.android.cameras.io

data class AccountDeleteBody(
        val accountUuid: String,
        val accountEmail: String,
        val verificationMethod: String,
        val password: String,
        val code: String?,
        val permanentDeletion: Boolean?
)
