package unnamed;

/** String literals of {@link WallPaperLoader}: handed back unchanged, as {@link StringDecoder} does. */
public final class StringFixer {

    private StringFixer() {
    }

    public static String myObfuscator0(String text) {
        return text;
    }
}
