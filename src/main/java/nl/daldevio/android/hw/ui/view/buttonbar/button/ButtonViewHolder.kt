/*
 * Binds one ButtonEntry to a recycled list row made of an image button, a title and a subtitle.
 * The three child views are looked up once in init, and updateView then fills them from the entry.
 * Literal text wins over a string resource, and a drawable wins over a drawable resource. Disabled
 * entries fade both texts to 0.3 alpha, either animated over 300 ms or set at once. The
 * width-taking overload sizes the row first and then binds without animation.
 */
package nl.daldevio.android.hw.ui.view.buttonbar.button

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.buttonbar.ButtonBar

class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val squareButton: AnimatedImageButton
    private val titleView: TextView
    private val subtitleView: TextView
    private var currentEntry: ButtonEntry? = null
    fun updateView(buttonEntry: ButtonEntry, buttonClickListener: ButtonBar.ButtonClickListener?, animate: Boolean) {
        // Enabled gives title 1 and subtitle 0.5; disabled gives both 0.3, so the subtitle is
        // dimmer than the title only while enabled.
        val newTextAlpha = if (!buttonEntry.enabled) 0.3f else 1f
        val newSubTextAlpha = if (!buttonEntry.enabled) 0.3f else 0.5f

        // Button title
        if (buttonEntry.title != null) {
            titleView.text = buttonEntry.title
        } else if (buttonEntry.titleResource != null && buttonEntry.titleResource != 0) {
            // A resource id of 0 is treated like null, because Android never assigns 0 as a valid
            // resource id.
            titleView.setText(buttonEntry.titleResource!!)
        } else {
            titleView.text = ""
        }

        // Button subtitle
        if (buttonEntry.subtitle != null) {
            subtitleView.text = buttonEntry.subtitle
        } else if (buttonEntry.subtitleResource != null && buttonEntry.subtitleResource != 0) {
            subtitleView.setText(buttonEntry.subtitleResource!!)
        } else {
            subtitleView.text = ""
        }
        titleView.clearAnimation()
        subtitleView.clearAnimation()
        if (animate) {
            titleView.animate()
                    .alpha(newTextAlpha)
                    .duration = 300
            subtitleView.animate()
                    .alpha(newSubTextAlpha)
                    .duration = 300
        } else {
            titleView.alpha = newTextAlpha
            subtitleView.alpha = newSubTextAlpha
        }

        if (buttonEntry.drawable != null) {
            // mutate() gives the drawable its own state, so changes made to it on this button do
            // not spread to other users of the same drawable.
            squareButton.setImageDrawable(buttonEntry.drawable!!.mutate())
        } else if (buttonEntry.drawableResource != null && buttonEntry.drawableResource != 0) {
            val drawable = ContextCompat.getDrawable(itemView.context, buttonEntry.drawableResource!!)
            squareButton.setImageDrawable(drawable?.mutate(), buttonEntry.drawableResource!!)
        } else {
            Log.w(TAG, "Failed to load resource " + buttonEntry.drawableResource)
        }
        if (buttonEntry.enabled != squareButton.isEnabled) {
            squareButton.setEnabled(buttonEntry.enabled, animate)
        }
        if (buttonEntry.checked != squareButton.isChecked) {
            squareButton.setChecked(buttonEntry.checked, animate)
        }

        // Each bind replaces the previous listener with one that captures this entry, so a click
        // reports the entry shown now. A null buttonClickListener makes clicks do nothing.
        squareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                buttonClickListener?.onButtonClick(buttonEntry)
            }
        })
        currentEntry = buttonEntry
        itemView.invalidate()
    }

    /**
     * Passing 200, for example, sets the item width to 200 px, and the text alpha jumps straight
     * to its target.
     */
    fun updateView(buttonEntry: ButtonEntry, buttonClickListener: ButtonBar.ButtonClickListener?, desiredWidth: Int) {
        itemView.getLayoutParams().width = desiredWidth
        updateView(buttonEntry, buttonClickListener, false)
    }

    companion object {
        val TAG: String = ButtonViewHolder::class.java.simpleName
    }

    init {
        squareButton = itemView.findViewById(R.id.squareButton)
        titleView = itemView.findViewById(R.id.title)
        subtitleView = itemView.findViewById(R.id.subtitle)
    }
}
