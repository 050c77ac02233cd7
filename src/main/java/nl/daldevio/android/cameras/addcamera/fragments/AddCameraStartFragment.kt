/*
 * Inflates the first step of adding a camera and connects its two buttons to the hosting activity.
 * Close goes through the activity's back handling, so it follows the same rules as the back
 * button. Start asks AddCameraMainActivity to move on, passing this fragment. On every resume the
 * fragment tells the activity which step is shown, so the activity can set its back behaviour.
 */
package nl.daldevio.android.cameras.addcamera.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraMainActivity
import nl.daldevio.android.cameras.addcamera.AddCameraSetupStep
import nl.daldevio.android.cameras.addcamera.adhoc.fragments.AddCameraBaseFragment
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener

/**
 * First setup screen: tells the user to connect the camera and moves on to entering its number.
 * While the LAN scan the activity started is still running, the progress overlay shows.
 */
class AddCameraStartFragment : AddCameraBaseFragment() {
    private var btnStart: Button? = null
    private var ivClose: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_camera_start, container, false)

        // progressOverlay is inherited from AddCameraBaseFragment; it is filled from this layout
        // before anything else so the base class has a view to show or hide.
        progressOverlay = view.findViewById(R.id.progressOverlay)

        ivClose = view.findViewById(R.id.ivClose)
        ivClose?.setOnClickListener { activity?.onBackPressed() }

        btnStart = view.findViewById(R.id.btnStart)
        // The cast is a safe call: under any activity other than AddCameraMainActivity it yields
        // null and the tap does nothing.
        btnStart?.setOnClickListener {
            (activity as? AddCameraMainActivity)?.navigateToCameraIdActivity(this)
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Leaving is allowed from the first step.
        (activity as? ToggleBackBehaviourListener)?.toggle(allowsBackButtonVisible = true, step = AddCameraSetupStep.START, camera = null)
    }
}
