/*
 * Lets the user pick one of five fixed bitrate values for one camera, shown as radio-style rows.
 * onCreate looks up the camera by the "nabtoId" extra and copies its bitrate into currentValue,
 * which decides which row is checked. A tap on a different value checks that row right away and
 * shows the loading overlay. It then sends the value with CameraApi on an IO coroutine. If that
 * succeeds the screen closes; if it fails, the check goes back to camera.bitrate and an error
 * dialog appears.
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
import nl.daldevio.android.cameras.util.CameraBitrateHelper

class SettingsBitrateActivity : BaseGenericListActivity() {
    override val TAG = SettingsBitrateActivity::class.java.simpleName
    override val viewTitleId = R.string.camera_settings_image_bandwidth_view_title
    override val sectionHeaderId = R.string.camera_settings_image_bandwidth_section_settings_header
    override val sectionFooterId = R.string.camera_settings_image_bandwidth_section_settings_footer

    /**
     * The rows appear in this order. Each value is compared with camera.bitrate and turned into
     * display text by CameraBitrateHelper.
     */
    val data = arrayListOf<Int>(7,6,5,4,3)
    /**
     * onCreate replaces this when the camera manager finds a match. Otherwise it stays as is and
     * an error is logged.
     */
    var camera = Camera("")
    var currentValue = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val nabtoId = intent.getStringExtra("nabtoId") ?: ""
        App.instance?.cameraManager?.getCameraBy(nabtoId)?.let {
            camera = it
        } ?: run {
            Log.e(TAG, "A camera with NabtoId $nabtoId has not been found")
        }
        // If no entry in data equals this value, no row is checked. For example, a bitrate of 5
        // checks the third row.
        currentValue = camera.bitrate

        recyclerView?.adapter = object : BaseGenericListAdapter() {
            override fun getItemCount() = data.size

            override fun onBindViewHolder(holder: BaseGenericListViewModel, position: Int) {
                super.onBindViewHolder(holder, position)
                holder.row.apply {
                    val thisValue = data[position]
                    setBodyText(CameraBitrateHelper.displayStringFor(thisValue, this@SettingsBitrateActivity))
                    // Every row except the last gets a divider. With 5 rows, position 4 has none.
                    setShowDivider(data.size - 1 != position)
                    setShowRadioButton(true)
                    setChecked(thisValue == currentValue)
                    // The radio button itself ignores taps, so every tap reaches the row's
                    // listener and respondToUserTapInteraction.
                    setRadioButtonClickable(false)
                }
            }
        }
    }

    override fun respondToUserTapInteraction(position: Int) {
        data[position].also {
            // Tapping the value that is already checked sends no request.
            if (it != currentValue) {
                changeBitrate(it)
            }
        }
    }

    private fun changeBitrate(newValue: Int){
        flLoading?.visibility = View.VISIBLE
        // The new value is set before the request, so the list shows the choice at once while the
        // overlay blocks the screen.
        currentValue = newValue
        recyclerView?.adapter?.notifyDataSetChanged()

        CoroutineScope(Dispatchers.IO + Job()).launch {
            CameraApi.setBitrate(newValue, camera, onSuccess = {
                // Finish
                GlobalScope.launch(Dispatchers.Main) {
                    flLoading?.visibility = View.GONE
                    onBackPressed()
                }
            }, onFailure = {
                GlobalScope.launch(Dispatchers.Main) {
                    // The failure path checks the camera's stored bitrate again, undoing the early
                    // change.
                    currentValue = camera.bitrate
                    recyclerView?.adapter?.notifyDataSetChanged()
                    flLoading?.visibility = View.GONE
                    // An error with no object shows an empty message.
                    showErrorDialog(it?.errorMessage() ?: "")
                }
            })
        }
    }
}
