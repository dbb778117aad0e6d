package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 自动调控下的瀑布流广告池：广告源来自加载开始后后台答复的竞价配置，按优先级依次请求；不做预加载。
 */
public class BidWaterfallNode extends AdSlotLoader implements BiddingAdSlot {

    /** 竞价配置答复所用的时间（毫秒） */
    public long elapsedMillis;

    public BidWaterfallNode(RequestConfig requestConfig, PositionConfigBean positionConfigBean) {
        super(requestConfig, positionConfigBean);
    }

    @Override
    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public void setConfig(PositionConfigBean config) {
        monitor.setPositionConfig(config);
    }

    @Override
    public void showAd(Activity activity, int showType) {
        CascadeAdHandler.dispatchShow(this, activity, showType);
    }

    @Override
    public boolean isPreloadable() {
        return false;
    }
}
