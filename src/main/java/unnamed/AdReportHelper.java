package unnamed;

/**
 * Reports how an ad request went (its timing, result code and reason) through the ad statistics.
 */
public final class AdReportHelper {

    private AdReportHelper() {
    }

    public static void reportAdRequestInfo(AdPositionConfig config) {
        if (config == null) {
            return;
        }
        ReportHelper4.reportAdInfo(config, new AdError2((int) config.getScore(), config.getReason()));
    }
}
