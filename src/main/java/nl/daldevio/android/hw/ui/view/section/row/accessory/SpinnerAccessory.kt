/*
 * Spins a refresh icon one full turn and passes the tap on to the callback, whether the icon
 * itself or the whole row is tapped. Binding makes this accessory the icon's click listener, so
 * both paths end in anim.
 */
package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import nl.daldevio.android.hw.ui.R

/**
 * poor man's spinner
 */
class SpinnerAccessory(callback: View.OnClickListener? =  null)
    : RowAccessory<View.OnClickListener?>(R.layout.section_row_accessory_spinner, callback), View.OnClickListener {

    override fun onClick(view: View?) {
        anim(view!!)
    }

    override fun onBindView(view: View) {
        view.findViewById<View>(R.id.refresh)?.setOnClickListener(this)
    }

    override fun onRowClicked(view: View) {
        super.onRowClicked(view)
        anim(view.findViewById<View>(R.id.refresh))
    }

    @SuppressWarnings("MagicNumber")
    fun anim(view: View){
        // Cancelling the running turn lets a quick second tap start a new one at once.
        if(view.animation != null) view.animation.cancel()
        // The turn goes from the view's rotation r to r+360 degrees around its center, which is
        // half of its own width and height.
        val rotate = RotateAnimation(view.rotation, 360 + view.rotation,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.interpolator = AccelerateDecelerateInterpolator()
        rotate.duration = 400
        rotate.fillAfter = true
        view.startAnimation(rotate)
        callback?.onClick(view)
    }

}
