package nl.daldevio.android.cameras

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

open class BaseActivity : CamerasBaseActivity(){

    companion object {
        init {
            // Runs once, when the BaseActivity class is first initialised, before any subclass
            // instance is created.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
    var isRunning: Boolean = false

    /**
     * This is the topmost fragment in the container. With add-based transitions, the ones beneath
     * stay attached.
     */
    private val currentVisibleFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Remove keyboard when other surface is touched
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // on touch down outside the focused text field, dismiss virtual keyboard
        if (event.action == MotionEvent.ACTION_DOWN) {
            val focus = currentFocus
            // The keyboard is only dismissed for a touch-down outside the focused text field's
            // on-screen bounds.
            if (focus != null && (focus is EditText || focus is AppCompatEditText)) {
                val dismissdispatchTouchEvent = Rect()
                focus.getGlobalVisibleRect(dismissdispatchTouchEvent)
                if (!dismissdispatchTouchEvent.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    // Focusability is switched off around clearFocus so the field cannot take
                    // focus straight back. It is restored afterwards, so the field can still be
                    // tapped again.
                    focus.isFocusable = false
                    focus.isFocusableInTouchMode = false
                    focus.clearFocus()
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(focus.windowToken, 0)
                    focus.isFocusableInTouchMode = true
                    focus.isFocusable = true
                }
            }
        }
        // An IllegalArgumentException from the view hierarchy is swallowed and the event is
        // reported as consumed.
        try {
            return super.dispatchTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            return true
        }
    }

    override fun onResume() {
        isRunning = true
        super.onResume()
    }

    override fun onPause() {
        isRunning = false
        super.onPause()
    }

    public override fun onBackPressed() {
        // With an empty back stack, finishAffinity closes this activity and those below it in the
        // task that share its affinity. Otherwise only the top fragment transaction is reversed.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finishAffinity()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Show a new Fragment by adding it on top of the old one
     * @param f The new fragment to show
     */
    fun overlayFragment(f: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // add keeps the previous fragment in the container underneath. Back removes only the new
        // one.
        transaction.add(R.id.fragment_container, f)
        transaction.addToBackStack(f.javaClass.simpleName)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    /**
     * Shows a new fragment by sliding it in from the right
     *
     * @param f Fragment to show
     */
    fun slideInFragmentFromRight(f: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.dec_slide_in_from_right,
            R.anim.acc_slide_out_to_right,
            R.anim.dec_slide_in_from_right,
            R.anim.acc_slide_out_to_right
        )
        transaction.add(R.id.fragment_container, f)
        transaction.addToBackStack(f.javaClass.simpleName)
        transaction.commit()
    }


    /**
     * Push / Pull in a new Fragment
     * @param f The new fragment to show
     */

    fun pushInFragmentFromRight(f: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.dec_slide_in_from_right,
            R.anim.dec_slide_out_to_left,
            R.anim.dec_slide_in_from_left,
            R.anim.dec_slide_out_to_right
        )
        // replace removes the current fragment. Popping the back stack brings it back with the
        // slide-in-from-left animation.
        transaction.replace(R.id.fragment_container, f)
        transaction.addToBackStack(f.javaClass.simpleName)
        transaction.commit()
    }

    /**
     * Show a new Fragment by sliding it in from the left
     * @param f The new fragment to show
     */
    fun slideInFragmentFromLeft(f: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.dec_slide_in_from_left,
            R.anim.acc_slide_out_to_left,
            R.anim.dec_slide_in_from_left,
            R.anim.acc_slide_out_to_left
        )
        transaction.add(R.id.fragment_container, f)
        transaction.addToBackStack(f.javaClass.simpleName)
        transaction.commit()
    }

    /**
     * Shows a new fragment by sliding it in from the top
     *
     * @param f Fragment to show
     */
    fun slideInFragmentFromTop(f: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.dec_slide_in_from_top,
            R.anim.acc_slide_out_to_top,
            R.anim.dec_slide_in_from_top,
            R.anim.acc_slide_out_to_top
        )
        transaction.add(R.id.fragment_container, f)
        transaction.addToBackStack(f.javaClass.simpleName)
        transaction.commit()
    }

    /**
     * Show a new Fragment from the bottom
     *
     * @param f The new fragment to show
     */
    fun slideInFragmentFromBottom(f: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // The back-stack name here is the fully qualified class name, unlike the simple name the
        // other methods use. A popBackStack by name must match it.
        transaction.addToBackStack(f.javaClass.name)
        transaction.setCustomAnimations(
            R.anim.dec_slide_in_from_bottom,
            R.anim.acc_slide_out_to_bottom,
            R.anim.dec_slide_in_from_bottom,
            R.anim.acc_slide_out_to_bottom
        )
        transaction.add(R.id.fragment_container, f)
        transaction.commit()
    }

    /**
     * Show a fragment just by adding it. No animations.
     * @param f The new fragment to add
     */
    fun addFragment(f: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container, f)
        transaction.addToBackStack(f.javaClass.simpleName)
        transaction.commit()
    }
}
