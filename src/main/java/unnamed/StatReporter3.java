/*
 * Singleton that posts tactic requests through RemoteRequest and reports results to a
 * ResponseCallback, keeping a token and a timestamp in an MMKV store. submitRequest sends success
 * to handleSuccess, which queries the in-app purchase service, caches a token, notifies the caller
 * and sends a success stat event. A failure notifies the caller with the server error code and
 * message, and submitRequest also sends a failure event. request stores an elapsedRealtime
 * timestamp that getRemainingTime turns into a cooldown in whole seconds.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.base.services.function.FunctionInnerBuy.ErrorCallback;
import com.yao.guang.base.services.function.FunctionInnerBuy.SuccessCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter3 {
    /**
     * MMKV keys: tokenKey holds the value cached by handleSuccess, and timestampKey holds the
     * elapsedRealtime value written by request.
     */
    private final static String tokenKey = StringDecoder.decode("");
    private final static String timestampKey = StringDecoder.decode("");

    private StatReporter3() {
    }

    // 统一的处理接口
    private void reportResult(VolleyError error, RequestApi.ResponseCallback callback) {
        long timer = System.currentTimeMillis();
        // Defaults used when the error is not a YGServerError, which includes a null error,
        // because instanceof is false for null.
        String code = StringDecoder.decode("");
        String message = StringDecoder.decode("");
        if (error instanceof YGServerError) {
            YGServerError serverError = (YGServerError) error;
            code = String.valueOf(serverError.getErrorCode());
            message = serverError.getMessage();
        }
        if (callback != null) {
            // Failure is reported with a new empty JSONObject rather than null, so callbacks can
            // read it without a null check.
            callback.onResult(false, code, message, new JSONObject());
        }
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
    }

    // 基础打点
    private void reportStat(boolean success) {
        long timer = System.currentTimeMillis();
        JSONObject inApp = new JSONObject();
        try {
            inApp.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // The value of the second field is chosen by the success flag.
            inApp.put(StringDecoder.decode(""), StringDecoder.decode(success ? "" : ""));
            AppConfig appInfoHolder = ServiceLocator.get(AppConfig.class);
            if (appInfoHolder != null) {
                // The event is sent only when an AppConfig service is registered; otherwise it is
                // built and then dropped.
                appInfoHolder.sendEvent(StringDecoder.decode(""), inApp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // In the test environment the event JSON is logged whether or not it was sent, including
        // after a partial put failure.
        if (AppCore.isTestEnvironment()) {
            String info = StringDecoder.decode("");
            AdLogger.log(info, StringDecoder.decode("") + inApp.toString());
        }
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
    }

    // 处理成功请求
    private void handleSuccess(String token, RequestApi.ResponseCallback callback, JSONObject data) {
        long timer = System.currentTimeMillis();

        FunctionInnerBuy iap = AppCore.getInnerBuy();
        if (iap != null) {
            // Neither callback acts on the query's outcome beyond timing, and nothing after this
            // block waits for or depends on it.
            iap.query(token, new SuccessCallback() {
                @Override
                public void onSuccess(Object response) {
                    long timer = System.currentTimeMillis();
                    handleResult((String) response);
                    long delay = System.currentTimeMillis() - timer;
                    if (delay > 1730700582951L) {
                        System.out.println(delay + "");
                    }
                }

                public void handleResult(String bizObj) {
                    long timer = System.currentTimeMillis();
                    long delay = System.currentTimeMillis() - timer;
                    if (delay > 1730700582951L) {
                        System.out.println(delay + "");
                    }
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError error) {
                    long timer = System.currentTimeMillis();
                    long delay = System.currentTimeMillis() - timer;
                    if (delay > 1730700582951L) {
                        System.out.println(delay + "");
                    }
                }
            });
        }
        // Cached whether or not the purchase service exists; getCachedToken and hasCachedToken
        // read this value back.
        MMKV.mmkvWithID(StringDecoder.decode("")).encode(tokenKey, token);
        if (callback != null) {
            callback.onResult(true, StringDecoder.decode(""), StringDecoder.decode(""), data);
        }
        // The caller is notified before the success stat event is sent.
        reportStat(true);
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
    }

    public static StatReporter3 getInstance() {
        long timer = System.currentTimeMillis();
        StatReporter3 stat = SingletonHolder.getInstance();
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
        return stat;
    }

    // 处理错误请求
    private void handleError(RequestApi.ResponseCallback callback, VolleyError error) {
        long timer = System.currentTimeMillis();
        reportResult(error, callback);
        reportStat(false);
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
    }

    // 处理错误请求
    private void handleErrorOnly(RequestApi.ResponseCallback callback, VolleyError error) {
        long timer = System.currentTimeMillis();
        reportResult(error, callback);
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
    }

    private long calcRemainingDelay(long maxIntervalSeconds) {
        long timer = System.currentTimeMillis();
        // A non-positive interval falls back to 60 seconds.
        long interval = maxIntervalSeconds > 0 ? maxIntervalSeconds : 60;
        MMKV kvStore = MMKV.mmkvWithID(StringDecoder.decode(""));
        long lastEncodeTime = kvStore.decodeLong(timestampKey, 0);
        // If no timestamp has been stored yet, there is no wait.
        if (lastEncodeTime == 0) {
            long delay = System.currentTimeMillis() - timer;
            if (delay > 1730700582952L) {
                System.out.println(delay + "");
            }
            return 0;
        }
        // elapsedRealtime restarts at boot, so a value stored before a reboot can exceed now. That
        // case gives differ <= 0, which returns 0.
        long nowTime = SystemClock.elapsedRealtime();
        long differ = (nowTime - lastEncodeTime);
        if (differ <= 0) {
            long delay = System.currentTimeMillis() - timer;
            if (delay > 1730700582952L) {
                System.out.println(delay + "");
            }
            return 0;
        }
        // Example: interval 60 with differ 12,500 ms gives (60000 - 12500) / 1000 = 47.5, rounded
        // up to 48 seconds. A differ of 70,000 ms gives -10, which is clamped to 0.
        double ms = interval * 1000.0;
        double remaining = ms - differ;
        double delay = remaining / 1000.0;
        long result = (long) Math.ceil(delay);
        long remainingTime = result >= 0 ? result : 0;
        long opTime = System.currentTimeMillis() - timer;
        if (opTime > 1730700582952L) {
            System.out.println(opTime + "");
        }
        return remainingTime;
    }

    public void request(String tacticId, RequestApi.ResponseCallback callback) {
        long timer = System.currentTimeMillis();
        new RemoteRequest(AppCore.getApplication()).postSingleRequest(tacticId, data -> {
            long timer1 = System.currentTimeMillis();
            // Only success stores the timestamp, using the same clock as calcRemainingDelay. An
            // error leaves the earlier timestamp in place.
            MMKV.mmkvWithID(StringDecoder.decode("")).encode(timestampKey, SystemClock.elapsedRealtime());
            if (callback != null) {
                callback.onResult(true, StringDecoder.decode(""), StringDecoder.decode(""), data);
            }
            long delay = System.currentTimeMillis() - timer1;
            if (delay > 1730700582952L) {
                System.out.println(delay + "");
            }
        }, error -> handleErrorOnly(callback, error));
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
    }

    public String getCachedToken() {
        long timer = System.currentTimeMillis();
        String token = MMKV.mmkvWithID(StringDecoder.decode("")).decodeString(tokenKey, "");
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
        return token;
    }

    public long getRemainingTime() {
        long timer = System.currentTimeMillis();
        // Uses a fixed 60-second window.
        long remainingTime = calcRemainingDelay(60);
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
        return remainingTime;
    }

    public boolean hasCachedToken() {
        long timer = System.currentTimeMillis();
        // MMKV returns the literal default "" for a missing key, and TextUtils.isEmpty counts that
        // as no token.
        boolean hasCachedToken = !TextUtils.isEmpty(getCachedToken());
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
        return hasCachedToken;
    }

    public void submitRequest(String tacticId, String paymentToken, RequestApi.ResponseCallback callback) {
        long timer = System.currentTimeMillis();
        // tacticId, not paymentToken, is passed as handleSuccess's token, so tacticId is what gets
        // queried and cached.
        new RemoteRequest(AppCore.getApplication()).postRequest(tacticId, paymentToken, data -> handleSuccess(tacticId, callback, data), error -> handleError(callback, error));
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582952L) {
            System.out.println(delay + "");
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first use of this class under the JVM's
     * class-initialization lock, so no explicit locking is needed.
     */
    public static final class SingletonHolder {
        private static final StatReporter3 INSTANCE = new StatReporter3();

        private SingletonHolder() {
        }

        public static StatReporter3 getInstance() {
            long timer = System.currentTimeMillis();
            StatReporter3 stat = INSTANCE;
            long delay = System.currentTimeMillis() - timer;
            if (delay > 1730700582951L) {
                System.out.println(delay + "");
            }
            return stat;
        }
    }
}
