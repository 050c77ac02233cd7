package nl.daldevio.android.hw.ui.view.animation;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public class ViewAnimationHelper {

    /**
     * Converts RGB value to HSV
     *
     * @param color RGB color value
     * @return HSV value
     */
    public static int[] RGBToHSV(int color) {
        // Hue is truncated to whole degrees 0–359. Saturation and value are scaled to 0–100 and
        // truncated, for example 0.756 becomes 75.
        int[] hsvRet = new int[3];
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);

        hsvRet[0] = (int) hsv[0];
        hsvRet[1] = (int) (hsv[1] * 100);
        hsvRet[2] = (int) (hsv[2] * 100);

        return hsvRet;
    }

    /**
     * Converts HSV value to ARGB color
     *
     * @param hue        hue value
     * @param brightness brightness value
     * @return ARGB color value
     */
    public static int HSVtoARGB(int hue, int brightness) {
        // The brightness argument, 0–100, is used as saturation, and value is fixed at full (1).
        // For example, hue 120 with brightness 50 gives a half-saturated green at full value.
        float[] hsv = new float[]{hue, brightness / 100f, 1};
        return Color.HSVToColor(hsv);
    }

    /**
     * Flashes the background of a View for 800ms with the specific color.
     *
     * @param v the view to flash the background of
     * @param c a color in parsable string format, see {@link Color#parseColor(String)}
     */
    public static void flashViewColor(View v, String c) {
        // parseColor throws IllegalArgumentException on a string it cannot parse.
        flashViewColor(v, Color.parseColor(c), 800);
    }

    /**
     * Flashes the background of a View with the specific color.
     *
     * @param v        the view to flash the background of
     * @param c        a color in parsable string format, see {@link Color#parseColor(String)}
     * @param duration the duration of the animation in milliseconds
     */
    public static void flashViewColor(View v, String c, int duration) {
        flashViewColor(v, Color.parseColor(c), duration);
    }

    /**
     * Flashes the background of a view with the specific color.
     *
     * @param v        the view to flash the background of
     * @param color    an integer as ARGB color returned by a Color instance.
     * @param duration the duration of the animation in milliseconds
     */
    public static void flashViewColor(final View v, final int color, final int duration) {
        // Captured before the animation changes the background, so it can be put back at the end.
        final android.graphics.drawable.Drawable originalBackground = v.getBackground();
        // Single-element arrays let the anonymous listener read and write these values, since
        // captured locals must be final.
        final float[] fromAlpha = new float[]{Color.alpha(color)};
        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0f, 1f);
        colorAnimation.setDuration(duration);
        final float[] alpha = new float[1];
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Fades linearly from the color's own alpha down to 0. For example, alpha 255 at
                // fraction 0.5 gives 127.5, which the cast turns into 127. A color with alpha 0
                // stays invisible throughout.
                alpha[0] = fromAlpha[0] + (0 - fromAlpha[0]) * animator.getAnimatedFraction();
                v.setBackgroundColor(Color.argb((int) alpha[0], Color.red(color), Color.green(color), Color.blue(color)));
            }
        });
        colorAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // Only the end callback restores the original background; the cancel callback below
            // does nothing.
            @Override
            public void onAnimationEnd(Animator animator) {

                // setBackground only exists from Jelly Bean on, so older releases use the
                // deprecated setter.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    v.setBackgroundDrawable(originalBackground);
                } else {
                    v.setBackground(originalBackground);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        colorAnimation.start();
    }

    /**
     * Fades the text color of a textview into another color, with an optional duration.
     *
     * @param v           a TextView whose text color you wish to flash
     * @param color       a color integer, as returned by Color instance methods
     * @param originColor the integer of the color flash back to.
     * @param dur         the duration of the animation in milliseconds
     */
    @SuppressWarnings("ConstantConditions")
    public static void flashTextColor(TextView v, int color, int originColor, int dur) {
        // Animates from originColor to color and stays on color when finished. The "textColor"
        // property is set through TextView.setTextColor(int) by reflection.
        final ObjectAnimator textObjAnimator = ObjectAnimator.ofInt(v, "textColor", originColor, color);
        textObjAnimator.setDuration(dur);
        // Without ArgbEvaluator the int color would be interpolated as one number, producing
        // unrelated colors between start and end, instead of blending per channel.
        textObjAnimator.setEvaluator(new ArgbEvaluator());
        textObjAnimator.start();
    }

    /**
     * Animates the alpha of a view from 0% to 100% for 0.5 seconds. If the view is already visible,
     * from its current transparency to 100%
     *
     * @param v The view to fade in
     */
    public static void fadeInView(View v) {
        fadeInView(v, 500);
    }

    /**
     * Animates the alpha of a view from 0% to 100% for X milliseconds. If the view is already visible,
     * from its current transparency to 100%
     *
     * @param v The view to fade in
     */
    public static void fadeInView(View v, int duration) {
        // Starts from the view's current alpha property so a partly visible view does not jump to
        // 0 first.
        AlphaAnimation inAlpha = new AlphaAnimation(v.getAlpha() > 0 && v.getAlpha() < 1f ? v.getAlpha() : 0.0f, 1f);
        inAlpha.setDuration(duration);
        // Keeps the final alpha applied after the animation ends; otherwise the view would snap
        // back to how it was drawn before.
        inAlpha.setFillAfter(true);
        inAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(inAlpha);
    }

    /**
     * Animates the alpha of a view from 0% to 100%, for x milliseconds, with a callback
     * when the animation is finished.
     *
     * @param v                the view to animate
     * @param duration         the duration in milliseconds
     * @param animationListener the AnimationListener for the callback listener
     */
    public static void fadeInView(View v, int duration, Animation.AnimationListener animationListener) {
        // Always starts from fully transparent, unlike the two-argument overload.
        AlphaAnimation inAlpha = new AlphaAnimation(0f, 1f);
        inAlpha.setDuration(duration);

        if (animationListener != null) {
            inAlpha.setAnimationListener(animationListener);
        }

        inAlpha.setFillAfter(true);
        v.startAnimation(inAlpha);
    }

    /**
     * Animates the alpha of a view from 100% to 0% for x milliseconds.
     *
     * @param v        the view to animate
     * @param duration the duration in milliseconds
     */
    public static void fadeOutView(View v, int duration) {
        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0f);
        outAlpha.setDuration(duration);
        outAlpha.setFillAfter(true);
        outAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(outAlpha);
    }

    /**
     * Animates the alpha of a view from its current alpha (at most 100%) to 0%, for x milliseconds, with a
     * callback when the animation is finished.
     *
     * @param v                the view to animate
     * @param duration         the duration in milliseconds
     * @param animationListener the AnimationListener for the callback listener
     */
    public static void fadeOutView(View v, int duration, Animation.AnimationListener animationListener) {
        // Starts from the current alpha, capped at 1, so a partly faded view does not jump to full
        // opacity.
        AlphaAnimation outAlpha = new AlphaAnimation(v.getAlpha() < 1.0f ? v.getAlpha() : 1.0f, 0f);
        outAlpha.setDuration(duration);
        outAlpha.setFillAfter(true);

        if (animationListener != null) {
            outAlpha.setAnimationListener(animationListener);
        }

        v.startAnimation(outAlpha);
    }

    /**
     * Toggles view between visible and gone. If the view is already in the target
     * visibility, the method doesn't change the visibility state at all.
     *
     * @param view       The view to change
     * @param visibility Visiblity state to change to
     */
    public static void fadeViewBetweenVisibleAndGone(View view, int visibility) {
        // Does nothing when view is null or already has the target visibility, so repeated calls
        // do not restart the fade.
        if (view != null && view.getVisibility() != visibility) {
            if (visibility == View.GONE) {
                fadeOutViewToGone(view, 500);
            } else {
                fadeInViewToVisible(view, 500);
            }
        }
    }

    /**
     * Fades in the view to visible with animation duration x
     *
     * @param view     The view
     * @param duration animation duration
     */
    public static void fadeInViewToVisible(View view, int duration) {
        // Must be visible before the animation starts, or nothing would be drawn during the fade.
        view.setVisibility(View.VISIBLE);
        fadeInView(view, duration);
    }

    /**
     * Fades out view to gone with a animation duration x
     *
     * @param view     The view to change
     * @param duration ms for animation time
     */
    public static void fadeOutViewToGone(final View view, int duration) {
        fadeOutView(view, duration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the filled-after animation before hiding, so a later
                // setVisibility(VISIBLE) does not show the view still at alpha 0.
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fades in a view from 10% to 100% and after that out to 10%.
     *
     * @param v            the view to animate
     * @param durationIn   duration of fade in in milliseconds
     * @param durationOut  duration of second fade out in milliseconds
     */
    public static void fadeInAndOutView(final View v, int durationIn, int durationOut) {
        // fadeOut has no fillAfter, so after it finishes the view is drawn at full alpha again
        // rather than staying at 10%.
        final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.1f);
        fadeOut.setDuration(durationOut);

        // Starts at 10% rather than 0, so the view never fully disappears.
        AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1f);
        fadeIn.setDuration(durationIn);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //animates the second animation onto the given view
                v.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        v.startAnimation(fadeIn);
    }

    /**
     * Fades out a view to 10% and after that into 100%.
     *
     * @param v             the view to animate
     * @param durationOut   duration of fade out in milliseconds
     * @param durationIn    duration of second fade in in milliseconds
     *
     */
    public static void fadeOutAndInView(final View v, int durationOut, int durationIn) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.1f);
        fadeOut.setDuration(durationOut);
        // Holds 10% between the two animations, so there is no flash to full alpha before fadeIn
        // starts.
        fadeOut.setFillAfter(true);

        final AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1f);
        fadeIn.setDuration(durationIn);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //animates the second animation onto the given view
                v.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeIn.setFillAfter(true);

        v.startAnimation(fadeOut);
    }

    /**
     * Endlessly repeats fading a view out to 10% and back in to 100%.
     *
     * @param v           the view to animate
     * @param durationIn  duration of fade in in milliseconds
     * @param durationOut duration of fade out in milliseconds
     * @param removeView  not used by this overload
     */
    public static void endlessFadeInAndOutView(final View v, int durationIn, int durationOut, final boolean removeView) {
        // Each animation's end listener starts the other, so the pair alternates for as long as
        // the view keeps running them. removeView is not read.
        final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.1f);
        fadeOut.setDuration(durationOut);

        final AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1f);
        fadeIn.setDuration(durationIn);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //animates the second animation onto the given view
                v.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //starts the fade out again, which makes the loop endless
                v.startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(fadeOut);
    }

    /**
     * Starts another Fade In & out animation but with different opaque values, for example 0.3f to 1.f.
     * The animation keeps repeating as long as repeat is true.
     *
     * @param v           the view to apply the animation to
     * @param amin        opaque value between 0 and 1.
     * @param amax        opaque value between 0 and 1.
     * @param durationIn  Fade in duration
     * @param durationOut Fade out duration
     * @param repeat      whether the animation keeps repeating
     */
    public static void endlessFadeInAndOutView(final View v, float amin, float amax, int durationIn, int durationOut, final boolean repeat) {
        // Despite its name, fadeOut goes from amin to amax and fadeIn goes back from amax to amin.
        final AlphaAnimation fadeOut = new AlphaAnimation(amin, amax);
        fadeOut.setDuration(durationOut);

        final AlphaAnimation fadeIn = new AlphaAnimation(amax, amin);
        fadeIn.setDuration(durationIn);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //animates the second animation onto the given view
                v.startAnimation(fadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //restarts the loop only when repeating is requested
                if (repeat) {
                    v.startAnimation(fadeOut);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(fadeOut);
    }

    /**
     * Fades out a view with a certain delay and duration.
     *
     * @param v        the view you wish to fade out
     * @param delay    the delay before the animation starts
     * @param duration the duration of the animation this method.
     */
    public static void fadeOutViewWithDelay(final View v, int delay, int duration) {
        // The animation is built now and only started after the delay.
        final AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0f);
        outAlpha.setDuration(duration);
        outAlpha.setFillAfter(true);
        outAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.startAnimation(outAlpha);
            }
        }, delay);
    }

    /**
     * Fades out a view with a certain delay and duration, and a callback listener
     * for the end of the animation
     *
     * @param v                the view you wish to fade out
     * @param delay            the delay before the animation starts
     * @param duration         the duration of the animation this method.
     * @param animationListener the callback listener
     */
    public static void fadeOutViewWithDelay(final View v, int delay, int duration, Animation.AnimationListener animationListener) {
        final AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0f);
        outAlpha.setDuration(duration);
        outAlpha.setFillAfter(true);
        // Unlike fadeInView and fadeOutView, a null listener is passed straight through.
        outAlpha.setAnimationListener(animationListener);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.startAnimation(outAlpha);
            }
        }, delay);

    }

    /**
     * Fades out a view with the duration given, by first flashing a view with certain color and after that another fade
     * out to 0%.
     *
     * @param v        the view whose background you wish to fade out
     * @param color    an integer as ARGB color returned by a Color instance.
     * @param delay    the delay before the second animation animation
     * @param duration the duration of the fade animation
     */
    public static void fadeOutViewWithColorAndDelay(final View v, int color, int delay, final int duration) {
        // The fade starts at once. After delay ms, fadeOutView replaces it with a new 1→0 fade of
        // the same duration, so a delay shorter than duration cuts the first fade short.
        v.setBackgroundDrawable(new ColorDrawable(color));
        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0f);
        outAlpha.setDuration(duration);
        outAlpha.setFillAfter(true);
        outAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Handler mHandler = new Handler();
        v.startAnimation(outAlpha);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutView(v, duration);
            }
        }, delay);
    }

    /**
     * Gives a view a colored background and keeps it fully opaque for x milliseconds.
     *
     * @param v        the view to color
     * @param color    an integer as ARGB color returned by a Color instance.
     * @param duration the duration of the animation in milliseconds
     */
    public static void fullyOpaqueViewWithColor(View v, int color, int duration) {
        v.setBackgroundDrawable(new ColorDrawable(color));
        // Alpha runs from 1 to 1, so nothing visibly changes; it only keeps the view at full alpha
        // for duration ms.
        AlphaAnimation opaqueAlpha = new AlphaAnimation(1.0f, 1.0f);
        opaqueAlpha.setDuration(duration);
        opaqueAlpha.setFillAfter(true);
        opaqueAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(opaqueAlpha);
    }


    /**
     * From a given Integer resource containing a color, return an Integer with the converted color value.
     *
     * @param context the calling Context
     * @param color   the Integer, for example a android.R.colors constant.
     * @return an Integer with the converted Color value
     */
    @SuppressWarnings("deprecation")
    public static Integer colorResourceToColor(Context context, Integer color) {

        // Resources.getColor(int) throws Resources.NotFoundException for an id that is not a color
        // resource. Passing a null Integer fails on unboxing.
        return context.getResources().getColor(color);

    }


    /**
     * Sets the bitmap to a imageview with a pleasing fade.
     *
     * @param imageView The view to map bitmap on
     * @param bitmap    The bitmap image to fade into view
     */
    public static void setImageBitmapWithFade(ImageView imageView, Bitmap bitmap) {
        Resources r = imageView.getResources();
        Drawable dr = new BitmapDrawable(r, bitmap);
        setImageDrawableWithFade(imageView, dr);
    }

    /**
     * Sets the drawable to a imageview with a pleasing fade.
     *
     * @param imageView The view to map bitmap on
     * @param drawable    The drawable image to fade into view
     */
    public static void setImageDrawableWithFade(ImageView imageView, Drawable drawable) {
        Drawable fromDrawable = imageView.getDrawable();

        // If a fade is already running, its target layer is taken instead, so TransitionDrawables
        // never nest and the crossfade starts from the newest image.
        if (fromDrawable != null && fromDrawable instanceof TransitionDrawable) {
            fromDrawable = ((TransitionDrawable) fromDrawable).getDrawable(1);
        }

        if (fromDrawable != null) {
            Drawable[] drawableArray = {fromDrawable, drawable};
            TransitionDrawable mainDrawable = new TransitionDrawable(drawableArray);
            // Crossfade also fades the first layer out, so transparent areas of the new image do
            // not show the old one.
            mainDrawable.setCrossFadeEnabled(true);
            imageView.setImageDrawable(mainDrawable);
            mainDrawable.startTransition(250);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Sets the drawable to a imageview with a pleasing fade and changeable durations
     *
     * @param imageView The view to map bitmap on
     * @param drawable    The drawable image to fade into view
     */
    public static void setImageDrawableWithFade(ImageView imageView, Drawable drawable, int duration) {
        Drawable fromDrawable = imageView.getDrawable();

        if (fromDrawable != null && fromDrawable instanceof TransitionDrawable) {
            fromDrawable = ((TransitionDrawable) fromDrawable).getDrawable(1);
        }

        if (fromDrawable != null) {
            Drawable[] drawableArray = {fromDrawable, drawable};
            TransitionDrawable mainDrawable = new TransitionDrawable(drawableArray);
            mainDrawable.setCrossFadeEnabled(true);
            imageView.setImageDrawable(mainDrawable);
            mainDrawable.startTransition(duration);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Fades a ColorFilter's color from a start color to a target color over 500 milliseconds.
     *
     * @param image       the ImageView to apply the animation to
     * @param startColor  the integer-represented start color as an integer
     * @param targetColor the integer-represented end color as an integer
     */
    public static void fadeColorFilterColor(final ImageView image, final int startColor, final int targetColor) {
        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0f, 1f);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float position = animator.getAnimatedFraction();
                int blended = blendColors(startColor, targetColor, position);
                image.setColorFilter(blended);
            }
        });
        colorAnimation.setDuration(500).start();
    }

    /**
     * Linear per-channel blend. Ratio 0 gives from, ratio 1 gives to; for example, red 200 and 100
     * at ratio 0.5 give 150. Alpha is dropped, so the result is always opaque.
     */
    private static int blendColors(int from, int to, float ratio) {
        final float iRatio = 1.0f - ratio;

        int r = (int) (Color.red(from) * iRatio + Color.red(to) * ratio);
        int g = (int) (Color.green(from) * iRatio + Color.green(to) * ratio);
        int b = (int) (Color.blue(from) * iRatio + Color.blue(to) * ratio);

        return Color.rgb(r, g, b);
    }

    /**
     * Scrolls a NestedScrollView to a certain child view.
     *
     * The child view must be a descendant of the NestedScrollView, because we iterate over the
     * child's parents until we reach the NestedScrollView.
     *
     * @param nestedScrollView NestedScrollView we are scrolling to
     * @param child            view we wish to scroll the ScrollView to
     */
    public static void scrollToView(final NestedScrollView nestedScrollView, final View child) {
        // Only the vertical offset is used for scrolling; x is accumulated but ignored.
        Point point = new Point();
        getDeepChildOffset(nestedScrollView, child.getParent(), child, point);
        nestedScrollView.smoothScrollTo(0, point.y);
    }

    /**
     * Make sure to pass a zero-valued (0,0) Point object as the point param, this
     * function modifies it in place.
     */
    private static void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        // Every ancestor between child and mainParent must be a ViewGroup, or this cast throws
        // ClassCastException. If mainParent is never reached, the walk ends with a
        // NullPointerException once getParent() returns null.
        ViewGroup parentGroup = (ViewGroup) parent;

        // Offsets add up level by level. For example, a child at top 30 inside a group at top 200
        // gives y = 230 relative to mainParent's content.
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();

        if (parentGroup.equals(mainParent)) {
            return;
        }

        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

}
