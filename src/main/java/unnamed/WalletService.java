/*
 * Keeps a running revenue total and a derived ARPU figure for ad displays and persists them as
 * JSON in an MMKV store. loadAd passes an AdLoader's price to dispatchValue, which turns it into a
 * BigDecimal and calls updateRevenue. Under a write lock, updateRevenue resets the totals when the
 * cached date differs from today, then adds the price, recomputes ARPU and saves the state. One
 * shared instance is built through Holder, and its constructor restores saved state, defaulting
 * both amounts to zero.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @description: 获取当天ecpm和arpu的工具类
 */
public class WalletService implements AdProvider {
    private static final String TAG = StringDecoder.decode("");
    private static final String KEY_ECPM = StringDecoder.decode("");
    private static final String KEY_DATE = StringDecoder.decode("");
    private static final String KEY_JSON = StringDecoder.decode("");
    /**
     * Serializes updateRevenue so that two concurrent updates cannot interleave their reset, add
     * and save steps.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Sum of the ecpm values recorded since the last reset; the constructor falls back to zero, so
     * it is never null afterwards.
     */
    private BigDecimal totalRevenue;
    private BigDecimal arpu;
    /**
     * Formatted date of the last update; a null or empty value makes the next update reset the
     * totals.
     */
    private String cacheDate;

    /**
     * Both today's date and the stored dates are formatted with this one pattern, so a date
     * comparison is a string comparison.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    private final MMKV store = MMKV.mmkvWithID(StringDecoder.decode(""));

    private int adShowCount = 0;

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal string, so 12.5 becomes
     * exactly 12.5; the callback runs synchronously on the calling thread.
     */
    public void dispatchValue(double ecpm, ValueCallback callback) {
        long b_run_code = System.currentTimeMillis();
        callback.onValue(BigDecimal.valueOf(ecpm));
        long a_run_code = System.currentTimeMillis() - b_run_code;
        if (a_run_code > 1730700582844L) {
            System.out.println(a_run_code + "");
        }
    }

    private void recordRevenue(String adNetWorkPlacementId, double ecpm, LoadCallback callback) {
        long b_run_code = System.currentTimeMillis();
        // Because dispatchValue invokes the lambda before returning, the revenue is already
        // updated and saved by the time this method returns.
        dispatchValue(ecpm, v -> updateRevenue(adNetWorkPlacementId, callback, v));
        long a_run_code = System.currentTimeMillis() - b_run_code;
        if (a_run_code > 1730700582844L) {
            System.out.println(a_run_code + "");
        }
    }

    /**
     * Stores today's formatted date and returns true when no date is stored yet; otherwise it
     * returns whether the stored date equals today's, without writing anything.
     */
    private boolean isFirstToday() {
        long b_run_code = System.currentTimeMillis();
        String nowDate = store.getString(KEY_DATE, null);
        if (TextUtils.isEmpty(nowDate)) {
            store.putString(KEY_DATE, dateFormat.format(System.currentTimeMillis()));
            long a_run_code = System.currentTimeMillis() - b_run_code;
            if (a_run_code > 1730700582844L) {
                System.out.println(a_run_code + "");
            }
            return true;
        } else {
            boolean ret = nowDate.equals(dateFormat.format(System.currentTimeMillis()));
            long a_run_code = System.currentTimeMillis() - b_run_code;
            if (a_run_code > 1730700582844L) {
                System.out.println(a_run_code + "");
            }
            return ret;
        }
    }

    private void updateRevenue(String adNetWorkPlacementId, LoadCallback callback, BigDecimal ecpm) {
        long b_run_code = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            AdLogger.log(TAG, StringDecoder.decode("") + adNetWorkPlacementId);
            AdLogger.log(TAG, StringDecoder.decode("") + ecpm);


            // A null or empty cacheDate also counts as a different day, so the first update after
            // a start with no saved date begins from zero.
            if (!isTodayDate(cacheDate)) { // 不是一天，就恢复0
                adShowCount = 0;
                totalRevenue = new BigDecimal(0);
                arpu = new BigDecimal(0);
            }
            AdLogger.log(TAG, StringDecoder.decode("") + adShowCount);
            AdLogger.log(TAG, StringDecoder.decode("") + totalRevenue.toString());
            AdLogger.log(TAG, StringDecoder.decode("") + arpu.toString());

            // 1.count自增1
            adShowCount++;
            // 2.总计的ecpm
            totalRevenue = totalRevenue.add(ecpm);
            AdLogger.log(TAG, StringDecoder.decode("") + adShowCount);
            AdLogger.log(TAG, StringDecoder.decode("") + totalRevenue.toString());

            // 3.arpu
            BigDecimal newArpu = totalRevenue.multiply(BigDecimal.valueOf(100)).divide(
                    BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            AdLogger.log(TAG, StringDecoder.decode("") + newArpu.toString());

            // The callback hears of the new ARPU only when isFirstToday is true and the value has
            // changed. It receives the value as a string through onError, and a null callback is
            // skipped.
            if (isFirstToday()) {
                AdLogger.log(TAG, StringDecoder.decode(""));
                if (newArpu.compareTo(arpu) != 0) {
                    AdLogger.log(TAG, StringDecoder.decode(""));
                    // 上报数据
                    if (callback != null) {
                        callback.onError(newArpu.toString());
                    }
                }
            } else {
                AdLogger.log(TAG, StringDecoder.decode(""));
            }
            AdLogger.log(TAG, StringDecoder.decode(""));

            // The in-memory ARPU and date are replaced whether or not the callback was called, so
            // the next comparison is made against this value.
            arpu = newArpu;
            cacheDate = dateFormat.format(System.currentTimeMillis());

            // The whole state is rewritten after each update, so the stored JSON holds the latest
            // count, total, ARPU and date.
            String json = WalletData.toJson(adShowCount, totalRevenue.toString(), arpu.toString(), cacheDate);
            store.putString(KEY_JSON, json);


        } finally {
            // Unlocking in finally releases the write lock even when logging, formatting or the
            // store write throws.
            lock.writeLock().unlock();
            long a_run_code = System.currentTimeMillis() - b_run_code;
            if (a_run_code > 1730700582844L) {
                System.out.println(a_run_code + "");
            }
        }
    }

