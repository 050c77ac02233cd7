package nl.daldevio.android.hw.ui.view.animation;

import android.view.animation.Interpolator;

/**
 * An interpolator that oscillates with a decaying amplitude.
 */
public class WiggleInterpolator implements Interpolator {

    /**
     * Number of half sine periods over t in 0 to 1; 8 gives 4 full wiggles.
     */
    private int wiggleCount = 8;

    @Override
    public float getInterpolation(float t) {
        // c = |(1 − √5) / 2| ≈ 0.618 makes the envelope 1/(t + c) − c equal to exactly 1 at t = 0
        // and 0 at t = 1. The value starts at 0 and, for whole-number counts, also returns to 0 at
        // t = 1.
        return (float) (Math.sin(wiggleCount * Math.PI * t) * (1.0 / (t + Math.abs((1 - Math.sqrt(5)) / 2)) - Math.abs((1 - Math.sqrt(5)) / 2)));
    }

    /**
     * Set the amount of wiggles this interpolator should have
     *
     * @param count optional wiggle count, 8 is the default.
     */
    public void setWiggleCount(int count) {
        this.wiggleCount = count;
    }

}
