/*
 * Wraps BaseAdSource for a reward video slot: the constructor passes everything to the base class,
 * and show times the inherited showAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public class RewardVideoAdDelegate extends BaseAdSource {
        /**
         * The parameter names do not follow their types; the base constructor receives them by
         * position as Context, AdConfig3, config item, AdListener3, AdContainer and position id.
         */
        public RewardVideoAdDelegate(Context activity, AdConfig3 platform, PositionConfigBean.PositionConfigItem plat, AdListener3 adConfig, AdContainer eventListener, String adPosId) {
        super(activity, platform, plat, adConfig, eventListener, adPosId);
    }

    // 展示广告
    @Override
    public void show(Activity activity) {
        long l = System.currentTimeMillis();
        showAd(activity);
        long n = System.currentTimeMillis() - l;
        if (1730700580008L < n) {
            System.out.println(n + "ms)");
        }
    }


}
