package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ties an ad view to the view that holds it: when the holder leaves the window, the ad is let go.
 */
public final class AdViewHelper2 {

    private AdViewHelper2() {
    }

    /** Runs {@code onDetached} once, when {@code holder} is detached from its window. */
    public static void attachAdView(ViewGroup holder, View adView, Runnable onDetached) {
        if (holder == null || onDetached == null) {
            return;
        }
        holder.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onDetached.run();
            }
        });
    }
}
