/*
 * Builds a MultiViewAdapter whose built-in row types each carry a background decorator, then fills
 * it with sections given directly or made by a SectionProvider. Construction registers the six
 * built-in binders first, then any provider binders, then adds the sections, so binders are in
 * place before sections are added. The decorators only reach a list once the adapter is attached
 * to a RecyclerView, which installs the adapter's item decoration.
 */
package nl.daldevio.android.hw.ui.view.section

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import mva3.adapter.MultiViewAdapter
import mva3.adapter.Section

import nl.daldevio.android.hw.ui.view.section.row.DefaultRowBinder
import nl.daldevio.android.hw.ui.view.section.row.editable.EditableRowBinder
import nl.daldevio.android.hw.ui.view.section.row.footer.HwFooterDecorator
import nl.daldevio.android.hw.ui.view.section.row.footer.HwFooterRowBinder
import nl.daldevio.android.hw.ui.view.section.row.header.HwHeaderBinder
import nl.daldevio.android.hw.ui.view.section.row.weekday.WeekdayPickerRowBinder
import nl.daldevio.android.hw.ui.view.section.section.button.HwButtonSectionBinder

open class SectionAdapter(val context: Context, private var sections: List<Section>? = null, val sectionProvider: SectionProvider<out Any>? = null) : MultiViewAdapter() {

    init {
        //register HW RowBinders
        val headerBinder = HwHeaderBinder()
        // Header and button rows get only the background and section gap, while plain, editable
        // and weekday rows use HwListDecorator, which also shows or hides their divider view.
        headerBinder.addDecorator(HwDecorator(this, context))

        val rowBinder = DefaultRowBinder()
        rowBinder.addDecorator(HwListDecorator(this, context))

        val editableRowBinder = EditableRowBinder()
        editableRowBinder.addDecorator(HwListDecorator(this, context))

        val weekDayPickerBinder = WeekdayPickerRowBinder()
        weekDayPickerBinder.addDecorator(HwListDecorator(this, context))

        val footerBinder = HwFooterRowBinder()
        footerBinder.addDecorator(HwFooterDecorator(this, context))

        val buttonBinder = HwButtonSectionBinder()
        buttonBinder.addDecorator(HwDecorator(this, context))

        super.registerItemBinders(headerBinder, rowBinder, footerBinder, buttonBinder, editableRowBinder, weekDayPickerBinder)

        //If no list with sections is given
        //and there is a SectionProvider,
        //the SectionAdapter can set the sections
        //by itself.
        if (sections == null && sectionProvider != null) {
            //Register the custom binders found in sectionProvider.customBinders
            registerItemBinders(*sectionProvider.getCustomBinders())
            //get the sections made by the section provider
            sections = sectionProvider.getSections(this, context)
        }

        // An explicit sections list wins over the provider; with neither, the adapter stays empty.
        sections?.forEach {
            addSection(it)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registers the adapter's itemDecoration so the decorators added in init run for this
        // list.
        recyclerView.addItemDecoration(itemDecoration)
    }

}
