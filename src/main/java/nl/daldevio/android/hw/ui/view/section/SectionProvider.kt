/*
 * Base class for supplying sections and extra item binders to a SectionAdapter; most hooks return
 * an empty or null result and isInsideSection does nothing until a subclass overrides them.
 */
package nl.daldevio.android.hw.ui.view.section

import android.content.Context

import mva3.adapter.ItemBinder
import mva3.adapter.ItemViewHolder
import mva3.adapter.Section

open class SectionProvider<T : Any>(data: List<T>?) {

    var data: List<T>? = data
        /**
         * Sets the data of this SectionProvider object.
         */
        set(value){
            field = value
        }

    /**
     * SectionAdapter calls only this two-argument form, after registering getCustomBinders, and
     * only when it was given no sections list.
     */
    open fun getSections(adapter: SectionAdapter, context: Context) : List<Section>{
        return emptyList()
    }

    open fun getSections(adapter: SectionAdapter, context: Context, data: List<T>?) : List<Section> {
        return emptyList()
    }

    open fun getCustomBinders() : Array<ItemBinder<Any, ItemViewHolder<Any>>> {
        return emptyArray()
    }

    open fun getRowForPosition(adapterPosition: Int?) : Section?{
        return null
    }

    open fun getRowCount(item: T) : Section? {
        return null
    }

    open fun isInsideSection() {
    }
}
