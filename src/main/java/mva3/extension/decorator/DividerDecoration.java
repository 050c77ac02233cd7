/*
 * Draws the theme's list divider after items of a MultiViewAdapter-backed list. getItemOffsets
 * reserves room for it and onDraw paints it, both driven by the position type that the Decorator
 * base computes for each position. Orientation picks whether the divider lies along the item's
 * bottom, sized by the drawable's intrinsic height, or along its right side, sized by its
 * intrinsic width. Items on the bottom edge get no reserved room, and last items get no drawing.
 * One Rect is reused by every draw call to hold the current view's decorated bounds.
 */
package mva3.extension.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import mva3.adapter.MultiViewAdapter;
import mva3.adapter.decorator.Decorator;

public class DividerDecoration extends Decorator {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable divider;
    /**
     * Filled on each draw with the view's decorated bounds including margins, so no Rect is
     * allocated per frame.
     */
    private final Rect bounds = new Rect();
    private int orientation;

    public DividerDecoration(MultiViewAdapter adapter, Context context, int orientation) {
        super(adapter);
        // Reads the listDivider drawable from the context's theme; the TypedArray must be recycled
        // once the value is taken.
        final TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // Routing through the validating setter makes the constructor throw
        // IllegalArgumentException for any orientation other than 0 or 1.
        setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int position) {
        int type = getPositionType(position, parent);
        if (isItemOnBottomEdge(type)) return; // On the bottom edge, don't add any space
        // For VERTICAL the divider's intrinsic height is passed for the bottom side through
        // addToRect; for HORIZONTAL its intrinsic width is passed for the right side.
        if (orientation == VERTICAL)
            addToRect(outRect, 0, 0, 0, divider.getIntrinsicHeight());
        else
            addToRect(outRect, 0, 0, divider.getIntrinsicWidth(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state, View view, int position) {
        // Both draw paths need layout information, so nothing is drawn until a layout manager is
        // attached.
        if (parent.getLayoutManager() == null) return;

        int type = getPositionType(position, parent);
        if (isLast(type)) return; // The end of the list, do not draw

        if (orientation == VERTICAL)
            drawVertical(c, parent, view);
        else drawHorizontal(c, parent, view);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    private void drawHorizontal(Canvas c, RecyclerView parent, View view) {
        // save and the matching restore keep this clipRect from affecting anything drawn on the
        // canvas afterwards.
        c.save();
        final int top;
        final int bottom;
        // With clipToPadding the divider spans only the padded height and the canvas is clipped to
        // the padded area; otherwise it spans the full height.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        parent.getLayoutManager().getDecoratedBoundsWithMargins(view, bounds);
        // Adding translationX keeps the divider on an item that is being animated sideways.
        // Example: bounds.right 300, translation 0 and intrinsic width 2 give a divider from 298
        // to 300.
        final int right = bounds.right + Math.round(ViewCompat.getTranslationX(view));
        final int left = right - divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
        c.restore();
    }

    private void drawVertical(Canvas c, RecyclerView parent, View child) {
        c.save();
        final int left;
        final int right;

        // Same padding rule as the horizontal case, applied to width: with clipToPadding the
        // divider runs between the left and right padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        parent.getDecoratedBoundsWithMargins(child, bounds);
        // Example: bounds.bottom 120 and translationY 10.4 round to a bottom of 130; with an
        // intrinsic height of 2 the divider covers 128 to 130.
        final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
        final int top = bottom - divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
        c.restore();
    }

}
