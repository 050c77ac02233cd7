/*
 * The status values the classes of this package return.
 */
package com.nabto.api;

/** Stand-in for the Nabto client's status codes: the ones the app checks and the ones this client gives. */
public enum NabtoStatus {
    OK,
    API_NOT_INITIALIZED,
    INVALID_SESSION,
    INVALID_TUNNEL,
    FAILED,
    FAILED_WITH_JSON_MESSAGE,
    ADDRESS_IN_USE
}
