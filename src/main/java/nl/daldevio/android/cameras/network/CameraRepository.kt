/*
 * Hands camera data to observers as LiveData: a fixed one-camera list, and a sync result that
 * CameraApi's callbacks later fill in as a success or error Resource.
 */
package nl.daldevio.android.cameras.network

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import nl.daldevio.android.cameras.camera.models.Camera

class CameraRepository {
    private val TAG = "CameraRepository"

    fun getCameras(): LiveData<List<Camera>> {
        val staticNabtoId = "c111111.cameras.devices.example"
        val list = mutableListOf<Camera>()
        list.add(Camera(staticNabtoId))

        Log.d("-----________-------", "Something")
        val cameras = MutableLiveData<List<Camera>>()
        // setValue requires the main thread, so getCameras must be called there.
        cameras.value = list
        return cameras
    }

    fun staticSync(camera: Camera): LiveData<Resource<Camera>> {
        val data = MutableLiveData<Resource<Camera>>()
        Log.d(TAG, "start request")
        CameraApi.staticSync(
            camera, onSuccess =  {
                Log.d(TAG, "onSuccess")
                data.value = Resource.success(it)
            }, onFailure = {
                Log.d(TAG,"onFailure")
                data.value = Resource.error(it)
            }
        )

        Log.d(TAG, "Returning data")
        // The value is set only when one of CameraApi's callbacks runs, and those callbacks must
        // run on the main thread because they use setValue.
        return data
    }
}
