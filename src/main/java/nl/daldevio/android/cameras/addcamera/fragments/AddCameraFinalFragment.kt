/*
 * Shows the last step of add-camera setup. On each resume it asks a ToggleBackBehaviourListener
 * activity to disable back and hide the close button. The Done button opens CameraHomeActivity and
 * finishes the current activity.
 */
package nl.daldevio.android.cameras.addcamera.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraSetupStep
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.home.CameraHomeActivity

class AddCameraFinalFragment : Fragment() {
    private var btnDone: Button? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_add_camera_final, container, false)

        btnDone = view.findViewById(R.id.btnFinal)
        btnDone?.setOnClickListener {
            // Disable the button so it can't be tapped twice
            btnDone?.isClickable = false
            // Go to camera overview
            val intent = Intent(App.instance, CameraHomeActivity::class.java)
            startActivity(intent)
            // Finishing takes the setup activity off the back stack, so back from the home screen
            // does not return here.
            activity!!.finish()
        }

        return view
    }

    /**
     * This runs on every resume, so the back restrictions are applied again when the fragment
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        // Disable the back button and remove the close button
        (activity as? ToggleBackBehaviourListener)?.enableBackButton(false)
        (activity as? ToggleBackBehaviourListener)?.toggle(allowsBackButtonVisible = false, step = AddCameraSetupStep.ENTER_ID, camera = null)
    }

    companion object {
        fun newInstance(): AddCameraFinalFragment {
            return AddCameraFinalFragment()
        }
    }


}
