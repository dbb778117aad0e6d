/*
 * Forwards both view checks to a replaceable delegate predicate. When no delegate is set, it falls
 * back to the ViewFilters checks against point, and the focused-view fallback also passes strict,
 * which defaults to true.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;

/**
 * <p/>
 * 一个ViewPredicate委托给实际的ViewPredicate。
 */
public class ChainedViewFilter implements ViewPredicate {
    public PointF point;

    public ViewPredicate delegate;

    public boolean strict = true;

    @Override
    public boolean acceptView(View view) {
        return delegate != null ? delegate.acceptView(view) : ViewFilters.acceptView(view, point);
    }

    @Override
    public boolean acceptFocusedView(View view) {
        return delegate != null ? delegate.acceptFocusedView(view) : ViewFilters.acceptFocusedView(view, point, strict);
    }
}
