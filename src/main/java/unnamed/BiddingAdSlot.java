package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * A bidding chain whose ad sources come from the bidding config answered after the load started:
 * the waterfall controller hands it that config and the time the answer took.
 */
public interface BiddingAdSlot {

    /** How long the bidding config took to come (ms). */
    void setElapsedMillis(long elapsedMillis);

    /** The bidding config whose ad sources this chain loads. */
    void setConfig(PositionConfigBean config);
}
