package unnamed;

import android.text.TextUtils;

/**
 * 广告源屏蔽规则：校验 key 列出（以逗号分隔）要屏蔽的广告源 id。
 */
public class AdBlockRules {

    /** 测试环境下代替广告位配置的校验 key。 */
    public static String debugKey;

    public static boolean isBlocked(String sourceId, String checkKey) {
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(checkKey)) {
            return false;
        }
        for (String id : checkKey.split(",")) {
            if (sourceId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
