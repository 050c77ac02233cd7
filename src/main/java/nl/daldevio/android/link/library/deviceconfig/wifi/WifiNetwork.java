/*
 * One entry of the array that WifiScanRequest returns, filled by the JSON mapper and read through
 * getters.
 */
package nl.daldevio.android.link.library.deviceconfig.wifi;

/**
 * A wifi network the device sees: its name, signal strength (dBm) and whether it needs a password.
 */
public class WifiNetwork {

    private String ssid;
    /**
     * These are primitive fields, so a key missing from the reply leaves rssi at 0 and secured at
     * false.
     */
    private int rssi;
    private boolean secured;

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isSecured() {
        return secured;
    }

    @Override
    public String toString() {
        // Prints all three fields, for example WifiNetwork{ssid='home', rssi=-60, secured=true}.
        return "WifiNetwork{ssid='" + ssid + "', rssi=" + rssi + ", secured=" + secured + "}";
    }
}
