package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Small view operations of the ad views. */
public final class AdViewHelper {

    private AdViewHelper() {
    }

    /** Takes {@code view} out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void detachView(View view) {
        removeFromParent(view);
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
