/*
 * Keeps the shared App instance's currentActivity pointing at whichever of these activities is
 * resumed, and declares the navigation and login members every subclass must supply.
 */
package nl.daldevio.android.cameras

import android.os.Bundle
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.user.base.UserSetupFlowFragmentType

//This class declares which functions have to be implemented
//by an Activity which wants its Fragments to interact with it.
abstract class AppWidePopUpActivity : BaseActivity() {
    protected var mMyApp = App()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the placeholder App with the shared instance, and throws if getInstance returns
        // null.
        mMyApp = App.getInstance()!!
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume and cleared on pause or destroy, so it names the activity now in the
        // foreground.
        mMyApp.currentActivity = this
    }

    override fun onPause() {
        clearReferences()
        super.onPause()
    }

    override fun onDestroy() {
        clearReferences()
        super.onDestroy()
    }

    private fun clearReferences() {
        val currActivity = mMyApp.currentActivity
        // Clears the field only while it still names this activity, so an activity that has
        // already resumed keeps its reference.
        if (this == currActivity) mMyApp.currentActivity = null
    }

    abstract var personName: String?

    abstract fun back()

    abstract fun loadUserSetupPage(fragmentType: UserSetupFlowFragmentType)

    abstract fun next()

    abstract fun setLoginEmailAndHashedPassword(email: String?, hashedPassword: String?)

    abstract val loginEmail: String?

    abstract val loginHashedPassword: String?
}
