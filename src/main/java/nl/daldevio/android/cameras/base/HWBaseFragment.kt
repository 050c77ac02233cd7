/*
 * Exposes the hosting activity to fragments as HWBaseFragmentActivity, cast lazily.
 */
package nl.daldevio.android.cameras.base

import androidx.fragment.app.Fragment

abstract class HWBaseFragment : Fragment() {
    open val activity: HWBaseFragmentActivity by lazy { requireActivity() as HWBaseFragmentActivity }
}
