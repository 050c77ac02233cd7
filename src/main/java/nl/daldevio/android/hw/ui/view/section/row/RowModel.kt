/*
 * Mutable data for one section row. Each visual part has an Int resource field and a direct value
 * field, and the binder uses the resource when both are set. rowClickable and accessory decide how
 * clicks are handled.
 */
package nl.daldevio.android.hw.ui.view.section.row

import android.graphics.drawable.Drawable
import nl.daldevio.android.hw.ui.view.section.row.accessory.RowAccessory

@Suppress("MemberVisibilityCanBePrivate")
open class RowModel (
    open var drawableResource: Int? = null,
    open var drawable: Drawable? = null,
    open var titleRes: Int? = null,
    open var title: String? = null,
    var subTitleRes: Int? = null,
    var subtitle: String? = null,
    var descriptionRes: Int? = null,
    var description: String? = null,
    var rightDrawableResource: Int? = null,
    var rightDrawable: Drawable? = null,
    var rowClickable: Boolean = false,
    var accessory: RowAccessory<*>? = null
)
