/*
 * Shows a fixed list of framerates as radio-button rows, checks the camera's current one, and
 * sends a newly tapped value to the camera. onCreate finds the camera from the "nabtoId" intent
 * extra and seeds currentValue from it. The adapter reads data and currentValue each time a row is
 * bound, so changing currentValue and refreshing the adapter moves the check mark. A successful
 * request closes the screen, and a failed one restores the stored framerate and shows an error.
 */
package nl.daldevio.android.cameras.camera.settings.image

import android.os.Bundle
import android.util.Log
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.network.CameraApi

class SettingsFramerateActivity : BaseGenericListActivity() {

    override val TAG: String = SettingsFramerateActivity::class.java.simpleName

    override val viewTitleId = R.string.camera_settings_image_frames_view_title
    override val sectionHeaderId = R.string.camera_settings_image_frames_section_settings_header
    override val sectionFooterId = R.string.camera_settings_image_frames_section_settings_footer

    val data = arrayListOf(30, 25, 20, 15, 10)
    /**
     * If no camera matches the extra, this placeholder stays in use and its framerate seeds the
     * selection.
     */
    var camera: Camera = Camera("")
    var currentValue: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        App.instance?.cameraManager?.getCameraBy(nabtoId)?.let {
            camera = it
        } ?: Log.e(TAG, "A camera with NabtoId $nabtoId has not been found")

        // If the camera reports a value not in data, no row is checked.
        currentValue = camera.framerate

        recyclerView?.adapter = object : BaseGenericListAdapter() {
            override fun getItemCount(): Int {
                return data.size
            }

            override fun onBindViewHolder(holder: BaseGenericListViewModel, position: Int) {
                super.onBindViewHolder(holder, position)
                val row = holder.row
                val item = data.get(position)
                row.bodyText = getString(R.string.camera_settings_image_frames_row_frames_per_second_setting, item)
                // Every row except the last gets a divider; with five entries, positions 0 to 3
                // have one.
                row.setShowDivider(data.size-1 != position)
                row.showRadioButton = true
                row.setChecked(item == currentValue)
                row.setRadioButtonClickable(false)
            }
        }
    }

    override fun respondToUserTapInteraction(position: Int) {
        val newValue = data.get(position)
        // Tapping the row that is already checked sends no request.
        if (newValue != currentValue) {
            changeFramesPerSecond(newValue)
        }
    }

    private fun changeFramesPerSecond(newValue: Int) {
        flLoading?.visibility = View.VISIBLE
        // The new value is set before the request so the tapped row shows as checked while the
        // call runs; onFailure puts it back.
        currentValue = newValue
        recyclerView?.adapter?.notifyDataSetChanged()
        // The request runs off the main thread, and each callback switches to Main before it
        // touches views.
        CoroutineScope(Dispatchers.IO + Job()).launch {
            CameraApi.setFramerate(newValue, camera, onSuccess = {
                GlobalScope.launch(Dispatchers.Main) {
                    flLoading?.visibility = View.GONE
                    // On success currentValue keeps the new value, and the screen is left through
                    // back navigation.
                    onBackPressed()
                }
            }, onFailure = { error ->
                // Revert the selection to the camera's stored framerate
                GlobalScope.launch(Dispatchers.Main) {
                    currentValue = camera.framerate
                    recyclerView?.adapter?.notifyDataSetChanged()
                    flLoading?.visibility = View.GONE
                    showErrorDialog(error?.errorMessage() ?: "")
                }
            })
        }
    }
}
