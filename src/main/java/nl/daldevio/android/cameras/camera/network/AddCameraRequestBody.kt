/*
 * addCamera posts this JSON body, with the same fields as an account camera entry.
 */
package nl.daldevio.android.cameras.camera.network

data class AddCameraRequestBody(
  val nabtoId: String,
  val name: String,
  val usedPassword: String
)
