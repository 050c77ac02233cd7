package nl.daldevio.android.hw.ui.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the HW activities: onCreate sets the layout from getBaseContentLayoutRes, so subclasses can look
 * up their views right after super.onCreate.
 */
abstract class HWBaseActivity : AppCompatActivity() {

    /**
     * True while the activity is in the foreground (between onResume and onPause).
     */
    var isActive = false
        private set

    @LayoutRes
    abstract fun getBaseContentLayoutRes(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBaseContentLayoutRes())
    }

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        isActive = false
        super.onPause()
    }
}
