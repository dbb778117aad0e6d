package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/** Makes the loader of an ad source for the platform it handles; null for a platform it does not handle. */
public interface AdLoaderFactory {
    AdLoader createLoader(Context context, AdConfig3 adConfig, PositionConfigBean.PositionConfigItem positionConfig,
                          AdListener3 listener, AdContainer container, String posId);
}
