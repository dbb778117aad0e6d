/*
 * A Builder fills the private fields of one instance, and the getters hand them to the SDK,
 * several under other names: getAppId reads the login app id, getKey the app secret, getSignKey
 * the partner key and getStatus the server mode. The ad network accessors return fixed values
 * instead: null for ids, keys and strings, 0 or -1 for numbers, and set booleans. splitValues and
 * getList inherit those values. The channel, preload flag and user id can still change after
 * building through setters, and StatusValue resets the server mode of its enclosing config.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start-up parameters of the ad SDK (AppCore), built once by the app ({@link #newBuilder()}): the
 * app's ids and keys, channel, server mode and switches. The ids of the ad networks' own accounts are not
 * given, so no ad network is set up and every ad request ends without an ad.
 */
public class AdSourceConfig2 {

    /** Told when the user revoked the privacy consent. */
    public interface RevokeHandler {
        void onRevoke();
    }

    /** Told when the SDK finished its start-up. */
    public interface InitCallback {
        void onInit();
    }

    /**
     * The Builder sets these fields without checking any of them, so a field left unset stays
     * null, false or 0.
     */
    private String productId;
    private String appKey;
    private String token;
    private String appSecret;
    private String channel;
    private String appName;
    private String appPackage;
    private String partnerId;
    private String partnerKey;
    private String agreementUrl;
    private String privacyUrl;
    private String appVersion;
    private String serverHost;
    private String pushAppId;
    private String pushAppKey;
    private String pushAppSecret;
    private String shareAppId;
    private String shareAppKey;
    private String thirdPartyAppId;
    private String analyticsKey;
    private String analyticsSecret;
    private String loginAppId;
    private String loginAppSecret;
    private String testUserId;
    private String testUserToken;
    private boolean enableLog;
    private boolean enableAd;
    private boolean debug;
    private boolean enableStatistics;
    private int serverMode;
    private int appVersionCode;
    private Class<?> mainActivityClass;
    private InitCallback initCallback;
    /**
     * userId and preload have no Builder method and change only through setUserId and setPreload.
     */
    private String userId;
    private boolean preload;

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds the parameters. */
    public static final class Builder {
        /**
         * The Builder fills this one instance in place, and build hands it out without copying it.
         * A setter called after build still changes the built config, and building twice returns
         * the same object.
         */
        private final AdSourceConfig2 config = new AdSourceConfig2();

        public Builder productId(String value) {
            config.productId = value;
            return this;
        }

        public Builder appKey(String value) {
            config.appKey = value;
            return this;
        }

        public Builder token(String value) {
            config.token = value;
            return this;
        }

        public Builder appSecret(String value) {
            config.appSecret = value;
            return this;
        }

        public Builder channel(String value) {
            config.channel = value;
            return this;
        }

        public Builder appName(String value) {
            config.appName = value;
            return this;
        }

        public Builder appPackage(String value) {
            config.appPackage = value;
            return this;
        }

        public Builder partnerId(String value) {
            config.partnerId = value;
            return this;
        }

        public Builder partnerKey(String value) {
            config.partnerKey = value;
            return this;
        }

        public Builder agreementUrl(String value) {
            config.agreementUrl = value;
            return this;
        }

        public Builder privacyUrl(String value) {
            config.privacyUrl = value;
            return this;
        }

        public Builder appVersion(String value) {
            config.appVersion = value;
            return this;
        }

        public Builder serverHost(String value) {
            config.serverHost = value;
            return this;
        }

        public Builder pushAppId(String value) {
            config.pushAppId = value;
            return this;
        }

        public Builder pushAppKey(String value) {
            config.pushAppKey = value;
            return this;
        }

        public Builder pushAppSecret(String value) {
            config.pushAppSecret = value;
            return this;
        }

        public Builder shareAppId(String value) {
            config.shareAppId = value;
            return this;
        }

        public Builder shareAppKey(String value) {
            config.shareAppKey = value;
            return this;
        }

        public Builder thirdPartyAppId(String value) {
            config.thirdPartyAppId = value;
            return this;
        }

        public Builder analyticsKey(String value) {
            config.analyticsKey = value;
            return this;
        }

        public Builder analyticsSecret(String value) {
            config.analyticsSecret = value;
            return this;
        }

