/*
 * Feeds a ButtonBar's entries into square button cells and sizes each cell to an equal share of
 * the bar's width. It learns its ButtonBar when attached, then rebinds every cell whenever the
 * bar's layout changes, so cell widths follow the bar. ButtonBar writes the list, the click
 * listener and the button size into its public fields.
 */
package nl.daldevio.android.hw.ui.view.buttonbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.buttonbar.button.AnimatedImageButton
import nl.daldevio.android.hw.ui.view.buttonbar.button.ButtonEntry
import nl.daldevio.android.hw.ui.view.buttonbar.button.ButtonViewHolder

/**
 * buttonList is replaced by ButtonBar's buttons setter, which hands over the same list instance
 * the bar keeps.
 */
class ButtonAdapter(var buttonList: ArrayList<ButtonEntry>) :
    RecyclerView.Adapter<ButtonViewHolder>() {

    companion object {
        val  TAG = "ButtonAdapter"
    }

    init {
        setHasStableIds(true)
    }

    var buttonClickListener: ButtonBar.ButtonClickListener? = null

    var mRecyclerView: ButtonBar? = null

    var buttonSize: Int = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only a ButtonBar may host this adapter; any other RecyclerView makes this cast throw.
        mRecyclerView = recyclerView as ButtonBar
        mRecyclerView!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener  {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                notifyDataSetChanged();
            }
        })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ButtonViewHolder {

        val context = parent.context

        //Constructing the view
        val buttonView = LayoutInflater.from(context).inflate(
            R.layout.layout_square_button_container, parent, false
        )

        //Setting the desired button size
        val animatedImageView = buttonView.findViewById<AnimatedImageButton>(R.id.squareButton)
        animatedImageView.setDesiredDimension(buttonSize)

        //Resizing the button view to fit
        var layoutParams = buttonView.layoutParams
        // Each cell gets the parent width divided by the entry count, e.g. a 1080 px bar with 4
        // entries gives 270 px cells; integer division drops any remainder.
        layoutParams.width = parent.width.div(itemCount)

        return ButtonViewHolder(buttonView)
    }

    override fun onBindViewHolder(
        holder: ButtonViewHolder, position: Int
    ) = holder.run {
        // When attached, the cell is given its width share; before attachment the other updateView
        // overload is called with false.
        mRecyclerView?.let {
            updateView(
                buttonList[position],
                buttonClickListener,
                it.width / itemCount
            )
        } ?: updateView(
            buttonList[position],
            buttonClickListener,
            false
        )
    }

    override fun getItemCount(): Int = buttonList.size
}
