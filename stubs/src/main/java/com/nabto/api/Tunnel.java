/*
 * Links a camera connection to its session; its status follows connection.isOpen().
 */
package com.nabto.api;

import standin.camera.CameraTunnel;

/** Stand-in for a Nabto client TCP tunnel: a local port that reaches one port of the camera. */
public class Tunnel {
    final CameraTunnel connection;
    final Session session;

    Tunnel(CameraTunnel connection, Session session) {
        this.connection = connection;
        this.session = session;
    }

    public NabtoStatus getStatus() {
        return connection.isOpen() ? NabtoStatus.OK : NabtoStatus.INVALID_TUNNEL;
    }

    @Override
    public String toString() {
        return "Tunnel{127.0.0.1:" + connection.localPort + " -> " + connection.remotePort + ", " + getStatus() + "}";
    }
}
