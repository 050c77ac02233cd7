/*
 * Holds header content: a title, an image and a title icon, each as a literal value or a resource
 * id, with the binder preferring the id.
 */
package nl.daldevio.android.hw.ui.view.section.row.header

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class HwHeaderModel(var title: String ? = null, @StringRes var titleRes: Int ? = null, var drawable: Drawable ? = null, @DrawableRes var drawableResource: Int ? = null, var titleIcon: String ? = null, @StringRes var titleIconRes: Int ? = null)
