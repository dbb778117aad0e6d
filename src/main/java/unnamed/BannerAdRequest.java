/*
 * Banner ad slot that builds its posId from adUnitId, the request path and slotAlias, hands show
 * requests to CascadeAdHandler, and never preloads. canLoadMore inspects the current loader and,
 * when it is no longer usable, swaps in another and checks again, deferring to the parent slot
 * when it has no loader at all.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class BannerAdRequest extends AdSlotLoader {

    public BannerAdRequest(RequestConfig requestConfig, PositionConfigBean services) {
        super(requestConfig, services);
        posId = StringDecoder.decode("")
                + adUnitId + StringDecoder.decode("")
                + requestConfig.getPath() + StringDecoder.decode("")
                + slotAlias + StringDecoder.decode("");
    }

    @Override
    public void showAd(Activity activity, int adCount) {
        CascadeAdHandler.dispatchShow(this, activity, adCount);
    }

    @Override
    public boolean canLoadMore() {
        AdLoader loader = getAvailableLoader(true);
        if (loader != null) {
            // Usable when the loader was never clicked, reported or used, or when it is unexpired
            // and AdPriorityEntry accepts it.
            if ((!loader.isClicked() && !loader.isReported() && !loader.isUsed())
                    || (!loader.isExpired() && AdPriorityEntry.isUsable(loader))) {
                return true;
            } else {
                // Switch to the next loader, if any, and check again.
                AdLoader nextLoader = pickLoader(loader.isUsed());
                if (nextLoader != null) {
                    AdLogger.logDetail(TAG, posId + StringDecoder.decode("")
                            + nextLoader.getSourceName(), logTag);
                    logBuffer.append(StringDecoder.decode(""));
                    // Dropping the rejected loader and moving nextLoader to the head before
                    // recursing makes the recheck run against the new choice.
                    removeLoaderAndLog(loader);
                    moveToHead(nextLoader);
                    return canLoadMore();//再次校验
                } else {
                    return false;
                }
            }
        } else if (parent != null) {
            // No loader in this slot: the answer comes from the parent instead.
            return parent.canLoadMore();
        }
        return false;
    }

    @Override
    public boolean isPreloadable() {
        // Banners are never preloaded.
        return false;
    }

}
