/*
 * Shows one detection zone as a fragment whose size and offset come from the arguments bundle that
 * newInstance builds. onCreateView reads those four values, inflates the zone layout, applies them
 * to the inner layout's size and margins, and wires the delete icon. Creation and delete clicks
 * are both reported through the optional listener. The listener must be set before the view is
 * created, or the creation callback is missed.
 */
package nl.daldevio.android.cameras.camera.settings.detection.zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.util.Utils

class DetectionZone : Fragment(), View.OnClickListener {

    companion object {
        /**
         * The values are stored under the same keys onCreateView reads back. Width and height are
         * floats and x and y are ints, and all four pass through Utils.toPix before they are used
         * as layout values.
         */
        fun newInstance(width: Float, height: Float, x: Int, y: Int): DetectionZone {
            val fragment = DetectionZone()

            val args = Bundle()
            args.putFloat("width", width)
            args.putFloat("height", height)
            args.putInt("x", x)
            args.putInt("y", y)

            fragment.arguments = args

            return fragment
        }
    }

    /**
     * This is set to this in onCreateView and dereferenced with !! in onViewCreated, so it relies
     * on onCreateView having run first.
     */
    private var currentDetectionZone: DetectionZone? = null

    private var width: Float = 0F
    private var height: Float = 0F
    private var x: Int = 0
    private var y: Int = 0

    private var clDetectionZone: ConstraintLayout? = null
    private var ivDelete: ImageView? = null
    private var ivScale: ImageView? = null
    var listener: DetectionZoneListener? = null

    interface DetectionZoneListener {
        fun onDeleteClicked(detectionZone: DetectionZone)
        fun onViewCreated(detectionZone: DetectionZone)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.detection_zone, container, false)

        currentDetectionZone = this
        // arguments!! throws if the fragment was not given a bundle, and a missing key reads as 0.
        width = arguments!!.getFloat("width")
        height = arguments!!.getFloat("height")
        x = arguments!!.getInt("x")
        y = arguments!!.getInt("y")

        clDetectionZone = view.findViewById(R.id.clDetectionZone)
        ivDelete = view.findViewById(R.id.ivDelZone)
        ivScale = view.findViewById(R.id.ivScale)

        // The cast requires clDetectionZone to sit directly inside a FrameLayout in the inflated
        // layout. x and y become the left and top margins, so the zone is placed by its offset
        // within that parent.
        val layoutParams = clDetectionZone!!.layoutParams as FrameLayout.LayoutParams
        layoutParams.height = Utils.toPix(height, App.instance!!.applicationContext).toInt()
        layoutParams.width = Utils.toPix(width, App.instance!!.applicationContext).toInt()
        layoutParams.leftMargin = Utils.toPix(x.toFloat(), App.instance!!.applicationContext).toInt()
        layoutParams.topMargin = Utils.toPix(y.toFloat(), App.instance!!.applicationContext).toInt()

        ivDelete!!.setOnClickListener(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onViewCreated(currentDetectionZone!!)
    }

    /**
     * Only the delete icon has this fragment as its click listener, but the check keeps any other
     * view from triggering a delete.
     */
    override fun onClick(view: View?) {
        if (view == ivDelete) {
            listener?.onDeleteClicked(this)
        }
    }
}
