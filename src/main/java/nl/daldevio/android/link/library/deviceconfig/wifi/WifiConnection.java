/*
 * Value object serialized into the body of WifiConnectRequest; its fields are set only through the
 * two-argument constructor.
 */
package nl.daldevio.android.link.library.deviceconfig.wifi;

/**
 * The network the device is to join and its password.
 */
public class WifiConnection {

    private String ssid;
    private String password;

    /**
     * The no-argument constructor leaves both fields null and lets the JSON mapper create an
     * instance.
     */
    public WifiConnection() {
    }

    public WifiConnection(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
