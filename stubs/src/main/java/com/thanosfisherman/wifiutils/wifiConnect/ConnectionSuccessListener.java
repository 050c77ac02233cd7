package com.thanosfisherman.wifiutils.wifiConnect;

/** Stand-in for WifiUtils' connect callback: whether the phone joined the network. */
public interface ConnectionSuccessListener {
    void isSuccessful(boolean isSuccess);
}
