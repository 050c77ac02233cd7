@file:JvmName("AddCameraBaseFragmentKt")

package nl.daldevio.android.cameras.addcamera.adhoc.fragments

/**
 * Uses the static type T, so a call made inside a subclass through a base-class reference yields
 * the base class's simple name.
 */
inline fun <reified T> T.TAG(): String = T::class.java.simpleName
