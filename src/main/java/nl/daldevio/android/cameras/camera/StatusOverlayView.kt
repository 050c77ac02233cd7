/*
 * A FrameLayout that inflates status_overlay and draws one camera's state: snapshot background,
 * status icon, title and subtitle, a spinner and a background tint. The constructor's viewType
 * only decides whether the snapshot view is hidden; updateCamera receives its own viewType, stores
 * it in the field and uses it for everything else. Type 1 hides the snapshot but shows text and a
 * dark tint whenever the camera is not online; other types show the snapshot and never the text.
 * Each updateCamera call resets and recomputes the visible parts from the camera's status.
 */
package nl.daldevio.android.cameras.camera

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.models.CameraStatus

class StatusOverlayView(context: Context, viewType: Int) : FrameLayout(context) {
    /**
     * inflate with this as root returns the root, so view refers to this overlay itself.
     */
    private val view : View
    private var frameLayout: FrameLayout? = null
    private var imgStatus: ImageView? = null
    private var imgSnapshot: ImageView? = null
    private var textView: TextView? = null
    private var subTitle: TextView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Starts at 0 and is set only by updateCamera; the constructor parameter of the same name
     * shadows it in init.
     */
    private var viewType: Int = 0


    init {
        view = inflate(context, R.layout.status_overlay, this)

        frameLayout = findViewById(R.id.flStatus)
        imgStatus = findViewById(R.id.imgStatus)
        imgSnapshot = findViewById(R.id.imgSnapshot)
        // View type 1 shows no snapshot
        if (viewType == 1) {
            // INVISIBLE keeps the snapshot's layout space, unlike GONE.
            imgSnapshot?.visibility = View.INVISIBLE
        }
        textView = findViewById(R.id.tvStatus)
        subTitle = findViewById(R.id.tvStatusSubtitle)
        progressBar = findViewById(R.id.statusProgressBar)

        // The black fill shows until a snapshot arrives, and is also set for type 1, where the
        // view stays hidden.
        imgSnapshot!!.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
    }

    fun updateCamera(camera: Camera?, viewType: Int) {
        // A null camera leaves the overlay exactly as it was.
        if (camera == null) {
            return
        }
        this.viewType = viewType

        // Set overlay defaults
        textView!!.visibility = View.GONE
        subTitle!!.visibility = View.GONE

        // Only view types other than 1 show a snapshot
        if (viewType != 1) {
            // Update snapshot image for camera status online or offline
            camera.snapshot?.let { snapshot ->
                val dr: Drawable = BitmapDrawable(Resources.getSystem(), snapshot)
                // A background drawable is stretched to the view bounds; with no snapshot, the
                // previous background (black or an older snapshot) stays.
                imgSnapshot!!.background = dr
                Log.d("OverlayView", "got snapshot ${camera.nabtoId}")
            }
        }

        // Update title and subtitle
        textView?.text = camera.status.title(context, true)
        subTitle?.text = camera.status.subtitle(context)

        // Update status image and make it visible or gone depending on status
        camera.status.imageResourceId?.let { imgStatusResource ->
            imgStatus?.setImageResource(imgStatusResource)
            // Statuses without an image id hide the icon instead of keeping a stale one.
            imgStatus?.visibility = View.VISIBLE
        } ?: run {
            imgStatus?.visibility = View.GONE
        }

        // Update progress bar for "loading" statuses
        when (camera.status) {
            // Only these three in-progress statuses show the spinner.
            CameraStatus.CONNECTING,
            CameraStatus.BUFFERING,
            CameraStatus.INITIALIZING -> {
                progressBar?.visibility = View.VISIBLE
            }
            else -> {
                progressBar?.visibility = View.GONE
            }
        }

        // show title based on camera status and tile layout
        if (viewType == 1 && camera.status != CameraStatus.ONLINE) {
            // For example, type 1 with CONNECTING shows title, subtitle and spinner together over
            // the tint.
            textView?.visibility = View.VISIBLE
            subTitle?.visibility = View.VISIBLE
        } else {
            textView?.visibility = View.GONE
            subTitle?.visibility = View.GONE
        }

        // Other view types never change the background, keeping whatever the layout defines.
        if (viewType == 1) {
            if (camera.status != CameraStatus.ONLINE) {
                frameLayout?.setBackgroundColor("#000000".toColorInt())

                // Update status background - semi-transparent tint when status is not online
                val colorStates = ColorStateList(
                    arrayOf(IntArray(0)),
                    intArrayOf(Color.parseColor("#88000000"))
                )
                // The empty state array matches every state, and with the default SRC_IN mode the
                // black fill is drawn as the half-transparent tint color.
                frameLayout?.backgroundTintList = colorStates
            } else {
                // Clearing both the color and the tint lets an online camera's content show
                // through.
                frameLayout?.setBackgroundColor(Color.TRANSPARENT)
                frameLayout?.backgroundTintList = null
            }
        }
    }
}
