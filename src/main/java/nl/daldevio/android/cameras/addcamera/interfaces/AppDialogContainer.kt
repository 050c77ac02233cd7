/*
 * Defines the calls a host makes to show, dismiss and query an app dialog.
 */
package nl.daldevio.android.cameras.addcamera.interfaces

import nl.daldevio.android.cameras.dialogs.AppDialog

interface AppDialogContainer {
    fun willPresentDialog(dialog: AppDialog)
    fun dismissDialog()
    fun isPresentingDialog(): Boolean
}
