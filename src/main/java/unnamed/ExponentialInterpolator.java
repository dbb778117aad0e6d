/*
 * Maps animation progress through a two-part exponential curve, continuous at s = 1 where both
 * branches give 1/e. SCALE divides by the curve's value at t = 1 (about 0.9994), so the end maps
 * to 1.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * 指数形式的插值器
 *
 */
public class ExponentialInterpolator implements Interpolator {

    private static final float TENSION = 8f;

    private static final float SCALE = 1 / exponentialEase(1f);

    /**
     * Equals 1 minus the normalized endpoint, so it is zero up to float rounding.
     */
    private static final float OFFSET = 1 - SCALE * exponentialEase(1f);

    private static float exponentialEase(float t) {
        float s = t * TENSION;

        if (s < 1) {
            s = s - (1 - (float) Math.exp(-s));
        } else {
            s = (1 - (float) Math.exp(1 - s)) * (1 - (1 / (float) Math.E)) + (1 / (float) Math.E);
        }

        return s;
    }

    @Override
    public float getInterpolation(float t) {
        float s = SCALE * exponentialEase(t);

        if (s > 0) {
            s = s + OFFSET;
        }

        return s;
    }
}
