/*
 * Shows a fixed list of Camera objects in a RecyclerView, inflating one row per camera and leaving
 * all row content to CameraListViewHolder.bind. When a row is recycled, the adapter resets the
 * holder's status overlay and detaches its live stream, so a reused holder does not keep showing
 * the previous camera. The caller supplies the two listener interfaces, and every row passes its
 * clicks to them. Outside code can redraw a single row through updateViewForCamera, which re-runs
 * bind for that camera.
 */
package nl.daldevio.android.cameras.home.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.camera.models.Camera

class CameraListAdapter(private val context: Context, private val dataList: List<Camera>,
                        private val listener: Listener, private val menuListener: MenuListener) :
    RecyclerView.Adapter<CameraListViewHolder>() {

    private val TAG = "CameraListAdapter"

    private var position: Int = 0

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CameraListViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_row, parent, false)
        Log.d(TAG, "$view: Create view holder")
        return CameraListViewHolder(view, this.context)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        Log.d(TAG, "$this: attached to recycler view")
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        Log.d(TAG, "$this: detached to recycler view")

    }

    override fun onFailedToRecycleView(holder: CameraListViewHolder): Boolean {
        Log.d(TAG, "$holder: failed to be recycled")
        return super.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: CameraListViewHolder) {
        super.onViewAttachedToWindow(holder)
        Log.d(TAG, "$holder: attached to window")
    }

    override fun onViewDetachedFromWindow(holder: CameraListViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Log.d(TAG, "$holder: detached from window")
    }

    /**
     * Both calls run before the holder is bound again, so detachStreamViewFromLayout still sees
     * the camera that was last bound and releases that camera's stream.
     */
    override fun onViewRecycled(holder: CameraListViewHolder) {
        super.onViewRecycled(holder)
        Log.d(TAG, "$holder: Recycle view")
        holder.resetStatusViewVisibility()
        holder.detachStreamViewFromLayout()
    }

    override fun onBindViewHolder(holder: CameraListViewHolder, position: Int) {
        this.position = position
        Log.d(TAG, "$holder: Binding view holder")
        // The adapter's own context is passed rather than parent.context, and bind stores it for
        // later string lookups.
        holder.bind(this.context, dataList[position], listener, menuListener)
    }

    /**
     * Only the first camera with a matching nabtoId is redrawn, and an unknown id (index -1) does
     * nothing. notifyItemChanged makes the RecyclerView call onBindViewHolder again for that
     * position.
     */
    fun updateViewForCamera(nabtoId: String) {
        val index = dataList.indexOfFirst { camera -> camera.nabtoId == nabtoId }

        if (index != -1) {
            Log.d(TAG, "Updating view at index $index")
            notifyItemChanged(index)
        }
    }

    /**
     * adapterPosition is read when the click happens, not when the row was bound.
     */
    interface Listener {
        fun onItemClick(camera: Camera, adapterPosition: Int)
    }

    interface MenuListener {
        fun onMenuItemClick(camera: Camera, adapterPosition: Int)
    }
}
