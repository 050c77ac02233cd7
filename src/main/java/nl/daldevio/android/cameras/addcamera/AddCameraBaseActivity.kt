/*
 * Abstract base for add-camera screens that keeps track of at most one presented dialog.
 * willPresentDialog dismisses any current dialog, registers this activity as the new dialog's
 * dismiss responder and stores it. When the dialog reports its dismissal,
 * appDialogHasBeenDismissed clears the reference, so isPresentingDialog returns false again.
 */
package nl.daldevio.android.cameras.addcamera

import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.addcamera.interfaces.AppDialogContainer
import nl.daldevio.android.cameras.dialogs.AppDialog

abstract class AddCameraBaseActivity : CamerasBaseActivity(), AppDialogContainer,
    AppDialog.AppDialogDismissResponder {
    open var currentStep: AddCameraSetupStep = AddCameraSetupStep.START
    @get:JvmName("appDialogValue") @set:JvmName("assignAppDialog") var appDialog: AppDialog? = null
    @get:JvmName("allowedToGoBackValue") @set:JvmName("assignAllowedToGoBack") var isAllowedToGoBack: Boolean = true

    fun getAppDialog(): AppDialog? = appDialog
    fun setAppDialog(dialog: AppDialog?) { appDialog = dialog }
    fun isAllowedToGoBack(): Boolean = isAllowedToGoBack
    fun setAllowedToGoBack(allowed: Boolean) { isAllowedToGoBack = allowed }

    /**
     * The new dialog is assigned last, so a dismiss callback from the old dialog that clears
     * appDialog cannot remove the new reference.
     */
    override fun willPresentDialog(dialog: AppDialog) {
        appDialog?.let {
            dismissDialog()
        }
        dialog.setDismissResponder(this)
        appDialog = dialog
    }

    override fun isPresentingDialog(): Boolean {
        return appDialog != null
    }

    override fun dismissDialog() {
        this.appDialog?.dismissDialog()
    }

    override fun appDialogHasBeenDismissed() {
        this.appDialog = null
    }
}
