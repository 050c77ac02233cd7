/*
 * Connects ItemTouchHelper gestures to a MultiViewAdapter. Each holder's movement flags come from
 * the drag and swipe directions of an ItemViewHolder. A drop onto a holder of the same view type
 * reaches the adapter as a pair of adapter positions through onMove. A swipe reaches it as a
 * single position through onItemDismiss. Long-press drag is off, so a drag only begins when it is
 * started explicitly, such as through ItemTouchHelper.startDrag.
 */
package mva3.adapter.internal;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import mva3.adapter.ItemViewHolder;
import mva3.adapter.MultiViewAdapter;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final MultiViewAdapter adapter;

    public ItemTouchCallback(MultiViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Holders that are not ItemViewHolder get flags of 0, so ItemTouchHelper never lets them
        // be dragged or swiped.
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) viewHolder;
            return makeMovementFlags(vh.getDragDirections(), vh.getSwipeDirections());
        }
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder oldVh, RecyclerView.ViewHolder newVh) {
        // Returning false rejects a drop across view types, so the adapter is not told and the
        // dragged item keeps its place.
        if (oldVh.getItemViewType() != newVh.getItemViewType()) return false;
        // The dragged holder's current position is the source and the target holder's position is
        // the destination.
        adapter.onMove(oldVh.getAdapterPosition(), newVh.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter receives the dismissed item's adapter position. Swipe is enabled for every
        // item holder that gives swipe directions.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this off, a long press on an item starts no drag.
        return false;
    }

}
