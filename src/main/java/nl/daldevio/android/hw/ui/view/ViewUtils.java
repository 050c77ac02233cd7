/*
 * Converts dp and sp to pixels by display density, widens a view's tap area through its parent's
 * touch delegate, fades a group's direct children, builds a pressed-state button drawable, and
 * pads numbers for time display.
 */
package nl.daldevio.android.hw.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import nl.daldevio.android.hw.ui.view.animation.ViewAnimationHelper;

public class ViewUtils {


    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Adds 0.5 after scaling, so 10 dp at density 2.0 returns 20.5.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public static float dp2px(Context context, float dp) {
        return dp2px(context.getResources(), dp);
    }

    public static float sp2px(Context context, float sp) {
        return sp2px(context.getResources(), sp);
    }

    public static void increaseTouchAreaBy(View view, final View viewToIncrease, final int sizeToAdd) {
        // Posting delays the work to the UI thread queue, after layout has set the bounds
        // getHitRect reads.
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect touchRect = new Rect();
                View view = viewToIncrease;

                if (view != null) {
                    view.getHitRect(touchRect);

                    // Grows each side by sizeToAdd in parent coordinates, e.g. hit rect
                    // (0,0,40,40) with 10 becomes (-10,-10,50,50).
                    touchRect.top -= sizeToAdd;
                    touchRect.bottom += sizeToAdd;
                    touchRect.left -= sizeToAdd;
                    touchRect.right += sizeToAdd;

                    TouchDelegate touchDelegate = new TouchDelegate(touchRect, viewToIncrease);
                    // This replaces any touch delegate already set on the parent.
                    if (view.getParent() instanceof View) {
                        ((View) view.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            }
        });
    }

    public static void hideAllDirectChildrenExceptId(ViewGroup viewGroup, int idToSkip) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);

            // Each fade lasts 500 ms; children already in their target visibility are left alone.
            if (view != null)
                ViewAnimationHelper.fadeViewBetweenVisibleAndGone(view, (view.getId() == idToSkip) ? View.VISIBLE : View.GONE);
        }
    }

    public static StateListDrawable imageToButtonDrawable(Context context, int drawableId) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressedImage = ContextCompat.getDrawable(context, drawableId);
        // mutate keeps the alpha change off the pressed copy; 127 is just under half opacity.
        Drawable unpressedImage = ContextCompat.getDrawable(context, drawableId).mutate();
        unpressedImage.setAlpha(128 - 1);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedImage);
        // The empty set matches any state, so it must follow the pressed entry as fallback.
        drawable.addState(new int[]{}, unpressedImage);
        return drawable;
    }

    public static String formatNum(int value) {
        return (value < 10) ? "0" + value : String.valueOf(value);
    }

    public static String formatMillisecond(int value) {
        // Over 99 drops the last digit (456 gives "45"); 0 to 9 gain a leading zero (7 gives
        // "07").
        return (value > 99) ? String.valueOf(value / 10) : (value <= 9) ? "0" + value : String.valueOf(value);
    }
}
