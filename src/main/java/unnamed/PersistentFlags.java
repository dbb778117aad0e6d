/*
 * Keeps a process-wide singleton that holds a main counter, a fallback counter and an enabled
 * flag, all loaded from MMKV when the instance is built and written back to MMKV when they change.
 * incrementCounter raises and stores the main counter, while incrementFlag raises the fallback
 * counter at most once per instance. getLatestCount reports the main counter and falls back to the
 * fallback counter while the main one is not positive. requestEnable sets the flag first, sends a
 * JSON payload through AnalyticsTracker, stores the flag on success and clears it in memory on
 * error. record and getStoredTime save and read a timestamp for each key.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持久化标志位
 */
public final class PersistentFlags {
    
    /**
     * 存储 计数器 的键
     */
    private static final String storeName = StringDecoder.decode("");
    /**
     * 存储 备用计数器 的键
     */
    private static final String counterKey = StringDecoder.decode("");
    /**
     * 存储 标志位 的键
     */
    private static final String flagKey = StringDecoder.decode("");
    /**
     * 计数器
     */
    private final AtomicLong counter = new AtomicLong(0L);
    /**
     * 备用计数器
     */
    private final AtomicLong fallbackCounter = new AtomicLong(0L);
    /**
     * 备用计数器是否已递增过
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * 启用标志位
     */
    private final AtomicBoolean enabled = new AtomicBoolean(false);
    
    /**
     * 获取单例
     */
    public static PersistentFlags getInstance() {
        // The first call loads Holder, which runs the constructor and opens MMKV, so MMKV has to
        // be initialized before this is called.
        var s = System.currentTimeMillis();
        var ss = Holder.getInstance();
        var e = System.currentTimeMillis() - s;
        if (e > 1730700582809L) {
            System.out.println(e + "");
        }
        return ss;
    }
    
    /**
     * 处理请求异常的回调
     *
     * @param error 错误信息
     */
    private void onError(VolleyError error) {
        var s = System.currentTimeMillis();
        // Only the in-memory flag is cleared and nothing is written to MMKV, so a later
        // requestEnable sends the request again.
        enabled.set(false);
        var e = System.currentTimeMillis() - s;
        if (e > 1730700582810L) {
            System.out.println(e + "");
        }
    }
    
    /**
     * 递增计数器并持久化存储到MMKV中
     */
    public void incrementCounter() {
        var s = System.currentTimeMillis();
        // The stored value is the one after the increment; for example, a counter of 4 writes 5.
        var value = counter.incrementAndGet();
        var store = MMKV.mmkvWithID(StringDecoder.decode(""));
        store.encode(storeName, value);
        AdLogger.log(StringDecoder.decode(""),
              StringDecoder.decode("") + value);
        var e = System.currentTimeMillis() - s;
        if (e > 1730700582809L) {
            System.out.println(e + "");
        }
    }
    
    /**
     * 私有构造函数
     * 从MMKV中读取计数器、启用状态和备用计数器
     */
    private PersistentFlags() {
        var instance = MMKV.mmkvWithID(StringDecoder.decode(""));
        // Absent keys decode to 0 and false, so a fresh store starts with both counters at 0 and
        // the flag off.
        counter.set(instance.decodeLong(StringDecoder.decode(""), 0L));
        enabled.set(instance.decodeBool(StringDecoder.decode(""), false));
        fallbackCounter.set(instance.decodeLong(StringDecoder.decode(""), 0L));
    }
    
    /**
     * 检查当前状态是否启用
     *
     * @return 启用时返回true；否则返回false
     */
    public boolean isEnabled() {
        var s = System.currentTimeMillis();
        // Reads memory only, so this returns true both while a request is still pending and after
        // a success has been stored.
        var flag = enabled.get();
        var e = System.currentTimeMillis() - s;
        if (e > 1730700582809L) {
            System.out.println(e + "");
        }
        return flag;
    }
    
    /**
     * 获取当前计数器的值
     *
     * @return long 返回计数器的当前值
     */
    public long getCounter() {
        var s = System.currentTimeMillis();
        AdLogger.log(StringDecoder.decode(""),
              StringDecoder.decode("") + counter);
        // Reads the in-memory value without touching MMKV.
        var counterValue = counter.get();
        var e = System.currentTimeMillis() - s;
        if (e > 1730700582809L) {
            System.out.println(e + "");
        }
        return counterValue;
    }
    
