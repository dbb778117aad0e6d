package unnamed;

/**
 * Makes a text safe to pass on: never null, without surrounding blanks.
 */
public final class TextTransformer {

    private TextTransformer() {
    }

    public static String transform(String input) {
        return input == null ? "" : input.trim();
    }
}
