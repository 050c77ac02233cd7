/*
 * Shows a chevron image at the end of a row. A row tap notifies callback and then nudges the
 * chevron sideways, while a tap on the chevron itself only nudges it. A null drawableResource
 * hides the chevron.
 */
package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

import nl.daldevio.android.hw.ui.R

class ChevronAccessory(
        val drawableResource : Int? = R.drawable.ic_chevron_right,
        clickListener: View.OnClickListener? = null)
    : RowAccessory<View.OnClickListener>(R.layout.section_row_accessory_chevron, clickListener), View.OnClickListener {

    override fun onClick(view: View?) {
        // Taps on the chevron only animate; callback is reached only through onRowClicked.
        anim(view!!)
    }

    override fun onBindView(view: View) {
        view.findViewById<View>(R.id.chevron)?.setOnClickListener(this)

        if (drawableResource != null)
            view.findViewById<ImageView>(R.id.chevron)?.setImageResource(drawableResource)
        else
            view.findViewById<ImageView>(R.id.chevron)?.visibility = View.GONE
    }

    override fun onRowClicked(view: View) {
        super.onRowClicked(view)
        callback?.onClick(view)

        // The animation targets the chevron found by id, not the row view passed in.
        anim(view.findViewById<View>(R.id.chevron))
    }

    // Nudges the view to the right by a quarter of its width and back
    fun anim(view: View) = with(AnimatorSet()) {
        // For a 48 px wide view the offset is 48 / 4 = 12 px, reached in 50 ms and undone in 150
        // ms; integer division drops remainders, so 10 px gives 2 px.
        play(
            ObjectAnimator.ofFloat(view, "translationX", 0f, (view.width / 4).toFloat()).setDuration(50).apply { interpolator = AccelerateDecelerateInterpolator() }
        ).before(
            ObjectAnimator.ofFloat(view, "translationX", (view.width / 4).toFloat(), 0f).setDuration(150).apply { interpolator = AccelerateDecelerateInterpolator() }
        )

        start()

        Unit
    }
}
