/*
 * Serializable data for one walkthrough page; a non-null pageLayoutRes replaces the default
 * layout, so the other fields are then not displayed.
 */
package nl.daldevio.android.hw.ui.walkthrough

import java.io.Serializable

data class WalkthroughPageModel @JvmOverloads constructor(
    var title: String? = null,
    var titleRes: Int? = null,
    var imageRes: Int? = null,
    var description: String? = null,
    var descriptionRes: Int? = null,
    var pageLayoutRes: Int? = null
) : Serializable
