/*
 * Builds JSON payloads that describe the app, the device and the user, and returns constant
 * strings that depend on the app config. Each string getter reads AppConfig from ServiceLocator
 * and branches on getMode. buildDeviceJson collects identifiers, config fields and Build
 * properties into one object. putDeviceInfo stores that object under a key in the caller's object
 * and then wraps the caller's object through wrapObject. Every JSON key and fixed value comes from
 * StringDecoder.decode.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {

    @Deprecated
    public static final int LEGACY_FLAG = 0;
    public static final int DEFAULT_FLAG = 0;

    /**
     * The cached ID from AppConfig wins. DeviceInfo2 is asked only when the cached value is null
     * or empty, since TextUtils.isEmpty treats both cases the same way.
     */
    public static String getDeviceId(Context context) {
        String deviceId = ServiceLocator.get(AppConfig.class).getCachedDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return DeviceInfo2.getDeviceId(context);
        }
        return deviceId;
    }

    /**
     * Mode 1 and any value other than 0, 2 or 3 reach the final return. The same four-way branch
     * repeats in every getter below, so a new mode has to be added to each of them.
     */
    public static String getAppVersion() {
        AppConfig appConfig = loadConfig();
        if (appConfig.getMode() == 0) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 2) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static String getAppChannel() {
        AppConfig appConfig = loadConfig();
        if (appConfig.getMode() == 0) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 2) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * The caller's object is changed in place. If the put fails, the JSONException is printed and
     * ignored, and the object is still wrapped. The caller gets back a new wrapper around its own
     * object unless wrapping fails, in which case it gets the object itself.
     */
    public static JSONObject putDeviceInfo(JSONObject object, Context context) {
        try {
            object.put(StringDecoder.decode(""), buildDeviceJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapObject(object);
    }

    public static String getSignature() {
        AppConfig appConfig = loadConfig();
        if (appConfig.getMode() == 0) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 2) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static String getSessionId() {
        AppConfig appConfig = loadConfig();
        if (appConfig.getMode() == 0) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 2) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Appends channel, then version, then signature. It then adds one of two suffixes, chosen by
     * whether a marker substring already appears in that text, followed by a fixed piece and the
     * current time in milliseconds, so calls made in different milliseconds give different keys. A
     * null argument is appended as the text "null".
     */
    public static String buildSignedKey(String appChannel, String appVersion, String signature) {
        StringBuilder key = new StringBuilder();
        key.append(appChannel);
        key.append(appVersion);
        key.append(signature);
        if (key.indexOf(StringDecoder.decode("")) == -1) {
            key.append(StringDecoder.decode(""));
        } else {
            key.append(StringDecoder.decode(""));
        }
        key.append(StringDecoder.decode(""));
        key.append(System.currentTimeMillis());
        return key.toString();
    }

    /**
     * Any exception from put is swallowed, and an empty object is returned in that case.
     */
    public static JSONObject wrapArray(JSONArray array) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), array);
        } catch (Exception e) {
        }
        return object;
    }

    public static String getRegion() {
        AppConfig appConfig = loadConfig();
        if (appConfig.getMode() == 0) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 2) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    private static AppConfig loadConfig() {
        return ServiceLocator.get(AppConfig.class);
    }

    /**
     * Returns an empty object when context is null. A failure inside one of the inner try blocks
     * skips only that block's fields. Any other failure is caught by the outer handlers and ends
     * building early, leaving only the fields added before it.
     */
    public static JSONObject buildDeviceJson(Context context) {
        JSONObject object = new JSONObject();
        AppConfig config = ServiceLocator.get(AppConfig.class);
        UserService userService = ServiceLocator.get(UserService.class);
        try {
            if (context != null) {
                String deviceId = "";
                // In debug mode a fixed decoded ID replaces the device's own ID. Otherwise the
                // same cached-then-DeviceInfo2 lookup as getDeviceId is used.
                if (config.isDebug()) {
                    deviceId = StringDecoder.decode("");
                } else {
                    deviceId = config.getCachedDeviceId();
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = DeviceInfo2.getDeviceId(context);
                    }
                }
                try {
                    // The device ID is written twice, once hashed and once through Convert.encode.
                    // An empty ID stores empty strings under both keys rather than leaving the
                    // keys out.
                    object.put(StringDecoder.decode(""), !TextUtils.isEmpty(deviceId) ? HashUtil.hash(deviceId) : "");
                    object.put(StringDecoder.decode(""), !TextUtils.isEmpty(deviceId) ? Convert.encode(deviceId) : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The IMEI has its own try block, so an exception while reading or hashing it
                    // leaves the other fields untouched.
                    String imei = DeviceInfo2.getImei(context);
                    object.put(StringDecoder.decode(""), !TextUtils.isEmpty(imei) ? HashUtil.hash(imei) : "");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                object.put(StringDecoder.decode(""), StringDecoder.decode(""));
                object.put(StringDecoder.decode(""), config.getAppId());
                object.put(StringDecoder.decode(""), config.getChannelId());
                object.put(StringDecoder.decode(""), config.getAppKey());
                object.put(StringDecoder.decode(""), config.getProductId());
                object.put(StringDecoder.decode(""), config.getSDKVersionCode());
                object.put(StringDecoder.decode(""), PackageHelper.getVersionName(context, context.getPackageName()));
                object.put(StringDecoder.decode(""), config.getPlatform());
                object.put(StringDecoder.decode(""), config.getBuildType());
                try {
                    // The country code is added only when it is non-empty, and only in hashed
                    // form.
                    String countryCode = config.getCountryCode();
                    if (!TextUtils.isEmpty(countryCode)) {
                        object.put(StringDecoder.decode(""), HashUtil.hash(countryCode));
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // The token is URL-encoded with a decoded charset name. An
                // UnsupportedEncodingException goes to the outer handler, which stops building
                // before the Build fields are added.
                String token = config.getToken();
                String encodedToken = "";
                if (!TextUtils.isEmpty(token)) {
                    encodedToken = URLEncoder.encode(token, StringDecoder.decode(""));
                }
                object.put(StringDecoder.decode(""), encodedToken);
                object.put(StringDecoder.decode(""), Build.BRAND);
                object.put(StringDecoder.decode(""), Build.MANUFACTURER);
                object.put(StringDecoder.decode(""), Build.MODEL);
                object.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
                object.put(StringDecoder.decode(""), context.getPackageName());
                // The open ID key is present only when the value is non-empty.
                if (!TextUtils.isEmpty(config.getOpenId())) {
                    object.put(StringDecoder.decode(""), config.getOpenId());
                }
                // The user ID is added only when a UserService is registered and it returns user
                // info.
                if (userService != null) {
                    UserInfo userInfo = userService.getUserInfo();
                    if (userInfo != null) {
                        object.put(StringDecoder.decode(""), userInfo.getUserId());
                    }
                }
                object.put(StringDecoder.decode(""), config.getExtra());
            }
        } catch (JSONException e22) {
            e22.printStackTrace();
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        return object;
    }

    /**
     * On failure this returns the original object unwrapped, so callers can receive either shape.
     */
    public static JSONObject wrapObject(JSONObject object) {
        JSONObject newObject = new JSONObject();
        try {
            newObject.put(StringDecoder.decode(""), object);
            return newObject;
        } catch (Exception e) {
            return object;
        }
    }

    public static String getLanguage() {
        AppConfig appConfig = loadConfig();
        if (appConfig.getMode() == 0) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 2) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static String getCountry() {
        AppConfig appConfig = loadConfig();
        if (appConfig.getMode() == 0) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 2) {
            return StringDecoder.decode("");
        }
        if (appConfig.getMode() == 3) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Returns null for null input. optJSONObject also gives null when the key is missing or holds
     * something that is not an object.
     */
    @Nullable
    public static JSONObject optUserData(JSONObject object) {
        return object == null ? null : object.optJSONObject(StringDecoder.decode(""));
    }
}
