/*
 * Defines the controls a host activity gives the setup flow: a fragment attached to an activity
 * that implements it reads loginEmail on each resume and moves between pages through next and
 * back.
 */
package nl.daldevio.android.cameras.user.base

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment

/**
 * Interface that has all functions to control the flow
 */
interface IUserSetupFlowHandler {
    val loginEmail: String?
    fun setLoginEmailAndHashedPassword(email: String?, hashedPassword: String?)
    val loginHashedPassword: String?
    fun next()
    fun back()
    fun finish()
    fun loadUserSetupPage(fragment: UserSetupFlowFragmentType?)
    /**
     * Overloads page loading: by flow type, which may be null, or by a ready fragment instance.
     */
    fun loadUserSetupPage(fragment: Fragment)
    fun onCreate(savedInstanceState: Bundle?)
    fun onSaveInstanceState(outState: Bundle)
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    fun onStop()
    fun end(isSetup: Boolean)
    var personName: String?
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
