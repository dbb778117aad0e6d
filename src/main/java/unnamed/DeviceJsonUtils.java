/*
 * Static helpers that build, merge and report device and app details as JSONObjects.
 * getManufacturer trims the platform manufacturer string and swaps certain case-insensitive
 * matches for replacements. mergeJsonIgnoreCase and copyJsonEntries copy keys from one JSONObject
 * into another. Only mergeJsonIgnoreCase first drops any target key that differs from a source key
 * only in letter case. reportBasicInfo sends a new object straight to AnalyticsTracker.trackData,
 * while reportExtendedInfo and mergeDeviceCache pass theirs to its mergeIntoCache.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceJsonUtils {
  public static String getManufacturer() {
long startMs = System.currentTimeMillis();
    String manu = Build.MANUFACTURER;
    // A null manufacturer becomes the decoded default; otherwise leading and trailing whitespace
    // is removed before any comparison.
    manu = manu == null ? StringDecoder.decode("") : manu.trim();
    try {
      // An empty value is returned as it is and skips the matches below.
      if (TextUtils.isEmpty(manu)) {
          return manu;}
      // Every branch compares without regard to case, so the same manufacturer in any letter case
      // maps to the same result; no match returns the trimmed value.
      if (StringDecoder.decode("").equalsIgnoreCase(manu)) {
          return StringDecoder.decode("");
      } else if (StringDecoder.decode("").equalsIgnoreCase(manu)) {
          return StringDecoder.decode("");
      } else if (StringDecoder.decode("").equalsIgnoreCase(manu)) {
          return StringDecoder.decode("");
      } else {
          return manu;
      }
    } catch (Exception ignored) {
      return manu;
    } finally {
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582947L)
         System.out.println(elapsedMs+ "");  
    }
  }

  /**
   * Source wins over any target key equal ignoring case. For example, source {"Brand":"x"} and
   * target {"brand":"y"} leave the target as {"Brand":"x"}. Each source key scans all target keys.
   */
  public static void mergeJsonIgnoreCase(JSONObject sourceDeviceJson, JSONObject targetDeviceJson) {
long startMs = System.currentTimeMillis();
    try {
      Iterator<String> sourceIterator = sourceDeviceJson.keys();
      while (sourceIterator.hasNext()) {
        String key = sourceIterator.next();

        Iterator<String> targetIterator = targetDeviceJson.keys();
        while (targetIterator.hasNext()) {
          String targetKey = targetIterator.next();

          // An empty source key skips removal but is still put below. The break removes only the
          // first case-insensitive match and stops the target iterator from advancing after its
          // map has changed.
          if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(targetKey.toLowerCase())) {
            targetDeviceJson.remove(targetKey);
            break;
          }
        }

        // Any exception ends the merge silently, leaving the target partly merged.
        targetDeviceJson.put(key, sourceDeviceJson.get(key));
      }
    } catch (Exception ignored) {
    } finally {
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582947L)
         System.out.println(elapsedMs+ "");  
    }
  }

  /**
   * Returns value when requested is 0 or 2, and def otherwise; (2, 5, 9) gives 5 and (1, 5, 9)
   * gives 9.
   */
  public static int selectIfNotZeroOrTwo(int requested, int value, int def) {
long startMs = System.currentTimeMillis();
    try {
      if (requested == 0 || requested == 2)
        return value;
      else
        return def;
    } finally {
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582947L)
         System.out.println(elapsedMs+ "");  
    }
  }

  /**
   * The reverse of selectIfNotZeroOrTwo: (2, 5, 9) gives 9 and (1, 5, 9) gives 5.
   */
  public static int selectIfZeroOrTwo(int requested, int value, int def) {
long startMs = System.currentTimeMillis();
    try {
      return (requested == 0 || requested == 2) ? def : value;
    } finally {
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582947L)
         System.out.println(elapsedMs+ "");  
    }
  }

  public static void reportBasicInfo() {
long startMs = System.currentTimeMillis();
    try {
      JSONObject deviceInfo = new JSONObject();
      deviceInfo.put(StringDecoder.decode(""), AppCore.getConfigUrl());
      deviceInfo.put(StringDecoder.decode(""), AppCore.getAppChannelName());
      deviceInfo.put(StringDecoder.decode(""), PackageHelper.getAppName(AppCore.getApplication()));
      // A JSONException from any put skips this call, and the error is only printed.
      AnalyticsTracker.getInstance().trackData(deviceInfo);
    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582947L)
         System.out.println(elapsedMs+ "");  
    }
  }

  public static void mergeDeviceCache(JSONObject deviceJson) {
long startMs = System.currentTimeMillis();
    AnalyticsTracker.getInstance().mergeIntoCache(deviceJson);
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582947L)
         System.out.println(elapsedMs+ "");  
  }

  public static void copyJsonEntries(JSONObject source, JSONObject target) {
long startMs = System.currentTimeMillis();
    // A null source returns without touching the target. A null target with a non-null source
    // throws inside the try, and the exception is swallowed.
    if (source == null){
      {long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582947L)
         System.out.println(elapsedMs+ "");  
    }
        return;}
    try {
      Iterator<String> sourceIterator = source.keys();
      while (sourceIterator.hasNext()) {
        String key = sourceIterator.next();
        // A plain put replaces only exactly equal keys, so unlike mergeJsonIgnoreCase, keys that
        // differ only in case both remain.
        target.put(key, source.get(key));
      }
    } catch (Exception ignored) {
    } finally {
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582947L)
         System.out.println(elapsedMs+ "");  
    }
  }

  public static void reportExtendedInfo() {
long startMs = System.currentTimeMillis();
    JSONObject extMap = new JSONObject();
    try {
      // The config URL and the channel name are each written by two put calls, along with the app
      // version code and the platform SDK level.
      extMap.put(StringDecoder.decode(""), AppCore.getConfigUrl());
      extMap.put(StringDecoder.decode(""), AppCore.getConfigUrl());
      extMap.put(StringDecoder.decode(""), AppCore.getAppChannelName());
      extMap.put(StringDecoder.decode(""), AppCore.getAppChannelName());
      extMap.put(StringDecoder.decode(""), AppUtils.getAppVersionCode());
      extMap.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Runs even when a put failed, so the cache gets whichever entries were added before the
    // JSONException.
    AnalyticsTracker.getInstance().mergeIntoCache(extMap);
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582947L)
         System.out.println(elapsedMs+ "");  
  }
}
