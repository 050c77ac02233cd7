/*
 * Shows the last screen of the adhoc add-camera flow. When attached, it deletes the stored
 * usedPassword and cameraName entries from the add-camera preferences file. On resume, it turns
 * off the host's back button. Done returns to CameraHomeActivity.
 */
package nl.daldevio.android.cameras.addcamera.adhoc.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.interfaces.ToggleBackBehaviourListener
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.home.CameraHomeActivity

class AdhocFinalFragment : Fragment() {

    private val TAG = AdhocFinalFragment::class.java.simpleName
    private val PREFS_FILENAME = "nl.daldevio.android.cameras.addcamera.prefs"
    private var prefs: SharedPreferences? = null
    private var btnDone: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.activity_add_camera_final, container, false)

        btnDone = rootView.findViewById(R.id.btnFinal)

        btnDone?.setOnClickListener {
            // Disabling clicks first keeps a quick double tap from starting the home activity
            // twice.
            btnDone?.isClickable = false
            val intent = Intent(App.getInstance(), CameraHomeActivity::class.java)
            // With CLEAR_TOP, if CameraHomeActivity is already in the task, the activities above
            // it are finished instead of a new copy being stacked on them.
            intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        //clear saved camera password
        prefs = activity!!.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
        // Each removal is its own asynchronous apply, so the two keys are not cleared as one
        // atomic write.
        prefs!!.edit().remove("usedPassword").apply()
        prefs!!.edit().remove("cameraName").apply()
        Log.d(TAG, "cleared preferences")
    }

    override fun onResume() {
        super.onResume()
        val toggleListener = activity as? ToggleBackBehaviourListener
        toggleListener?.enableBackButton(false)
    }

    companion object {
        fun newInstance(): AdhocFinalFragment {
            return AdhocFinalFragment()
        }
    }
}
