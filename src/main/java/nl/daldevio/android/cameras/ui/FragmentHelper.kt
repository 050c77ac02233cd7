/*
 * Creates a fragment from a fully qualified class name at run time by loading the class with
 * reflection and calling its public no-argument constructor. The two methods follow identical
 * steps and differ only in the fragment type they accept: the AndroidX Fragment or the framework
 * android.app.Fragment. Reflection errors caught along the way are printed, and the method returns
 * null instead of a fragment.
 */
package nl.daldevio.android.cameras.ui

import android.util.Log

import androidx.fragment.app.Fragment

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

object FragmentHelper {

    /**
     * Returns null when the created object is not an AndroidX Fragment, or when the constructor
     * call throws one of the four caught exceptions.
     */
    fun loadSupportFragment(classpath: String): Fragment? {
        Log.d("ContentActivity", "Dynamicly loading fragment: $classpath")

        var fragment: Fragment? = null

        var fragmentClass: Class<*>? = null
        try {
            fragmentClass = Class.forName(classpath)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        var cons: Constructor<*>? = null
        try {
            cons = fragmentClass!!.getConstructor()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            val instance = cons!!.newInstance()
            if (instance is Fragment) {
                fragment = instance
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

        return fragment
    }

    /**
     * Same steps as loadSupportFragment, but the instance is kept only if it is a framework
     * android.app.Fragment, so an AndroidX fragment class yields null here.
     */
    fun loadNormalFragment(classpath: String): android.app.Fragment? {
        Log.d("ContentActivity", "Dynamicly loading fragment: $classpath")

        var fragment: android.app.Fragment? = null

        var fragmentClass: Class<*>? = null
        try {
            fragmentClass = Class.forName(classpath)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        var cons: Constructor<*>? = null
        try {
            cons = fragmentClass!!.getConstructor()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            val instance = cons!!.newInstance()
            if (instance is android.app.Fragment) {
                fragment = instance
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

        return fragment
    }
}
