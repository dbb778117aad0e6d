package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;

/** Hands a bottom ad pool's config item (its strategy, or why there is none) to the load controller. */
public class AdItemWrapper {

    private final BottomAdPoolConfig.BottomAdPoolConfigItem result;

    public AdItemWrapper(BottomAdPoolConfig.BottomAdPoolConfigItem result) {
        this.result = result;
    }

    public BottomAdPoolConfig.BottomAdPoolConfigItem getResult() {
        return result;
    }
}
