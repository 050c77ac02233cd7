/*
 * Holds only a local port.
 */
package com.nabto.api;

/** Stand-in for the Nabto client's tunnel information: the local port the tunnel listens on. */
public class TunnelInfoResult {
    private final int port;

    TunnelInfoResult(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }
}
