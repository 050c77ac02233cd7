/*
 * Buckets returned by signalStrengthGroup; index gives each one a fixed value from 0 to 2.
 */
package nl.daldevio.android.cameras.addcamera.adapters

enum class SignalStrengthGroup(val index: Int) {
    Low(0),
    Medium(1),
    High(2)
}
