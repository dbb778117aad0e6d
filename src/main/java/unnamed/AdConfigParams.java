package unnamed;

import java.util.List;
import java.util.Map;

/**
 * What a request for an ad position's config carries: the app key, the position and its type, the bid
 * strategy and prices, the statistics session, and the callback told of the answer. Built with
 * {@link #builder()}.
 */
public class AdConfigParams {

    /** The bid strategy types that bid in real time rather than take a waterfall. */
    private static final int BID_STRATEGY_REAL_TIME = 1;
    private static final int BID_STRATEGY_MIXED = 2;

    private String appKey;
    private String positionId;
    private int adPositionType;
    private String tag;
    private double bidFloor;
    private String bidRequestId;
    private int bidStrategyType;
    private AdErrorCallback callback;
    private boolean enabled;
    private String unitId;
    private String posKey;
    private Object session;
    private String slotId;
    private int type;
    private Map<String, Double> prices;

    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }

    /** Whether {@code bidStrategyType} bids in real time. */
    public static boolean isBidStrategy(int bidStrategyType) {
        return bidStrategyType == BID_STRATEGY_REAL_TIME || bidStrategyType == BID_STRATEGY_MIXED;
    }

    /** {@code bidStrategyType} in words, for the log. */
    public static String describeStrategy(int bidStrategyType) {
        return (isBidStrategy(bidStrategyType) ? "bidding " : "waterfall ") + bidStrategyType;
    }

    public String getProductId() {
        return appKey;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public String getTag() {
        return tag;
    }

    public AdErrorCallback getCallback() {
        return callback;
    }

    public String getSessionId() {
        return session == null ? null : String.valueOf(session);
    }

    public int getRealTimeBidType() {
        return bidStrategyType;
    }

    public int getStgType() {
        return type;
    }

    /** The floor price of the bid, or {@code null} when there is none. */
    public Double getCachePrice() {
        return bidFloor > 0 ? bidFloor : null;
    }

    public Map<String, Double> getMaxBidEcpmMap() {
        return prices;
    }

    /** The bidders' prices already known for this request. */
    public List<String> getBidList() {
        return prices == null ? null : new java.util.ArrayList<>(prices.keySet());
    }

    /** The ad sources asked for; {@code null} for all of them. */
    public List<String> getSourceIds() {
        return null;
    }

    /** Whether the request may only be answered from the cache (no view to show a new ad in). */
    public boolean isCacheOnly() {
        return !enabled && callback == null;
    }

    /** Builds the parameters. */
    public static final class ConfigBuilder {
        private final AdConfigParams params = new AdConfigParams();

        public ConfigBuilder setAppKey(String appKey) {
            params.appKey = appKey;
            return this;
        }

        public ConfigBuilder setPositionId(String positionId) {
            params.positionId = positionId;
            return this;
        }

        public ConfigBuilder setPosId(String posId) {
            return setPositionId(posId);
        }

        public ConfigBuilder setAdPositionType(int adPositionType) {
            params.adPositionType = adPositionType;
            return this;
        }

        public ConfigBuilder setTag(String tag) {
            params.tag = tag;
            return this;
        }

        public ConfigBuilder setBidFloor(double bidFloor) {
            params.bidFloor = bidFloor;
            return this;
        }

        public ConfigBuilder setBidRequestId(String bidRequestId) {
            params.bidRequestId = bidRequestId;
            return this;
        }

        public ConfigBuilder setBidStrategyType(int bidStrategyType) {
            params.bidStrategyType = bidStrategyType;
            return this;
        }

        public ConfigBuilder setCallback(AdErrorCallback callback) {
            params.callback = callback;
            return this;
        }

        public ConfigBuilder setEnabled(boolean enabled) {
            params.enabled = enabled;
            return this;
        }

        public ConfigBuilder setUnitId(String unitId) {
            params.unitId = unitId;
            return this;
        }

        public ConfigBuilder setPosKey(String posKey) {
            params.posKey = posKey;
            return this;
        }

        public ConfigBuilder setSession(Object session) {
            params.session = session;
            return this;
        }

        public ConfigBuilder setSlotId(String slotId) {
            params.slotId = slotId;
            return this;
        }

        public ConfigBuilder setType(int type) {
            params.type = type;
            return this;
        }

        public ConfigBuilder setPrices(Map<String, Double> prices) {
            params.prices = prices;
            return this;
        }

        public AdConfigParams build() {
            return params;
        }
    }
}
