/*
 * Hosts one fragment container and swaps fragments in and out of it, loading initialFragment on
 * start whenever the container is empty. Two LiveData values hold shared screen state: loading is
 * observed in onCreate to toggle the optional progress bar, and title is observed to rebuild the
 * toolbar. Fragment changes also refresh the toolbar through onFragmentChanged, except for
 * back-stack transactions. Callers post values through showProgressBar, hideProgressBar and
 * updateToolbar(String), which are safe off the main thread because they use postValue.
 */
package nl.daldevio.android.cameras.base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.reflect.KClass
import kotlin.reflect.full.createInstance
import nl.daldevio.android.cameras.R
import nl.daldevio.android.hw.ui.activity.HWBaseActivity

@Suppress("LeakingThis")
abstract class HWBaseFragmentActivity() : HWBaseActivity() {

    /**
     * Created in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: MaterialDialog
    val loading = MutableLiveData<Boolean>()
    val title = MutableLiveData<String>()

    /**
     * These three stay null when the inflated layout lacks the matching view id.
     */
    var toolbar: Toolbar? = null
    var progressBar: ProgressBar? = null
    var disabledOverlay: View? = null

    abstract val initialFragment: KClass<out Fragment>

    /**
     * When non-null, updateToolbar hands it the toolbar instead of installing the default chevron
     * and back listener.
     */
    open val customNavigationHandler: ((Toolbar) -> Unit)? = null
    open val containerId: Int = R.id.fragment_container

    /**
     * Null both when the container is empty and when its fragment is not an HWBaseFragment.
     */
    val currentFragment get() = supportFragmentManager.findFragmentById(containerId) as? HWBaseFragment

    override fun getBaseContentLayoutRes(): Int = R.layout.activity_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dialog = MaterialDialog(this)

        // Find the toolbar if we have one
        toolbar = findViewById<Toolbar?>(R.id.toolbar)?.also {
            // updateToolbar later installs an equivalent back listener, so this only covers the
            // time before the first title or fragment change.
            it.setNavigationOnClickListener { onBackPressed() }
            it.setOnMenuItemClickListener(::onOptionsItemSelected)
        }

        progressBar = findViewById<ProgressBar?>(R.id.progress)?.also {
            it.visibility = View.INVISIBLE // Fast track default visibility

            // Observe loading state and update progress bar accordingly
            loading.observe(this) { isLoading ->
                isLoading?.let { loading ->
                    it.visibility = if (loading) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        disabledOverlay = findViewById(R.id.disabled_overlay)

        // Observe title, and update toolbar accordingly
        title.observe(this) {
            updateToolbar()
        }
    }

    override fun onStart() {
        super.onStart()
        // If no fragments have been loaded yet, load initial fragment
        if (supportFragmentManager.findFragmentById(containerId) == null) {
            // Checked on every start, but a restored or already loaded fragment keeps the
            // container filled, so the initial fragment is created only once.
            Log.d(this::class.simpleName, "onStart: Load initial fragment: ${initialFragment.simpleName}")
            loadInitialFragment()
        }
    }

    private fun onFragmentChanged() {
        updateToolbar()
    }

    /**
     * Targets containerId, so an overridden container is used here too.
     */
    private fun loadInitialFragment() {
        // Not added to the back stack, so it is the bottom state that dropBackStack returns to;
        // commitAllowingStateLoss lets this run even after state has been saved.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.nothing, R.anim.dec_slide_out_to_left)
            .replace(containerId, initialFragment.createInstance(), "initial")
            .commitAllowingStateLoss()

        // The commit is asynchronous, so this toolbar refresh runs before the fragment is
        // attached; it only reads title and customNavigationHandler.
        onFragmentChanged()
    }

    /**
     * createInstance needs a constructor callable without arguments and throws otherwise.
     */
    fun loadNextFragment(fragment: KClass<out Fragment>, addToBackStack: Boolean = true, animate: Boolean = true) {
        loadNextFragment(fragment.createInstance(), addToBackStack, animate)
    }

    fun loadNextFragment(fragment: Fragment, addToBackStack: Boolean = true, animate: Boolean = true) {
        Log.d(this::class.simpleName, "loadFragment: $fragment (addToBackStack=$addToBackStack, animate=$animate)")
        supportFragmentManager.beginTransaction().apply {
            // runOnCommit is not allowed on a transaction added to the back stack, which is why
            // the toolbar refresh is hooked only in the else branch.
            if (addToBackStack) {
                addToBackStack(fragment::class.qualifiedName)
            } else {
                runOnCommit {
                    onFragmentChanged()
                }
            }
            if (animate) {
                // Order is enter, exit, then pop enter and pop exit, so going back slides the
                // reverse way.
                setCustomAnimations(
                    R.anim.dec_slide_in_from_right, R.anim.dec_slide_out_to_left,
                    R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
            }
        }.replace(containerId, fragment).commit()
    }

    fun updateToolbar(title: String) {
        // postValue can be called from any thread; rapid posts before delivery keep only the last
        // title.
        this.title.postValue(title)
    }

    private fun updateToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // A null title leaves the toolbar's current title untouched.
        title.value?.let { toolbar.title = it }
        // Without a custom handler, fall back to a plain back button
        customNavigationHandler?.invoke(toolbar) ?: run {
            val activity = this
            toolbar.setNavigationIcon(R.drawable.ic_chevron_left)
            toolbar.setNavigationOnClickListener { activity.onBackPressed() }
        }
    }

    fun dropBackStack() {
        // A null name with the inclusive flag pops every entry synchronously, leaving the initial
        // fragment.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }


    fun showProgressBar() {
        // Delivered on the main thread; has no visible effect if the layout has no progress view.
        loading.postValue(true)
    }

    fun hideProgressBar() {
        loading.postValue(false)
    }

    override fun finish() {
        super.finish()
        // Called after finish so the closing transition matches the back-slide used when popping
        // fragments.
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }
}
