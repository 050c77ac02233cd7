/*
 * Shows a screen of release notes and passes its back and update taps to an optional listener.
 * newInstance stores the notes in the arguments bundle under "releaseNotes", and onViewCreated
 * reads them back from there into the text view. The host must assign listener for the taps to
 * have any effect. While it is null, both buttons do nothing.
 */
package nl.daldevio.android.cameras.camera.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import nl.daldevio.android.cameras.R

class CameraUpdateFragment : Fragment() {
    /**
     * Set by the host after creation. It is held only in this field and is not kept in the
     * arguments.
     */
    var listener : nl.daldevio.android.cameras.camera.update.CameraUpdateFragmentInteractor? = null

    companion object {
        /**
         * Use this instead of the constructor so the notes live in the arguments bundle, where
         * onViewCreated expects them.
         */
        fun newInstance(releaseNotes: String): CameraUpdateFragment {
            val fragment = CameraUpdateFragment()
            val bundle = Bundle()
            bundle.putString("releaseNotes", releaseNotes)
            fragment.arguments = bundle

            return fragment
        }
    }
    
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_camera_update, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            listener?.backButtonTapped()
        }

        view.findViewById<ImageView>(R.id.btnPrimary).setOnClickListener {
            listener?.updateButtonTapped()
        }

        // With no arguments or no "releaseNotes" key this is null, and the text view is left
        // blank.
        val releaseNotes = arguments?.getString("releaseNotes")
        view.findViewById<TextView>(R.id.contentDescription).text = releaseNotes
    }
}
