/*
 * Drives one camera row. It puts a status overlay into frameStatus once, adjusts touch areas after
 * layout, and on each bind fills in the name, status text, update badge and overlay visibility. It
 * also wires the click handlers and asks the app-wide stream manager to draw the camera's stream
 * into surfaceLayoutFrame. The camera field holds the camera bound last; the click handlers and
 * detachStreamViewFromLayout read it, so bind must run before them.
 */
package nl.daldevio.android.cameras.home.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.Log
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.StatusOverlayView
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus

class CameraListViewHolder(view: View, context: Context) : RecyclerView.ViewHolder(view) {

    private val TAG = "CameraListViewHolder"

    var context: Context? = context

    var camera: Camera? = null

    private val surfaceLayoutFrame: FrameLayout = view.findViewById(R.id.surfaceLayoutFrame)

    private val ivSubMenu: ImageView = itemView.findViewById(R.id.ivSubMenu)
    private val txtStatus: TextSwitcher = itemView.findViewById(R.id.txtStatus)
    private val tvUpdate: TextView = itemView.findViewById(R.id.tvUpdate)

    private val tv_name: TextView = itemView.findViewById(R.id.tv_name)
    private val statusOverlayView: StatusOverlayView = StatusOverlayView(context, 0)

    private var firstTimeMentioned: Boolean = false

    init {
        val statusContainer: ViewGroup = itemView.findViewById(R.id.frameStatus)
        // Clears frameStatus so the overlay, added at index 0 and sized to match its parent, is
        // its only child.
        statusContainer.removeAllViewsInLayout()
        statusContainer.addView(statusOverlayView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))

        /* expand the clickable area for the popup menu, otherwise users have to click too
         precise & difficult to open the menu */
        (ivSubMenu.parent as View).post {
            // post delays this until after layout, so getHitRect returns real bounds in the
            // parent's pixel coordinates. For example, a 48x48 icon at (200,20) grows to left 50,
            // top -80, right 348, bottom 168.
            val rect = Rect()
            ivSubMenu.getHitRect(rect)
            rect.top -= 100
            rect.left -= 150
            rect.bottom += 100
            rect.right += 100
            (ivSubMenu.parent as View).touchDelegate = TouchDelegate(rect, ivSubMenu)
        }

        // narrow the horizontal touch area of surfaceLayoutFrame, which holds the camera stream.
        itemView.post {
            // Narrows the frame's touch area by 300 pixels on each side, so a frame spanning
            // 0..1080 only receives delegated touches from 300..780.
            val rect = Rect()
            surfaceLayoutFrame.getHitRect(rect)
            rect.left += 300
            rect.right -= 300
            itemView.touchDelegate = TouchDelegate(rect, surfaceLayoutFrame)
        }
    }

    fun bind(context: Context, camera: Camera, listener: CameraListAdapter.Listener,
             menuListener: CameraListAdapter.MenuListener) {
        Log.d(TAG, "${camera.name} - $this: Binding view")

        this.context = context
        this.camera = camera

        statusOverlayView?.updateCamera(camera, 0)

        // The branch order matters: UPDATE_REQUIRED wins first, the motion text appears only for
        // ONLINE cameras with 1 to 3599 seconds since the last motion, and every other case shows
        // the status title.
        when {
            camera.status == CameraStatus.UPDATE_REQUIRED -> txtStatus.setText(context.getString(R.string.status_update_required_tap_to_update))
            camera.secondsSinceLastMotion in 1..3599 && camera.status == CameraStatus.ONLINE -> {
                // Determine the time at which the camera data was parsed
                val callbackTimeAsEpoch = camera.timeAtParsing

                // Determine the current time
                val now = System.currentTimeMillis()

                // Determine the time from parsing to now
                val elapsed = now - callbackTimeAsEpoch

                // Get a string reference to display the value for seconds since it occured last
                val text = context.getString(R.string.status_recent_motion_detected,
                    secondsToString((elapsed/1000 + camera.secondsSinceLastMotion).toInt()))

                // Set the text for the status view.
                txtStatus.setCurrentText(text)
            }

            else -> txtStatus.setText(camera.status.title(context, true))
        }

        Log.d(TAG, camera.name + " - nabtoId = " + camera.nabtoId)

        // Every branch sets the visibility explicitly, because a recycled holder keeps the value
        // from its last bind. NO_ACCESS and OFFLINE hide the badge even when a firmware update is
        // available.
        if (this.camera?.status == CameraStatus.NO_ACCESS  || this.camera?.status == CameraStatus.OFFLINE) {
            tvUpdate.setVisibility(View.GONE)
        }
        else if (this.camera?.status == CameraStatus.UPDATE_REQUIRED ||
            this.camera?.firmwareUpdateAvailable == true) {
            tvUpdate.setVisibility(View.VISIBLE)
        } else {
            tvUpdate.setVisibility(View.GONE)
        }

        // Any status other than ONLINE shows the overlay. INVISIBLE keeps the overlay's layout
        // space.
        if (this.camera?.status != CameraStatus.ONLINE) {
            statusOverlayView?.setVisibility(View.VISIBLE)
        } else {
            statusOverlayView?.setVisibility(View.INVISIBLE)
        }

        tv_name.text = this.camera!!.name
        itemView.setBackgroundColor(Color.parseColor("#222222"))

        // Each bind replaces the earlier listeners, and the handlers read camera and
        // adapterPosition only at click time.
        surfaceLayoutFrame.setOnClickListener {
            Log.d(TAG, "Navigating user to fullscreen")
            listener.onItemClick(this.camera!!, this.adapterPosition);
        }

        ivSubMenu.setOnClickListener {
            menuListener.onMenuItemClick(this.camera!!, this.adapterPosition);
        }

        attachStreamViewToLayout();
    }

    private fun attachStreamViewToLayout() {
        // Nothing happens when App.instance, its streamManager, or the bound camera is null.
        val streamManager = App.instance?.streamManager
        camera?.let { camera ->
            Log.d(TAG, "Attaching $surfaceLayoutFrame to a media player")
            streamManager?.addCameraStream(camera, surfaceLayoutFrame)
        }
    }

    fun detachStreamViewFromLayout() {
        val streamManager = App.instance?.streamManager
        camera?.let { camera ->
            Log.d(TAG, "Detaching $surfaceLayoutFrame from a media player")
            streamManager?.detachStreamFor(camera)
        }
    }

    fun resetStatusViewVisibility() {
        statusOverlayView?.setVisibility(View.VISIBLE)
    }

    /**
     * Times under 60 seconds get a fixed string, and longer times are shown in whole minutes (3599
     * gives 59). The minute count is both the plural quantity and the format argument. The result
     * is null when context is null.
     */
    fun secondsToString(seconds: Int):String? {
        return if (seconds < 60) {
            this.context?.resources?.getString(R.string.status_recent_motion_detected_less_than_minute)
        } else {
            this.context?.resources?.getQuantityString(R.plurals.status_recent_motion_detected_minutes, seconds/60, seconds/60)
        }
    }
}
