/*
 * Gives list screens a shared setup: onCreateView inflates fragment_list, puts a vertical
 * LinearLayoutManager on its RecyclerView and installs the SectionAdapter that the subclass builds
 * in getSectionAdapter.
 */
package nl.daldevio.android.hw.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.section.SectionAdapter

public abstract class HWListFragment<T : SectionAdapter> : Fragment() {

    private val TAG = HWListFragment::class.simpleName

    abstract fun getSectionAdapter(context: Context): T

    val layoutRes: Int
        get() = R.layout.fragment_list

    /**
     * Set only in onCreateView, so reading it before the view exists throws; each new view gets a
     * fresh adapter.
     */
    lateinit var adapter: T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(layoutRes, container, false)

        // The cast fails if the inflated layout has no view with id list.
        val rv = view.findViewById(R.id.list) as RecyclerView
        rv.setLayoutManager(LinearLayoutManager(inflater.context))

        adapter = getSectionAdapter(inflater.context)
        rv.setAdapter(adapter)

        return view
    }
}
