/*
 * Wraps a lambda in a BroadcastReceiver and registers it, so the caller never handles the Context
 * argument.
 */
package nl.daldevio.android.shared.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Returns the registered receiver so the caller can later unregister it with this manager.
 */
fun LocalBroadcastManager.registerReceiver(intentFilter: IntentFilter, onReceive: (Intent) -> Unit): BroadcastReceiver = object : BroadcastReceiver() {
    // Inside apply, registerReceiver(this, intentFilter) resolves to the manager's own member
    // function, not to this extension, so the call does not recurse.
    override fun onReceive(context: Context, intent: Intent) = onReceive.invoke(intent)
}.apply { registerReceiver(this, intentFilter) }

/**
 * Matches exactly one action.
 */
fun LocalBroadcastManager.registerReceiver(action: String, onReceive: (Intent) -> Unit): BroadcastReceiver = registerReceiver(IntentFilter(action), onReceive)
