/*
 * A pull-to-refresh layout calls into this contract. Each state change arrives as a pair of old
 * and new RefreshState values. The header and footer report their heights when laid out, their
 * drag percent and offset while moving, and then their release and finish. No method has a default
 * body, so an implementer must define all eleven.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Told everything a refresh layout goes through: its state changes, and how its header and footer are
 * laid out, pulled, released and finished.
 */
public interface RefreshEventListener {

    void onStateChanged(@NonNull RefreshLayoutView refreshLayout, @NonNull RefreshState oldState,
                        @NonNull RefreshState newState);

    void onHeaderInitialized(HeaderView header, int headerHeight, int extendHeight);

    void onHeaderMoving(HeaderView header, boolean isDragging, float percent, int offset, int headerHeight,
                        int extendHeight);

    void onHeaderReleased(HeaderView header, boolean isDragging);

    void onHeaderFinished(HeaderView header, int headerHeight, int extendHeight);

    void onFooterInitialized(FooterView footer, int footerHeight, int extendHeight);

    void onFooterMoving(FooterView footer, boolean isDragging, float percent, int offset, int footerHeight,
                        int extendHeight);

    /**
     * The footer's release brings heights, not the dragging flag the header's release brings.
     */
    void onFooterReleased(FooterView footer, int footerHeight, int extendHeight);

    void onFooterFinish(FooterView footer, boolean success);

    void onRefreshLayoutReady(@NonNull RefreshLayoutView refreshLayout);

    void onRefreshLayoutStarted(@NonNull RefreshLayoutView refreshLayout);
}
