/*
 * Resolves a required string resource id to text through the application context.
 */
package nl.daldevio.android.shared.localization

import nl.daldevio.android.shared.context.AppContext

interface LocalizableEnum {
    val nameResource: Int
    val localizedName get() = AppContext.appContext.getString(nameResource)
}
