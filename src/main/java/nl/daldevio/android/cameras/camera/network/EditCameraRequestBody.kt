/*
 * editCamera patches this body, which holds the name and password, while the Nabto id goes in the
 * path.
 */
package nl.daldevio.android.cameras.camera.network

data class EditCameraRequestBody(
  val name: String,
  val usedPassword: String
)
