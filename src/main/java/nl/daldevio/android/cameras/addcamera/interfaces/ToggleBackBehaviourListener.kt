/*
 * Defines the callbacks a setup step uses to control back-button visibility and whether it is
 * enabled.
 */
package nl.daldevio.android.cameras.addcamera.interfaces

import nl.daldevio.android.cameras.addcamera.AddCameraSetupStep
import nl.daldevio.android.cameras.camera.models.Camera

interface ToggleBackBehaviourListener {
    fun toggle(allowsBackButtonVisible: Boolean, step: AddCameraSetupStep, camera: Camera?)
    fun enableBackButton(enable: Boolean)
}
