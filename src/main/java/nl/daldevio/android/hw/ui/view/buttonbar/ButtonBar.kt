/*
 * Horizontal RecyclerView that shows a row of square ButtonEntry buttons through its own
 * ButtonAdapter, with its height fixed to square_button_height. The constructor reads the
 * buttonDimension attribute, creates the adapter and copies the clamped size into it. The buttons
 * and buttonListener setters push their values into that adapter and request a new layout. Lookup
 * helpers find entries by id or position, and the notify methods let callers on any thread ask for
 * rebinding.
 */
package nl.daldevio.android.hw.ui.view.buttonbar

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.buttonbar.button.AnimatedImageButton
import nl.daldevio.android.hw.ui.view.buttonbar.button.ButtonEntry

class ButtonBar : RecyclerView {

    private val heightInDp = resources.getDimension(R.dimen.square_button_height)
    private val heightInPixels = resources.getDimensionPixelSize(R.dimen.square_button_height)

    /**
     * The adapter receives this same list instance, so in-place edits reach it too, but they only
     * show after a notify call.
     */
    var buttons: ArrayList<ButtonEntry> = ArrayList()
    set(value) {
        field = value
        (adapter as ButtonAdapter).buttonList = field
        adapter?.notifyDataSetChanged()
        requestLayout()
    }

    /**
     * Returns the first entry whose id equals the argument; entries with a null id never match.
     */
    fun getButtonForId(id : Int) : ButtonEntry? {
        for(button in buttons) {
            if (button.id != null && id == button.id) {
                return button
            }
        }
        return null
    }

    fun getButtonForPosition(position : Int) : ButtonEntry? {
        // An out-of-range position yields null instead of an exception.
        return try {
            buttons[position]
        } catch (e : Exception) {
            null
        }
    }

    fun getPositionOfButton(id : Int) : Int? {
        // Collects the indices of all matching ids and takes the first, so with duplicate ids the
        // lowest position wins; null when nothing matches.
        return buttons.mapIndexedNotNull() {
                index, buttonEntry ->
            if (buttonEntry.id != null && id == buttonEntry.id) {
                index
            } else {
                null
            }
        }.firstOrNull()
    }

    fun notifyDataSetChanged() {
        // Adapter notifications must run on the main thread, so calls from other threads are
        // posted to this view's message queue.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post {
                adapter?.notifyDataSetChanged()
            }
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun notifyItemChanged(position: Int) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post {
                adapter?.notifyItemChanged(position)
            }
        } else {
            adapter?.notifyItemChanged(position)
        }
    }

    fun notifyItemChanged(entry: ButtonEntry) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post {
                // The entry must have an id that is present in buttons, otherwise the !!
                // assertions throw; on this path that happens inside the posted task.
                adapter?.notifyItemChanged(getPositionOfButton(entry.id!!)!!)
            }
        } else {
            adapter?.notifyItemChanged(getPositionOfButton(entry.id!!)!!)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Runs before the adapter exists, so setDesiredButtonSize only stores the size here, and
        // the assignment after the adapter is created copies it across.
        getAttributeSet(context, attrs)

        val horizontalLayoutManager = LinearLayoutManager(
            context, OrientationHelper.HORIZONTAL, false
        )
        layoutManager = horizontalLayoutManager
        adapter = ButtonAdapter(buttons)

        (adapter as ButtonAdapter).buttonSize = desiredButtonSize

        // In the layout editor, sample entries are shown so the bar has content to render.
        if (isInEditMode) {
            val buttons = ArrayList<ButtonEntry>()
            buttons.add(
                ButtonEntry(
                    0, null, R.drawable.abc_ic_menu_cut_mtrl_alpha, null, "cut"
                )
            )
            buttons.add(
                ButtonEntry(
                    1,
                    null,
                    R.drawable.abc_ic_arrow_drop_right_black_24dp,
                    null,
                    "drop",
                    subtitle = "remove line"
                )
            )
            buttons.add(
                ButtonEntry(
                    2, null, R.drawable.abc_ic_clear_material, null, "clear"
                )
            )
            buttons.add(
                ButtonEntry(
                    3, null, R.drawable.abc_ic_menu_cut_mtrl_alpha, null, "cut"
                )
            )
            this.buttons = buttons
        }
    }

    interface ButtonClickListener {
        fun onButtonClick(button: ButtonEntry)
    }

    private var desiredButtonSize: Int = 0

    private fun setDesiredButtonSize(value: Int) {
        desiredButtonSize = value
        // Guarded because the constructor calls this before any adapter is set.
        if (adapter is ButtonAdapter) {
            (adapter as ButtonAdapter).buttonSize = desiredButtonSize
            adapter?.notifyDataSetChanged()
        }
        requestLayout()
    }

    var buttonListener: ButtonClickListener? = null
    set(value) {
        field = value
        (adapter as ButtonAdapter).buttonClickListener = field
        adapter?.notifyDataSetChanged()
        requestLayout()
    }

    // Invalidating triggers a new layout pass instead of a redraw
    override fun invalidate() {
        super.requestLayout()
    }

    private fun getAttributeSet(context: Context, attributeSet: AttributeSet?) {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.ButtonBar)
        setDesiredButtonSize(
            array.getDimensionPixelSize(
                R.styleable.ButtonBar_buttonDimension,
                resources.getDimensionPixelSize(R.dimen.square_button_image_width_height)
            )
        )

        // Clamps to the minimum: a value at or below AnimatedImageButton.getMinimumSize is
        // replaced by it, e.g. 20 px with a 40 px minimum becomes 40.
        if (desiredButtonSize <= AnimatedImageButton.getMinimumSize(resources)) {
            setDesiredButtonSize(AnimatedImageButton.getMinimumSize(resources))
        }

        array.recycle()
    }



    // Height is always fixed to the square button height
    override fun onMeasure(desiredWidth: Int, desiredHeight: Int) {
        // Takes the offered width for AT_MOST and EXACTLY specs and the suggested minimum for
        // UNSPECIFIED; the incoming height spec is ignored.
        val measuredWidth = View.getDefaultSize(suggestedMinimumWidth, desiredWidth)
        val measuredWidthSpec = View.MeasureSpec.makeMeasureSpec(
            measuredWidth, View.MeasureSpec.EXACTLY
        )
        val measuredHeightSpec = View.MeasureSpec.makeMeasureSpec(
            heightInPixels, View.MeasureSpec.EXACTLY
        )
        setMeasuredDimension(measuredWidth, measuredHeightSpec)
        // Passing exact specs to the RecyclerView measure keeps its children laid out within this
        // width and the fixed height.
        super.onMeasure(measuredWidthSpec, measuredHeightSpec)
    }

}
