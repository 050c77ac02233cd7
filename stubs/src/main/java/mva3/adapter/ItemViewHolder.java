// Stand-in for MultiViewAdapter's ItemViewHolder (mva3), written from its callers in this project.
package mva3.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of one item of model type M. Drag and swipe are off unless a subclass returns
 * ItemTouchHelper directions.
 */
public class ItemViewHolder<M> extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public int getDragDirections() {
        return 0;
    }

    public int getSwipeDirections() {
        return 0;
    }
}
