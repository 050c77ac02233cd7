package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

/**
 * base accessory for a row
 */
abstract class RowAccessory<T>(@param:LayoutRes val layoutResId: Int, var callback : T?) {

    /**
     * inflate the proper layout.
     */
    @CallSuper
    fun createView(parent: ViewGroup): View {
        // Passing false for attachToRoot returns the inflated layout itself; the parent is used
        // only for its layout params.
        return LayoutInflater
                .from(parent.context)
                .inflate(layoutResId, parent, false)
    }

    /**
     * when the view is bind it's important to bind the current state and not forget to use [View.setOnClickListener].
     * remember that view is reused!
     */
    open fun onBindView(view: View) {

    }

    /**
     * this function is optional. this is when the whole row is clicked, not the accessory item itself.
     */
    open fun onRowClicked(view: View) {

    }

    /**
     * set view and children of view not clickable. also set the background of the items to null for the ripple effect.
     */
    fun setNotClickable(view: View){
        // The view itself is handled here; recursiveLoopChildren covers only its descendants.
        view.isClickable = false
        view.background = null
        if (view is ViewGroup) {
            recursiveLoopChildren(view)
        }
    }

    /**
     * set the children not clickable and background to null;
     */
    private fun recursiveLoopChildren(parent: ViewGroup) {
        // This goes depth first, so nested groups are cleared before their parent group.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is ViewGroup) {
                recursiveLoopChildren(child)
                child.isClickable = false
                child.background = null
            } else if(child != null) {
                child.isClickable = false
                child.background = null
            }
        }
    }
}
