package nl.daldevio.android.hw.ui.view.buttonbar.button

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One button of a ButtonBar. A drawable wins over drawableResource, a title over titleResource and a
 * subtitle over subtitleResource; id identifies the button in the bar.
 */
data class ButtonEntry(
    var id: Int? = null,
    var drawable: Drawable? = null,
    @DrawableRes var drawableResource: Int? = null,
    @StringRes var titleResource: Int? = null,
    var title: String? = null,
    @StringRes var subtitleResource: Int? = null,
    var subtitle: String? = null,
    var enabled: Boolean = true,
    var checked: Boolean = false
)
