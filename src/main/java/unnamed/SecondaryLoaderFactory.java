package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * A loader factory LoaderFactory asks for the loader of an ad source's platform. The app's build
 * carries no platform SDK loader, so it makes none and the platform falls to the empty loader.
 */
public final class SecondaryLoaderFactory {

    private SecondaryLoaderFactory() {
    }

    public static AdLoader create(Context context, AdConfig3 platformAdapter,
                                  PositionConfigBean.PositionConfigItem bean, AdListener3 adListener,
                                  AdContainer container, String tag) {
        return null;
    }
}
