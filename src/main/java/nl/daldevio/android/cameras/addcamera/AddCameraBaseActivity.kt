package nl.daldevio.android.cameras.addcamera

import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.addcamera.interfaces.AppDialogContainer
import nl.daldevio.android.cameras.dialogs.AppDialog

abstract class AddCameraBaseActivity : CamerasBaseActivity(), AppDialogContainer,
    AppDialog.AppDialogDismissResponder {
    open var currentStep: AddCameraSetupStep = AddCameraSetupStep.START
    var appDialog: AppDialog? = null
    var isAllowedToGoBack: Boolean = true

    /**
     * Only one dialog is tracked at a time, so an existing one is dismissed before the new one
     * replaces it.
     */
    override fun willPresentDialog(dialog: AppDialog) {
        appDialog?.let {
            dismissDialog()
        }
        // Registering this activity lets the dialog clear appDialog on dismissal, which keeps
        // isPresentingDialog accurate.
        dialog.setDismissResponder(this)
        appDialog = dialog
    }

    override fun isPresentingDialog(): Boolean {
        return appDialog != null
    }

    override fun dismissDialog() {
        this.appDialog?.dismissDialog()
    }

    /**
     * Called back from the dialog after it closes; the reference is dropped here, not in
     * dismissDialog.
     */
    override fun appDialogHasBeenDismissed() {
        this.appDialog = null
    }
}