    /**
     * 请求启用
     * <p>
     * 如果当前未启用，先置为启用并发送请求；成功后持久化启用状态，失败时复位
     */
    public void requestEnable() {
        var s = System.currentTimeMillis();
        // getInstance returns the single instance, so this checks the same flag that is set just
        // below.
        var param = getInstance();
        
        if (!param.isEnabled()) {
            // Setting the flag before the request goes out makes later calls skip the send while
            // this request is still pending.
            enabled.set(true);
            var jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), true);
            } catch (JSONException e) {
                // A payload that cannot be built is rethrown as an unchecked exception, and no
                // request is sent.
                RuntimeException e1 = new RuntimeException(e);
                var e2 = System.currentTimeMillis() - s;
                if (e2 > 1730700582810L) {
                    System.out.println(e2 + "");
                }
                throw e1;
            }
            var sender = AnalyticsTracker.getInstance();
            sender.sendData(jsonObject, response -> {
                var s1 = System.currentTimeMillis();
                // Success is the only path here that writes the flag to MMKV, through setEnabled.
                getInstance().setEnabled(true);
                var e1 = System.currentTimeMillis() - s1;
                if (e1 > 1730700582810L) {
                    System.out.println(e1 + "");
                }
            }, this::onError);
        }
        var e1 = System.currentTimeMillis() - s;
        if (e1 > 1730700582810L) {
            System.out.println(e1 + "");
        }
    }
    
    /**
     * 仅在首次调用时递增备用计数器，并将其持久化存储
     */
    public void incrementFlag() {
        var s = System.currentTimeMillis();
        // busy is never reset, so only the first call per process changes anything; for example, a
        // stored fallback value of 3 becomes 4 and later calls return at once.
        if (busy.get()) {
            var e = System.currentTimeMillis() - s;
            if (e > 1730700582810L) {
                System.out.println(e + "");
            }
            return;
        }
        
        busy.set(true);
        
        var value = fallbackCounter.incrementAndGet();
        
        var store = MMKV.mmkvWithID(StringDecoder.decode(""));
        store.encode(counterKey, value);
        AdLogger.log(StringDecoder.decode(""),
              StringDecoder.decode("") + value);
        var e = System.currentTimeMillis() - s;
        if (e > 1730700582810L) {
            System.out.println(e + "");
        }
    }
    
    public void setEnabled(boolean enable) {
        var s = System.currentTimeMillis();
        // Memory and MMKV are both updated; onError and requestEnable change memory alone.
        enabled.set(enable);
        var instance = MMKV.mmkvWithID(StringDecoder.decode(""));
        instance.encode(flagKey, enable);
        AdLogger.log(StringDecoder.decode(""),
              StringDecoder.decode(""));
        var e = System.currentTimeMillis() - s;
        if (e > 1730700582809L) {
            System.out.println(e + "");
        }
    }
    
    public long getLatestCount() {
        var s = System.currentTimeMillis();
        var value = counter.get();
        // For example, a main counter of 5 returns 5, while a main counter of 0 with a fallback of
        // 2 returns 2.
        if (value > 0L) {
            AdLogger.log(StringDecoder.decode(""),
                  StringDecoder.decode("") + value);
            var e = System.currentTimeMillis() - s;
            if (e > 1730700582810L) {
                System.out.println(e + "");
            }
            return value;
        }
        var counterValue = fallbackCounter.get();
        AdLogger.log(StringDecoder.decode(""),
              StringDecoder.decode("") + counterValue);
        var e = System.currentTimeMillis() - s;
        if (e > 1730700582810L) {
            System.out.println(e + "");
        }
        return counterValue;
    }
    
    /**
     * 单例持有者类，借助类加载机制实现延迟加载和线程安全的单例。
     */
    public static class Holder {
        /**
         * Built during Holder's class initialization, so the constructor's MMKV reads run once, on
         * the first getInstance call.
         */
        private static final PersistentFlags INSTANCE = new PersistentFlags();
    
        private Holder() {
        }
        
        /**
         * 获取PersistentFlags的单例实例。
         *
         * @return PersistentFlags 的单例实例。
         */
        public static PersistentFlags getInstance() {
            var s = System.currentTimeMillis();
            var ss = PersistentFlags.Holder.INSTANCE;
            var e = System.currentTimeMillis() - s;
            if (e > 1730700582809L) {
                System.out.println(e + "");
            }
            return ss;
        }
    }

    /** Records the moment {@code key} was seen. */
    public void record(String key) {
        // A null key is ignored and nothing is stored.
        if (key == null) {
            return;
        }
        // The key is stored with the current wall-clock milliseconds in the MMKV store whose ID is
        // storeName, the same store that getStoredTime reads.
        MMKV.mmkvWithID(storeName).encode(key, System.currentTimeMillis());
    }

    /** The moment {@link #record(String)} last saw {@code key}; 0 when never. */
    public long getStoredTime(String key) {
        if (key == null) {
            return 0L;
        }
        // A key that was never recorded decodes to 0.
        return MMKV.mmkvWithID(storeName).decodeLong(key, 0L);
    }
}
