package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar on Android 4.4, which has no status bar colour: the bar is made translucent and a view of
 * its height and the wanted colour is laid under it.
 */
public final class KitKatStatusBar {

    private static final String TAG_STATUS_VIEW = "kitkat_status_bar_view";

    private KitKatStatusBar() {
    }

    /** Android 4.4 has no dark status bar icons: the bar is made translucent so that the content shows under it. */
    public static void setDarkMode(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        View statusView = decor.findViewWithTag(TAG_STATUS_VIEW);
        if (statusView == null) {
            statusView = new View(activity);
            statusView.setTag(TAG_STATUS_VIEW);
            decor.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
        statusView.setBackgroundColor(color);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
