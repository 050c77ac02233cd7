/*
 * Holds a login token, empty by default, and is Serializable for Java serialization.
 */
package nl.daldevio.android.cameras.io

import java.io.Serializable

data class LoginResponse (
    val token: String = "",
) : Serializable
