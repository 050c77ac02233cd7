/*
 * Wraps WifiManager for the service and the watcher. It reads the current SSID without quotes, and
 * finds, removes and re-enables saved networks, whose SSIDs are matched in quoted form.
 */
package nl.daldevio.android.cameras.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

public class WifiConfigurationHelper {
  private WifiManager wifiManager;

  public WifiConfigurationHelper(Context context) {
    wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  /**
   * Matches the quoted form of the SSID, so Cam is looked up as "Cam". On a match it also enables
   * that network with the others disabled and creates a wifi lock before returning it. Returns
   * null when nothing matches or the list is null.
   */
  public WifiConfiguration getWifiConfiguration(String wantedSSID) {
    List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
    if (configuredNetworks != null) {
      String ssid = convertToQuotedString(wantedSSID);
      for (WifiConfiguration config : configuredNetworks) {
        if (ssid.equals(config.SSID)) {
          // enable already here
          wifiManager.enableNetwork(config.networkId, true);
          wifiManager.createWifiLock("locked");
          return config;
        }
      }
    }
    return null;
  }

  public boolean removeNetwork(WifiConfiguration config) {
    // A null config counts as removed.
    return (config == null || wifiManager.removeNetwork(config.networkId));
  }

  /**
   * Returns null when there is no connection info or the BSSID is null or all zeros; otherwise
   * returns the SSID with its surrounding quotes trimmed.
   */
  public String getCurrentNetworkSSID() {
    WifiInfo current = wifiManager.getConnectionInfo();
    if (current != null && current.getBSSID() != null && !current.getBSSID()
            .equals("00:00:00:00:00:00")) {
      return trimQuotes(current.getSSID());
    }
    return null;
  }

  public WifiInfo getCurrentNetwork() {
    return wifiManager.getConnectionInfo();
  }

  /**
   * Calls enableNetwork on every saved network, passing true for disabling others only for the one
   * whose SSID equals the quoted original name.
   */
  public void restoreNetworks(String originalName) {
    String originalWanted = convertToQuotedString(originalName);
    List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
    if (configuredNetworks != null && !configuredNetworks.isEmpty()) {
      for (WifiConfiguration config : configuredNetworks) {
        wifiManager.enableNetwork(config.networkId, config.SSID.equals(originalWanted));
      }
    }
  }

  /**
   * Null or empty gives an empty string, and a string already wrapped in quotes is kept as is.
   */
  private static String convertToQuotedString(String string) {
    if (TextUtils.isEmpty(string)) {
      return "";
    }

    final int lastPos = string.length() - 1;
    if (lastPos < 0 || (string.charAt(0) == '"' && string.charAt(lastPos) == '"')) {
      return string;
    }

    return "\"" + string + "\"";
  }

  /**
   * Strips any run of leading and trailing quotes, so ""Cam" gives Cam; null and empty strings
   * pass through unchanged.
   */
  public static String trimQuotes(String nullableString) {
    return (nullableString == null || nullableString.isEmpty()) ? nullableString : nullableString.replaceAll("^\"*", "")
            .replaceAll("\"*$", "");
  }
}
