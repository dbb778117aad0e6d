/*
 * Answers each AppConfig question from the app's core state at the moment of the call, with
 * nothing cached. Ids and the debug flag come from the config AppCore holds. The application,
 * version code, user id, login token and device id come straight from AppCore, and events go to
 * AppLog. Privacy mode, IMEI off, deferred events and splash off all report false, and the extra,
 * the custom device id and the splash target are null.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The {@link AppConfig} that {@link ServiceLocator} hands out (META-INF/services): the app as
 * {@link AppCore#initialize} took it, read from its {@link AdSourceConfig2}.
 */
public class AppCoreConfig implements AppConfig {

    /**
     * When AppCore.getConfig() returns null, a new AdSourceConfig2 is read instead, so the getters
     * below never dereference null; what they return then is that object's own default.
     */
    private static AdSourceConfig2 config() {
        AdSourceConfig2 config = AppCore.getConfig();
        return config != null ? config : new AdSourceConfig2();
    }

    @Override
    public Application getApplication() {
        return AppCore.getApplication();
    }

    @Override
    public Context getContext() {
        return AppCore.getApplication();
    }

    @Override
    public int getMode() {
        // Only modes 0 and 2 come out of here: a test environment maps to 2, anything else to 0.
        return AppCore.isTestEnvironment() ? 2 : 0;
    }

    @Override
    public boolean isDebug() {
        return config().isDebug();
    }

    @Override
    public String getAppId() {
        return config().getAppId();
    }

    @Override
    public String getAppKey() {
        return config().getAppKey();
    }

    @Override
    public String getProductId() {
        return config().getProductId();
    }

    @Override
    public String getChannelId() {
        return config().getChannelId();
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    @Override
    public String getBuildType() {
        // Reads the same config flag as isDebug, so the two always agree.
        return isDebug() ? "debug" : "release";
    }

    @Override
    public int getSDKVersionCode() {
        return AppCore.getVersionCode();
    }

    @Override
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getToken() {
        LoginSession session = AppCore.getLoginSession();
        // Null when there is no login session, rather than an empty token.
        return session != null ? session.getToken() : null;
    }

    @Override
    public String getOpenId() {
        return AppCore.getUserId();
    }

    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public String getCachedDeviceId() {
        // Taken from AppCore's params on each call, so a device id set later is seen at once.
        return AppCore.getParams().getDeviceId();
    }

    @Override
    public String getCustomDeviceId() {
        return null;
    }

    @Override
    public String getFallbackKey() {
        return config().getKey();
    }

    @Override
    public boolean isPrivacyMode() {
        return false;
    }

    @Override
    public boolean isImeiDisabled() {
        return false;
    }

    @Override
    public boolean isEventDeferred() {
        return false;
    }

    @Override
    public boolean isSplashDisabled() {
        return false;
    }

    @Override
    public Class<? extends AdSplashTarget> getSplashTargetClass() {
        return null;
    }

    @Override
    public void sendEvent(String event, JSONObject properties) {
        // Events go straight into the local event log, through the same path as the app's own
        // events.
        AppLog.onEventV3(event, properties);
    }
}
