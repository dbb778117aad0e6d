// Stand-in for the maker SDK's bottom (fallback) ad pool config (com.yao.guang.adcore.ad.data.BottomAdPoolConfig), written from the callers.
package com.yao.guang.adcore.ad.data;

import java.util.List;

/** The fallback pools: positions whose ads are kept loaded to show when a position's own sources fail. */
public class BottomAdPoolConfig {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig() {
    }

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    public static class BottomAdPoolConfigItem extends PositionConfigBean {
        public String errorMsg;

        public boolean isSuccess() {
            return false;
        }
    }

    /** A pool with its strategy and the number of ads to keep cached. */
    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
        public int minCacheAdCount;

        @Override
        public boolean isSuccess() {
            return true;
        }
    }

    /** A pool the server could not give a strategy for. */
    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
    }
}
