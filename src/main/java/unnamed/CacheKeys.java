/*
 * Groups string constants produced by StringDecoder.decode when each interface is initialized: one
 * in ShowKeys, twenty-seven in RecordKeys and two at top level. Interface fields are implicitly
 * public static final, so each decode call runs once and every reader sees the same value.
 */
package unnamed;

public interface CacheKeys {
    interface ShowKeys {
        String KEY_1 = StringDecoder.decode("");
    }
    /**
     * Names repeat across the nested interfaces without clashing because each is qualified by its
     * interface, as in CacheKeys.RecordKeys.KEY_1 and CacheKeys.ShowKeys.KEY_1.
     */
    interface RecordKeys{
        String KEY_1 = StringDecoder.decode("");

        String KEY_2 = StringDecoder.decode("");
        String KEY_3 = StringDecoder.decode("");
        String KEY_4 = StringDecoder.decode("");
        String KEY_5 = StringDecoder.decode("");
        String KEY_6 = StringDecoder.decode("");
        String KEY_7 = StringDecoder.decode("");
        String KEY_8 = StringDecoder.decode("");
        String KEY_9 = StringDecoder.decode("");
        String KEY_10 = StringDecoder.decode("");
        String KEY_11 = StringDecoder.decode("");
        String KEY_12 = StringDecoder.decode("");
        String KEY_13 = StringDecoder.decode("");
        String KEY_14 = StringDecoder.decode("");
        String KEY_15 = StringDecoder.decode("");
        String KEY_16 = StringDecoder.decode("");
        String KEY_17 = StringDecoder.decode("");
        String KEY_18 = StringDecoder.decode("");
        String KEY_19 = StringDecoder.decode("");
        String KEY_20 = StringDecoder.decode("");
        String KEY_21 = StringDecoder.decode("");
        String KEY_22 = StringDecoder.decode("");
        String KEY_23 = StringDecoder.decode("");
        String KEY_24 = StringDecoder.decode("");
        String KEY_25 = StringDecoder.decode("");
        String KEY_26 = StringDecoder.decode("");
        String KEY_27 = StringDecoder.decode("");
    }

    /**
     * These top-level keys are reached as CacheKeys.KEY_1 and CacheKeys.KEY_2.
     */
    String KEY_1 = StringDecoder.decode("");
    String KEY_2 = StringDecoder.decode("");
}
