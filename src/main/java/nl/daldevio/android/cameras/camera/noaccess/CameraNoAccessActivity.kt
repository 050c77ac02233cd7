/*
 * Decides what to show for a camera that could not be accessed. onCreate puts up a progress
 * dialog, and onPostResume looks up the camera from the "nabtoId" intent extra and starts a
 * background check on an IO scope tied to the activity's Job. The check hashes the camera's id
 * with "admin" and calls CameraApi.hasDefaultPassword. The resulting flag goes to a main-thread
 * step that dismisses the dialog and shows either the set-new-password fragment or the
 * enter-password fragment. Both dialog buttons close the activity, and onDestroy cancels the job.
 */
package nl.daldevio.android.cameras.camera.noaccess

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.camera.noaccess.fragments.CameraNoAccesEnterPasswordFragment
import nl.daldevio.android.cameras.camera.noaccess.fragments.CameraNoAccessSetPasswordFragment
import nl.daldevio.android.cameras.dialogs.AppDialog
import nl.daldevio.android.cameras.dialogs.DialogProgressInfiniteTransparent
import nl.daldevio.android.cameras.network.CameraApi
import nl.daldevio.android.cameras.util.StringUtils
import nl.daldevio.android.cameras.nabto.NabtoRequestType

class CameraNoAccessActivity : CamerasBaseActivity(), AppDialog.ButtonListener {


    /**
     * Loading overlay, hidden whenever either password fragment is shown.
     */
    private var flLoading: FrameLayout? = null
    /**
     * Kept so hasDefaultPasswordCoroutineResponse can dismiss the progress dialog later.
     */
    private var appDialog: AppDialog? = null

    /**
     * Parent job for the scope; cancelling it in onDestroy cancels every coroutine launched in
     * cameraNoAccessActivityScope.
     */
    private val cameraNoAccessActivityJob = Job()
    private val cameraNoAccessActivityScope = CoroutineScope(Dispatchers.IO + cameraNoAccessActivityJob)


    /**
     * The identifier is ignored; either dialog button closes the screen.
     */
    override fun yesButtonTapped(identifier: Int) {
        finish()
    }

    override fun cancelButtonTapped(identifier: Int) {
        finish()
    }

    override fun onDestroy() {
        cameraNoAccessActivityJob.cancel()
        super.onDestroy()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_camera_no_access)

        flLoading = findViewById(R.id.flLoading)

        val infoTitle = getString(R.string.status_no_access)
        val infoSubTitle = getString(R.string.status_no_access_default_password_check_progress_subtitle)
        var dupCheckDialog = DialogProgressInfiniteTransparent.newInstance(infoTitle, infoSubTitle, 1)
        dupCheckDialog.setButtonListener(this)
        dupCheckDialog.setAllowsBackButtonInteraction(false)
        // Added over android.R.id.content, so the dialog covers the whole content area; it goes on
        // the back stack as "app_dialog".
        supportFragmentManager.beginTransaction()
            .addToBackStack("app_dialog")
            .add(android.R.id.content, dupCheckDialog)
            .commit()
        appDialog = dupCheckDialog
    }

    private fun hasDefaultPasswordCoroutine(camera: Camera) {
        // Starts false, so if neither callback sets it, or the error callback gets another event,
        // the enter-password page is chosen.
        var hasPassword = false

        cameraNoAccessActivityScope.launch {
            val result = async {
                delay(500)

                // The camera's usedPassword becomes the hash the request is made with; the
                // set-password fragment later gets the same hash.
                camera.usedPassword = StringUtils.sha256String(camera.nabtoId + "admin")

                CameraApi.hasDefaultPassword(
                    camera,
                    NabtoRequestType.NORMAL,
                    {
                        Log.d("addCameraSetPassword", "result has default password request ${camera.name}: modelname = ${camera.modelName} + ${camera.nabtoId} + ${camera.usedPassword}")
                        hasPassword = true
                    },
                    {
                        // Only event 2000065 is logged; any other error leaves the flag at its
                        // current value.
                        if(it?.event == 2000065) {
                            Log.d("addCameraSetPassword", "error has default password request ${camera.name}: modelname = ${camera.modelName} + ${camera.nabtoId} + ${camera.usedPassword}")
                            hasPassword = false
                        }
                    }
                )
            }

            // The flag is read only after the async block has finished.
            result.await()

            hasDefaultPasswordCoroutineResponse(hasPassword, camera)
        }
    }

    override fun onPostResume() {
        super.onPostResume()

        val cameraManager = App.instance!!.cameraManager
        // A missing extra looks up an empty id, and the !! throws if no camera matches.
        val camera = cameraManager.getCameraBy(intent.getStringExtra("nabtoId") ?: "")!!

        // Runs on every resume, so coming back to this screen starts a new check and shows a page
        // again.
        hasDefaultPasswordCoroutine(camera)
    }

    private fun hasDefaultPasswordCoroutineResponse(hasPassword: Boolean, camera: Camera) {
        GlobalScope.launch(Dispatchers.Main) {
            // Skips navigation if a dialog button has already closed the activity.
            if (!isFinishing) {
                appDialog?.dismissDialog()

                if (hasPassword) {
                    goToSetNewPasswordPage(camera)
                } else {
                    goToEnterPasswordPage(camera)
                }
            }
        }
    }

    private fun goToSetNewPasswordPage(camera: Camera) {
        GlobalScope.launch(Dispatchers.Main) {
            flLoading?.visibility = View.GONE

            // Both pages are pushed under the name "SetPasswordFragment", so this inclusive pop
            // removes whichever page an earlier check added before the new one goes on.
            supportFragmentManager.popBackStack("SetPasswordFragment", POP_BACK_STACK_INCLUSIVE)

            // The second argument is the same nabtoId + "admin" hash that the check used.
            val fragment = CameraNoAccessSetPasswordFragment.newInstance(camera.nabtoId, StringUtils.sha256String(camera.nabtoId + "admin"))

            val transaction = supportFragmentManager.beginTransaction()
            transaction
                .setCustomAnimations(R.anim.fade_in_animation, R.anim.fade_out_animation)
                .addToBackStack("SetPasswordFragment")
                .add(R.id.flLayout, fragment).commit()
        }
    }

    override fun finish() {
        super.finish()

        // Applies the fade animations to the closing transition as well.
        overridePendingTransition(R.anim.fade_in_animation, R.anim.fade_out_animation)
    }

    private fun goToEnterPasswordPage(camera: Camera) {
        GlobalScope.launch(Dispatchers.Main) {
            flLoading?.visibility = View.GONE

            // Same inclusive pop as on the set-password path, so the two pages never stack.
            supportFragmentManager.popBackStack("SetPasswordFragment", POP_BACK_STACK_INCLUSIVE)

            val fragment = CameraNoAccesEnterPasswordFragment.newInstance(camera.nabtoId)

            val transaction = supportFragmentManager.beginTransaction()
            transaction
                .setCustomAnimations(R.anim.fade_in_animation, R.anim.fade_out_animation)
                .addToBackStack("SetPasswordFragment")
                .add(R.id.flLayout, fragment).commit()
        }
    }

}
