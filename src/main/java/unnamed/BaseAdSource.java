package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 可先行竞价的广告源：加载队列在缓存命中时通过 startRequest 发起真正的请求，
 * 竞价结束后通过 onLoaderReady / onAdLoaded2 告知胜出的加载器。
 */
public abstract class BaseAdSource extends AdLoader {

    public BaseAdSource(Context context, AdConfig3 adSource, PositionConfigBean.PositionConfigItem configItem,
                        AdListener3 adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, configItem, adListener, adContainer, positionId);
    }

    /**
     * 请求前的准备，记录一次请求。
     */
    public void onPrepare() {
        prepareLoad();
    }

    /**
     * 发起请求，结果经加载器回到所在的链。
     */
    public void startRequest() {
        onPrepare();
        startLoad();
    }

    /**
     * 竞价结束：由其他加载器胜出时，本广告源转接到它。
     */
    public void onAdLoaded2(AdLoader loader) {
        if (loader != null && loader != this) {
            cascadeTo(loader);
        }
    }

    /**
     * 竞价结果已定，按是否胜出通知本广告源。
     */
    public void onLoaderReady(AdLoader loader) {
        adLoader = loader;
        if (loader == this) {
            winPrice = (int) Math.round(getEcpm() * 100);
            sendBiddingSuccess(loader);
        } else {
            sendBiddingFail(loader);
        }
    }

    /**
     * 展示后调用；展示统计只在本地，不向外发送。
     */
    public void sendImpressionUrls() {
    }

    // ---- server-side bidding ----

    /** Where the source is in a server-side bid (see AbstractRewardVideoAd.AdStatus); -1 before any. */
    public int status = -1;
    /** The win notice the bidding server handed out, its price and index macros still to fill in; or null. */
    public String bidData;
    /** The loss notice the bidding server handed out; or null. */
    public String reportBody;
    /** The token of the won bid, the network loads the ad with it; or null. */
    public String bidToken;
    /** The place of this source among the bidders (0 for none). */
    public int slotIndex;
    /** The code this source reports to the winner's loss notice. */
    public int bidCode;
    /** The session of the bid request; or null. */
    public String sdkParam;
    /** Who waits for this source's bid; null when none does. */
    public Object bidCallback;
    /** The sound of the network's video ads: 0 as the network sets it, 1 muted, 2 with sound. */
    public int mutedState;
    /** The price this source won with, in cents. */
    public int winPrice;
    /** The loader that won the bid this source took part in; null before the bid ended. */
    public AdLoader adLoader;

    /** The price this source won with. */
    public double getWinPrice() {
        return winPrice / 100.0;
    }

    /** The id of the bid request; by default the loader's request id. */
    public String getBidParams() {
        return getRequestId();
    }

    /** Whether this source takes part in client-side bidding. */
    public boolean isSupported() {
        return supportsBidding();
    }

    /** The source has no bid: it leaves the bid as with no fill. */
    public void onBidFailed() {
        onLoadFailed(-1, "no bid");
    }

    /** The bidding server's answer: the won price, the token to load with, and the win and loss notices; then the load. */
    public void reportBid(String token, Double price, String winNotice, String lossNotice) {
        bidToken = token;
        bidPrice = price;
        bidData = winNotice;
        reportBody = lossNotice;
        startRequest();
    }

    /** The network SDK's own settings as JSON; null when the network gives none. */
    public Object getSettingsObject() {
        return null;
    }

    /** The user the network's server-side reward check is told of. */
    public String getUserId() {
        return AppCore.getUserId();
    }

    /** The extra data the network's server-side reward check is told of: the request's parameters. */
    public String getCustomData() {
        return getRequestParams() != null ? getRequestParams().toString() : null;
    }

    /** Logs an error the network reported; how the load ends is up to the caller. */
    public void reportError(String message) {
        AdLogger.logError(TAG, message);
    }

    /** Whether the shown ad was already counted as shown. */
    public boolean hasShown;
    /** Whether the ad's view still waits to be drawn. */
    public boolean renderPending;
}
