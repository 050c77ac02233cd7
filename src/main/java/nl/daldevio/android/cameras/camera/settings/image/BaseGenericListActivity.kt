/*
 * Shows a settings screen with a toolbar, a header, one vertical list, a footer and a loading
 * overlay, plus an error dialog that can be shown over it. Subclasses give the title, header and
 * footer as string resource IDs and build rows by extending the inner adapter. They must set that
 * adapter on recyclerView after super.onCreate has run. A tap on a row goes from the view holder's
 * click listener to respondToUserTapInteraction with the row's adapter position. showErrorDialog
 * keeps the dialog in the dialog field until the dialog reports that it was dismissed.
 */
package nl.daldevio.android.cameras.camera.settings.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogError
import nl.daldevio.android.cameras.ui.HWListItem
import nl.daldevio.android.cameras.ui.ToolbarHelper

abstract class BaseGenericListActivity : CamerasBaseActivity(), AppDialog.AppDialogDismissResponder {

    /**
     * These three views stay null until onCreate has run, so subclasses reach them with safe
     * calls.
     */
    var recyclerView: RecyclerView? = null
    var flLoading: FrameLayout? = null
    var toolbar: Toolbar? = null
    /**
     * Holds the error dialog that is showing. appDialogHasBeenDismissed sets it back to null.
     */
    internal var dialog: AppDialog? = null

    /**
     * These IDs are read in onCreate, so a subclass must return real string resources by the time
     * the activity is created.
     */
    @get:StringRes abstract val viewTitleId: Int
    @get:StringRes abstract val sectionHeaderId: Int
    @get:StringRes abstract val sectionFooterId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_item_list)

        val t = findViewById<Toolbar>(R.id.toolbar)
        ToolbarHelper.setTitle(t, viewTitleId)
        t.setNavigationIcon(R.drawable.ic_back_chevron)
        // The toolbar's back arrow acts like the system back button.
        t.setNavigationOnClickListener { onBackPressed() }
        toolbar = t

        findViewById<TextView>(R.id.sectionHeader).text = getString(sectionHeaderId)
        findViewById<TextView>(R.id.sectionFooter).text = getString(sectionFooterId)

        // Only the layout manager is set here. The list has no rows until a subclass gives it an
        // adapter.
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(this)
        }

        flLoading = findViewById(R.id.flLoading)
    }

    /**
     * Called with the tapped row's adapter position. By default a tap does nothing. The position
     * can be RecyclerView.NO_POSITION if the holder is no longer bound.
     */
    open fun respondToUserTapInteraction(position: Int) {}
    /*
     extend BaseGenericListAdapter and implement getItemCount & onBindViewHolder
  */
    abstract inner class BaseGenericListAdapter : RecyclerView.Adapter<BaseGenericListAdapter.BaseGenericListViewModel>() {

        /**
         * Every row uses the same layout, and the holder finds the HWListItem with ID row inside
         * it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseGenericListViewModel {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_generic_list_item, parent, false)
            return BaseGenericListViewModel(view)
        }

        /**
         * Overrides must call super, or their rows will not respond to taps.
         */
        override fun onBindViewHolder(holder: BaseGenericListViewModel, position: Int) {
            holder.row.setOnClickListener(holder)
        }

        override fun getItemCount(): Int {
            // With no override the list shows zero rows.
            return 0
        }

        /**
         * The holder is its own click listener, so each tap passes its current adapterPosition,
         * not the position it was first bound at.
         */
        inner class BaseGenericListViewModel(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

            var row: HWListItem = itemView.findViewById(R.id.row)

            override fun onClick(v: View) {
                respondToUserTapInteraction(adapterPosition)
            }

        }

    }

    @MainThread
    internal fun showErrorDialog(message: String) {
        // Once the activity is destroyed, a fragment transaction on it cannot be committed, so the
        // call does nothing.
        if (this.isDestroyed) {
            return
        }
        // The dialog is created and shown in a coroutine on the main dispatcher. It appears after
        // the current main-thread work is done.
        GlobalScope.launch(Dispatchers.Main) {
            val title = getString(R.string.add_camera_something_wrong)
            dialog = DialogError.newInstance(title, message, 1).apply {
                setDismissResponder(this@BaseGenericListActivity)
            }
            // The dialog replaces the activity's content view and is added to the back stack, so
            // pressing back removes it again.
            this@BaseGenericListActivity.supportFragmentManager.beginTransaction().addToBackStack("app_dialog").replace(android.R.id.content, dialog as Fragment).commit()
        }
    }
    override fun appDialogHasBeenDismissed() { dialog = null }

    abstract val TAG: String
}
