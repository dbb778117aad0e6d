package unnamed;

/**
 * Encodes the SDK's log lines. The literals are kept hidden in this tree, so, as with {@link StringDecoder},
 * each call hands its argument back unchanged.
 */
public final class StringEncoder {

    private StringEncoder() {
    }

    public static String encode(String text) {
        return text;
    }
}
