package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK needs to know of the host app and the device: versions, channel, device id, user agent,
 * permissions and the signed-in account. One provider serves the whole app.
 */
public class SdkInfoProvider {

    private static volatile SdkInfoProvider instance;

    private final Context appContext;
    private String userAgent;

    private SdkInfoProvider(Context appContext) {
        this.appContext = appContext;
    }

    /** The provider, made on first use from the application of {@code context}; {@code null} without a context. */
    public static SdkInfoProvider fromContext(Context context) {
        if (context == null) {
            return instance;
        }
        if (instance == null) {
            synchronized (SdkInfoProvider.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new SdkInfoProvider(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public static SdkInfoProvider fromAppContext(Context context) {
        return fromContext(context == null ? null : context.getApplicationContext());
    }

    /** Whether a provider has been made. */
    public static boolean isReady() {
        return instance != null;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getChannel() {
        return ApkChannelHelper.getChannel(appContext);
    }

    public String getUserAgent() {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(appContext);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }

    /** Whether every one of {@code permissions} is granted; the SDK asks for none itself. */
    public boolean requestPermissions(List<String> permissions) {
        return getDeniedPermissions(permissions).isEmpty();
    }

    /** Those of {@code permissions} that are not granted. */
    public List<String> getDeniedPermissions(List<String> permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions == null) {
            return denied;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public String getAppVersion() {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** The id of the signed-in account; {@code null} while no one is signed in. */
    public String getAccountId() {
        return null;
    }

    /** The session token of the signed-in account; {@code null} while no one is signed in. */
    public String getSessionToken() {
        return null;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getBrand() {
        return Build.BRAND;
    }
}
