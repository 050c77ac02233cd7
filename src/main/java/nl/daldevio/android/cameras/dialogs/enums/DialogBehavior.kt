/*
 * Names the integer identifiers that DialogTwoButtons compares against to choose its icon and
 * labels. The numbers are not consecutive: 8 is skipped and NOT_RIGHT_CAMERA_NETWORK_ON_START uses
 * 133. Two entries with the same number could not be told apart.
 */
package nl.daldevio.android.cameras.dialogs.enums

enum class DialogBehavior(val identifier: Int) {
    DISMISS_DIALOG(1),
    RESTART_SETUP(2),
    RELOAD_SET_PASSWORD(3),
    REBOOT_CAMERA(4),
    CABLE_CONNECTION(5),
    LOCATION_REQUEST(6),
    SHOW_INFO_DIALOG(7),
    ADD_CAMERA_REFETCH_WIFI_NETWORKS(9),
    REMOVE_CAMERA(10),
    SHOW_FORGOT_PASSWORD_DIALOG(11),
    SHOW_ALREADY_ADDED_DIALOG(12),
    NOT_RIGHT_CAMERA_NETWORK(13),
    NOT_RIGHT_CAMERA_NETWORK_ON_START(133),
    CHECKING_ID(14),
    HAS_NO_INTERNET(15),
    SUCCESSFUL_REBOOTED(16),
    SELECT_A_DAY(17),
    DISCARD_CHANGES(18),
    MAX_TIMERS(19),
    ASK_ONVIF(20),
    AUTOMATIC_RECORDING_OFF(21),
    RECORDING_IN_PROGRESS(22)
}
