/*
 * Lays out a horizontal list whose items snap to the center. setup gives the adapter the caller's
 * list, binds an optional position callback and snaps to the first item. After that,
 * snapToPosition and getSnapPosition move and read the centered item. The copy kept in items is
 * used only to clamp positions.
 */
package nl.daldevio.android.hw.ui.component

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min
import nl.daldevio.android.hw.ui.R

class HorizontalWheel
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Handler() runs posted work on the looper of the thread that builds this view. Sharing one
    // handler lets each snapToPosition cancel the previous pending correction.
    private val snapHandler = Handler()
    private var items: List<HorizontalWheelItem> = emptyList()

    lateinit var view: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var snapHelper: LinearSnapHelper

    private var listener: SnapOnScrollListener? = null

    init {
        view = LayoutInflater.from(context).inflate(R.layout.horizontal_wheel, this, false)
        addView(view)

        recyclerView = findViewById(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )

        snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
    }

    fun setup(items: List<HorizontalWheelItem>, callback: ((Int) -> Unit)? = null) {
        this.items = items.toList()
        recyclerView.adapter = HorizontalWheelAdapter(items)

        if (callback != null) {
            // A listener from an earlier setup is removed first, so each change is reported once.
            // When the callback is null, the old listener stays bound.
            listener?.let { recyclerView.removeOnScrollListener(it) }
            listener = recyclerView.bindSnapListener(snapHelper, listener = callback)
        }

        snapToPosition(0)
    }

    /**
     * Snap the wheel to the given position.
     *
     * The wheel is scrolled to the position right away; after a short delay
     * the remaining distance to the snap point is calculated and scrolled,
     * so the item ends up centered.
     */
    fun snapToPosition(position: Int) {
        // Clamp to the last item so we never scroll past the end of the list.
        val itemPosition = min(position, items.size - 1)

        recyclerView.scrollToPosition(itemPosition)
        snapHandler.removeCallbacksAndMessages(null)
        snapHandler.postDelayed({
            val layoutManager = recyclerView.layoutManager ?: return@postDelayed
            runCatching {
                // If the item is not laid out yet, nothing scrolls. The first array entry is the
                // horizontal offset: an item centered 30 px right of the wheel's center gives 30,
                // and scrollBy(30, 0) shifts the content 30 px left.
                val snapView = layoutManager.findViewByPosition(itemPosition) ?: return@runCatching
                val scrollDistance = snapHelper
                    .calculateDistanceToFinalSnap(layoutManager, snapView)
                    ?.firstOrNull() ?: return@runCatching
                recyclerView.scrollBy(scrollDistance, 0)
            }
        }, 200)
    }

    fun getSnapPosition(): Int = snapHelper.getSnapPosition(recyclerView)
}
