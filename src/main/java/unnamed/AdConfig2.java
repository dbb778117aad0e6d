/*
 * Holds a slot identifier fixed at construction, a mutable ratio and a payload chain, plus four
 * public string constants, each produced once by StringDecoder when the class loads.
 */
package unnamed;

public class AdConfig2 {
    public static final String KEY_ONE = StringDecoder.decode("");
    public static final String KEY_TWO = StringDecoder.decode("");
    public static final String KEY_THREE = StringDecoder.decode("");
    public static final String KEY_FOUR = StringDecoder.decode("");
    public final String slotId;
    public double ratio;
    public BaseAdChain payload;

    public AdConfig2(String slotId) {
        this.slotId = slotId;
    }

}
