/*
 * Serializable description of a whole walkthrough: an id, an optional title and finish-button text
 * given as string or resource, ordered pages, and a show-once flag.
 */
package nl.daldevio.android.hw.ui.walkthrough

import java.io.Serializable

data class WalkthroughModel @JvmOverloads constructor(
    val id: String,
    var title: String? = null,
    var titleRes: Int? = null,
    val pages: MutableList<WalkthroughPageModel> = ArrayList(),
    var finishButtonText: String? = null,
    var finishButtonTextRes: Int? = null,
    val checkDisplayOnlyOnce: Boolean = false
) : Serializable {

    fun addPage(page: WalkthroughPageModel) {
        pages.add(page)
    }
}
