/*
 * Moves the phone's Wi-Fi onto a camera's own network and back, tracked as an operation, a
 * progress step and one-off results, and each change is sent as a local broadcast. A bound client
 * sets the SSID and passphrase fields, then calls setOperation. A connect starts a scan loop on a
 * main-looper handler, which repeats while the operation is not IDLE and has a two-minute timeout.
 * WifiNetworkWatcher reports SSID changes, which move progress and produce results, and setResult
 * in turn picks the next operation. Unbinding cancels pending handler work and stops the service.
 */
package nl.daldevio.android.cameras.wifi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

import java.util.List;

/**
 * Implements both callbacks it needs: the watcher's SSID-change listener, and the scan listener
 * passed to WifiUtils.scanWifi.
 */
public class CameraWifiConfigurationService extends Service implements WifiNetworkWatcher.Listener,
        ScanResultsListener {
  private static final String TAG = CameraWifiConfigurationService.class.getSimpleName();

  /**
   * Both are 120000 ms, two minutes. The scan timeout is posted by startByScanning and removed
   * once the camera network is seen, and the connect timeout is handed to WifiUtils.
   */
  private static final int SCAN_TIMEOUT_MS = 120000;
  private static final int CONNECT_TIMEOUT_MS = 120000;

  // Local broadcast actions
  public static final String ACTION_CONFIG_RESULT = "nl.daldevio.android.cameras.CONFIG_RESULT";
  public static final String ACTION_CONFIG_PROGRESS =
          "nl.daldevio.android.cameras.CONFIG_PROGRESS";
  public static final String ACTION_CONFIG_OPERATION =
          "nl.daldevio.android.cameras.wifi.CONFIG_OPERATION";

  // Broadcast extra fields
  public static final String EXTRA_OPERATION = "operation";
  public static final String EXTRA_PROGRESS = "progress";
  public static final String EXTRA_RESULT = "result";

  private LocalBroadcastManager broadcastManager;

  // WiFi configuration of the camera
  public String CONFIG_WIFI_SSID = "";
  /**
   * Public and mutable so a bound client can set them before starting MODE_CONNECT_TO_DEVICE. The
   * SSID is compared unquoted with scan results and watcher SSIDs, and both values go to
   * WifiUtils.connectWith.
   */
  public String CONFIG_WIFI_PHRASE = "";

  private WifiNetworkWatcher watcher;
  private WifiManager manager;
  private WifiConfigurationHelper helper;

  /**
   * Bound to the main looper, so the scan loop and the scan timeout run on the main thread;
   * onUnbind clears everything queued on it.
   */
  private Handler handler;

  private Binder binder = new ServiceBinder();

  /**
   * Captured by startByScanning before scanning, and later handed by disconnectFromNetwork to
   * restoreNetworks. It stays null until a connect attempt gets past the wifi-enabled check.
   */
  private String originalNetworkName;

  /**
   * While this is true (the default), disconnectFromNetwork does nothing. mayRemoveConnection
   * separately gates the removal done when another network becomes active.
   */
  public boolean interruptRemoveNetworks = true;
  public boolean mayRemoveConnection = true;

  /**
   * Both change only through setOperation and setProgress, so every change is broadcast.
   */
  private WifiConfigurationOperation operation = WifiConfigurationOperation.IDLE;
  private WifiConfigurationProgress progress = WifiConfigurationProgress.IDLE;

  @Override
  public void onCreate() {
    super.onCreate();
    Log.i(TAG, "Service created; starting...");

    broadcastManager = LocalBroadcastManager.getInstance(this);
    manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    watcher = new WifiNetworkWatcher(this);
    helper = new WifiConfigurationHelper(this);
    handler = new Handler(Looper.getMainLooper());

    // Everything later callbacks use is built before this call, because the watcher may call back
    // as soon as its receiver is registered.
    watcher.startWatching(this);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Log.e(TAG, "Unbinding in operation " + operation + ", with progress " + progress);
    // Drops any pending scan, rescan and scan timeout. An active operation is then reset to IDLE,
    // so a scan already running does not reschedule itself, and disconnectFromNetwork runs.
    handler.removeCallbacksAndMessages(null);
    if (operation != WifiConfigurationOperation.IDLE) {
      setOperation(WifiConfigurationOperation.IDLE);
      disconnectFromNetwork();
    }
    stopSelf();
    // Returning false means onRebind is not called for later bindings.
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.e(TAG, "Service is being destroyed...");
    watcher.stopWatching();
  }

  /**
   * Stops SSID-change callbacks without stopping the service.
   */
  public void stopWatchingService() {
    if (watcher != null) {
      watcher.stopWatching();
    }
  }

  /**
   * Stores and broadcasts the new operation, then starts its first step. IDLE resets progress;
   * connecting resets progress and starts scanning; both disconnect modes run
   * disconnectFromNetwork and report DISCONNECT_DISCONNECTING. MAINTAIN only changes the
   * operation, so a running scan loop carries on.
   */
  public void setOperation(WifiConfigurationOperation op) {
    operation = op;

    Log.i(TAG, "Operation operation set: " + operation);
    Intent intent = new Intent(ACTION_CONFIG_OPERATION);
    intent.putExtra(EXTRA_OPERATION, operation);
    broadcastManager.sendBroadcast(intent);

    switch (op) {
      case IDLE:
        setProgress(WifiConfigurationProgress.IDLE);
        break;
      case MODE_CONNECT_TO_DEVICE:
        setProgress(WifiConfigurationProgress.IDLE);
        // if we successfully connect, the MODE_MAINTAIN_CONNECTIVITY op is set (see setResult)
        startByScanning();
        break;
      case MODE_MAINTAIN_CONNECTIVITY:
        break;
      case MODE_DISCONNECT_FROM_DEVICE_KEEP_WATCHING:
      case MODE_DISCONNECT_FROM_DEVICE:
        disconnectFromNetwork();
        setProgress(WifiConfigurationProgress.DISCONNECT_DISCONNECTING);
        break;
    }
  }

  public WifiConfigurationOperation getOperation() {
    return operation;
  }

  /**
   * Progress broadcasts also carry the current operation, so a receiver can tell which flow a step
   * belongs to.
   */
  private void setProgress(WifiConfigurationProgress progressResult) {
    Log.d(TAG, "Progress change: " + progressResult);
    progress = progressResult;
    Intent intent = new Intent(ACTION_CONFIG_PROGRESS);
    intent.putExtra(EXTRA_OPERATION, operation);
    intent.putExtra(EXTRA_PROGRESS, progressResult);
    broadcastManager.sendBroadcast(intent);
  }

  public WifiConfigurationProgress getProgress() {
    return progress;
  }

  /**
   * Broadcasts the result tagged with the operation it ends, then picks the next operation. For
   * example, a scan timeout in MODE_CONNECT_TO_DEVICE sends ERROR_NETWORK_NOT_FOUND with that
   * operation, and setOperation(IDLE) then broadcasts IDLE and progress IDLE.
   */
  private void setResult(WifiConfigurationResult result) {
    Log.d(TAG, "Result: " + result);
    Intent intent = new Intent(ACTION_CONFIG_RESULT);
    intent.putExtra(EXTRA_OPERATION, operation);
    intent.putExtra(EXTRA_RESULT, result);
    broadcastManager.sendBroadcast(intent);

    switch (result) {
      case CONNECTED:
        // connected to the camera network, keep the connection
        setOperation(WifiConfigurationOperation.MODE_MAINTAIN_CONNECTIVITY);
        break;
      case DISCONNECTED:
        // only a plain disconnect goes back to idle
        if (operation == WifiConfigurationOperation.MODE_DISCONNECT_FROM_DEVICE) {
          setOperation(WifiConfigurationOperation.IDLE);
        }
        // if we need to keep watching, we do
        break;
      default:
        // if any error received, switch back to IDLE
        setOperation(WifiConfigurationOperation.IDLE);
        break;
    }
  }

  /**
   * Each of the three failure results returns the service to IDLE; only the last branch starts
   * scanning.
   */
  private void startByScanning() {
    Log.d(TAG, "start scanning");
    // first check if wifi is enabled
    if (!manager.isWifiEnabled()) {
      Log.e(TAG, "Wifi is not enabled, aborting...");
      setResult(WifiConfigurationResult.ERROR_WIFI_NOT_ENABLED);
      return;
    }

    // then check if we're connected to a wifi network at all
    originalNetworkName = helper.getCurrentNetworkSSID();
    if (originalNetworkName == null) {
      Log.e(TAG, "Wifi is not connected, aborting...");
      setResult(WifiConfigurationResult.ERROR_WIFI_NOT_CONNECTED);
      return;
    }

    // Compared unquoted, since getCurrentNetworkSSID strips the quotes.
    if (CONFIG_WIFI_SSID.equals(originalNetworkName)) {
      Log.e(TAG, "Wifi is already connected to " + CONFIG_WIFI_SSID + ", aborting...");
      setResult(WifiConfigurationResult.ERROR_WIFI_CONNECTED_TO_DEVICE);
    } else {
      Log.i(TAG, "Stored original network name: " + originalNetworkName);
      Log.i(TAG, "Scanning for network, want to find " + CONFIG_WIFI_SSID);
      setProgress(WifiConfigurationProgress.CONNECT_SCANNING);

      // create a timeout that will fire if we scan for too long
      handler.postDelayed(scanTimeout, SCAN_TIMEOUT_MS);
      // execute the actual scan as soon as possible
      handler.post(scanForNetworks);
    }
  }

  /**
   * Reposted rather than looped, so each rescan goes through the main-looper queue. The operation
   * check on each run is what ends the loop once the service is IDLE.
   */
  private Runnable scanForNetworks = () -> {
    if (operation != WifiConfigurationOperation.IDLE) {
      WifiUtils.withContext(getApplicationContext())
               .scanWifi(this)
               .start();
    }
  };

  /**
   * Fires two minutes after scanning starts unless onConfigurationNetworkFound removed it. The
   * operation check makes it do nothing once the flow has moved on.
   */
  private Runnable scanTimeout = () -> {
    if (operation == WifiConfigurationOperation.MODE_CONNECT_TO_DEVICE) {
      Log.e(TAG, "WiFi scan timed out. Failed to connect.");
      setResult(WifiConfigurationResult.ERROR_NETWORK_NOT_FOUND);
    }
  };

  @Override
  public void onScanResults(List<ScanResult> list) {
    for (ScanResult result : list) {
      Log.d(TAG, "Scan result: " + list);
      if (CONFIG_WIFI_SSID.equals(result.SSID) && operation != WifiConfigurationOperation.IDLE) {
        onConfigurationNetworkFound();

        // if we are still watching, reschedule a scan in 2000ms
        handler.postDelayed(scanForNetworks, 2000);
        return;
      }
    }

    // okay, network not found. schedule another
    // because we're in the scan phase, retries aren't a problem
    if (operation != WifiConfigurationOperation.IDLE) {
      handler.post(scanForNetworks);
    }
  }

  /**
   * Only two cases act. When keeping watch after reconnecting elsewhere, the camera network
   * reappearing is an error that returns the service to IDLE. When connecting, the first hit in
   * CONNECT_SCANNING starts one WifiUtils connection, and the move to CONNECT_CONNECTING keeps
   * later hits from starting another.
   */
  private void onConfigurationNetworkFound() {
    Log.d(TAG, "on config network found");
    switch (operation) {
      case MODE_DISCONNECT_FROM_DEVICE_KEEP_WATCHING:
        if (progress == WifiConfigurationProgress.DISCONNECT_RECONNECTED) {
          Log.w(TAG, "Found configuration network, configuration failed.");
          setResult(WifiConfigurationResult.ERROR_NETWORK_REAPPEARED);
        }
        break;
      case MODE_CONNECT_TO_DEVICE:
        // we're still watching or scanning for the network
        // attempt to connect
        if (progress == WifiConfigurationProgress.CONNECT_SCANNING) {
          // first, cancel the pending scan timeout
          handler.removeCallbacks(scanTimeout);
          setProgress(WifiConfigurationProgress.CONNECT_CONNECTING);

          Log.i(TAG, "Found configuration network, going to connect...");
          WifiUtils.withContext(getApplicationContext())
                   .connectWith(CONFIG_WIFI_SSID, CONFIG_WIFI_PHRASE)
                   .setTimeout(CONNECT_TIMEOUT_MS)
                   .onConnectionResult(this::onConfigurationNetworkConnectionResult)
                   .start();
        }
        break;
      default:
    }
  }

  @Override
  public void onWifiNetworkChanged(String previousSSID, String activeSSID) {
    Log.d(TAG, "on network changed");
    Log.e(TAG, "Active network changed: " + previousSSID + " -> " + activeSSID);

    // handle events where we connect to or disconnect from our camera
    if (CONFIG_WIFI_SSID.equals(activeSSID)) {
      Log.i(TAG, "Connected to configuration wifi. Operation: " + operation);
      onConnectedToConfigurationNetwork();
    } else if (CONFIG_WIFI_SSID.equals(previousSSID)) {
      Log.i(TAG, "Moving away from configuration wifi. Operation: " + operation);
      onDisconnectedFromConfigurationNetwork();
    }

    // handle events where we connect to other networks
    if (!CONFIG_WIFI_SSID.equals(activeSSID) && activeSSID != null) {
      onConnectedToOtherNetwork(activeSSID);
    }
  }

  /**
   * Success is recognised here rather than in the WifiUtils callback. Reaching the camera network
   * while connecting, or even while IDLE, gives CONNECTED, which switches to
   * MODE_MAINTAIN_CONNECTIVITY; other operations only log.
   */
  private void onConnectedToConfigurationNetwork() {
    Log.d(TAG, "on connected to config network");
    switch (operation) {
      case MODE_CONNECT_TO_DEVICE:
      case IDLE:
        setProgress(WifiConfigurationProgress.CONNECT_CONNECTED);
        setResult(WifiConfigurationResult.CONNECTED);
        Log.i(TAG, "Successfully connected to configuration network!");
        break;
      case MODE_MAINTAIN_CONNECTIVITY:
        Log.w(TAG, "Connected to configuration network while already configuring?!");
        break;
      case MODE_DISCONNECT_FROM_DEVICE:
        Log.w(TAG, "Connected to configuration network while trying to disconnect from it?!");
        break;
    }
  }

  /**
   * disconnectFromNetwork runs before the switch whatever the operation. Losing the camera while
   * connecting or maintaining is an error that returns the service to IDLE, while in a disconnect
   * mode it is the expected step.
   */
  private void onDisconnectedFromConfigurationNetwork() {
    Log.e(TAG, "Disconnected. Restoring original network configuration: " + originalNetworkName);
    disconnectFromNetwork();
    switch (operation) {
      case MODE_MAINTAIN_CONNECTIVITY:
      case MODE_CONNECT_TO_DEVICE:
        Log.w(TAG,
                "Warning: Lost connection to device while trying to connect or while configuring!");
        setResult(WifiConfigurationResult.ERROR_DISCONNECTED_FROM_DEVICE);
        break;
      case MODE_DISCONNECT_FROM_DEVICE_KEEP_WATCHING:
      case MODE_DISCONNECT_FROM_DEVICE:
        Log.i(TAG, "Disconnected from device. We'll hopefully connect to a network soon.");
        setProgress(WifiConfigurationProgress.DISCONNECT_RECONNECTING);
        break;
    }
  }

  /**
   * Reaching another network completes a disconnect: progress becomes DISCONNECT_RECONNECTED and
   * the result DISCONNECTED. That result returns a plain disconnect to IDLE but leaves
   * KEEP_WATCHING running, so a reappearing camera network can still be reported.
   */
  private void onConnectedToOtherNetwork(String activeSSID) {
    Log.d(TAG, "on connected to other network");
    if (mayRemoveConnection) {
      removeConfigurationNetwork();
    }

    switch (operation) {
      case MODE_MAINTAIN_CONNECTIVITY:
      case MODE_CONNECT_TO_DEVICE:
        Log.w(TAG, "Connected to other network while trying to connect or while configuring! Aborting...");
        setResult(WifiConfigurationResult.ERROR_DISCONNECTED_FROM_DEVICE);
        break;
      case MODE_DISCONNECT_FROM_DEVICE_KEEP_WATCHING:
      case MODE_DISCONNECT_FROM_DEVICE:
        Log.i(TAG, "Successfully connected to other network!");
        setProgress(WifiConfigurationProgress.DISCONNECT_RECONNECTED);
        setResult(WifiConfigurationResult.DISCONNECTED);
        break;
    }
  }

  /**
   * Only a failure while still CONNECT_CONNECTING is acted on; success is left to the watcher's
   * SSID change.
   */
  private void onConfigurationNetworkConnectionResult(boolean success) {
    Log.d(TAG, "on config result");
    if (!success && progress == WifiConfigurationProgress.CONNECT_CONNECTING) {
      Log.e(TAG, "Failed to connect to configuration network.");
      // Any non-success result sends the service back to IDLE.
      setResult(WifiConfigurationResult.ERROR_FAILED_TO_CONNECT);
    }
  }

  /**
   * When enabled, removes the camera network and then re-enables saved networks, preferring the
   * original SSID.
   */
  private void disconnectFromNetwork() {
    if (!interruptRemoveNetworks) {
      removeConfigurationNetwork();
      helper.restoreNetworks(originalNetworkName);
    }
  }

  /**
   * Looks the network up again after removal to confirm it is gone; if removeNetwork returns
   * false, the first lookup's config is logged instead. The helper's lookup also enables the
   * network it finds.
   */
  private void removeConfigurationNetwork() {
    WifiConfiguration networkConfig = helper.getWifiConfiguration(CONFIG_WIFI_SSID);
    if (networkConfig != null) {
      // need to remove this
      Log.i(TAG, "Found network for " + CONFIG_WIFI_SSID + ", cleaning up...");
      boolean removed = helper.removeNetwork(networkConfig);
      WifiConfiguration stillConfigured =
              removed ? helper.getWifiConfiguration(CONFIG_WIFI_SSID) : networkConfig;
      if (!removed || stillConfigured != null) {
        Log.w(TAG, "Failed to remove the network: " + stillConfigured);
      } else {
        Log.i(TAG, "Successfully removed old network.");
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  /**
   * Returned by onBind so a client in the same process can call the service directly.
   */
  public final class ServiceBinder extends Binder {
    public CameraWifiConfigurationService getService() {
      return CameraWifiConfigurationService.this;
    }
  }
}
