/*
 * Header section whose header item is an HwHeaderModel built from the header title and icon
 * arguments. When a footer title is given, an item section holding an HwFooterModel is added to
 * its nestedSections during construction.
 */
package nl.daldevio.android.hw.ui.view.section.section.header

import android.graphics.drawable.Drawable
import mva3.adapter.HeaderSection
import mva3.adapter.ItemSection
import nl.daldevio.android.hw.ui.view.section.nestedSections
import nl.daldevio.android.hw.ui.view.section.row.footer.HwFooterModel
import nl.daldevio.android.hw.ui.view.section.row.header.HwHeaderModel

class HwHeaderSection @Throws(IllegalAccessException::class) constructor(
    headerTitle: String? = null,
    headerTitleRes: Int? = null,
    footerTitle: String? = null,
    footerTitleRes: Int? = null,
    headerIcon: Drawable? = null,
    headerIconResource: Int? = null,
    headerTitleIcon: String? = null,
    headerTitleIconRes: Int? = null
) : HeaderSection<HwHeaderModel>(
    HwHeaderModel(
        headerTitle,
        headerTitleRes,
        headerIcon,
        headerIconResource,
        headerTitleIcon,
        headerTitleIconRes
    )
) {

    init {
        // Either the literal or the resource footer title is enough to add the footer; with
        // neither set, no footer section is added.
        if (footerTitle != null || footerTitleRes != null) {
            nestedSections.add(ItemSection(HwFooterModel(footerTitle, footerTitleRes)))
        }
    }
}
