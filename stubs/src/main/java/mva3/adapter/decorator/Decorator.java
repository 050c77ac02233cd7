// Stand-in for MultiViewAdapter's Decorator (mva3), written from its callers in this project.
package mva3.adapter.decorator;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mva3.adapter.MultiViewAdapter;

/**
 * Offsets and draws the item views of the binder it is added to. The position type is a bit set of the
 * edges of its own section that an item touches (see {@link MultiViewAdapter#getPositionType}).
 */
public abstract class Decorator {

    public static final int MIDDLE = 0;
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 8;

    private final MultiViewAdapter adapter;

    public Decorator(MultiViewAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state,
                                        int adapterPosition);

    /** Draws below the item view; nothing by default. */
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state, View child, int adapterPosition) {
    }

    public int getPositionType(int adapterPosition, RecyclerView parent) {
        return adapter.getPositionType(parent, adapterPosition);
    }

    public SectionPositionType getSectionPositionType(int adapterPosition) {
        return adapter.getSectionPositionType(adapterPosition);
    }

    public boolean isItemOnTopEdge(int positionType) {
        return (positionType & TOP) == TOP;
    }

    public boolean isItemOnBottomEdge(int positionType) {
        return (positionType & BOTTOM) == BOTTOM;
    }

    public boolean isItemOnLeftEdge(int positionType) {
        return (positionType & LEFT) == LEFT;
    }

    public boolean isItemOnRightEdge(int positionType) {
        return (positionType & RIGHT) == RIGHT;
    }

    /** The last item of its section in a vertical list. */
    public boolean isLast(int positionType) {
        return isItemOnBottomEdge(positionType);
    }

    public void addToRect(Rect outRect, int left, int top, int right, int bottom) {
        outRect.left += left;
        outRect.top += top;
        outRect.right += right;
        outRect.bottom += bottom;
    }
}
