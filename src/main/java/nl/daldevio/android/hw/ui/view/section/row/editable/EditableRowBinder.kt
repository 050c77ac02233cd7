/*
 * Creates and fills the view holders for EditableRow items. createViewHolder inflates the row
 * layout. bindViewHolder first runs the parent class's shared binding, then puts the item's value
 * and hint into the EditText, swaps the text watcher stored on the holder and makes a row click
 * focus the field. Last, it sets the icon's right margin.
 */
package nl.daldevio.android.hw.ui.view.section.row.editable

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.section.row.RowBinder

class EditableRowBinder: RowBinder<EditableRow, EditableRowBinder.EditableRowHolder>(){

    override fun canBindData(item: Any?): Boolean {
        return (item is EditableRow)
    }

    override fun createViewHolder(parent: ViewGroup): EditableRowHolder {
        val view = inflate(parent, R.layout.section_editable_row)
        return EditableRowHolder(view)
    }

    override fun bindViewHolder(holder: EditableRowHolder?, item: EditableRow?) {
        super.bindViewHolder(holder, item)

        if(holder == null || item == null) return

        val editText = holder.editText
        if(editText != null) {
            // The old watcher is removed before setText and the new one is added after it, so
            // filling in the value calls no afterValueChanged.
            holder.textWatcher?.let { editText.removeTextChangedListener(it) }
            editText.setText(item.value)

            // A hint string wins over hintRes; with neither set, the hint from an earlier bind
            // stays.
            if (item.hint != null) {
                editText.hint = item.hint
            } else if (item.hintRes != null) {
                editText.setHint(item.hintRes)
            }

            // Each bind replaces the watcher from the previous bind, so a reused holder only
            // calls the callbacks of the item bound to it now.
            val textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    item.afterValueChanged?.invoke(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //unnecessary for our use
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    //unnecessary for our use
                }
            }
            holder.textWatcher = textWatcher
            editText.addTextChangedListener(textWatcher)

            holder.itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    holder.editText.requestFocus()
                }
            })
        }

        adjustRightMargin(item, holder)
    }

    @SuppressWarnings("MagicNumber")
    private fun adjustRightMargin(item: EditableRow, holder: EditableRowHolder) {
        val displayMetrics = holder.drawableView?.resources?.displayMetrics
        // This is 12 dp in pixels, so at density 2.0 the margin is 24 px. With no icon or no
        // display metrics it is 0.
        val marginRight = if((item.drawableResource != null || item.drawable != null) && displayMetrics != null)
            (12 * displayMetrics.density).toInt() else 0
        (holder.drawableView?.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = marginRight
    }

    /**
     * Keeps the watcher added by the last bind, so the next bind can remove it.
     */
    class EditableRowHolder(itemView: View): RowHolder<EditableRow>(itemView) {
        val editText = itemView.findViewById<EditText>(R.id.value)
        var textWatcher: TextWatcher? = null
    }
}
