/*
 * Holds a status and the reply bytes.
 */
package com.nabto.api;

/** Stand-in for the Nabto client's fetchUrl result: a status and the device's JSON reply. */
public class UrlResult {
    private final NabtoStatus status;
    private final byte[] result;

    UrlResult(NabtoStatus status, byte[] result) {
        this.status = status;
        this.result = result;
    }

    public NabtoStatus getStatus() {
        return status;
    }

    public byte[] getResult() {
        return result;
    }
}
