/*
 * Lists three grant states for the location permission, with blocked and never-asked sharing one
 * value.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.enums

enum class LocationPermissionGrantStatus {

    GRANTED,

    DENIED,

    BLOCKED_OR_NEVER_ASKED
}
