/*
 * Spaces items by passing insetSpace for all four sides through addToRect, then adds another
 * insetSpace on each side that lies on a list edge. This is meant to make the gap at the outer
 * edges match the gap between two neighbours.
 */
package mva3.extension.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mva3.adapter.MultiViewAdapter;
import mva3.adapter.decorator.Decorator;

public class InsetDecoration extends Decorator {

    private final int insetSpace;

    public InsetDecoration(MultiViewAdapter adapter, int insetSpace) {
        super(adapter);
        this.insetSpace = insetSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int position) {
        int type = getPositionType(position, parent);

        addToRect(outRect, insetSpace, insetSpace, insetSpace, insetSpace);

        // Example: with insetSpace 8, an item on the left edge has outRect.left raised by a
        // further 8 after the addToRect call.
        if (isItemOnLeftEdge(type)) outRect.left += insetSpace;
        if (isItemOnRightEdge(type)) outRect.right += insetSpace;

        if (isItemOnTopEdge(type)) outRect.top += insetSpace;
        if (isItemOnBottomEdge(type)) outRect.bottom += insetSpace;
    }

}
