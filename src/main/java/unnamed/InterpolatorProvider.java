package unnamed;

import android.view.animation.Interpolator;

/**
 * Supplies an Android Interpolator through its single getInterpolator method.
 */
public interface InterpolatorProvider {
    Interpolator getInterpolator();
}
