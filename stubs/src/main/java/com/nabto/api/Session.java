/*
 * Status, optional QueryModel and open tunnels, all changed by NabtoApi.
 */
package com.nabto.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a Nabto client session: its status, its default RPC interface and its tunnels. */
public class Session {
    private NabtoStatus status;
    QueryModel rpcInterface;
    final List<Tunnel> tunnels = new ArrayList<>();

    Session(NabtoStatus status) {
        this.status = status;
    }

    public NabtoStatus getStatus() {
        return status;
    }

    void setStatus(NabtoStatus status) {
        this.status = status;
    }
}
