/*
 * updateNotifications posts this token registration body to "v1/register", and only project_id can
 * be reassigned after construction.
 */
package nl.daldevio.android.cameras.camera.network

data class UpdateCameraNotificationRequestBody(
    var project_id: String,
    val persistent_id: String,
    val name: String,
    val os: String,
    val app_id: String,
    val protocol: String,
    val token: String
)
