/*
 * Holds start-up settings collected through the nested Builder and offers some of them through
 * accessor methods. The Builder starts versionCode at 0, and build copies the builder's current
 * fields into a new instance whose fields never change afterwards.
 */
package unnamed;

import java.util.UUID;

/**
 * The app's fixed start-up facts (version, package, SDK keys), built once in MainApplication and
 * handed to AppContextHolder.
 */
public final class EssentialInfo {

    /** Production network mode; 0 is the test mode. */
    public static final int NET_MODE_RELEASE = 1;

    private final int versionCode;
    private final String appPackage;
    private final String umengKey;
    private final String firebaseKey;
    private final String appsFlyerKey;
    /**
     * Each instance gets its own random UUID, so two built instances report different device ids.
     */
    private final String deviceId = UUID.randomUUID().toString();

    private EssentialInfo(Builder builder) {
        this.versionCode = builder.versionCode;
        this.appPackage = builder.appPackage;
        this.umengKey = builder.umengKey;
        this.firebaseKey = builder.firebaseKey;
        this.appsFlyerKey = builder.appsFlyerKey;
    }

    /**
     * Returns the value given to setUmengKey.
     */
    public String appKey() {
        return umengKey;
    }

    public String appVersion() {
        // Gives the version code as decimal text, so 120 becomes "120".
        return String.valueOf(versionCode);
    }

    public String deviceId() {
        return deviceId;
    }

    public String userId() {
        return "";
    }

    public int netMode() {
        // Returns the release mode whatever the builder was given.
        return NET_MODE_RELEASE;
    }

    public static final class Builder {
        private int versionCode;
        private String appPackage = "";
        private String umengKey = "";
        private String firebaseKey = "";
        private String appsFlyerKey = "";

        /**
         * Each setter returns the same builder so calls can be chained; calling a setter again
         * replaces the earlier value.
         */
        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setAppPackage(String appPackage) {
            this.appPackage = appPackage;
            return this;
        }

        public Builder setUmengKey(String umengKey) {
            this.umengKey = umengKey;
            return this;
        }

        public Builder setFirebaseKey(String firebaseKey) {
            this.firebaseKey = firebaseKey;
            return this;
        }

        public Builder setAppsFlyerKey(String appsFlyerKey) {
            this.appsFlyerKey = appsFlyerKey;
            return this;
        }

        public EssentialInfo build() {
            // The builder can be reused, and later setter calls do not change instances already
            // built, because the constructor copies each field.
            return new EssentialInfo(this);
        }
    }
}
