package unnamed;

/** The addresses of the SDK's configuration and report servers, which are kept hidden. */
public final class CipherUtils {

    private CipherUtils() {
    }

    public static String getConfigHost() {
        return StringDecoder.decode("");
    }

    public static String getReportHost() {
        return StringDecoder.decode("");
    }

    /** Joins a host, a path and an endpoint into an address. */
    public static String buildUrl(String host, String path, String endpoint) {
        return host + path + endpoint;
    }
}
