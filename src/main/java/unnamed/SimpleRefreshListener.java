/*
 * Implements every RefreshEventListener method with an empty body, covering refresh state changes,
 * header and footer movement, release and finish, and layout ready and started events. A subclass
 * can extend it and override only the events it needs, and all the others stay no-ops. No state is
 * kept, so one instance can serve several refresh layouts.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public class SimpleRefreshListener implements RefreshEventListener {

    /**
     * Ignores the change from oldState to newState; override this to react to refresh state
     * transitions.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayoutView refreshLayout,
                               @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onHeaderInitialized(HeaderView header, int headerHeight,
                                    int extendHeight) {
    }

    @Override
    public void onHeaderMoving(HeaderView header, boolean isDragging, float percent,
                               int offset,
                               int headerHeight, int extendHeight) {
    }

    @Override
    public void onHeaderReleased(HeaderView header, boolean isDragging) {

    }

    @Override
    public void onHeaderFinished(HeaderView header, int headerHeight, int extendHeight) {

    }

    @Override
    public void onFooterInitialized(FooterView footer, int footerHeight,
                                    int extendHeight) {

    }

    @Override
    public void onFooterMoving(FooterView footer, boolean isDragging, float percent,
                               int offset,
                               int footerHeight, int extendHeight) {

    }

    @Override
    public void onFooterReleased(FooterView footer, int footerHeight, int extendHeight) {

    }

    /**
     * The success flag is ignored here as well.
     */
    @Override
    public void onFooterFinish(FooterView footer, boolean success) {

    }

    @Override
    public void onRefreshLayoutReady(@NonNull RefreshLayoutView refreshLayout) {

    }

    @Override
    public void onRefreshLayoutStarted(@NonNull RefreshLayoutView refreshLayout) {

    }
}
