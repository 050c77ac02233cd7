/*
 * Holds the data for one editable text row: icon and title, each given directly or as a resource,
 * a hint in either form, the starting value and a callback that receives the text after each edit.
 */
package nl.daldevio.android.hw.ui.view.section.row.editable

import android.graphics.drawable.Drawable
import nl.daldevio.android.hw.ui.view.section.row.RowModel

open class EditableRow(override var drawable: Drawable? = null,
                              override var drawableResource: Int? = null,
                              override var title: String? = null,
                              override var titleRes: Int? = null,
                              val hintRes: Int? = null,
                              val hint: String? = null,
                              val value: String? = null,
                              val afterValueChanged: ((String) -> Unit)? = null) : RowModel()
