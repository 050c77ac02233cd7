package nl.daldevio.android.hw.ui.component

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Scroll listener that detects the snap position and notifies a listener
 * when the position changes.
 */
class SnapOnScrollListener(private val snapHelper: SnapHelper,
                           var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL,
                           var onSnapPositionChangeListener: ((Int) -> Unit)? = null
) : RecyclerView.OnScrollListener() {

    enum class Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    /**
     * Starts at -1 so the first detected position is always reported.
     */
    private var snapPosition: Int = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            maybeNotifySnapPositionChange(recyclerView)
        }
    }

    /**
     * In idle mode the position is reported only once scrolling has stopped, not for every
     * intermediate item.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
                && newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotifySnapPositionChange(recyclerView)
        }
    }

    private fun maybeNotifySnapPositionChange(recyclerView: RecyclerView) {
        val position = snapHelper.getSnapPosition(recyclerView)
        // Notifies only on change, so repeated scroll events for the same item do not call the
        // listener again.
        val snapPositionChanged = snapPosition != position
        if (snapPositionChanged) {
            onSnapPositionChangeListener?.invoke(position)
            snapPosition = position
        }
    }
}

/**
 * This method can be called to bind a snap position listener.
 *
 * @param snapHelper the snap helper to be used in identifying the snap view
 * @param behavior the notification behavior to be used in handling the scroll
 * state changed event
 * @param listener the callback invoked when snap position
 * has changed
 * @return the scroll listener that was added to the recyclerview
 */
fun RecyclerView.bindSnapListener(
        snapHelper: SnapHelper,
        behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE,
        listener: (Int) -> Unit): SnapOnScrollListener {

    // The listener is returned so the caller can remove it later.
    return SnapOnScrollListener(snapHelper, behavior, listener).also {
        addOnScrollListener(it)
    }
}

/**
 * Returns the position of the snapper view
 *
 * @param recyclerView the recyclerview on which the snapper item will
 * be identified
 * @return the position or RecyclerView.NO_POSITION if no valid view was found
 */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    // NO_POSITION is reported as a change like any other position.
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}
