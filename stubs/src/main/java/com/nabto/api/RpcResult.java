/*
 * Holds a status and the reply text as given.
 */
package com.nabto.api;

/** Stand-in for the Nabto client's RPC result: a status and the JSON reply. */
public class RpcResult {
    private final NabtoStatus status;
    private final String json;

    RpcResult(NabtoStatus status, String json) {
        this.status = status;
        this.json = json;
    }

    public NabtoStatus getStatus() {
        return status;
    }

    public String getJson() {
        return json;
    }
}
