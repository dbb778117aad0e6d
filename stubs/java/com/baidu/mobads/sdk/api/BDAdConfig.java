// Stand-in for the Baidu ad SDK's BDAdConfig: the start-up settings of the SDK.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private static volatile BDAdConfig current;

    private final Context context;
    private final String appName;
    private final String appSid;

    private BDAdConfig(Context context, Builder builder) {
        this.context = context;
        this.appName = builder.appName;
        this.appSid = builder.appSid;
    }

    /**
     * Only records this config as current; the real SDK starts itself here with the app sid and
     * name.
     */
    public void init() {
        current = this;
    }

    public static class Builder {
        private String appName;
        private String appSid;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appSid) {
            this.appSid = appSid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, this);
        }
    }
}
