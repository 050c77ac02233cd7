/*
 * Adds a vertical RecyclerView, bound to the adapter the subclass supplies, under the centered
 * toolbar. Both lateinit fields are set in onCreate, so reloadSections must not run before it.
 * reloadSections replaces every section with the result of getSections().
 */
package nl.daldevio.android.hw.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mva3.adapter.Section
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.section.SectionAdapter

abstract class HWCenteredToolbarListActivity<T : SectionAdapter> : HWCenteredToolbarActivity() {

    lateinit var list : RecyclerView
    lateinit var adapter : T

    override fun getBaseContentLayoutRes() : Int {
        return R.layout.activity_centered_toolbar_list
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = getSectionAdapter()
        list = findViewById(R.id.list)
        val manager = LinearLayoutManager(this)
        list.layoutManager = manager
        list.adapter = adapter
    }

    open fun reloadSections(animated : Boolean = false) {
        adapter.removeAllSections()
        getSections().forEach { adapter.addSection(it) }

        // A full refresh is sent only for non-animated reloads; animated ones rely on whatever
        // notifications removeAllSections and addSection emit.
        if(!animated)
            adapter.notifyDataSetChanged()
    }

    abstract fun getSections() : List<Section>

    abstract fun getSectionAdapter() : T
}
