package unnamed;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

/**
 * The ad SDK's view of the app it runs in (a service of {@link ServiceLocator}): the app and channel ids,
 * the device id, the server mode, the switches the app set, and where the SDK's events go.
 */
public interface AppConfig {

    Application getApplication();

    Context getContext();

    /** The server the SDK talks to: 0 the production server, 2 and 3 the test servers. */
    int getMode();

    boolean isDebug();

    String getAppId();

    String getAppKey();

    String getProductId();

    String getChannelId();

    String getPlatform();

    String getBuildType();

    int getSDKVersionCode();

    String getCountryCode();

    String getToken();

    String getOpenId();

    String getExtra();

    String getCachedDeviceId();

    String getCustomDeviceId();

    String getFallbackKey();

    boolean isPrivacyMode();

    boolean isImeiDisabled();

    boolean isEventDeferred();

    boolean isSplashDisabled();

    /** The class that takes the SDK's events, or {@code null} for the default one. */
    Class<? extends AdSplashTarget> getSplashTargetClass();

    /** Hands one of the SDK's events to the app. */
    void sendEvent(String event, JSONObject properties);

    /** The same as {@link #sendEvent}. */
    default void logEvent(String event, JSONObject properties) {
        sendEvent(event, properties);
    }
}
