/*
 * These constants have no serialized names, so Gson reads and writes them by constant name.
 */
package nl.daldevio.android.cameras.camera.models

enum class CameraRecordingType {
  Manual,
  OnDetection,
  Continuous
}
