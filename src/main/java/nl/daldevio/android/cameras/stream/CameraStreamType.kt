/*
 * Two stream choices, Main and Sub, carrying the integer codes 0 and 1.
 */
package nl.daldevio.android.cameras.stream

enum class CameraStreamType(public val int: Int) {
    Main(0),
    Sub(1)
}
