package unnamed;

/** The name a bid notice gives the network that won, from the winning source's SDK tag. */
public final class SdkTagConverter {

    private SdkTagConverter() {
    }

    /** The tag as the notice carries it: the tag itself, an empty one when there is none. */
    public static String convert(String sdkTag) {
        return sdkTag == null ? "" : sdkTag.trim();
    }
}
