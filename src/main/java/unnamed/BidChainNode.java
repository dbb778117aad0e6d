/*
 * A bidding pool that records the bid-config reply time and hands the returned config to its
 * monitor. Showing goes through the shared cascade handler.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 自动调控下的竞价广告池：广告源来自加载开始后后台答复的竞价配置，各源并行请求，价高者展示；其结果可留作预加载。
 */
public class BidChainNode extends AdSlotLoader implements BiddingAdSlot {

    /** 竞价配置答复所用的时间（毫秒） */
    public long elapsedMillis;

    public BidChainNode(RequestConfig requestConfig, PositionConfigBean positionConfigBean) {
        super(requestConfig, positionConfigBean);
    }

    @Override
    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public void setConfig(PositionConfigBean config) {
        // The config is kept by the monitor, not by a field of this node.
        monitor.setPositionConfig(config);
    }

    @Override
    public void showAd(Activity activity, int showType) {
        CascadeAdHandler.dispatchShow(this, activity, showType);
    }

    @Override
    public boolean isPreloadable() {
        // Every bidding pool of this kind may be kept as a preload.
        return true;
    }
}
