/*
 * A fluent contract for driving a refresh layout. Setters and finish calls return this interface
 * so calls can be chained, and the getters expose the refresh content and the footer.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshContent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface RefreshLayoutApi {

    RefreshLayoutApi setRefreshHeader(@NonNull RefreshComponent component);

    RefreshLayoutApi setEnableLoadMore(boolean enabled);

    RefreshLayoutApi finishAll();


    RefreshLayoutApi finishWithResult(@NonNull RefreshComponent component, boolean success);
    RefreshLayoutApi setState(@NonNull RefreshState state);

    /**
     * Returns a ValueAnimator rather than this interface, so this call ends a chain.
     */
    ValueAnimator animateTo(int target);

    @NonNull
    RefreshContent getRefreshContent();

    RefreshLayoutApi setFooterOffset(@NonNull RefreshComponent component, int offset);

    @NonNull
    RefreshLayout getRefreshFooter();

    RefreshLayoutApi setFooterNoMoreData(@NonNull RefreshComponent component, boolean noMoreData);

    RefreshLayoutApi setRefreshDuration(int duration);

    RefreshLayoutApi setHeaderInset(int inset,boolean flag);
}
