package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * The splash "click eye": after a splash ad closes, its view may shrink into a small floating view over the
 * next screen. The manager keeps the splash ad and its view between the splash screen and that screen.
 */
public class ClickEyeManager {

    /** Events of the floating view; each implementer takes those it needs. */
    public interface ClickEyeCallback {
        default void onReady() {
        }

        default void onShow(int width) {
        }

        default void onShow() {
        }

        default void onResult(int result) {
        }
    }

    private static final class Holder {
        private static final ClickEyeManager INSTANCE = new ClickEyeManager();
    }

    private CSJSplashAd splashAd;
    private View splashView;
    private int decorWidth;
    private int decorHeight;
    private boolean ready;

    private ClickEyeManager() {
    }

    public static ClickEyeManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Keeps the splash ad and its view for the next screen; the decor view gives the screen's size. */
    public void show(CSJSplashAd ad, View view, View decorView) {
        this.splashAd = ad;
        this.splashView = view;
        if (decorView != null) {
            this.decorWidth = decorView.getWidth();
            this.decorHeight = decorView.getHeight();
        }
    }

    public CSJSplashAd getSplashAd() {
        return splashAd;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean canShowClickEye() {
        return ready && splashAd != null && splashView != null;
    }

    /** Moves the kept splash view into a small view in the corner of {@code container}. */
    public ViewGroup createClickEyeView(ViewGroup container, ClickEyeCallback callback) {
        if (container == null || splashView == null) {
            return null;
        }
        detach(splashView);
        FrameLayout eyeView = new FrameLayout(container.getContext());
        int width = decorWidth > 0 ? decorWidth / 4 : container.getWidth() / 4;
        int height = decorHeight > 0 ? decorHeight / 4 : container.getHeight() / 4;
        eyeView.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.END | android.view.Gravity.BOTTOM;
        container.addView(eyeView, params);
        if (callback != null) {
            callback.onShow(width);
            callback.onReady();
        }
        return eyeView;
    }

    /** Puts {@code view} into {@code container} and tells the callback it shows. */
    public void bindView(View view, ViewGroup container, ClickEyeCallback callback) {
        if (view == null || container == null) {
            if (callback != null) {
                callback.onResult(0);
            }
            return;
        }
        detach(view);
        container.addView(view);
        if (callback != null) {
            callback.onShow();
            callback.onResult(1);
        }
    }

    /** Drops the kept view. */
    public void release() {
        if (splashView != null) {
            detach(splashView);
        }
        splashView = null;
        ready = false;
    }

    /** Drops everything kept. */
    public void reset() {
        release();
        splashAd = null;
        decorWidth = 0;
        decorHeight = 0;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
