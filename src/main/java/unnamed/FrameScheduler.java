package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Util class
 */

public class FrameScheduler {

    private static final int frameDelayMs = 16;

    /**
     * Post a {@link Runnable} tied to the next frame
     *
     * @param view     Any view
     * @param runnable Runnable to be posted
     */
    public static void postFrame(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(view, runnable);
        } else {
            view.postDelayed(runnable, frameDelayMs);
        }
    }

    @TargetApi(16)
    private static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
