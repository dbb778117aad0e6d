package unnamed;

import android.view.View;

/**
 * 视图判断接口，提供两种判断方法：
 * acceptView 和 acceptFocusedView。
 */
public interface ViewPredicate {

    /**
     * @param view The view to test.
     * @return True if the view is accepted, false otherwise.
     */
    boolean acceptView(View view);

    /**
     * @param view The view to test.
     * @return True if the view is accepted, false otherwise.
     */
    boolean acceptFocusedView(View view);
}
