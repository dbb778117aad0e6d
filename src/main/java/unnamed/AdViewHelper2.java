package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ties a network's ad view to the container it was put in: when the container leaves the window (its page
 * closed), the ad view is taken out and {@code onDetached} runs, so the source can destroy the ad.
 */
public final class AdViewHelper2 {

    private AdViewHelper2() {
    }

    /** For a banner put in {@code container}. */
    public static void attachBanner(ViewGroup container, View bannerView, Runnable onDetached) {
        bind(container, bannerView, onDetached);
    }

    /** For a native express ad view put in {@code container}. */
    public static void attachAdView(ViewGroup container, View adView, Runnable onDetached) {
        bind(container, adView, onDetached);
    }

    private static void bind(ViewGroup container, View adView, Runnable onDetached) {
        if (container == null) {
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (adView != null && adView.getParent() == container) {
                    container.removeView(adView);
                }
                if (onDetached != null) {
                    onDetached.run();
                }
            }
        });
    }
}
