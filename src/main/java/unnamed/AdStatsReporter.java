package unnamed;

/**
 * Keeps what the last bidding ad told about itself (its network, unit, app and type) and the custom request
 * params last sent, for the ad statistics.
 */
public final class AdStatsReporter {

    private static volatile String params;
    private static volatile String sourceName;
    private static volatile String sourceId;
    private static volatile String appId;
    private static volatile String adType;
    private static volatile String appKey;

    private AdStatsReporter() {
    }

    public static void saveParams(String value) {
        params = value;
    }

    public static void setSourceName(String value) {
        sourceName = value;
    }

    public static void setSourceId(String value) {
        sourceId = value;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    public static void setAdType(String value) {
        adType = value;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }
}
