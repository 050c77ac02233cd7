/*
 * getCameras parses its response into this: an account id and a camera list that can be replaced.
 */
package nl.daldevio.android.cameras.camera.models

data class EasyOnlineAccount(
    val account_id: String,
    var cameras: List<EasyOnlineAccountCamera>,
)
