package unnamed;

/**
 * The app routes its string literals through here. The literals are kept hidden in this tree,
 * so each call hands its argument back unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }

    public static String decode5(String text) {
        return text;
    }
}
