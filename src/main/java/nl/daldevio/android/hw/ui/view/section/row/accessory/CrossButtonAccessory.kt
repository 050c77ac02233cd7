/*
 * Shows a cross button at the end of a row that plays a scale animation when tapped. A row tap
 * animates the cross and then calls callback with the cross view, while a tap on the cross itself
 * only animates.
 */
package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import nl.daldevio.android.hw.ui.R

class CrossButtonAccessory @JvmOverloads constructor(callback: View.OnClickListener? = null)
    : RowAccessory<View.OnClickListener>(R.layout.section_row_accessory_cross, callback), View.OnClickListener {

    override fun onClick(view: View?) {
        anim(view!!)
    }

    override fun onBindView(view: View) {
        // Giving the cross its own click listener makes taps on it run onClick, which animates but
        // does not call callback.
        view.findViewById<View>(R.id.cross)?.setOnClickListener(this)
    }

    override fun onRowClicked(view: View) {
        super.onRowClicked(view)

        val crossButton = view.findViewById<View>(R.id.cross)
        // The animation starts before callback runs.
        anim(crossButton)

        // callback receives the cross view found by id, not the row view passed in.
        callback?.onClick(view.findViewById<View>(R.id.cross))
    }

    fun anim(view: View) = with(AnimatorSet()) {
        play(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.6f).setDuration(100).apply { interpolator = AccelerateDecelerateInterpolator() }
        ).with(
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.6f).setDuration(100).apply { interpolator = AccelerateDecelerateInterpolator() }
        ).before(
                ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1f).setDuration(200).apply { interpolator = AccelerateDecelerateInterpolator() }
        ).with(
                ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1f).setDuration(200).apply { interpolator = AccelerateDecelerateInterpolator() }
        )

        start()

        Unit
    }
}
