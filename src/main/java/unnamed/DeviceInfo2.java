/*
 * Collects device, network, telephony, screen, location and app details as static lookups, mostly
 * on a Context. Several results are memoized in static fields, so later calls skip the system
 * services: the IMEI, MAC address, device id, location, first install time and tablet flag.
 * initUserAgent fills userAgent and systemProperty on a background task, and getUserAgent and
 * getSystemProperty return null until that task has run. getDeviceId layers AppConfig settings
 * over IdProvider and getDeviceIdCached, and isTablet depends on DeviceInfoHelper's id through
 * adjustFlagByAppName. Each method records a start time and prints the elapsed milliseconds only
 * when they exceed a fixed threshold.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息模块
 */
public class DeviceInfo2 {
    /**
     * True on API level 19 (KitKat) or later; it is fixed once, when the class loads.
     */
    public static final boolean sdkAtLeastKitKat = Build.VERSION.SDK_INT >= 19;
    /**
     * Null means no lookup has produced a value yet. An empty string means a lookup ran and found
     * nothing, and getImei returns it without looking again.
     */
    private static String imeiCache = null;
    /**
     * Holds the first non-null result of getMacAddress. An empty string counts as found and is
     * kept for the rest of the process.
     */
    private static String macAddressCache = null;
    /**
     * Shared by getDeviceId and getDeviceIdCached. getDeviceIdCached may assign null here, and
     * then the next call looks the id up again.
     */
    private static String deviceIdCache = null;
    /**
     * Holds {longitude, latitude} from the first successful getLocation call. Being private and
     * never cleared in this class, it is returned unchanged for every later call.
     */
    private static double[] locationCache = null;
    /**
     * Set on the first isTabletCached call; from then on tabletCached is returned without reading
     * the configuration.
     */
    private static boolean tabletChecked = false;
    private static boolean tabletCached = false;

    /**
     * Zero means unknown. Only a positive install time short-circuits getFirstInstallTime, so a
     * failed lookup is tried again.
     */
    private static long firstInstallTimeCache = 0L;
    /**
     * Written by setSystemProperty, normally from the background task in initUserAgent; null until
     * that task has run.
     */
    private static String systemProperty = null;
    /**
     * Written by setUserAgent, normally with the WebView default user agent fetched by
     * initUserAgent's task.
     */
    private static String userAgent = null;
    /**
     * Keeps initUserAgent from scheduling its background task more than once.
     */
    private static boolean userAgentScheduled = false;

