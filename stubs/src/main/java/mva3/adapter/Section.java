// Stand-in for MultiViewAdapter's Section (mva3), written from its callers in this project.
package mva3.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mva3.adapter.decorator.Decorator;

/**
 * A run of adapter items. Positions passed in are relative to the section.
 */
public abstract class Section {

    abstract int getCount();

    abstract Object getItem(int position);

    /** Removes the item at position; false when the section can't. */
    abstract boolean removeItem(int position);

    /** Moves an item inside this section; false when the move leaves it. */
    abstract boolean move(int from, int to);

    /** The edges of this section that the item at position touches, as Decorator bits. */
    int getPositionType(int position, RecyclerView.LayoutManager layoutManager) {
        boolean first = position == 0;
        boolean last = position == getCount() - 1;
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            return Decorator.TOP | Decorator.BOTTOM | (first ? Decorator.LEFT : 0) | (last ? Decorator.RIGHT : 0);
        }
        return Decorator.LEFT | Decorator.RIGHT | (first ? Decorator.TOP : 0) | (last ? Decorator.BOTTOM : 0);
    }
}
