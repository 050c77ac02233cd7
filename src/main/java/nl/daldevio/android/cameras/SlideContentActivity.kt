/*
 * Shows one fragment whose class name is in the "fragment" extra. The companion's createIntent
 * writes that extra plus any bundle from the caller. onCreate reads all the extras back, builds
 * the fragment through FragmentHelper and hands it the whole bundle as its arguments. The activity
 * slides in on open and slides out in finish, so every exit that goes through finish gets the same
 * transition.
 */
package nl.daldevio.android.cameras

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import nl.daldevio.android.cameras.ui.FragmentHelper

/**
 * Hosts a single fragment, named by class in the intent extras, with slide animations.
 */
class SlideContentActivity : BaseActivity() {

    private var savedInstanceState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        overridePendingTransition(R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left)

        this.savedInstanceState = savedInstanceState

        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // a new one is added only on a fresh start.
        if (savedInstanceState == null) {
            val extras = intent.extras
            // Extras, including the "fragment" key, must be present, or the !! here or in
            // createFragment throws.
            val fragment = createFragment(extras!!)
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            // The enter animation is R.anim.nothing, so the first fragment shows without its own
            // slide while the activity slides in.
            fragmentTransaction.setCustomAnimations(R.anim.nothing, R.anim.dec_slide_out_to_left, R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
            fragmentTransaction.replace(R.id.fragment_container, fragment)
            fragmentTransaction.commit()
        }
    }

    override fun onBackPressed() {
        val backQueueCount = supportFragmentManager.backStackEntryCount
        Log.d(TAG, "back pressed, fragments " + backQueueCount)

        // With an empty back stack the activity closes through finish, which plays the exit slide.
        if (backQueueCount <= 0) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
            // After popping, the fragment now in the container is also removed.
            removeCurrentFragment()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)

    }

    private fun createFragment(param: Bundle): Fragment {
        val fragmentClass = param.getString("fragment")!!
        val fragment = FragmentHelper.loadSupportFragment(fragmentClass)
        // The whole extras bundle, with the "fragment" key included, becomes the fragment's
        // arguments.
        fragment!!.arguments = param
        return fragment
    }

    fun removeCurrentFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment != null) {
            fragmentTransaction.remove(fragment)
        }

        fragmentTransaction.commit()
    }

    companion object {
        private val TAG = "SlideContentActivity"


        fun createIntent(source: Context?, fragmentClass: Class<out Fragment>, bundle: Bundle?): Intent {
            val intent = Intent(source, SlideContentActivity::class.java)
            // Set before the caller's bundle is merged, so a "fragment" key in that bundle
            // overwrites this one.
            intent.putExtra("fragment", fragmentClass.getName())
            if (bundle != null) {
                intent.putExtras(bundle)
            }

            return intent
        }

        fun startActivity(source: Activity, fragmentClass: Class<out Fragment>, bundle: Bundle) {
            source.startActivity(createIntent(source, fragmentClass, bundle))
        }

        fun startActivityForResult(source: Activity, fragmentClass: Class<out Fragment>, bundle: Bundle, requestCode: Int) {
            source.startActivityForResult(createIntent(source, fragmentClass, bundle), requestCode)
        }

        fun startActivityForResult(source: Fragment, fragmentClass: Class<out Fragment>, bundle: Bundle, requestCode: Int) {
            source.startActivityForResult(createIntent(source.context, fragmentClass, bundle), requestCode)
        }

        /**
         * Starts the activity for a result with requestCode, using the fragment's activity as the
         * context.
         */
        fun startActivity(source: Fragment, fragmentClass: Class<out Fragment>, bundle: Bundle, requestCode: Int) {
            source.startActivityForResult(createIntent(source.activity, fragmentClass, bundle), requestCode)
        }
    }
}
