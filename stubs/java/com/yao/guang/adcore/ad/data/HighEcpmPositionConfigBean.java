// Stand-in for the maker SDK's high-eCPM cache pool config (com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean), written from the callers.
package com.yao.guang.adcore.ad.data;

import java.util.List;

/** The positions whose ads are loaded ahead into a cache pool, and the bottom (fallback) pools (JSON bean). */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    /** A pool position: its strategy, how many ads to keep cached and the back-off between reloads (seconds). */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public Double bidLimitEcpm;
        public int minCacheCount;
        public int minDuration;
        public int maxDuration;
        public int stepCount;
        public String errorMsg;

        public boolean isSuccess() {
            return false;
        }
    }

    /** A position the server could give a strategy for. */
    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
        @Override
        public boolean isSuccess() {
            return true;
        }
    }

    /** A position the server could not give a strategy for ({@link #errorMsg} says why). */
    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
    }
}
