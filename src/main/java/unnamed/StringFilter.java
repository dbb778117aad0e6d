package unnamed;

/** String literals of {@link LoginRequest}: handed back unchanged, as {@link StringDecoder} does. */
public final class StringFilter {

    private StringFilter() {
    }

    public static String filter(String text) {
        return text;
    }
}
