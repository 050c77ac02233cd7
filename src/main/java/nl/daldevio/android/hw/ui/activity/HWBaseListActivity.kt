/*
 * Fixes the list activity's adapter type to plain SectionAdapter, which subclasses must still
 * supply.
 */
package nl.daldevio.android.hw.ui.activity

import nl.daldevio.android.hw.ui.view.section.SectionAdapter

abstract class HWBaseListActivity : HWCenteredToolbarListActivity<SectionAdapter>() {
    abstract override fun getSectionAdapter() : SectionAdapter
}
