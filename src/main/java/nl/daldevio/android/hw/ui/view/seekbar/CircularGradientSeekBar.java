/*
 * Keeps a progress out of max and draws, in onDraw, the track arc, the gradient-filled part and a
 * round pointer at its end. arcRect is set from the view size in recalculateAll and is the
 * geometry everything shares; while it is empty, both drawing and touch are off. Progress changes
 * from setProgress (optionally animated) and from touch all go through updateProgress, which skips
 * unchanged values, redraws and notifies the single listener. Three ValueAnimators drive progress,
 * pointer visibility and the enabled fade, and each is cancelled before its replacement starts.
 * The gradient shader is rebuilt only by initShaders, so new gradient colours appear after it runs
 * or after a size change.
 */
package nl.daldevio.android.hw.ui.view.seekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dial seek bar: an arc of SWEEP_ANGLE degrees from START_ANGLE (clockwise, 0 = 3 o'clock) whose
 * filled part, drawn with a sweep gradient, shows progress out of max; a pointer sits at its end. The
 * user drags along the arc to change the progress.
 */
public class CircularGradientSeekBar extends View {

    /**
     * Used until setMax is called; the custom subclass re-exports it.
     */
    public static final int DEFAULT_MAX = 100;

    /**
     * Canvas angles grow clockwise from 3 o'clock, so 135 is bottom left. A sweep of 270 ends at
     * 405, which is 45 (bottom right), leaving a 90-degree gap at the bottom.
     */
    protected static final float START_ANGLE = 135f;
    protected static final float SWEEP_ANGLE = 270f;
    /**
     * Duration in milliseconds shared by the progress, pointer and enabled animations.
     */
    private static final long ANIMATION_TIME = 300;
    /** Alpha of the progress arc and pointer while disabled. */
    private static final int DISABLED_ALPHA = 80;

    /**
     * Reports progress changes (fromUser is true for drags) and the start and end of a drag.
     */
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularGradientSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularGradientSeekBar seekBar);

        void onStartTrackingTouch(CircularGradientSeekBar seekBar);
    }

    /**
     * Track colour is white at alpha 60 of 255; subclasses may change it and then call
     * initCirclePaint.
     */
    protected int circleColor = Color.argb(60, 255, 255, 255);
    protected int pointerColor = Color.WHITE;
    protected final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int[] gradientColors = {Color.argb(255, 74, 138, 255), Color.argb(255, 233, 23, 23)};
    /**
     * Positions are fractions of the arc, not of the full circle; initShaders rescales them.
     */
    private float[] gradientPositions = {.1f, .9f};

    private final RectF arcRect = new RectF();
    /**
     * Both sizes are fixed at construction from the screen density, for example 16px and 20px at
     * density 2.
     */
    private final float strokeWidth;
    private final float pointerRadius;

    private int max = DEFAULT_MAX;
    private int progress = 0;
    private boolean pointerEnabled = true;
    private boolean touchEnabled = true;
    private boolean fullFilled = false;
    /**
     * True from an ACTION_DOWN on the ring until the UP or CANCEL that ends it; while it is set,
     * moves anywhere are accepted.
     */
    private boolean tracking = false;
    /** 1 when the pointer is fully shown, 0 when hidden. */
    private float pointerFraction = 1f;
    /** 1 when drawn enabled, 0 when drawn disabled. */
    private float enabledFraction = 1f;

    private ValueAnimator progressAnimator;
    private ValueAnimator pointerAnimator;
    private ValueAnimator enabledAnimator;
    /**
     * A single listener; setOnSeekBarChangeListener replaces it.
     */
    private OnCircularSeekBarChangeListener listener;

    public CircularGradientSeekBar(Context context) {
        this(context, null);
    }

    public CircularGradientSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularGradientSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // strokeWidth must be assigned before initCirclePaint runs, or the track would be drawn
        // with width 0.
        strokeWidth = 8 * density;
        pointerRadius = 10 * density;
        initCirclePaint();
        initPointerPaint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        // Until initShaders sets a shader, the filled arc is drawn in the first gradient colour.
        progressPaint.setColor(gradientColors[0]);
    }

    public int getMax() {
        return max;
    }

    /** A max below 1 is ignored; the progress is clamped to the new max. */
    public void setMax(int max) {
        if (max < 1) return;
        this.max = max;
        // Runs after max is stored, so setProgress clamps against the new value. For example,
        // progress 80 with a new max of 50 becomes 50 and is reported with fromUser false.
        if (progress > max) setProgress(max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /** Clamps to 0..max; when animated the progress runs to the target and each step is reported. */
    public void setProgress(int progress, boolean animated) {
        // Clamping example: -5 becomes 0, and 150 with max 100 becomes 100.
        int target = Math.max(0, Math.min(max, progress));
        // Cancels any running animation so that its later frames can't overwrite this value.
        if (progressAnimator != null) progressAnimator.cancel();
        if (!animated) {
            updateProgress(target, false);
            return;
        }
        // Animates from the current progress with one updateProgress call per frame, so a listener
        // may see, say, 10, 14, 19 … 50 with fromUser false. Values between frames can be skipped.
        progressAnimator = ValueAnimator.ofInt(this.progress, target);
        progressAnimator.setDuration(ANIMATION_TIME);
        progressAnimator.addUpdateListener(animation -> updateProgress((Integer) animation.getAnimatedValue(), false));
        progressAnimator.start();
    }

    private void updateProgress(int progress, boolean fromUser) {
        // Skips duplicates, for example several ACTION_MOVE events that round to the same step, so
        // the listener is not called twice for one value.
        if (this.progress == progress) return;
        this.progress = progress;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** The gradient of the filled arc; positions run 0..1 along the arc. */
    public void setCircleProgressGradient(int[] colors, float[] positions) {
        // Invalid input is ignored without notice. The arrays are kept by reference, and the
        // shader changes only at the next initShaders.
        if (colors == null || positions == null || colors.length < 2 || colors.length != positions.length) return;
        gradientColors = colors;
        gradientPositions = positions;
    }

    /** Rebuilds the gradient of the filled arc for the current size and colours. */
    public void initShaders() {
        // arcRect is empty before the first layout; recalculateAll calls this again once the size
        // is known.
        if (arcRect.isEmpty()) return;
        float[] positions = new float[gradientPositions.length];
        // SweepGradient positions are fractions of the whole 360 degrees, so arc fractions are
        // scaled by 270/360: 0.1 becomes 0.075 and 0.9 becomes 0.675.
        for (int i = 0; i < positions.length; i++) positions[i] = gradientPositions[i] * SWEEP_ANGLE / 360f;
        SweepGradient gradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(), gradientColors, positions);
        Matrix matrix = new Matrix();
        // A sweep gradient starts at 3 o'clock. Rotating it by START_ANGLE about the centre moves
        // position 0 to the arc's start, so the colours follow the arc.
        matrix.setRotate(START_ANGLE, arcRect.centerX(), arcRect.centerY());
        gradient.setLocalMatrix(matrix);
        progressPaint.setShader(gradient);
        invalidate();
    }

    public void initCirclePaint() {
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(circleColor);
        invalidate();
    }

    public void initPointerPaint() {
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(pointerColor);
        invalidate();
    }

    /** Recomputes the arc bounds from the view size and padding, then the gradient. */
    public void recalculateAll() {
        // The inset keeps both the stroke and the pointer inside the view; with an 8dp stroke and
        // a 10dp pointer it is 10dp.
        float inset = Math.max(strokeWidth / 2, pointerRadius);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // For example, a 300x200 content area with a 20px inset gives a radius of 80px, centred in
        // that area.
        float radius = Math.min(width, height) / 2 - inset;
        // A view too small for the inset leaves arcRect empty, which turns off drawing and touch.
        if (radius <= 0) {
            arcRect.setEmpty();
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        initShaders();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculateAll();
    }

    public void setEnabled(boolean enabled, boolean animate) {
        // isEnabled changes at once, so touch is blocked immediately even while the fade is still
        // running.
        super.setEnabled(enabled);
        if (enabledAnimator != null) enabledAnimator.cancel();
        float target = enabled ? 1f : 0f;
        if (!animate) {
            enabledFraction = target;
            invalidate();
            return;
        }
        enabledAnimator = ValueAnimator.ofFloat(enabledFraction, target);
        enabledAnimator.setDuration(ANIMATION_TIME);
        enabledAnimator.addUpdateListener(animation -> {
            enabledFraction = (Float) animation.getAnimatedValue();
            invalidate();
        });
        enabledAnimator.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        setEnabled(enabled, false);
    }

    public void setPointerEnabled(boolean enabled) {
        setPointerEnabled(enabled, false);
    }

    public void setPointerEnabled(boolean enabled, boolean animate) {
        animatePointer(enabled, animate, null);
    }

    /** Hides the pointer; with resetProgressAfterwards the progress goes to 0 once it is hidden. */
    public void hidePointer(boolean animate, boolean resetProgressAfterwards) {
        animatePointer(false, animate, resetProgressAfterwards ? () -> setProgress(0) : null);
    }

    private void animatePointer(boolean enabled, boolean animate, Runnable afterwards) {
        // The flag is set before any animation, while pointerFraction follows over time.
        pointerEnabled = enabled;
        if (pointerAnimator != null) pointerAnimator.cancel();
        float target = enabled ? 1f : 0f;
        if (!animate) {
            pointerFraction = target;
            invalidate();
            // Without animation, the afterwards step (such as resetting progress to 0) runs at
            // once.
            if (afterwards != null) afterwards.run();
            return;
        }
        pointerAnimator = ValueAnimator.ofFloat(pointerFraction, target);
        pointerAnimator.setDuration(ANIMATION_TIME);
        pointerAnimator.addUpdateListener(animation -> {
            pointerFraction = (Float) animation.getAnimatedValue();
            invalidate();
        });
        if (afterwards != null) {
            pointerAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs on end and also when the animation is cancelled by a newer call,
                    // because cancel still ends the animator.
                    afterwards.run();
                }
            });
        }
        pointerAnimator.start();
    }

    /** Draws the whole arc filled, whatever the progress. */
    public void setFullFilledEnabled(boolean fullFilled) {
        this.fullFilled = fullFilled;
        invalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    private float progressSweep() {
        // SWEEP_ANGLE is a float, so no integer truncation happens: progress 25 of 100 gives 67.5
        // degrees.
        return fullFilled ? SWEEP_ANGLE : SWEEP_ANGLE * progress / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcRect.isEmpty()) return;
        // The track is always drawn over the full sweep in circleColor, whatever the enabled
        // state.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, circlePaint);

        // Alpha blends from 80 when disabled to 255 when enabled. Halfway through the fade it is
        // round(80 + 175 * 0.5) = 168.
        int alpha = Math.round(DISABLED_ALPHA + (255 - DISABLED_ALPHA) * enabledFraction);
        float sweep = progressSweep();
        // Nothing is filled at progress 0 unless fullFilled is set.
        if (sweep > 0) {
            progressPaint.setAlpha(alpha);
            canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        }
        if (pointerFraction > 0) {
            // The pointer sits at the end of the drawn sweep, so with fullFilled it stays at the
            // arc's end whatever the progress is.
            double angle = Math.toRadians(START_ANGLE + sweep);
            float radius = arcRect.width() / 2;
            float x = (float) (arcRect.centerX() + radius * Math.cos(angle));
            float y = (float) (arcRect.centerY() + radius * Math.sin(angle));
            // Alpha and radius both scale with pointerFraction, so the pointer shrinks and fades
            // together.
            pointerPaint.setAlpha(Math.round(alpha * pointerFraction));
            canvas.drawCircle(x, y, pointerRadius * pointerFraction, pointerPaint);
        }
    }

    /** The progress for a touch point, or -1 when the point is off the ring. */
    private int progressAt(float x, float y) {
        float dx = x - arcRect.centerX();
        float dy = y - arcRect.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        float radius = arcRect.width() / 2;
        // A first touch is accepted within two pointer radii either side of the ring.
        float slack = pointerRadius * 2;
        // Only the first touch is tested against the band. Once tracking, any point maps to an
        // angle, so dragging off the ring keeps working.
        if (!tracking && (distance < radius - slack || distance > radius + slack)) return -1;
        // atan2 gives -180..180 degrees. Subtracting START_ANGLE and adding 720 before % 360 gives
        // a positive angle from the arc start. For a touch straight below the centre: 90 - 135 +
        // 720 = 675, and 675 % 360 = 315.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720) % 360;
        // The gap runs from 270 to 360, with its middle at 315. The touch below the centre (315)
        // is not above it, so it snaps to 270, the max.
        if (angle > SWEEP_ANGLE) {
            // In the gap below the dial: snap to the nearer end.
            angle = angle > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        // For a touch right of the centre: atan2 gives 0, (0 - 135 + 720) % 360 = 225, and 225 /
        // 270 * 100 = 83.3, which rounds to 83.
        return (int) Math.round(angle / SWEEP_ANGLE * max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view, a view with touch turned off, or one not yet measured consumes nothing,
        // so parents receive the events.
        if (!isEnabled() || !touchEnabled || arcRect.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int touched = progressAt(event.getX(), event.getY());
                // Returning false on a down off the ring means this view gets none of the rest of
                // that gesture.
                if (touched < 0) return false;
                tracking = true;
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // The start callback comes before the jump to the touched point, so that first
                // change falls inside the start and stop pair.
                if (listener != null) listener.onStartTrackingTouch(this);
                updateProgress(touched, true);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                // While tracking, progressAt never returns -1, because the band test is skipped.
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) return false;
                tracking = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only during a drag.
                return tracking;
        }
    }
}
