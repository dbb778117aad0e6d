package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** Decides whether an ad source of a position's configuration is left out of the load. */
public interface AdItemFilter {

    /** @return {@code true} to leave {@code adItem} out */
    boolean shouldFilter(PositionConfigBean.PositionConfigItem adItem);
}
