/*
 * Wraps a LocalBroadcastManager so components can exchange intents within this process, matching
 * receivers by the action string given to startObserving.
 */
package nl.daldevio.android.cameras.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class CameraAppBroadcaster(context: Context) {

    private var broadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    fun startObserving(message: String, receiver: BroadcastReceiver) {
        broadcastManager.registerReceiver(receiver, IntentFilter(message))
    }

    /**
     * Removes the receiver for every action it was registered under.
     */
    fun stopObserving(receiver: BroadcastReceiver) {
        broadcastManager.unregisterReceiver(receiver)
    }

    fun broadcastMessage(intent: Intent) {
        broadcastManager.sendBroadcast(intent)
    }
}
