// Stand-in for the maker SDK's preload list (com.yao.guang.adcore.ad.data.PreLoadBean), written from the callers.
package com.yao.guang.adcore.ad.data;

import java.util.List;

/** The positions to load ahead at start and how many to load at once (JSON bean). */
public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;

        @Override
        public String toString() {
            return "AdConfigBean{adPosId=" + adPosId + ", vAdPosId=" + vAdPosId + "}";
        }
    }
}
