/*
 * Obtains the OAID device identifier through a lazily created singleton, caching the id and two
 * status flags in a PrefStore. requestOaid picks one of three paths: hand over the cached id at
 * once and refresh it in the background, schedule a retry when an earlier failure was recorded, or
 * start a timed fetch that reports its outcome. doLoad fetches either from a configured HTTP URL
 * or through MiitHelper. Results flow to notifyOaid, which publishes the id to AppCore and runs
 * the caller's Runnable, and to reportEvent, which logs timing and sends a single analytics event.
 * The static requestStartTime both times the fetch and blocks a second reporting fetch while one
 * is pending.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile OaidManager instance;

    private PrefStore preferences;
    private String oaid;
    /**
     * Allows at most one background refresh per instance.
     */
    private boolean loadStarted = false;

    /**
     * -1 means no reporting fetch is pending; requestOaid sets it and reportEvent resets it.
     */
    public static long requestStartTime = -1L;
    private boolean reported;
    private boolean needsRetry;

    public OaidManager(Context context) {
        preferences = new PrefStore(context, StringDecoder.decode(""));
        // Restoring these from preferences lets a cached id and the earlier report and retry flags
        // carry over between runs.
        oaid = preferences.getString(StringDecoder.decode(""));
        reported = preferences.getBoolean(StringDecoder.decode(""), false);
        needsRetry = preferences.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * Only the first caller's Context builds the instance; later contexts are ignored.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    public void requestOaid(Context context, Runnable runnable) {
        // With a cached id the caller is served at once; the background fetch then runs in
        // cache-only mode and only updates storage for later calls.
        if (!TextUtils.isEmpty(oaid)) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + oaid);
            notifyOaid(oaid, runnable);
            startLoad(context);
        } else if (needsRetry) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AccountStateManager.getInstance().scheduleRetry(4);
            startLoad(context);
        } else if (requestStartTime == -1) {
            requestStartTime = SystemClock.elapsedRealtime();
            doLoad(context, false, runnable);
        }
    }

    private void startLoad(Context context) {
        if (!loadStarted) {
            loadStarted = true;
            doLoad(context, true, null);
        }
    }

    // With cacheOnly set, a fetched OAID only refreshes the stored value and nothing is reported.
    private void doLoad(Context context, boolean cacheOnly, Runnable runnable) {
        AdSourceConfig2 config = AppCore.getConfig();
        String vendor;
        // isLimited always returns false, so the HTTP path is chosen whenever a config with a
        // non-empty OAID URL exists.
        if (isLimited() || config == null || TextUtils.isEmpty(config.getOaidUrl())) {
            vendor = Build.MANUFACTURER;
            if (vendor == null) {
                vendor = StringDecoder.decode("");
            } else {
                vendor = vendor.trim();
            }
            // For the two manufacturers matched here no lookup is made; outside cache-only mode
            // this is reported as failure code 1008611.
            if (StringDecoder.decode("").equalsIgnoreCase(vendor) || StringDecoder.decode("").equalsIgnoreCase(vendor)) {
                if (!cacheOnly) {
                    reportEvent(context, 1008611, "");
                    AccountStateManager.getInstance().scheduleRetry(4);
                }
            } else {
                MiitHelper mMiitHelper = new MiitHelper(new MiitHelper.OaidListener() {
                    @Override
                    public void onSuccess(@NonNull String idSupplierId) {
                        // In cache-only mode a success refreshes AppCore, the field and the stored
                        // value without reporting or running a Runnable.
                        if (cacheOnly) {
                            AppCore.putExtra(idSupplierId);
                            oaid = idSupplierId;
                            preferences.putString(StringDecoder.decode(""), idSupplierId);
                        } else {
                            reportEvent(context, 200, idSupplierId);
                            notifyOaid(idSupplierId, runnable);
                        }
                    }

                    @Override
                    public void onFailure(int result) {
                        // Cache-only failures are ignored, so the cached id stays in use.
                        if (!cacheOnly) {
                            reportEvent(context, result, "");
                            AccountStateManager.getInstance().scheduleRetry(4);
                        }
                    }
                });
                mMiitHelper.request(context);
            }
        } else {
            new HttpOaidRequest(new HttpOaidRequest.OaidCallback() {

                @Override
                public void onSuccess(@NonNull String oaid) {
                    if (cacheOnly) {
                        AppCore.putExtra(oaid);
                        OaidManager.this.oaid = oaid;
                        preferences.putString(StringDecoder.decode(""), oaid);
                        return;
                    }

                    reportEvent(context, 200, oaid);
                    notifyOaid(oaid, runnable);
                }

                @Override
                public void onFailure(int code) {
                    if (!cacheOnly) {
                        reportEvent(context, code, "");
                        AccountStateManager.getInstance().scheduleRetry(4);
                    }
                }
            }).request(context, config.getOaidUrl());
        }
    }

    private boolean isLimited() {
        return false;
    }

    /**
     * Publishes the id before running the Runnable, so the callback can read it from AppCore; the
     * id is then persisted and retry 3 is scheduled.
     */
    private void notifyOaid(String oaid, Runnable runnable) {
        AppCore.putExtra(oaid);

        if (runnable != null) {
            runnable.run();
        }

        preferences.putString(StringDecoder.decode(""), oaid);
        AccountStateManager.getInstance().scheduleRetry(3);
    }

    private void reportEvent(Context context, int code, String oaid) {
        // Elapsed milliseconds since requestOaid started the fetch.
        long p = SystemClock.elapsedRealtime() - requestStartTime;
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + p + StringDecoder.decode("") + code + StringDecoder.decode("") + oaid);
        // Cleared before the reported check, so a later requestOaid can start a new fetch even
        // when no event is sent.
        requestStartTime = -1L;

        // The analytics event is sent at most once across runs, because this flag is persisted.
        if (reported) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), p);
            obj.put(StringDecoder.decode(""), code == 200);

            if (code == 200) {
                obj.put(StringDecoder.decode(""), oaid);
            } else {
                String failType = StringDecoder.decode("");
                // Codes not listed keep the default fail type set just above.
                switch (code) {
                    case 500:
                        failType = StringDecoder.decode("");
                        break;
                    case 1008615:
                        failType = StringDecoder.decode("");
                        break;
                    case 1008611:
                        failType = StringDecoder.decode("");
                        break;
                    case 1008612:
                        failType = StringDecoder.decode("");
                        break;
                    case 1008613:
                        failType = StringDecoder.decode("");
                        break;
                }
                obj.put(StringDecoder.decode(""), failType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AnalyticsTracker.getInstance().trackEventWithData(StringDecoder.decode(""), obj);

        preferences.putBoolean(StringDecoder.decode(""), true);
        reported = true;

        // A 500 while a network is connected persists needsRetry, so later requestOaid calls take
        // the retry path; it can only be set on the call that sends the event.
        if (code == 500 && NetworkUtils.isConnected()) {
            needsRetry = true;
            preferences.putBoolean(StringDecoder.decode(""), true);
        }
    }
}
