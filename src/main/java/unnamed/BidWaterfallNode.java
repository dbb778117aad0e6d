/*
 * A BidChainNode that builds nothing of its own; it only answers false to isPreloadable and leaves
 * all other behaviour to BidChainNode.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 自动调控下的瀑布流广告池：广告源来自加载开始后后台答复的竞价配置，按优先级依次请求；不做预加载。
 */
public class BidWaterfallNode extends BidChainNode {

    public BidWaterfallNode(RequestConfig requestConfig, PositionConfigBean positionConfigBean) {
        super(requestConfig, positionConfigBean);
    }

    @Override
    public boolean isPreloadable() {
        return false;
    }
}
