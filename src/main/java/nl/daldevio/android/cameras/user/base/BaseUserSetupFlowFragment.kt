package nl.daldevio.android.cameras.user.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog

import nl.daldevio.android.cameras.MainActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.fragments.OverlayFragment
import nl.daldevio.android.cameras.ui.HWEditText
import nl.daldevio.android.cameras.user.UserSetupFlowActivity
import nl.daldevio.android.cameras.util.DialogUtil
import nl.daldevio.android.link.library.base.connection.GatewayConnection

/**
 * This abstract class combines basic functionality used by the fragments from the setup flow
 */
abstract class BaseUserSetupFlowFragment : OverlayFragment() {
    protected var viewMain: View? = null
    protected var backButton: View? = null
    protected var title: TextView? = null
    protected var description: TextView? = null
    protected var informText: TextView? = null
    protected var errorText: TextView? = null
    protected var editText: HWEditText? = null
    protected var image: ImageView? = null
    protected var button: Button? = null
    protected var spinner: ProgressBar? = null
    protected var checkBox: CheckBox? = null
    protected var email: String? = null

    protected var connectionDialog: MaterialDialog? = null
    protected var progress: MaterialDialog? = null
    protected var error: MaterialDialog? = null
    protected var data: GatewayConnection? = null
    protected var setupHandler: IUserSetupFlowHandler? = null


    /**
     * Subclasses override this to name their page; the default is the start page.
     */
    open fun getFragmentType(): UserSetupFlowFragmentType = UserSetupFlowFragmentType.UserSetupStart

    /**
     * Both onAttach overloads capture the host as the flow handler. If the host does not implement
     * IUserSetupFlowHandler, setupHandler stays null and next and back do nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(TAG, "" + context)
        if (context is IUserSetupFlowHandler) {
            setupHandler = context
        }
    }

    /**
     *
     * Deprecated in Java
     */
    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Log.d(TAG, "" + activity)
        if (activity is IUserSetupFlowHandler) {
            setupHandler = activity
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, because the email can be set by another page of the flow
        // while this one is paused.
        email = setupHandler?.loginEmail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton = view.findViewById(R.id.backButton)
        if (backButton != null) {
            Log.d(TAG, "adding backlistener")
            backButton?.setOnClickListener(backListener)
            // Returns false so the touch is not consumed and the click listener still fires.
            backButton?.setOnTouchListener { _: View?, _: MotionEvent? ->
                Log.d(TAG, "adding test")
                false
            }
        }
    }

    /**
     * Do the right thing for the back
     * click of the back button that means return
     * to the previous screen
     */
    fun onTopBackClicked() {
        Log.d(TAG, "called Top Back")
        back()
    }

    private val backListener = View.OnClickListener {
        Log.d(TAG, "Top back clicked")
        onTopBackClicked()
    }

    /**
     * Start the next screen in the UserSetup flow
     */
    protected fun next() {
        // Does nothing when no handler is attached.
        setupHandler?.next()
    }

    /**
     * Return to the previous screen in the UserSetup flow
     */
    protected fun back() {
        Log.d(TAG, "fragment back called - setuphandler = $setupHandler")
        if (setupHandler != null) {
            Log.d(TAG, "calling setup setupHandler back")
            setupHandler?.back()
        }
    }

    /**
     * Dismisses the progress and error dialogs when they exist
     */
    protected fun dismissPopups() {
        if (progress != null) {
            progress?.dismiss()
        }
        if (error != null) {
            error?.dismiss()
        }
    }

    /**
     * Show a progress dialog with a title and description
     *
     * @param titleResource - Id to a resource string to use as the progress title
     * @param msgResource   - Id to a resource string to shown as the progress message
     */
    protected fun showProgressDialog(titleResource: Int, msgResource: Int) {
        // Without an attached activity no dialog is shown, and requireContext would throw.
        val activity = activity
        if (activity != null) {
            // Closes any open progress or error dialog first, so the reference being replaced
            // never points at a dialog still on screen.
            dismissPopups()
            progress = DialogUtil.openDialog(
                requireContext(),
                activity.getString(titleResource),
                activity.getString(msgResource),
                false
            )
            progress?.show()
        }
    }

    /**
     * Shows an error dialog with a title and description that only have one ok button
     *
     * @param title   - error title
     * @param message - error description
     */
    protected fun showError(title: String, message: String) {
        val activity = activity
        if (activity != null) {
            dismissPopups()
            // Stores the error dialog in progress rather than error, so a later dismissPopups or
            // showProgressDialog closes it through that field.
            progress = DialogUtil.openDialog(
                requireContext(),
                title,
                message,
                getString(R.string.button_title_ok)
            )
            progress?.show()
        }
    }

    /**
     * Shows a dialog to inform the user about connection problems
     */
    protected fun showConnectionErrorDialog() {
        val activity = activity
        if (activity != null) {
            Log.d(MainActivity.TAG, "showing connection error dialog")
            // Closes the previous connection dialog before replacing the reference, so repeated
            // calls leave only one on screen.
            connectionDialog?.dismiss()
            connectionDialog = DialogUtil.openDialog(
                requireContext(),
                R.string.dialog_internet_connection_error,
                R.string.dialog_internet_connection_error_msg,
                R.string.dialog_internet_connection_error_settings,
                R.string.button_title_back,
                { _: View? ->
                    activity.startActivity(Intent(Settings.ACTION_SETTINGS))
                },
                { _: View? ->
                connectionDialog?.dismiss()
            })
            connectionDialog?.show()
        }
    }

    /**
     * Brutally force open the virtual keyboard,
     * solution probably contains hacks
     *
     * @param view - a touchable object to send a touch event with
     */
    protected fun showKeyboard(view: View?) {
        // Waits 200 ms on the main looper before faking the tap, so the view has been laid out and
        // has a real width. The touch is sent only if the host is still a running
        // UserSetupFlowActivity, which keeps it off a destroyed screen.
        Handler().postDelayed({
            val setupActivity = activity
            if (setupActivity is UserSetupFlowActivity && setupActivity.isRunning && view != null) {
                // A synthetic DOWN then UP at the right edge, top row (x = width, y = 0), makes
                // the view act as if tapped, which opens the keyboard. Both events use the current
                // uptime, so this is a zero-length tap.
                view.dispatchTouchEvent(
                    MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN,
                        view.width.toFloat(),
                        0f,
                        0
                    )
                )
                view.dispatchTouchEvent(
                    MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP,
                        view.width.toFloat(),
                        0f,
                        0
                    )
                )
            }
        }, 200)
    }

    companion object {
        protected val TAG = "BaseUserSetupFlowFragment"
    }
}
