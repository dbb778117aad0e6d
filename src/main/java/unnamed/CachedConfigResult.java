/*
 * An immutable result of a cached position-config lookup: the public hit flag, plus the config
 * read through getConfig.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 本地缓存中广告位配置的查找结果：是否命中，以及命中的配置。
 */
public class CachedConfigResult {

    public final boolean hit;

    private final PositionConfigBean config;

    public CachedConfigResult(boolean hit, PositionConfigBean config) {
        this.hit = hit;
        this.config = config;
    }

    public PositionConfigBean getConfig() {
        return config;
    }
}
