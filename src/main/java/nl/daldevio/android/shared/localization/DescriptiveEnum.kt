/*
 * Lets implementers offer an optional description, explanation and icon, each resolved from a
 * resource id through the application context; a resource function left at its default gives a
 * null property.
 */
package nl.daldevio.android.shared.localization

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import nl.daldevio.android.shared.context.AppContext

interface DescriptiveEnum {
    fun descriptionResource(): Int? = null
    fun explanationResource(): Int? = null
    /**
     * Looked up again on each access, not cached.
     */
    val description: String? get() = descriptionResource()?.let { resource -> AppContext.appContext.getString(resource) }
    val explanation: String? get() = explanationResource()?.let { resource -> AppContext.appContext.getString(resource) }

    fun iconResource(): Int? = null
    val icon: Drawable? get() = iconResource()?.let { ContextCompat.getDrawable(AppContext.appContext, it) }
}
