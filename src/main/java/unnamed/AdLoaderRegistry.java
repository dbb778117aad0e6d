package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The registry DefaultAdLoaderFactory asks for the loader of its platform's ad type. Like the registries of
 * its twins (PrimaryLoaderFactory, SecondaryLoaderFactory), the code registers no loader class in it, so it
 * makes none and the factory reports the ad type as one it has no loader for.
 */
public final class AdLoaderRegistry {

    private AdLoaderRegistry() {
    }

    public static AdLoader createLoader(Context context, AdConfig3 adConfig,
                                        PositionConfigBean.PositionConfigItem positionConfig, AdListener3 listener,
                                        AdContainer container, String posId) {
        return null;
    }
}
