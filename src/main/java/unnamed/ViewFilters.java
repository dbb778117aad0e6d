package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

/**
 * The default view tests: a shown view that lies under a point on the screen.
 */
public final class ViewFilters {

    private ViewFilters() {
    }

    /** Whether the view is shown and, when a point is given, lies under it (screen coordinates). */
    public static boolean acceptView(View view, PointF point) {
        if (view == null || !view.isShown()) {
            return false;
        }
        if (point == null) {
            return true;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return bounds.contains((int) point.x, (int) point.y);
    }

    /** As {@link #acceptView}; when strict, the view must also be able to take focus. */
    public static boolean acceptFocusedView(View view, PointF point, boolean strict) {
        if (!acceptView(view, point)) {
            return false;
        }
        return !strict || view.isFocusable();
    }
}
