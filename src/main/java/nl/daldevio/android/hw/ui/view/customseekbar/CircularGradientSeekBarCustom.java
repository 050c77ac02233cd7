/*
 * Wraps the dial seek bar so that callers get callbacks typed on this subclass.
 * setOnSeekBarChangeListener adapts the given listener into one of the parent's, and each callback
 * passes this instance in place of the parent-typed argument. The colour setters only store into
 * the parent's protected fields. The stored colour reaches the paints only when initCirclePaint or
 * initPointerPaint runs again, so callers must call those after setting a colour.
 */
package nl.daldevio.android.hw.ui.view.customseekbar;

import android.content.Context;
import android.util.AttributeSet;

import nl.daldevio.android.hw.ui.view.seekbar.CircularGradientSeekBar;

/**
 * The {@link CircularGradientSeekBar} of a {@link SwitchableCircularSeekbarCustom}: the same dial whose
 * ring and pointer colours can be set, reporting to a listener typed on this class.
 */
public class CircularGradientSeekBarCustom extends CircularGradientSeekBar {

    /**
     * Lets users of this class read the default max without naming the parent.
     */
    public static final int DEFAULT_MAX = CircularGradientSeekBar.DEFAULT_MAX;

    /**
     * Reports progress changes (fromUser is true for drags) and the start and end of a drag.
     */
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularGradientSeekBarCustom circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularGradientSeekBarCustom seekBar);

        void onStartTrackingTouch(CircularGradientSeekBarCustom seekBar);
    }

    public CircularGradientSeekBarCustom(Context context) {
        super(context);
    }

    public CircularGradientSeekBarCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularGradientSeekBarCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(final OnCircularSeekBarChangeListener listener) {
        if (listener == null) {
            // The cast selects the parent's overload, because an uncast null would match both
            // overloads.
            setOnSeekBarChangeListener((CircularGradientSeekBar.OnCircularSeekBarChangeListener) null);
            return;
        }
        // Each call installs a new adapter, so only the latest listener hears anything. The
        // seekBar argument from the parent is ignored and this instance, the same object, is
        // passed on instead.
        setOnSeekBarChangeListener(new CircularGradientSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularGradientSeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(CircularGradientSeekBarCustom.this, progress, fromUser);
            }

            @Override
            public void onStopTrackingTouch(CircularGradientSeekBar seekBar) {
                listener.onStopTrackingTouch(CircularGradientSeekBarCustom.this);
            }

            @Override
            public void onStartTrackingTouch(CircularGradientSeekBar seekBar) {
                listener.onStartTrackingTouch(CircularGradientSeekBarCustom.this);
            }
        });
    }

    /** The colour of the ring; applied by initCirclePaint. */
    public void setCircleColor(int argb) {
        // Takes effect only at the next initCirclePaint call; nothing is redrawn here.
        circleColor = argb;
    }

    /** The colour of the pointer; applied by initPointerPaint. */
    public void setPointerColor(int argb) {
        // Takes effect only at the next initPointerPaint call.
        pointerColor = argb;
    }
}
