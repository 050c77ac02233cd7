/*
 * Reads NestedSection's private field named sections by reflection and returns it, with an
 * unchecked cast, as an ArrayList of child sections, through either a function or a property.
 */
package nl.daldevio.android.hw.ui.view.section

import mva3.adapter.NestedSection
import mva3.adapter.Section

@Throws(IllegalAccessException::class)
fun NestedSection.getNestedSections(): ArrayList<Section> {
    // first() throws NoSuchElementException if no such field exists.
    val field = NestedSection::class.java.declaredFields.toList().filter { it.name == "sections" }.first()
    field.isAccessible = true
    @Suppress("UNCHECKED_CAST") return field.get(this) as ArrayList<Section>
}

/**
 * The live list of child sections (see getNestedSections).
 */
val NestedSection.nestedSections: ArrayList<Section>
    @JvmName("nestedSections") @Throws(IllegalAccessException::class) get() = getNestedSections()
