/*
 * Turns linear animation progress into exponential easing curves. The mode given at construction
 * picks ease-in, ease-out or ease-in-out inside getInterpolation, and any other mode yields 0.
 */
package unnamed;

import android.view.animation.Interpolator;

public class ExponentialInterpolator implements Interpolator {

    /**
     * easeIn模式
     */
    public static final int MODE_EASE_IN = 0;
    /**
     * easeOut模式
     */
    public static final int MODE_EASE_OUT = 1;
    /**
     * easeInOut模式
     */
    public static final int MODE_EASE_IN_OUT = 2;

    public int mode;

    /**
     * 指数级插值器
     *
     * @param mode MODE_EASE_IN：easeIn，MODE_EASE_OUT：easeOut，MODE_EASE_IN_OUT:easeInOut
     */
    public ExponentialInterpolator(int mode) {
        this.mode = mode;
    }

    public final float easeIn(float t) {
        // t = 0 is special-cased because 2^-10 is about 0.001, not 0, so this branch makes the
        // curve start exactly at 0.
        return (float) ((t == 0) ? 0 : Math.pow(2, 10 * (t - 1)));
    }

    public final float easeOut(float t) {
        // Clamped at 1 because 1 − 2^-10 falls just short of 1.
        return (float) ((t >= 1) ? 1 : (-Math.pow(2, -10 * t) + 1));
    }

    public final float easeInOut(float t) {
        if (t == 0) return 0;
        if (t >= 1) return 1;

        // The input is doubled, so the first half runs a half-scale ease-in. The second half
        // shifts t back into [0, 1); for example, 0.5 becomes 1, then 0, giving 0.5 × (−1 + 2) =
        // 0.5.
        if ((t *= 2) < 1) return (float) (0.5 * Math.pow(2, 10 * (t - 1)));
        return (float) (0.5 * (-Math.pow(2, -10 * --t) + 2));
    }

    @Override
    public float getInterpolation(float input) {
        if (mode == MODE_EASE_IN)
            return easeIn(input);
        else if (mode == MODE_EASE_OUT)
            return easeOut(input);
        else if (mode == MODE_EASE_IN_OUT)
            return easeInOut(input);
        else
            return 0.0f;
    }

}
