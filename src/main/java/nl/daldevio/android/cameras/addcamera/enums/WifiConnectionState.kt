/*
 * The four combinations of Wi-Fi being on or off and connected or not.
 */
package nl.daldevio.android.cameras.addcamera.enums

enum class WifiConnectionState
{
    WIFI_ON_CONNECTED,
    WIFI_ON_DISCONNECTED,
    WIFI_OFF_CONNECTED,
    WIFI_OFF_DISCONNECTED;
}
