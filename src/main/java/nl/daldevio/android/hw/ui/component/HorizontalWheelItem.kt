/*
 * One wheel entry: a required title, plus an optional image and subtitle.
 */
package nl.daldevio.android.hw.ui.component

import android.graphics.drawable.Drawable

class HorizontalWheelItem(val title: String, val image: Drawable?, val subtitle: String?) {
}
