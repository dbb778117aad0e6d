package unnamed;

import android.content.res.Resources;

/** Converts density-independent pixels to pixels with the screen's density. */
public final class DensityConverter {

    private DensityConverter() {
    }

    public static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }
}
