/*
 * An immutable value: all three fields are final and set once in the constructor, which stores
 * them without checks.
 */
package unnamed;

/**
 * 从广告缓存取到的一条结果：广告位id、出价和所属的广告平台。
 */
public class AdLoadResult {

    public final String positionId;

    public final double bidPrice;

    public final AdConfig3 source;

    public AdLoadResult(String positionId, double bidPrice, AdConfig3 source) {
        this.positionId = positionId;
        this.bidPrice = bidPrice;
        this.source = source;
    }
}
