/*
 * A bidding pool whose cached-ad check walks its own loader chain from head, answers true at the
 * first ready loader, and otherwise asks the parent node.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 竞价广告池：池内加载器同时请求，任一已就绪的加载器都可展示（展示时取价高者），池内都没有时交给上一级。
 */
public class BiddingNode extends CascadeAdHandler {

    public BiddingNode(RequestConfig requestConfig) {
        super(requestConfig);
    }

    @Override
    public boolean tryShowCached() {
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            if (loader.isReady()) {
                return true;
            }
        }
        return parent != null && parent.tryShowCached();
    }
}
