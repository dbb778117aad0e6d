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
        if (loader == this) {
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
}
