/*
 * Gives the camera home screen access to the app-wide camera list held by App's cameraManager.
 * getCameras returns the current value, or an empty list when the app, manager or value is null.
 * getCamerasFromAccount asks the manager to load cameras only when none are held yet.
 */
package nl.daldevio.android.cameras.home.viewmodels

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.CameraManager
import nl.daldevio.android.cameras.camera.models.Camera

class CameraHomeViewModel : ViewModel(){
    private val TAG = "CameraHomeViewModel"

    fun getCameras(): List<Camera>{
        return App.getInstance()?.cameraManager?.cameras?.value ?: listOf()
    }

    fun getCamerasFromAccount(){
        val cameraManager = App.getInstance()?.cameraManager
            // Also true when cameraManager is null, but the safe call below then does nothing.
            if(cameraManager?.cameras?.value.isNullOrEmpty()){
                cameraManager?.getCamerasFromAccount()
            }
    }

    companion object{
        fun create(activity: FragmentActivity): CameraHomeViewModel{
            // For the same activity this returns the same instance, so its fragments share one
            // view model.
            return ViewModelProvider(activity).get(CameraHomeViewModel::class.java)
        }
    }
}
