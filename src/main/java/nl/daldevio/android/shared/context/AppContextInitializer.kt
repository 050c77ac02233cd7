/*
 * Jetpack App Startup initializer that stores the Context it receives into AppContext and declares
 * no prerequisite initializers.
 */
package nl.daldevio.android.shared.context

import android.content.Context

import androidx.startup.Initializer

class AppContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context = context.also { AppContext.appContext = it }
    override fun dependencies() = emptyList<Class<out Initializer<*>>>()
}
