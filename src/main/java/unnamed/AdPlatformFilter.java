/*
 * Decides whether an ad position item should be dropped because its ad platform has been switched
 * off in an MMKV store. shouldFilter reads the item's platform, asks isPlatformDisabled, and logs
 * the platform and ad id when the item is rejected. The switch is read under the upper-cased
 * platform name and defaults to enabled, so a platform with no stored value is never filtered.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public class AdPlatformFilter implements AdItemFilter {

    public static final String TAG = StringDecoder.decode("");

    /**
     * 通过平台过滤广告
     */
    private boolean isPlatformDisabled(String platform) {
        long _indexStart = System.currentTimeMillis();

        // A null or empty platform has no key to look up, so the item is kept.
        if (TextUtils.isEmpty(platform)) {
            long _indexEnd = System.currentTimeMillis() - _indexStart;
            if (_indexEnd > 1730700582780L) {
                System.out.println(_indexEnd + "");
            }
            return false;
        }
        // 读取平台开关，默认开启
        boolean isDisabled = !MMKV.mmkvWithID(StringDecoder.decode("")).getBoolean(platform.toUpperCase(), true);
        long _indexEnd = System.currentTimeMillis() - _indexStart;
        if (_indexEnd > 1730700582780L) {
            System.out.println(_indexEnd + "");
        }
        return isDisabled;
    }

    @Override
    public boolean shouldFilter(PositionConfigBean.PositionConfigItem adItem) {
        long _indexStart = System.currentTimeMillis();
        //获取广告平台
        String adPlatform = adItem.getAdPlatform();
        // 判断广告是否过滤
        boolean isPlatformDisabled = isPlatformDisabled(adPlatform);
        // The log lines are written only for rejected items.
        if (isPlatformDisabled) {
            AdLogger.logLine(TAG, StringDecoder.decode(""));
            AdLogger.logLine(TAG, StringDecoder.decode(""));
            AdLogger.logLine(TAG, StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + adItem.getAdId());
            AdLogger.logLine(TAG, StringDecoder.decode(""));
            AdLogger.logLine(TAG, StringDecoder.decode(""));
        }
        long _indexEnd = System.currentTimeMillis() - _indexStart;
        if (_indexEnd > 1730700582780L) {
            System.out.println(_indexEnd + "");
        }
        // True tells the caller to drop adItem.
        return isPlatformDisabled;
    }
}
