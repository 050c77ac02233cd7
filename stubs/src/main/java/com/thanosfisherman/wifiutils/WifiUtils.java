/*
 * A builder whose setters only store values. start() connects when an SSID was set and otherwise
 * scans when a scan listener was set. A scan registers a receiver for the results; when startScan
 * refuses, it hands over the last results at once. A connect adds and enables a network
 * configuration with the SSID in quotes. It reports success on the first network change to that
 * SSID, or failure if the timeout, by default 30 s, runs out first.
 */
package com.thanosfisherman.wifiutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

/**
 * Stand-in for WifiUtils: a builder that scans for Wi-Fi networks or joins one (SSID and WPA
 * passphrase) through the platform WifiManager, and reports the outcome to the given listener.
 */
public final class WifiUtils {
    private final Context context;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanResultsListener scanListener;
    private String ssid;
    private String password;
    private long timeoutMillis = 30000;
    private ConnectionSuccessListener connectionListener;

    private WifiUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils scanWifi(ScanResultsListener listener) {
        scanListener = listener;
        return this;
    }

    public WifiUtils connectWith(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        return this;
    }

    public WifiUtils setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        connectionListener = listener;
        return this;
    }

    public void start() {
        if (ssid != null) {
            connect();
        } else if (scanListener != null) {
            scan();
        }
    }

    @SuppressWarnings("deprecation")
    private void scan() {
        final ScanResultsListener listener = scanListener;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                listener.onScanResults(wifiManager.getScanResults());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!wifiManager.startScan()) {
            // No new scan allowed now: hand over the results of the last one.
            context.unregisterReceiver(receiver);
            listener.onScanResults(wifiManager.getScanResults());
        }
    }

    @SuppressWarnings("deprecation")
    private void connect() {
        final String quoted = "\"" + ssid + "\"";
        final ConnectionSuccessListener listener = connectionListener;
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = quoted;
        if (password == null || password.isEmpty()) {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            configuration.preSharedKey = "\"" + password + "\"";
        }
        wifiManager.setWifiEnabled(true);
        int networkId = wifiManager.addNetwork(configuration);
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            report(listener, false);
            return;
        }
        wifiManager.reconnect();
        final boolean[] done = new boolean[1];
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (!done[0] && info != null && quoted.equals(info.getSSID())) {
                    done[0] = true;
                    context.unregisterReceiver(this);
                    report(listener, true);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        handler.postDelayed(() -> {
            if (!done[0]) {
                done[0] = true;
                context.unregisterReceiver(receiver);
                report(listener, false);
            }
        }, timeoutMillis);
    }

    private static void report(ConnectionSuccessListener listener, boolean success) {
        if (listener != null) {
            listener.isSuccessful(success);
        }
    }
}
