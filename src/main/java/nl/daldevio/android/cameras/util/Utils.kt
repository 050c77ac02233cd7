package nl.daldevio.android.cameras.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import java.util.Locale
import nl.daldevio.android.cameras.BuildConfig
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.ui.WiggleInterpolator

object Utils {

    /**
     * Hides the soft keyboard shown for view; nothing happens without a context or a view.
     */
    fun closeKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) {
            return
        }
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Focuses view and shows the soft keyboard for it.
     */
    fun showKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) {
            return
        }
        view.requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun isValidEmail(email: String?): Boolean {
        return !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * True when the active network offers internet access.
     */
    val isOnline: Boolean
        get() {
            val connectivityManager = App.instance?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

    /**
     * The locale the app runs in: the first locale of the app's configuration, else the default.
     */
    fun getCurrentLocale(): Locale {
        val locales = App.instance?.resources?.configuration?.locales
        return if (locales != null && !locales.isEmpty) locales[0] else Locale.getDefault()
    }

    /**
     * The current locale when the app is translated into its language, else English.
     */
    val currentSupportedLocale: Locale
        get() {
            val locale = getCurrentLocale()
            return if (BuildConfig.APP_LANGUAGES.contains(locale.language)) locale else Locale.ENGLISH
        }

    fun toPix(dp: Float, context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    /**
     * Shakes view sideways by up to distancePx, times back-and-forth moves dying out over
     * durationMs.
     */
    fun wiggleViewHorizontally(view: View, distancePx: Int, times: Int, durationMs: Int) {
        val animation = TranslateAnimation(0f, distancePx.toFloat(), 0f, 0f)
        animation.interpolator = WiggleInterpolator().apply { setWiggleCount(times) }
        animation.duration = durationMs.toLong()
        view.startAnimation(animation)
    }
}
