/*
 * Keeps the screen on while a subclass is resumed, clearing the flag in onStop, and plays a slide
 * transition after the default back handling.
 */
package nl.daldevio.android.cameras

import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity

abstract class CamerasBaseActivity : AppCompatActivity() {

    @CallSuper
    override fun onResume() {
        super.onResume()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @CallSuper
    override fun onStop() {
        // The flag is only cleared here, so it stays set while the activity is paused but still
        // visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onStop()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }
}
