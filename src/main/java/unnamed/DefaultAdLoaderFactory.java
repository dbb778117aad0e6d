/*
 * Chooses an AdLoader for one ad position. It logs the platform name and ad type, rejects any
 * config whose platform name does not match one decoded name, and otherwise hands construction to
 * AdLoaderRegistry. The result is null on a platform mismatch or when the registry yields nothing,
 * so callers have to check it.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class DefaultAdLoaderFactory implements AdLoaderFactory {
    private static final String LOG_TAG = StringDecoder.decode("");

    @Override
    public AdLoader createLoader(Context context, AdConfig3 adConfig, PositionConfigBean.PositionConfigItem positionConfig, AdListener3 listener, AdContainer container, String posId) {
        long startTime = System.currentTimeMillis();
        // A null adConfig becomes an empty name so the equalsIgnoreCase check below cannot throw;
        // a null positionConfig makes adType -1 in the logs.
        String platformName = adConfig != null ? adConfig.getPlatformName() : "";
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;
        String tag = StringDecoder.decode("") + posId +
                StringDecoder.decode("");
        AdLogger.log(tag,
                StringDecoder.decode("") + platformName +
                        StringDecoder.decode("") + adType);
        // The platform name is compared case-insensitively with a single decoded name; any other
        // value ends the call with an error log and a null loader.
        if (!platformName.equalsIgnoreCase(StringDecoder.decode(""))) {
            AdLogger.logError(tag, StringDecoder.decode("") + platformName +
                    StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700580004L) {
                System.out.println(endTime - startTime + "");
            }

            return null;
        } else {
            // All arguments pass through unchanged; the registry alone picks the concrete loader
            // class and may return null.
            AdLoader loader = AdLoaderRegistry.createLoader(context, adConfig, positionConfig, listener,
                    container, posId);
            if (loader != null) {
                AdLogger.log(tag,
                        StringDecoder.decode("") + loader.getClass()
                                .getSimpleName());
            } else {
                // A null from the registry is logged as a warning with the ad type and is still
                // returned to the caller.
                AdLogger.logWarning(tag,
                        StringDecoder.decode("") + adType +
                                StringDecoder.decode(""));
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700580004L) {
                System.out.println(endTime - startTime + "");
            }
            return loader;
        }
    }
}
