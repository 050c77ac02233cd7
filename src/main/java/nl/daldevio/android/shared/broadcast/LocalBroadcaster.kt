/*
 * Logs each local broadcast at verbose level, then sends it through the shared broadcast manager;
 * the second form builds the Intent from an action.
 */
package nl.daldevio.android.shared.broadcast

import android.content.Intent
import android.os.Bundle
import android.util.Log

import nl.daldevio.android.shared.context.AppContext

fun Any.sendLocalBroadcast(intent: Intent): Boolean {
    // Uses the receiver's class name as log tag; extras print as null when absent.
    Log.v(javaClass.simpleName, "[Broadcast] ${intent.action} ${intent.extras}")
    // True when at least one registered receiver matched the intent.
    return AppContext.broadcastManager.sendBroadcast(intent)
}

/**
 * putExtras runs only when a bundle is given, leaving the intent without extras otherwise.
 */
fun Any.sendLocalBroadcast(action: String, extras: Bundle? = null): Boolean = sendLocalBroadcast(Intent(action).apply {
    extras?.also(::putExtras)
})
