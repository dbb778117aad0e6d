package unnamed;

/**
 * Gets the account configuration once the server answered (or failed: then its code tells).
 */
public interface ReportCallback {

    void onConfig(ConfigResponse2 config);
}
