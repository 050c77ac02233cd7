/*
 * Shows menu rows in a RecyclerView and reports taps on enabled rows to an INavigation listener.
 * refreshAdapter replaces the whole backing list and redraws it. onBindViewHolder copies each
 * NavigationData into a recycled row, dimming disabled rows and removing their click handler.
 * ViewHolder.onClick then sends the row's stored type to the listener.
 */
package nl.daldevio.android.cameras.home.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import nl.daldevio.android.cameras.R

class NavigationAdapter(private val listener: INavigation) :
  RecyclerView.Adapter<NavigationAdapter.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val context = parent.context
    val inflater = LayoutInflater.from(context)

    // Inflate the custom layout
    val contactView: View = inflater.inflate(R.layout.item_navigation, parent, false)

    // Return a new holder instance
    return ViewHolder(contactView)
  }

  /**
   * Filled only by refreshAdapter, which copies the caller's items in, so later changes to the
   * caller's list show only after the next refresh.
   */
  private val navigationDatas: MutableList<NavigationData> = ArrayList<NavigationData>()

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item: NavigationData = navigationDatas[position]

    // Holders are recycled, so the type is stored on every bind, and onClick reads it at tap time
    // to report the row now shown.
    holder.menuType = item.type
    if (item.enable) {
      holder.tvNavigationName?.alpha = 1f
      holder.ivNavigation?.alpha = 1f
      holder.ivNavigationArrow?.alpha = 1f
      // The handler is set or cleared on every bind, so a holder recycled from an enabled row
      // stops being tappable once it shows a disabled one.
      holder.itemView.setOnClickListener(holder.viewListener)
    }else {
      holder.tvNavigationName?.alpha = 0.5f
      holder.ivNavigation?.alpha = 0.5f
      // The arrow is hidden completely, while the name and icon stay half visible.
      holder.ivNavigationArrow?.alpha = 0f
      holder.itemView.setOnClickListener(null)
    }

    // Visibility is set in both branches so a recycled row does not keep the previous row's
    // marker.
    if (item.showMarker) {
      holder.tvUpdate?.visibility = View.VISIBLE
    }else{
      holder.tvUpdate?.visibility = View.GONE
    }
    holder.tvNavigationName?.text = item.name
    holder.ivNavigation?.setImageResource(item.drawableId)
  }


  // Returns the total count of items in the list
  override fun getItemCount(): Int {
    return navigationDatas.size
  }

  fun refreshAdapter(data: List<NavigationData>){
    this.navigationDatas.clear()
    this.navigationDatas.addAll(data)
    // No diff is computed, so every row is rebound.
    this.notifyDataSetChanged()
  }


  // Provide a direct reference to each of the views with data items
  inner class ViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    View.OnClickListener {
    /**
     * Null until the holder is first bound.
     */
    var menuType: MenuItemType ?= null
    var tvNavigationName: TextView? = null
    var ivNavigation: ImageView? = null
    var ivNavigationArrow : ImageView? = null
    var tvUpdate : TextView? = null
    /**
     * Defaults to the holder itself, so binding attaches or detaches this same listener object.
     */
    var viewListener: View.OnClickListener = this

    init {
      this.tvNavigationName = itemView.findViewById(R.id.tvNavigationName)
      this.ivNavigation = itemView.findViewById(R.id.ivNavigation)
      this.ivNavigationArrow = itemView.findViewById(R.id.ivNavigationArrow)
      this.tvUpdate = itemView.findViewById(R.id.tvUpdate)
    }
    override fun onClick(view: View) {
      // Calls the enclosing adapter's listener, which the inner class can reach.
      listener.onCameraMenuItemClick(this.menuType!!)
    }
  }
}