    public static String getUserAgent() {
        // Every method follows this pattern: take the start time, do the work, then print the
        // elapsed milliseconds only if they exceed the fixed threshold below.
        long start = System.currentTimeMillis();
        // Only reads the field and does not trigger initUserAgent, so callers see null until that
        // task or setUserAgent has stored a value.
        String r = userAgent;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Returns true only when an active network exists, is connected and is Wi-Fi, so a mobile
     * connection gives false. isNetworkConnected accepts any network type.
     */
    public static boolean isNetworkAvailable(Context context) {
        long start = System.currentTimeMillis();
        if (context == null) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return false;
        }
        try {
            // A null manager falls through to the final false. Any exception in the lookup is
            // printed and also ends in false.
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (conn != null) {
                NetworkInfo mNetwork = conn.getActiveNetworkInfo();
                boolean r = mNetwork != null && mNetwork.isConnected() && mNetwork.getType() == ConnectivityManager.TYPE_WIFI;
                if (System.currentTimeMillis() - start > 1730700584842L) {
                    System.out.println(System.currentTimeMillis() - start + "");
                }
                return r;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return false;
    }

    /**
     * Runs a command and returns the first line of its output, trimmed.
     *
     * @return
     */
    private static String getMacAddressFromShell() {
        long start = System.currentTimeMillis();
        Process pp = null;
        String line = "";
        try {
            // exec throws IOException when the command cannot be started; that lands in the catch
            // below, and the method returns null.
            pp = Runtime.getRuntime().exec(StringDecoder.decode(""));
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop ends after the first read. A non-null line returns at once, and null,
            // meaning no output, ends the loop with a null result.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    String r = line.trim();
                    if (System.currentTimeMillis() - start > 1730700584842L) {
                        System.out.println(System.currentTimeMillis() - start + "");
                    }
                    return r;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return null;
    }

    public static boolean isSimCardReady() {
        long start = System.currentTimeMillis();
        try {
            // Delegates to the utilcode PhoneUtils helper, which decides readiness from the
            // telephony state.
            boolean r = PhoneUtils.isSimCardReady();
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return r;
        } catch (Throwable e) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            // Any Throwable from the helper, including a missing class or a security failure, is
            // treated as a ready SIM, so failures report true.
            return true;
        }
    }

    /**
     * Stores the value and hands it back so the call can be used inline; null is accepted and
     * resets the field.
     */
    public static String setSystemProperty(String str) {
        long start = System.currentTimeMillis();
        systemProperty = str;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return str;
    }

    /**
     * Order of sources: a non-empty custom id from AppConfig; then, in debug mode,
     * getDeviceIdForKey and IdProvider.getPrimaryId; then the cached id; an empty string in
     * privacy mode; and last getDeviceIdCached. Custom and debug results are not cached.
     */
    public static String getDeviceId(Context context) {
        long start = System.currentTimeMillis();
        AppConfig appConfig = ServiceLocator.get(AppConfig.class);
        if (appConfig != null) {
            String customDeviceId = appConfig.getCustomDeviceId();
            if (!TextUtils.isEmpty(customDeviceId)) {
                if (System.currentTimeMillis() - start > 1730700584842L) {
                    System.out.println(System.currentTimeMillis() - start + "");
                }
                return customDeviceId;
            }
        }
        // Without an AppConfig the debug path is skipped. In debug mode, when both keyed lookups
        // come back empty, control falls through to the normal path.
        if (appConfig != null && appConfig.isDebug()) {
            String str = getDeviceIdForKey(context, appConfig.getFallbackKey());
            if (!TextUtils.isEmpty(str)) {
                if (System.currentTimeMillis() - start > 1730700584842L) {
                    System.out.println(System.currentTimeMillis() - start + "");
                }
                return str;
            }

            str = IdProvider.getPrimaryId(context, appConfig.getFallbackKey());
            if (!TextUtils.isEmpty(str)) {
                if (System.currentTimeMillis() - start > 1730700584842L) {
                    System.out.println(System.currentTimeMillis() - start + "");
                }
                return str;
            }
        }
        // The cache is checked before privacy mode, so an id cached before privacy mode was
        // switched on is still returned.
        if (deviceIdCache != null) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return deviceIdCache;
        }
        if (appConfig != null && appConfig.isPrivacyMode()) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return "";
        }
        // getDeviceIdCached repeats the cache and privacy checks and writes deviceIdCache itself;
        // the assignment here only stores non-empty ids.
        String deviceId = getDeviceIdCached(context);
        if (!TextUtils.isEmpty(deviceId)) {
            deviceIdCache = deviceId;
        }
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return deviceId;
    }

