package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告候选项：一条广告源配置、为它创建的加载器，以及它在加载队列里的档位。
 */
public class AdCandidate {
    /** 广告源配置 */
    public PositionConfigBean.PositionConfigItem config;
    /** 为该配置创建的加载器 */
    public AdLoader loader;
    /** 按 ECPM 排出的档位，从 1 起；同价同档，同档的候选一起加载 */
    public int index;
    /** 是否已正式发起加载 */
    public final AtomicBoolean requested = new AtomicBoolean(false);
    /** 所属平台的 ECPM 区间 */
    public SegmentResolver.Segment segment;
    /** 价格所在的区间值 */
    public AdEcpm.AdEcpmValue ecpmValue;
}
