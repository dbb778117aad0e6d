package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The set-up of one ad network's SDK: its name, which ad types it serves, and starting it with the ad
 * SDK's parameters. A network's class overrides the steps it needs; each step hands on to the next name
 * a network may use for it, so overriding any one of them takes effect.
 */
public abstract class AdConfig3 {

    /** Told how starting the network's SDK ended. */
    public interface InitCallback {
        void onComplete(boolean success, String message);

        default void onResult(boolean success, String message) {
            onComplete(success, message);
        }
    }

    /** Which ad positions of a position type skip this network. */
    public static class PositionRule {
        public int positionType;
        public List<String> skipIds = new ArrayList<>();
    }

    public List<PositionRule> rules = new ArrayList<>();

    private volatile boolean initialized;
    private volatile boolean initializing;
    private boolean debugMode;

    /** Starts the network's SDK and tells {@code callback} how it went. */
    public void initWithCallback(Context context, AdSourceConfig2 config, final InitCallback callback) {
        if (initialized) {
            if (callback != null) {
                callback.onComplete(true, null);
            }
            return;
        }
        initializing = true;
        start(context, config, (success, message) -> {
            initializing = false;
            initialized = success;
            if (callback != null) {
                callback.onComplete(success, message);
            }
        });
    }

    public void start(Context context, AdSourceConfig2 config, InitCallback callback) {
        init(context, config, callback);
    }

    public void init(Context context, AdSourceConfig2 config, InitCallback callback) {
        try {
            init(context, config);
            callback.onComplete(true, null);
        } catch (RuntimeException e) {
            callback.onComplete(false, e.getMessage());
        }
    }

    /** Starts the network's SDK. */
    public void init(Context context, AdSourceConfig2 config) {
        init2(context, config);
    }

    public void init2(Context context, AdSourceConfig2 config) {
        initSdk(context, config);
    }

    public void initSdk(Context context, AdSourceConfig2 config) {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInitializing() {
        return initializing;
    }

    public String getPlatformName() {
        return getSdkName();
    }

    public String getSdkName() {
        return getName();
    }

    public String getName() {
        return getTag();
    }

    public String getSourceName() {
        return getName();
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    /** The network's source type, as the ad loaders name it. */
    public String getSourceType() {
        return getPlatformName();
    }

    public String getSourceKey() {
        return getPlatformName();
    }

    public String getAdId() {
        return null;
    }

    public String getPositionId() {
        return null;
    }

    public int getAdType() {
        return 0;
    }

    public String getChannel() {
        return null;
    }

    public int getSdkVersion() {
        return 0;
    }

    /** Whether the network serves ads of {@code type}. */
    public boolean isSupportedType(int type) {
        return isRequestType(type);
    }

    public boolean isRequestType(int type) {
        return isRequiredType(type);
    }

    public boolean isRequiredType(int type) {
        return false;
    }

    /** Whether the network may serve ads in {@code status}. */
    public boolean isAllowed(int status) {
        return isSupportedStatus(status);
    }

    public boolean isSupportedStatus(int status) {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public void setActivity(Activity activity) {
        onResume(activity);
    }

    public void onResume(Activity activity) {
        onActivityPrepared(activity);
    }

    public void onActivityPrepared(Activity activity) {
    }

    /** Whether the user agreed to the privacy policy (the network may then read device data). */
    public void updateConfig(boolean agreed) {
        setPrivacyAgreed(agreed);
    }

    public void setPrivacyAgreed(boolean agreed) {
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }


    /** Records that the network's SDK has started. */
    public void markInitialized() {
        initializing = false;
        initialized = true;
    }
}
