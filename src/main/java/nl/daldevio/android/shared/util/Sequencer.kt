/*
 * Hands out increasing ints under a lock; after Int.MAX_VALUE it wraps to 0, so 0 can be returned.
 */
package nl.daldevio.android.shared.util

class Sequencer(private var lastSequence: Int = 0) {

    fun next(): Int {
        synchronized(this) {
            if (lastSequence == Int.MAX_VALUE) {
                lastSequence = 0
            } else {
                lastSequence++
            }
            return lastSequence
        }
    }

}
