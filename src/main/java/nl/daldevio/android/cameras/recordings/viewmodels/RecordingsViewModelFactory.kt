/*
 * Builds view models by calling, through reflection, a constructor that takes a Camera and a
 * RecordingsViewModel.Response, passing the values given to the factory.
 */
package nl.daldevio.android.cameras.recordings.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import nl.daldevio.android.cameras.camera.models.Camera

class RecordingsViewModelFactory(val camera: Camera, val listener: RecordingsViewModel.Response) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Works only for classes that declare exactly this constructor, otherwise
        // getDeclaredConstructor throws.
        return modelClass.getDeclaredConstructor(Camera::class.java, RecordingsViewModel.Response::class.java)
            .newInstance(camera, listener)
    }
}
