/*
 * Builds an ad loader for one ad position, but only when the adapter's platform name matches the
 * single platform this factory accepts; construction itself is delegated to PrimaryLoaderFactory.
 * Each outcome (platform rejected, loader built, or no loader) is logged under a tag built around
 * the position id.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class ConfigAdLoaderFactory implements AdLoaderFactory {

    public ConfigAdLoaderFactory() {
    }

    @Override
    public AdLoader createLoader(Context context, AdConfig3 platformAdapter, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adConfig, AdContainer adCallback, String posId) {
        long startTime = System.currentTimeMillis();
        // A null adapter gives an empty name, which fails the platform match below instead of
        // throwing; a null config item gives adType -1, which is used only in log text.
        String platformName = platformAdapter != null ? platformAdapter.getPlatformName() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        String tag = StringDecoder.decode("") + posId + StringDecoder.decode("");
        AdLogger.logInfo(tag, StringDecoder.decode("") + platformName + StringDecoder.decode("") + adType);
        // Only the platform handled by this factory gets a loader
        if (!platformName.equalsIgnoreCase(StringDecoder.decode(""))) {
            AdLogger.logError(tag, StringDecoder.decode("") + platformName + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            String tips = "";
            if (endTime - startTime > 1730700583792L) {
                System.out.println((endTime - startTime) + tips);
            }
            // Null tells the caller this factory does not serve the platform, so callers must
            // check for it.
            return null;
        }

        // The arguments are passed through unchanged, and the result may itself be null.
        AdLoader adLoader = PrimaryLoaderFactory.create(context, platformAdapter, positionConfigItem, adConfig, adCallback, posId);

        if (adLoader != null) {
            AdLogger.logInfo(tag, StringDecoder.decode("") + adLoader.getClass().getSimpleName());
        } else {
            // A null loader from the delegate is still returned as null, after a warning that
            // includes the ad type.
            AdLogger.logWarn(tag, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        String tips = "";
        if (endTime - startTime > 1730700583792L) {
            System.out.println((endTime - startTime) + tips);
        }
        return adLoader;
    }
}
