// Stand-in for the maker SDK's ad network account config (com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig), written from the callers.
package com.yao.guang.adcore.ad.loader.config;

/** One ad network's app id and keys, and how it bids (JSON bean). */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public Integer bidType;

    @Override
    public String toString() {
        return "AdSourceIDConfig{platform=" + platform + ", appId=" + appId + ", bidType=" + bidType + "}";
    }
}
