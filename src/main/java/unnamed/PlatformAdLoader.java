/*
 * Loads an ad for one position and platform. It keeps the bid's ad id, the platform name and an ad
 * source, and uses a PlaceholderAdapter for the platform when the bid is null. startLoad logs,
 * then calls doLoad with a message built from position, ad id and platform, then calls prepare.
 * show does nothing, and the source type is always ERROR.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

public class PlatformAdLoader extends AdLoader {
    public String adId;
    public String adPlatform;
    public AdConfig3 adSource;

    public PlatformAdLoader(Context context, AdConfig3 bid, PositionConfigBean.PositionConfigItem platform, AdListener3 listener, AdContainer container, String posId) {
        super(context, bid, platform, listener, container, posId);
        // A null bid gives an empty ad id. platform must not be null, because getAdPlatform is
        // called on it directly.
        this.adId = bid == null ? "" : bid.getAdId();
        this.adPlatform = platform.getAdPlatform();
        this.adSource = bid == null ? new PlaceholderAdapter(adPlatform) : bid;
    }

    @Override
    public void startLoad () {
        AdLogger.onLoadSuccess(null, StringDecoder.decode("") + positionName);
        doLoad(StringDecoder.decode("") + positionName + StringDecoder.decode("") + adId + StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
        prepare();
    }

    @Override
    public AdConfig3 getAdSource() {
        return adSource;
    }

    @Override
    public void show(Activity activity) {
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.ERROR;
    }
}
