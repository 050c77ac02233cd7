/*
 * Steps of the add-camera flow; an activity starts at START, the default of currentStep.
 */
package nl.daldevio.android.cameras.addcamera

enum class AddCameraSetupStep {
    START,
    ENTER_ID,
    SELECT_CAMERA_LIST,
    WIFI_START,
    WIFI_MANUAL,
    SET_NAME,
    SET_PASSWORD,
    SET_TIMEZONE,
    ENTER_PASSWORD,
    WIFI_SELECT_WIFI,
    WIFI_ENTER_PASSWORD,
}
