package unnamed;

/** The SDK core's request settings taken from its start params: the retry limit of its requests. */
public final class FeatureManager {

    private static final FeatureManager INSTANCE = new FeatureManager();

    private volatile int timeout = -1;

    private FeatureManager() {
    }

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
