/*
 * Lists camera ids from AddCameraMainActivity's scan and forwards the chosen id to the host. Each
 * scanned id becomes a row with the id as title. When the camera manager already holds a camera
 * with that id, its name becomes the subtitle. CameraAdapter calls onItemClick, which passes the
 * id on to cameraListResponse.
 */
package nl.daldevio.android.cameras.addcamera.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.addcamera.AddCameraMainActivity
import nl.daldevio.android.cameras.addcamera.adapters.CameraAdapter
import nl.daldevio.android.cameras.addcamera.adapters.CameraAdapterRowItem
import nl.daldevio.android.cameras.app.App

class AddCameraListFragment : Fragment(), CameraAdapter.CameraWifiListListener {
    private val TAG = "AddCameraListFragment"
    private var ivBack: ImageView? = null
    private var recView: RecyclerView? = null
    var cameraListResponse: CameraListResponse? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_add_camera_list, container, false)

        ivBack = view.findViewById(R.id.ivBack)
        ivBack?.setOnClickListener {
            // Going back pops the fragment back stack rather than finishing the activity.
            fragmentManager!!.popBackStack()
        }

        val cameraListNabtoIDs = AddCameraMainActivity.getScannedCameras()
        val cameras = App.instance?.cameraManager?.cameras?.value
        val items = ArrayList<CameraAdapterRowItem>()

        for (nabtoID in cameraListNabtoIDs) {
            val item = CameraAdapterRowItem()
            item.title = nabtoID
            // Takes the first stored camera with an equal id, e.g. scanned "x1" and a stored
            // camera "x1" named "Hall" give the subtitle "Hall". With no match or no camera list,
            // subTitle stays unset.
            cameras?.filter { it.nabtoId.equals(nabtoID) }?.firstOrNull()?.let {
                item.subTitle = it.name
            }
            items.add(item)
        }

        recView = view.findViewById(R.id.recview)
        recView!!.layoutManager = LinearLayoutManager(App.instance)
        recView!!.adapter = CameraAdapter(items, App.instance!!.applicationContext, this)
        return view
    }


    interface CameraListResponse {
        fun onCameraClicked(nabtoId: String)
    }

    override fun onItemClick(cameraNabtoId: String) {
        // Taps are ignored while no listener is set.
        cameraListResponse?.onCameraClicked(cameraNabtoId)

    }

    companion object {
        fun newInstance(): AddCameraListFragment {
            return AddCameraListFragment()
        }
    }

}
