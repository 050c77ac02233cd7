/*
 * Shows one walkthrough page. It reads a serialized page model from the fragment arguments and
 * inflates either the page's own layout or the default one. Title, image and description are
 * filled in only when the default layout is used.
 */
package nl.daldevio.android.hw.ui.walkthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import nl.daldevio.android.hw.ui.R

class WalkthroughFragment : Fragment() {

    private var page: WalkthroughPageModel? = null
    /**
     * Default layout, replaced when the page model supplies a pageLayoutRes.
     */
    private var layoutId = R.layout.fragment_walkthrough_page

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val bundle = arguments
        // Without arguments or this key, page stays null and a blank default layout is returned.
        if (bundle != null && bundle.containsKey(MODEL_PAGE_BUNDLE_TAG)) {
            page = bundle.getSerializable(MODEL_PAGE_BUNDLE_TAG) as WalkthroughPageModel
        }

        page?.let {
            if (it.pageLayoutRes != null) {
                layoutId = it.pageLayoutRes!!
            }
        }
        val view = inflater.inflate(layoutId, container, false)

        // Only the default page layout has the title, image and description views
        if (page != null && layoutId == R.layout.fragment_walkthrough_page) {

            val title = view.findViewById<TextView>(R.id.walkThroughPageTitle)
            if (page!!.titleRes != null) {
                title.setText(page!!.titleRes!!)
            }
            // When both a resource and a string are set, the string is applied last and wins; the
            // description below works the same way.
            if (page!!.title != null) {
                title.text = page!!.title
            }

            if (page!!.imageRes != null) {
                val image = view.findViewById<ImageView>(R.id.walkThroughPageImage)
                image.setImageResource(page!!.imageRes!!)
            }

            val description = view.findViewById<TextView>(R.id.walkThroughPageDescription)
            if (page!!.descriptionRes != null) {
                description.setText(page!!.descriptionRes!!)
            }
            if (page!!.description != null) {
                description.text = page!!.description
            }
        }

        return view
    }

    companion object {
        /**
         * Key under which callers must put the serialized page model in the fragment arguments.
         */
        @JvmField
        var MODEL_PAGE_BUNDLE_TAG = "bundle_tag"
    }


}