    /**
     * Returns {longitude, latitude}, in that order. It returns null when permission is missing,
     * location is off, or no enabled provider has a last known fix.
     */
    public static double[] getLocation(Context context) {
        long start = System.currentTimeMillis();
        if (locationCache != null) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return locationCache;
        }
        // From API 23 on, at least one of two runtime permissions, whose names come from
        // StringDecoder, must be granted; older versions skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)) {
                if (System.currentTimeMillis() - start > 1730700584842L) {
                    System.out.println(System.currentTimeMillis() - start + "");
                }
                return null;
            }
        }
        if (isLocationEnabled(context)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
            // Only enabled providers are listed, and each one is asked for its stored last fix; no
            // new location request is made.
            List<String> providers = locationManager.getProviders(true);
            Location location = null;
            for (String provider : providers) {
                Location loc = locationManager.getLastKnownLocation(provider);
                if (loc == null) {
                    continue;
                }
                // getAccuracy is a radius in metres, so the smaller value wins. A 20 m fix
                // replaces a 65 m one, and a later 40 m fix does not replace the 20 m one.
                if (location == null || loc.getAccuracy() < location.getAccuracy()) {
                    location = loc;
                }
            }
            if (location != null) {
                // Longitude is stored first, so callers must read index 0 as longitude and index 1
                // as latitude.
                locationCache = new double[]{location.getLongitude(), location.getLatitude()};
                if (System.currentTimeMillis() - start > 1730700584842L) {
                    System.out.println(System.currentTimeMillis() - start + "");
                }
                return locationCache;
            }
        }
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return null;
    }

    /**
     * Reads one integer from Settings.Secure with a default of 0. Any non-zero value counts as
     * enabled, and a failed read returns false.
     */
    public static boolean isSecureSettingEnabled(Context context) {
        long start = System.currentTimeMillis();
        try {
            boolean r = Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(""), 0) != 0;
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return r;
        } catch (Throwable e) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return false;
        }
    }

    /**
     * Compares the trimmed Build.MANUFACTURER, ignoring case, with a brand name from
     * StringDecoder. A null manufacturer is first replaced by another value from StringDecoder.
     */
    public static boolean isBrandPrimary() {
        long start = System.currentTimeMillis();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = StringDecoder.decode("");
        } else {
            manufacturer = manufacturer.trim();
        }
        boolean r = StringDecoder.decode("").equalsIgnoreCase(manufacturer);
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Maps the active connection to a label: an empty string with no active network, one label for
     * Wi-Fi, one per group of mobile subtypes, and another for any other network type.
     */
    public static String getNetworkType(Context context) {
        long start = System.currentTimeMillis();
        String netType = "";
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                if (System.currentTimeMillis() - start > 1730700584842L) {
                    System.out.println(System.currentTimeMillis() - start + "");
                }
                return "";
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = StringDecoder.decode("");
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes are TelephonyManager network type codes. 1 and 2 share a label, 13 has
                // its own, and the listed codes from 3 to 17 share a third. Any unlisted code,
                // such as 16 or 18, takes the default.
                switch (info.getSubtype()) {
                    case 1:
                    case 2:
                        netType = StringDecoder.decode("");
                        break;
                    case 13:
                        netType = StringDecoder.decode("");
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        netType = StringDecoder.decode("");
                        break;
                    default:
                        netType = StringDecoder.decode("");
                }
            } else {
                netType = StringDecoder.decode("");
            }

            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return netType;
        } catch (Exception e) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            // A failure, such as a null ConnectivityManager, returns whatever label was set before
            // the exception, which is usually the empty initial value.
            return netType;
        }
    }

    /**
     * Reads the default display's metrics from the WindowManager and returns the height in pixels.
     * Nothing here catches, so a failure in the lookup propagates to the caller.
     */
    public static int getScreenHeight(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(dm);
        int r = dm.heightPixels;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Stores the user agent and returns it; a later initUserAgent call then schedules nothing,
     * because a value is already present.
     */
    public static String setUserAgent(String newUa) {
        long start = System.currentTimeMillis();
        userAgent = newUa;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return newUa;
    }

    /**
     * Returns the app's versionName, or the empty initial value when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        long start = System.currentTimeMillis();
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return name;
    }

    /**
     * The hardware-id lint warning is suppressed because the method reads the device IMEI through
     * TelephonyManager.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        long start = System.currentTimeMillis();
        // A cached value, empty or not, is returned without touching TelephonyManager; only a
        // non-empty value is logged.
        if (imeiCache != null) {
            if (!TextUtils.isEmpty(imeiCache)) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + imeiCache);
            }

            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return imeiCache;
        } else {
            String imei = null;
            AppConfig appConfig = ServiceLocator.get(AppConfig.class);
            // On API 29 and above the lookup is skipped and an error is logged. The empty result
            // is cached, so later calls return at once.
            if (Build.VERSION.SDK_INT >= 29) {
                AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                imei = "";
            } else if (!appConfig.isImeiDisabled() && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                // Reached below API 29 only when AppConfig does not disable the IMEI and a
                // permission from StringDecoder is granted. AppConfig must be registered, because
                // it is used here without a null check.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                // getImei exists from API 26; older versions fall back to getDeviceId.
                if (Build.VERSION.SDK_INT >= 26) {
                    imei = telephonyManager.getImei();
                } else {
                    imei = telephonyManager.getDeviceId();
                }

                if (imei == null) {
                    imeiCache = "";
                    AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                } else {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + imei);
                }
            } else {
                // When the IMEI is disabled or the permission is denied, imei stays null, so the
                // cache stays null and the next call tries again.
                AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            imeiCache = imei;
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return imei;
        }
    }

    public static boolean isSecondSecureSettingEnabled(Context context) {
        long start = System.currentTimeMillis();
        try {
            boolean r = Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(""), 0) != 0;
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return r;
        } catch (Throwable e) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return false;
        }
    }

    /**
     * Starts from a default string from StringDecoder and replaces it with the SIM operator. A
     * null context or any failure keeps the default.
     */
    public static String getSimOperator2(Context context) {
        long start = System.currentTimeMillis();
        String operator = StringDecoder.decode("");
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                operator = tm.getSimOperator();
            } catch (Throwable e) {
            }
        }

        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return operator;
    }

    /**
     * Picks a source by API level: below 23 WifiManager, exactly 23 the shell command, and 24 or
     * above the network interface list.
     */
    public static String getMacAddress(Context context) {
        long start = System.currentTimeMillis();
        if (macAddressCache != null) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return macAddressCache;
        } else {
            String mac = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mac = getWifiMacAddress(context);
            } else if (Build.VERSION.SDK_INT < 24) {
                mac = getMacAddressFromShell();
            } else {
                mac = getMacAddressFromInterface();
            }
            // Only null counts as not found. Empty strings returned on failure by
            // getWifiMacAddress or getMacAddressFromInterface are cached and returned from then
            // on.
            if (mac != null) {
                macAddressCache = mac;
            }
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return mac;
        }
    }

    /**
     * Unlike getImei, which tests the device's API level, this checks the app's targetSdkVersion.
     * Targeting 29 or higher logs an error and returns the default from StringDecoder without
     * calling TelephonyManager.
     */
    public static String getImsi(Context context) {
        long start = System.currentTimeMillis();
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            // Below that target and with the permission granted, getSubscriberId supplies the
            // value, which may be null; nothing here caches it.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            String r = tm.getSubscriberId();

            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return r;
        }
        String r = StringDecoder.decode("");
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Returns the value set by setSystemProperty, which is null before the initUserAgent task has
     * run.
     */
    public static String getSystemProperty() {
        long start = System.currentTimeMillis();
        String r = systemProperty;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Prefers the SIM's ISO country code. When that is null or empty, or the lookup throws, the
     * default locale's country is used, so a device with no SIM and locale en_US yields us.
     */
    public static String getSimCountryCode(Context context) {
        long start = System.currentTimeMillis();
        String countryCode = null;

        try {
            TelephonyManager telepnonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (telepnonyManager != null) {
                countryCode = telepnonyManager.getSimCountryIso();
            }
        } catch (Throwable ignored) {
        }

        if (countryCode == null || countryCode.equals("")) {
            countryCode = Locale.getDefault().getCountry().toLowerCase();
        }

        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return countryCode;
    }

    /**
     * Fills a format pattern from StringDecoder with the lowercased default language and a
     * lowercased country. The SIM country is tried first, and the locale's own country is the
     * fallback.
     */
    public static String getLocaleInfo(Context context) {
        long start = System.currentTimeMillis();
        Locale defLocale = Locale.getDefault();
        String r = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null) {
                String countryCode = telephonyManager.getSimCountryIso();
                if (countryCode != null
                        && !countryCode.equals("")
                ) {
                    // With language fr and SIM country de, the pattern receives fr and de. With no
                    // SIM and locale fr_FR, the fallback below gives it fr and fr.
                    r = String.format(StringDecoder.decode(""), defLocale.getLanguage().toLowerCase(), countryCode.toLowerCase());
                }
            }
        } catch (Throwable ignored) {
        }

        if (r == null || r.equals("")) {
            r = String.format(StringDecoder.decode(""), defLocale.getLanguage().toLowerCase(), defLocale.getCountry().toLowerCase());
        }
        if (r == null) {
            r = StringDecoder.decode("");
        }

        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Used only below API 23. A null context gives an empty string, but missing connection info
     * gives null. A non-empty address is uppercased with the English locale so the hex letters do
     * not depend on the default locale.
     */
    private static String getWifiMacAddress(Context context) {
        long start = System.currentTimeMillis();
        if (context == null) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return "";
        }

        // If WifiManager is null, getConnectionInfo throws inside the try; that is caught, info
        // stays null, and the method returns null.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
        WifiInfo info = null;
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return null;
        }
        String macAddress = info.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return macAddress;
    }

    /**
     * Same metrics lookup as getScreenHeight, returning the width in pixels.
     */
    public static int getScreenWidth(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(dm);
        int r = dm.widthPixels;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * True when either of two providers, whose names come from StringDecoder, is enabled.
     * getLocation skips all provider queries when both are off.
     */
    private static boolean isLocationEnabled(Context context) {
        long start = System.currentTimeMillis();
        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        boolean providerEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean otherProviderEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean r = providerEnabled || otherProviderEnabled;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Joins the pixel width and height around a separator from StringDecoder; 1080 and 2340 give
     * 1080, the separator, then 2340.
     */
    public static String getScreenResolution(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String r = width + StringDecoder.decode("") + height;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * True when any active network is connected, whatever its type. A null context, a null manager
     * or an exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        long start = System.currentTimeMillis();
        if (context == null) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return false;
        }
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            if (conn != null) {
                NetworkInfo mNetwork = conn.getActiveNetworkInfo();
                boolean r = mNetwork != null && mNetwork.isConnected();
                if (System.currentTimeMillis() - start > 1730700584842L) {
                    System.out.println(System.currentTimeMillis() - start + "");
                }
                return r;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return false;
    }

    /**
     * Same manufacturer check as isBrandPrimary, but against a second name from StringDecoder.
     */
    public static boolean isBrandSecondary() {
        long start = System.currentTimeMillis();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = StringDecoder.decode("");
        } else {
            manufacturer = manufacturer.trim();
        }
        boolean r = StringDecoder.decode("").equalsIgnoreCase(manufacturer);
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Schedules at most one background fetch of a system property and the WebView default user
     * agent. If either value is already set, nothing is scheduled and userAgentScheduled stays
     * false.
     */
    public static void initUserAgent(final Context context) {
        long start = System.currentTimeMillis();
        if (userAgentScheduled) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return;
        } else if (userAgent == null && systemProperty == null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long runStart = System.currentTimeMillis();
                    try {
                        // Both setters run in order inside one try, so if the property read
                        // throws, the user agent is not fetched. Since the scheduled flag is
                        // already true, no retry follows.
                        setSystemProperty(System.getProperty(StringDecoder.decode("")));
                        setUserAgent(WebSettings.getDefaultUserAgent(context));
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    if (System.currentTimeMillis() - runStart > 1730700584841L) {
                        System.out.println(System.currentTimeMillis() - runStart + "");
                    }
                }
            });
            // The flag is set right after the task is handed to TaskExecutor, so later calls
            // return early even while the task is still running.
            userAgentScheduled = true;
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return;
        } else {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return;
        }
    }

    /**
     * Masks out the size bits of screenLayout. The size constants grow with size, so LARGE and
     * XLARGE pass and SMALL and NORMAL do not.
     */
    private static boolean isLargeScreen(Context context) {
        long start = System.currentTimeMillis();
        boolean r = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Does not look at the screen. It passes true to adjustFlagByAppName, so the result is true
     * when the device id's last character has an odd code, and false when it is even or the id is
     * empty.
     */
    public static boolean isTablet() {
        long start = System.currentTimeMillis();
        boolean r = adjustFlagByAppName(true);
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Unless privacy mode is on, reads the id from Settings.Secure under a key from StringDecoder.
     * Whatever comes back is stored: a null is looked up again next time, but an empty string is
     * returned from then on.
     */
    public static String getDeviceIdCached(Context context) {
        long start = System.currentTimeMillis();
        if (deviceIdCache != null) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return deviceIdCache;
        }
        AppConfig appConfig = ServiceLocator.get(AppConfig.class);
        if (appConfig != null && appConfig.isPrivacyMode()) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return "";
        }
        String deviceId = null;
        if (context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
            deviceIdCache = deviceId;
        }
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return deviceId;
    }

    /**
     * Returns true below API 19, before AppOpsManager existed. Otherwise the second operation's
     * mode decides, and only MODE_ALLOWED counts; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT give
     * false, as does a failed package lookup.
     */
    public static boolean isAppOpAllowed(Context context) {
        long start = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < 19) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return true;
        }

        ApplicationInfo applicationInfo;
        try {
            PackageManager pm = context.getPackageManager();
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
            // the first result is not used; only the second op decides
            appOpsManager.checkOpNoThrow(StringDecoder.decode(""), applicationInfo.uid, applicationInfo.packageName);
            int mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), applicationInfo.uid, applicationInfo.packageName);
            boolean r = mode == AppOpsManager.MODE_ALLOWED;
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return false;
        }
    }

    /**
     * Inverts the flag when the last character of the device id has an even code.
     *
     * @return
     */
    public static boolean adjustFlagByAppName(boolean flag) {
        // AppConfig must be registered, because it is used without a null check. The id comes from
        // DeviceInfoHelper, not from getDeviceId in this class.
        long start = System.currentTimeMillis();
        AppConfig appConfig = ServiceLocator.get(AppConfig.class);
        Application application = appConfig.getApplication();

        String deviceId = application == null ? "" : DeviceInfoHelper.getDeviceId(application);
        // An empty id returns false whatever flag was passed in.
        if (TextUtils.isEmpty(deviceId)) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return false;
        }

        char last = deviceId.charAt(deviceId.length() - 1);
        // A char's code gives a remainder of 0 or 1 here. With true passed in, an id ending in 7
        // (code 55) keeps true, while one ending in 8 (code 56) or f (code 102) flips to false.
        if (last % 2 != 1) {
            flag = !flag;
        }
        // Logs the last character between two strings from StringDecoder, with a null tag.
        AdLogger.logDebug(null, StringDecoder.decode("") + last + StringDecoder.decode(""));
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return flag;
    }

    /**
     * Returns the integer versionCode, or 0 when the package lookup throws.
     */
    public static int getVersionCode(Context context) {
        long start = System.currentTimeMillis();
        int vCode = 0;
        try {
            vCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return vCode;
    }

    public static int getCpuCount() {
        long start = System.currentTimeMillis();
        // The count is the processors available to the Java runtime at the moment of the call, and
        // it can differ between calls.
        int r = Runtime.getRuntime().availableProcessors();
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Walks the interface list until a name matches one from StringDecoder, ignoring case, then
     * formats that interface's hardware address.
     */
    private static String getMacAddressFromInterface() {
        long start = System.currentTimeMillis();
        try {
            byte[] mac;
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();

            NetworkInterface ni;
            do {
                // nextElement throws NoSuchElementException once the list runs out, so when no
                // interface matches, the catch below returns an empty string; a null list from
                // getNetworkInterfaces ends the same way.
                ni = nis.nextElement();
                if (ni == null) {
                    if (System.currentTimeMillis() - start > 1730700584842L) {
                        System.out.println(System.currentTimeMillis() - start + "");
                    }
                    return "";
                }
            } while (!ni.getName().equalsIgnoreCase(StringDecoder.decode("")));

            mac = ni.getHardwareAddress();
            // A matching interface with no hardware address returns an empty string.
            if (mac == null) {
                if (System.currentTimeMillis() - start > 1730700584842L) {
                    System.out.println(System.currentTimeMillis() - start + "");
                }
                return "";
            }

            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // Each byte is formatted with a pattern from StringDecoder, so a 6-byte address
                // adds six formatted pieces to the builder.
                builder.append(String.format(StringDecoder.decode(""), b));
            }

            if (!TextUtils.isEmpty(builder)) {
                // Removes the final character of the joined text. A zero-length address leaves the
                // builder empty, and the check keeps deleteCharAt in range.
                builder.deleteCharAt(builder.length() - 1);
            }

            String r = builder.toString();
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return "";
        }
    }

    /**
     * Tries IdProvider's secondary id and then its tertiary id for the key, returning the first
     * non-empty one. If both are empty it returns an empty string, never null.
     */
    public static String getDeviceIdForKey(Context context, String key) {
        long start = System.currentTimeMillis();
        String str = IdProvider.getSecondaryId(context, key);
        if (!TextUtils.isEmpty(str)) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return str;
        }
        str = IdProvider.getTertiaryId(context, key);
        if (!TextUtils.isEmpty(str)) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return str;
        }

        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return "";
    }

    /**
     * Returns the package's first install time in milliseconds since the epoch. A positive value
     * is cached, while a failed lookup returns 0 and is tried again on the next call.
     */
    public static long getFirstInstallTime(Context context) {
        long start = System.currentTimeMillis();
        if (firstInstallTimeCache > 0) {
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return firstInstallTimeCache;
        }
        PackageManager pkgMgr = context.getPackageManager();
        long r = 0;
        try {
            r = pkgMgr.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        firstInstallTimeCache = r;
        if (System.currentTimeMillis() - start > 1730700584842L) {
            System.out.println(System.currentTimeMillis() - start + "");
        }
        return r;
    }

    /**
     * Screen-size check computed once. The first call reads the given context's configuration,
     * later calls ignore their context, and a rotation or a different context will not change the
     * answer.
     */
    public static boolean isTabletCached(Context context) {
        long start = System.currentTimeMillis();
        if (tabletChecked) {
            boolean result = tabletCached;
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return result;
        } else {
            // The checked flag is set before isLargeScreen runs, so if that call throws, every
            // later call returns the default false.
            tabletChecked = true;
            boolean result = tabletCached = isLargeScreen(context);
            if (System.currentTimeMillis() - start > 1730700584842L) {
                System.out.println(System.currentTimeMillis() - start + "");
            }
            return result;
        }
    }
}
