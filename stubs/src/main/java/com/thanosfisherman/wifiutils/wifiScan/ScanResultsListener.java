package com.thanosfisherman.wifiutils.wifiScan;

import android.net.wifi.ScanResult;

import java.util.List;

/** Stand-in for WifiUtils' scan callback: receives the networks a scan found. */
public interface ScanResultsListener {
    void onScanResults(List<ScanResult> scanResults);
}
