/*
 * Builds an ad loader for one ad position, handing the work to SecondaryLoaderFactory only when
 * the adapter reports the one platform name this factory accepts. Every path logs under a tag
 * built around the position id.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class ConfigAdLoaderFactoryAlt implements AdLoaderFactory {
    @Override
    public AdLoader createLoader(Context context, AdConfig3 adPlatformAdapter, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adConfig, AdContainer adCallback, String posId) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null adapter yields an empty name and a null config item yields adType -1, so null
        // inputs end up rejected by the platform check rather than throwing.
        String platformName = adPlatformAdapter != null ? adPlatformAdapter.getPlatformName() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        String tag = StringDecoder.decode("") + posId + StringDecoder.decode("");
        AdLogger.logInfo(tag, StringDecoder.decode("") + platformName + StringDecoder.decode("") + adType);
        // Only the platform handled by this factory gets a loader
        if (!platformName.equalsIgnoreCase(StringDecoder.decode(""))) {
            AdLogger.logError(tag, StringDecoder.decode("") + platformName + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700583502L) {
                System.out.println(elapsed + "");
            }
            // A null result means the platform belongs to another factory.
            return null;
        }
        // The delegate receives the same arguments and may return null.
        AdLoader adLoader = SecondaryLoaderFactory.create(context, adPlatformAdapter, positionConfigItem, adConfig, adCallback, posId);
        if (adLoader != null) {
            AdLogger.logInfo(tag, StringDecoder.decode("") + adLoader.getClass().getSimpleName());
        } else {
            // A null loader is logged with its ad type and then returned unchanged.
            AdLogger.logWarn(tag, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700583502L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }
}