        public Builder loginAppId(String value) {
            config.loginAppId = value;
            return this;
        }

        public Builder loginAppSecret(String value) {
            config.loginAppSecret = value;
            return this;
        }

        public Builder testUserId(String value) {
            config.testUserId = value;
            return this;
        }

        public Builder testUserToken(String value) {
            config.testUserToken = value;
            return this;
        }

        public Builder enableLog(boolean value) {
            config.enableLog = value;
            return this;
        }

        public Builder enableAd(boolean value) {
            config.enableAd = value;
            return this;
        }

        public Builder debug(boolean value) {
            config.debug = value;
            return this;
        }

        public Builder enableStatistics(boolean value) {
            config.enableStatistics = value;
            return this;
        }

        public Builder serverMode(int value) {
            config.serverMode = value;
            return this;
        }

        public Builder appVersionCode(int value) {
            config.appVersionCode = value;
            return this;
        }

        public Builder mainActivityClass(Class<?> value) {
            config.mainActivityClass = value;
            return this;
        }

        public Builder onInitCallback(InitCallback value) {
            config.initCallback = value;
            return this;
        }

        /**
         * Runs no checks, so missing ids or keys are not reported at this point.
         */
        public AdSourceConfig2 build() {
            return config;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    /** The app id at the maker's server. */
    public String getAppId() {
        // Mapped to the login app id, not to productId or thirdPartyAppId.
        return loginAppId;
    }

    /** The app secret, part of the request signatures. */
    public String getKey() {
        return appSecret;
    }

    public String getSignKey() {
        // The partner key serves as the signing key, kept apart from the app secret that getKey
        // returns.
        return partnerKey;
    }

    public String getChannelId() {
        // Returns the channel from the Builder, or the later value passed to setChannel.
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return appPackage;
    }

    /** The packages of the app's group that the ad server may serve for: this app's own. */
    public String getSupportGroupPackages() {
        // A null package becomes an empty string, so callers can append or compare without a null
        // check; a package that was set is returned as the only entry.
        return appPackage != null ? appPackage : "";
    }

    /** The key of the crash reports. */
    public String getCrashKey() {
        return analyticsKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDebugMode() {
        // isDebug, isDebugMode and isEnabled all read the same debug flag, so one switch drives
        // all three.
        return debug;
    }

    /** Whether the SDK runs in its test environment (with its log on). */
    public boolean isEnabled() {
        return debug;
    }

    public boolean isReportEnabled() {
        // Driven only by enableStatistics, independent of the debug flag.
        return enableStatistics;
    }

    /** Whether ads are on. */
    public boolean isServiceEnabled() {
        // Read straight from enableAd, which stays false when the Builder's enableAd is never
        // called.
        return enableAd;
    }

    public boolean isShowToast() {
        // Needs both flags: debug true with enableLog false gives false.
        return debug && enableLog;
    }

    public boolean isPreloadEnabled() {
        return preload;
    }

    /** The server the SDK talks to. */
    public int getStatus() {
        // Returns serverMode, which StatusValue.reset puts back to 0.
        return serverMode;
    }

    public int getCheckMode() {
        // From here on the accessors return fixed values that no field backs, so the Builder
        // cannot change them; only a subclass that overrides them can.
        return 0;
    }

    public String getAppSid() {
        return null;
    }

    public String getRemark() {
        return null;
    }

    public String getSourceName() {
        return null;
    }

    public String getOaidUrl() {
        return null;
    }

    public String getPriceDecryptKey() {
        return null;
    }

    public String getConfigValue() {
        return null;
    }

    public String getWaterfall() {
        return null;
    }

    /** The app id of the ad network (none given). */
    public String region() {
        // Goes through getAppSid, so overriding that method also changes region. The same holds
        // for sourceName with getSourceName and waterfall with getWaterfall.
        return getAppSid();
    }

    public String sourceName() {
        return getSourceName();
    }

    public String waterfall() {
        return getWaterfall();
    }

    public int getAdType() {
        return 0;
    }

    public int getConfigInt() {
        return 0;
    }

    /** The seconds between two slides of a carousel ad (0: the ad's own). */
    public int getIntervalTime() {
        return 0;
    }

    public int getRefreshInterval() {
        return 0;
    }

    /** How many times a failed load is retried (negative: the default). */
    public int getRetryLimit() {
        return -1;
    }

    public boolean isAutoPlay() {
        // Fixed at true, unlike the fixed switches isAutoRetry and isBackgroundEnabled, which are
        // false.
        return true;
    }

    public boolean isAutoRetry() {
        return false;
    }

    public boolean isBackgroundEnabled() {
        return false;
    }

    public List<String> getExtras() {
        // Returns null rather than an empty list, so callers must check it before iterating.
        return null;
    }

    public RevokeHandler getRevokeHandler() {
        return null;
    }

    public AdPlacement getAdPlacement() {
        return null;
    }

    /**
     * Each numbered source id getter, and each source key getter below, returns null.
     */
    public String getFirstSourceId() {
        return null;
    }

    public String getSecondSourceId() {
        return null;
    }

    public String getThirdSourceId() {
        return null;
    }

    public String getFourthSourceId() {
        return null;
    }

    public String getFifthSourceId() {
        return null;
    }

    public String getSixthSourceId() {
        return null;
    }

    public String getSeventhSourceId() {
        return null;
    }

    public String getEighthSourceId() {
        return null;
    }

    public String getNinthSourceId() {
        return null;
    }

    public String getTenthSourceId() {
        return null;
    }

    public String getEleventhSourceId() {
        return null;
    }

    public String getTwelfthSourceId() {
        return null;
    }

    public String getThirteenthSourceId() {
        return null;
    }

    public String getFourteenthSourceId() {
        return null;
    }

    public String getFifteenthSourceId() {
        return null;
    }

    public String getSixteenthSourceId() {
        return null;
    }

    public String getSeventeenthSourceId() {
        return null;
    }

    public String getEighteenthSourceId() {
        return null;
    }

    public String getFourthSourceKey() {
        return null;
    }

    public String getSixthSourceKey() {
        return null;
    }

    public String getTenthSourceKey() {
        return null;
    }

    public String getSixteenthSourceKey() {
        return null;
    }

    /** The comma-separated values of {@code key} in the ad network's settings (none given: empty). */
    public List<String> splitValues(String key) {
        // The key only decides whether a lookup happens: a null or empty key gives an empty list;
        // otherwise the single value from getConfigValue is used, whatever the key is.
        String value = TextUtils.isEmpty(key) ? null : getConfigValue();
        if (TextUtils.isEmpty(value)) {
            // A new list on every call, so callers may add to it without sharing state.
            return new ArrayList<>();
        }
        // String.split drops trailing empty parts and keeps inner ones, so "a,,b," gives [a, , b].
        // Copying into an ArrayList removes the fixed size of Arrays.asList.
        return new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public List<String> getList(String key) {
        return splitValues(key);
    }

    public void setChannel(String channel) {
        // Replaces the channel given to the Builder; getChannelId then reads the new value.
        this.channel = channel;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String customTag;

    public String getProductId() {
        return productId;
    }

    /** The app's own tag sent along with the ad reports (none given: null). */
    public String getCustomTag() {
        return customTag;
    }

    /** Keeps the account state the app saved; {@code save} tells through the callback whether it was stored. */
    public interface UserStore {
        void save(Object state, AdLoadOptions.Callback callback);
    }

    /** The status the server handed out, as an object that can be put back to normal. */
    public final class StatusValue {
        /**
         * StatusValue is a non-static inner class, so reset writes the enclosing config's
         * serverMode, and getStatus then reads 0.
         */
        public void reset() {
            serverMode = 0;
        }
    }

    private UserStore userStore;
    private com.yao.guang.base.log.LogConfigE[] logConfigs;
    /**
     * Each config creates one StatusValue with itself, so getStatusValue always returns that same
     * object.
     */
    private final StatusValue statusValue = new StatusValue();

    public UserStore getUserStore() {
        return userStore;
    }

    public StatusValue getStatusValue() {
        return statusValue;
    }

    public com.yao.guang.base.log.LogConfigE[] getLogConfigs() {
        // Returns the array itself, not a copy, so changes to its elements show up in this config.
        // It stays null unless something assigns it.
        return logConfigs;
    }
}
