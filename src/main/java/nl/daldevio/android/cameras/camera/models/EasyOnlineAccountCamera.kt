/*
 * One camera entry of an account: its Nabto id, name and used password.
 */
package nl.daldevio.android.cameras.camera.models

data class EasyOnlineAccountCamera(
    val nabtoId: String,
    val name: String,
    val usedPassword: String
)
