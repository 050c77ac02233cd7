/*
 * Turns Wi-Fi state and connectivity broadcasts into SSID-change callbacks. It remembers the last
 * SSID and calls the listener only when the current one differs. startWatching registers the
 * receiver and seeds the last SSID; stopWatching clears the listener and unregisters.
 */
package nl.daldevio.android.cameras.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiNetworkWatcher extends BroadcastReceiver {
  private static final String TAG = WifiNetworkWatcher.class.getSimpleName();

  private Context context;

  private WifiConfigurationHelper helper;

  /**
   * Seeded by startWatching; null means there was no current network.
   */
  private String lastNetworkName = null;

  public interface Listener {
    public void onWifiNetworkChanged(String previousSSID, String activeSSID);
  }

  private Listener listener;

  public WifiNetworkWatcher(Context context) {
    this.context = context;
    helper = new WifiConfigurationHelper(context);
  }

  public void startWatching(Listener listener) {
    lastNetworkName = helper.getCurrentNetworkSSID();
    this.listener = listener;
    IntentFilter filter = new IntentFilter();
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    context.registerReceiver(this, filter);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    WifiInfo activeNetwork = helper.getCurrentNetwork();
    Log.d(TAG, "Active network: " + activeNetwork);

    String newSSID = helper.getCurrentNetworkSSID();
    // Changes are reported with null on either side, so Home to no network gives (Home, null),
    // while two nulls in a row are ignored.
    if (lastNetworkName == null && newSSID == null) {
      return;
    }


    if (lastNetworkName == null || !lastNetworkName.equals(newSSID)) {
      // our network name has changed
      listener.onWifiNetworkChanged(lastNetworkName, newSSID);
      lastNetworkName = newSSID;
    }
  }

  public void stopWatching() {
    listener = null;
    context.unregisterReceiver(this);
  }
}