    private boolean isTodayDate(String cacheDate) {
        long b_run_code = System.currentTimeMillis();
        if (TextUtils.isEmpty(cacheDate)) {
            long a_run_code = System.currentTimeMillis() - b_run_code;
            if (a_run_code > 1730700582844L) {
                System.out.println(a_run_code + "");
            }
            return false;
        }
        boolean ret = cacheDate.equals(dateFormat.format(System.currentTimeMillis()));
        long a_run_code = System.currentTimeMillis() - b_run_code;
        if (a_run_code > 1730700582844L) {
            System.out.println(a_run_code + "");
        }
        return ret;
    }

    @Override
    public int getAdType() {
        long b_run_code = System.currentTimeMillis();
        long a_run_code = System.currentTimeMillis() - b_run_code;
        if (a_run_code > 1730700582844L) {
            System.out.println(a_run_code + "");
        }
        return 10;
    }

    @Override
    public void loadAd(AdLoader adLoader, LoadCallback callback) {
        long b_run_code = System.currentTimeMillis();
        // A null loader is ignored: nothing is recorded and the callback is not called.
        if (adLoader == null) {
            long a_run_code = System.currentTimeMillis() - b_run_code;
            if (a_run_code > 1730700582844L) {
                System.out.println(a_run_code + "");
            }
            return;
        }
        recordRevenue(adLoader.getAdUnitId(), adLoader.getPrice(), callback);
        long a_run_code = System.currentTimeMillis() - b_run_code;
        if (a_run_code > 1730700582844L) {
            System.out.println(a_run_code + "");
        }
    }

    /**
     * The callback is not kept; callbacks are reached only through the one passed to loadAd.
     */
    @Override
    public void bindCallback(LoadCallback callback) {
        long b_run_code = System.currentTimeMillis();
        long a_run_code = System.currentTimeMillis() - b_run_code;
        if (a_run_code > 1730700582844L) {
            System.out.println(a_run_code + "");
        }
    }

    /**
     * Returns the last computed ARPU, or the restored or zero value before any update, and does
     * not take the lock.
     */
    public BigDecimal getArpu() {
        long b_run_code = System.currentTimeMillis();
        BigDecimal ret = arpu;
        long a_run_code = System.currentTimeMillis() - b_run_code;
        if (a_run_code > 1730700582844L) {
            System.out.println(a_run_code + "");
        }
        return ret;
    }

    /**
     * INSTANCE is created when Holder is first initialized, on the first getInstance call, and JVM
     * class initialization builds it exactly once.
     */
    public static class Holder {
        private static final WalletService INSTANCE = new WalletService();

        private Holder() {
        }

        public static WalletService getInstance() {
            long b_run_code = System.currentTimeMillis();
            WalletService ret = INSTANCE;
            long a_run_code = System.currentTimeMillis() - b_run_code;
            if (a_run_code > 1730700582844L) {
                System.out.println(a_run_code + "");
            }
            return ret;
        }
    }

    /**
     * If the stored JSON is present and parses to a non-null object, the constructor restores
     * state from it and rebuilds the amounts from their decimal strings; any amount still null
     * afterwards becomes zero.
     */
    private WalletService() {
        String json = store.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(json)) {
            WalletData walletData = JSON.parseObject(json, WalletData.class);
            if (walletData != null) {
                adShowCount = walletData.adShowCount;
                totalRevenue = new BigDecimal(walletData.accumulativeEcpm);
                arpu = new BigDecimal(walletData.accumulativeArpu);
                cacheDate = walletData.cacheDayArpu;
            }
        }
        if (totalRevenue == null) {
            totalRevenue = new BigDecimal(0);
        }
        if (arpu == null) {
            arpu = new BigDecimal(0);
        }
    }

    public static WalletService getInstance() {
        long b_run_code = System.currentTimeMillis();
        WalletService ret = Holder.getInstance();
        long a_run_code = System.currentTimeMillis() - b_run_code;
        if (a_run_code > 1730700582844L) {
            System.out.println(a_run_code + "");
        }
        return ret;
    }

    public interface ValueCallback {
        void onValue(BigDecimal ecpm);
    }

    /**
     * This is the persisted shape of the state. The JSONField names fix the JSON keys, so renaming
     * a Java field keeps old data readable, but changing a key name does not.
     */
    public static class WalletData {
        @JSONField(name = "currentAdShowCount")
        public int adShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        private WalletData() {
        }

        /**
         * The amounts are stored as BigDecimal strings, so the constructor's new
         * BigDecimal(String) reads them back exactly.
         */
        public static String toJson(int adShowCount, String ecpm, String arpu,
                                    String cacheDate) {
            long b_run_code = System.currentTimeMillis();
            WalletData walletData = new WalletData();
            walletData.adShowCount = adShowCount;
            walletData.accumulativeEcpm = ecpm;
            walletData.accumulativeArpu = arpu;
            walletData.cacheDayArpu = cacheDate;
            String ret = JSON.toJSONString(walletData);
            long a_run_code = System.currentTimeMillis() - b_run_code;
            if (a_run_code > 1730700582843L) {
                System.out.println(a_run_code + "");
            }
            return ret;
        }
    }

}
