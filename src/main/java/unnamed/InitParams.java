/*
 * Holds the settings given to the analytics SDK at start. The channel is fixed by the constructor,
 * while the app name can be replaced. The switches start with storage on, encryption on, test and
 * debug off, and environment 0. Only the app name and the channel can be read back.
 */
package unnamed;

/** The start params of the analytics SDK (AppLog): app name and channel, and its switches. */
public class InitParams {

    private String appName;
    private final String channel;
    private int environment;
    private boolean useStorage = true;
    private boolean encrypt = true;
    private boolean test;
    private boolean debugEnabled;

    public InitParams(String appName, String channel) {
        this.appName = appName;
        this.channel = channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getChannel() {
        return channel;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setUseStorage(boolean useStorage) {
        this.useStorage = useStorage;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
