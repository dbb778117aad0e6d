/*
 * An immutable holder of one cached ad's id, source and prices, all set once by the constructor
 * and read through getters.
 */
package unnamed;

/**
 * 缓存中最优的一条广告：广告ID、来源、ecpm、竞价ecpm与价格。
 */
public class CachedAdInfo {

    private final String adId;
    private final String source;
    /**
     * The prices are boxed Doubles, so any of them may be null, and callers that unbox them must
     * check first.
     */
    private final Double ecpm;
    private final Double bidEcpm;
    private final Double price;

    public CachedAdInfo(String adId, String source, Double ecpm, Double bidEcpm, Double price) {
        this.adId = adId;
        this.source = source;
        this.ecpm = ecpm;
        this.bidEcpm = bidEcpm;
        this.price = price;
    }

    public String getAdId() {
        return adId;
    }

    public String getSource() {
        return source;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public Double getBidEcpm() {
        return bidEcpm;
    }

    public Double getPrice() {
        return price;
    }
}
