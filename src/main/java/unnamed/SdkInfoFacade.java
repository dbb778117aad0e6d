/*
 * Static wrappers over SdkInfoProvider. Each method looks up a provider for the context and
 * returns null, or false for the boolean methods, when none is found, so callers must handle those
 * results. getAppVersion and getSessionToken look up with fromAppContext; every other method uses
 * fromContext.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class SdkInfoFacade {

    public static boolean isSdkReady(Context context) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        // isReady is static, so the looked-up provider only gates whether readiness is checked at
        // all.
        return provider != null && SdkInfoProvider.isReady();
    }

    public static String getDeviceId(Context context) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        return provider == null ? null : provider.getDeviceId();
    }

    public static String getChannel(Context context) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        return provider == null ? null : provider.getChannel();
    }

    public static String getUserAgent(Context context) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        return provider == null ? null : provider.getUserAgent();
    }

    public static boolean requestPermissions(Context context, List<String> permissions) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        // False both when there is no provider and when the provider returns false; callers cannot
        // tell these cases apart.
        return provider != null && provider.requestPermissions(permissions);
    }

    /**
     * Raw List; null means no provider, which differs from an empty result.
     */
    public static List getDeniedPermissions(Context context, List<String> permissions) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        return provider == null ? null : provider.getDeniedPermissions(permissions);
    }

    public static String getAppVersion(Context context) {
        // Uses fromAppContext, unlike most wrappers here.
        SdkInfoProvider provider = SdkInfoProvider.fromAppContext(context);
        return provider == null ? null : provider.getAppVersion();
    }

    public static String getAccountId(Context context) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        return provider == null ? null : provider.getAccountId();
    }

    public static String getSessionToken(Context context) {
        // Also uses fromAppContext; a null result may mean no provider or no token.
        SdkInfoProvider provider = SdkInfoProvider.fromAppContext(context);
        return provider == null ? null : provider.getSessionToken();
    }

    public static String getOsVersion(Context context) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        // Same pattern for the remaining getters: provider from fromContext, null when there is
        // none.
        return provider == null ? null : provider.getOsVersion();
    }

    public static String getModel(Context context) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        return provider == null ? null : provider.getModel();
    }

    public static String getManufacturer(Context context) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        return provider == null ? null : provider.getManufacturer();
    }

    public static String getBrand(Context context) {
        SdkInfoProvider provider = SdkInfoProvider.fromContext(context);
        return provider == null ? null : provider.getBrand();
    }
}
