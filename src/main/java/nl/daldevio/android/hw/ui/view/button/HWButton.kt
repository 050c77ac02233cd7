/*
 * Plain AppCompat button whose default style attribute is the platform buttonStyle, so it can be
 * built from XML or from code.
 */
package nl.daldevio.android.hw.ui.view.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class HWButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr)
