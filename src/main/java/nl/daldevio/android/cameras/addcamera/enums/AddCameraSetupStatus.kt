/*
 * Status codes for the add-camera setup steps. They cover loading, success, failure, timeout,
 * cancel, default-password and already-added outcomes.
 */
package nl.daldevio.android.cameras.addcamera.enums

enum class AddCameraSetupStatus
{
    LOAD_ADD_CAMERA_NAME,
    LOAD_ENTER_PASSWORD,
    NO_CONNECTION,
    CANCELED,
    TIME_OUT_ERROR,
    SUCCESFULL_SET_NEW_PASSWORD,
    FAILED_TO_SET_NEW_PASSWORD,
    LOAD_WIFI_LIST,
    SUCCESFULL_SET_NEW_NAME,
    SUCCESFULL_GET_OSD,
    FAILED_GET_OSD,
    INVALID_PASSWORD,
    START_ONLINE_TIMER,
    LOAD_WIFI_NETWORKS_SUCCES,
    LOAD_WIFI_NETWORKS_FAILED,
    LOAD_WIFI_START,
    SUCCESFULL_STATIC_SYNC,
    HAS_DEFAULT_PASSWORD_SUCCCES,
    HAS_DEFAULT_PASSWORD_FAILED,
    ALREADY_ADDED
}
