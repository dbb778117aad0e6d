/*
 * Loads the preset ad strategies bundled as an asset. In the test environment it falls back to a
 * file in the external cache directory. The bytes are parsed as a protobuf message into PresetItem
 * objects, and load records whether bytes were found and whether parsing produced items. It logs
 * one of three outcome events. Also in the test environment, it writes the parsed items as JSON to
 * the external cache on another thread through StrategyFileHelper, or deletes that file when
 * nothing was parsed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.yao.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告策略的预置缓存【操作缓存资源的类】
 */
public class PresetStrategyCache {
    /**
     * 是否打印debug日志
     */
    private static final boolean DEBUG = false;
    /**
     * 预置广告策略的文件
     */
    public static final String CACHE_DIR = StringDecoder.decode("");
    private static final String LOG_TAG = StringDecoder.decode("");


    /**
     * 缓存：广告策略缓存；无缓存；加载广告策略发生错误；
     *
     * @param hasCache 是否存在缓存
     * @param isAd     预置广告策略是否解析成功
     */
    public static void logCacheEvent(boolean hasCache, boolean isAd) {
        // Three outcomes: isAd true selects the success event with no extra text. Otherwise
        // hasCache chooses between the parse-failure and the no-preset event, each with its own
        // exp text.
        String event = null;
        String exp = null;
        if (isAd){
            event = StringDecoder.decode("");
            exp = null;
        } else {
            if (hasCache) {
                event = StringDecoder.decode("");
                exp = StringDecoder.decode("");
            } else {
                event = StringDecoder.decode("");
                exp = StringDecoder.decode("");
            }
        }
        String message = StringDecoder.decode("") + event;
        // The success outcome is logged at error level and both failure outcomes at info level.
        if (isAd) {
            AdLogger.error(LOG_TAG, message);
        } else {
            AdLogger.info(LOG_TAG, message);
        }

        // exp stays null on success, so this warning appears only for the two failure outcomes and
        // only in the test environment.
        if (AppCore.isTestEnvironment() && !TextUtils.isEmpty(exp)) {
            AdLogger.warn(null, exp);
        }
    }

    /**
     * 读取预置缓存
     */
    private byte[] readAssetBytes(String fileName) {
        InputStream inputStream = null;
        // A failed asset open is absorbed so inputStream stays null and the test-environment
        // fallback below can still run.
        try {
            inputStream = Utils.getApp().getAssets().open(fileName);
        } catch (IOException e) {
        }

        // 测试环境可以读取自定义的策略文件
        if (AppCore.isTestEnvironment() && null == inputStream) {
            try {
                // The fallback path joins the external cache directory, a decoded segment and the
                // asset name. If that file is missing too, inputStream stays null and the method
                // returns null.
                fileName = AppCore.getApplication().getExternalCacheDir() + StringDecoder.decode("") + fileName;
                AdLogger.error(LOG_TAG, StringDecoder.decode("") + fileName);
                inputStream = new FileInputStream(fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        byte[] datas = null;
        // Null means neither source could be opened; load treats null and a zero-length array
        // alike as having no preset.
        if (inputStream != null) {
            datas = ConvertUtils.input2OutputStream(inputStream).toByteArray();
        }

        return datas;
    }

    /**
     * 保存预置数据到本地
     */
    private void saveStrategies(PresetStrategies strategies) {
        // Only reached from load in the test environment, on a TaskExecutor task; items may be
        // null when parsing failed.
        writeCacheFiles(strategies.items);
    }

    // 写入缓存
    @WorkerThread
    private void writeCacheFiles(List<PresetStrategies.PresetItem> items) {
        // A null or empty list deletes the cache file instead of writing anything. After a failed
        // parse, load passes null items here, so an earlier JSON file is cleared.
        if (items == null || items.size() <= 0) {
            // 清除缓存
            StrategyFileHelper.clearCache();

        } else {
            // The callback runs inside doWriteToFile after the JSON is written and only logs
            // whether the file now exists.
            StrategyFileHelper.writeToFile(items, new AdResult<File>() {
                @Override
                public void onResult(File file) {
                    if (!file.exists()) {
                        AdLogger.debug(LOG_TAG, StringDecoder.decode(""));
                    } else {
                        AdLogger.debug(LOG_TAG, StringDecoder.decode("") + file.getAbsoluteFile());
                    }
                }
            });
        }
    }

    /**
     * Returns null rather than an empty list when parsing throws or yields zero entries; load
     * depends on that null to set valid to false.
     */
    private List<PresetStrategies.PresetItem> parseStrategies(byte[] datas) {
        List<PresetStrategies.PresetItem> items = new ArrayList<>();

        // 解析
        AdPresetStrategyProto.PresetStrategyData strategyData = null;
        try {
            // Any parse exception is caught and printed, leaving strategyData null.
            strategyData = AdPresetStrategyProto.PresetStrategyData.parseFrom(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (strategyData == null || strategyData.getDataCount() == 0) {
            return null;
        }

        // Each proto entry becomes one PresetItem in the same order, so a message with 3 entries
        // gives a 3-item list.
        for (int i = 0; i < strategyData.getDataCount(); i++) {
            PresetStrategies.PresetItem item = new PresetStrategies.PresetItem();

            AdPresetStrategyProto.PersetStrategy strategy = strategyData.getData(i);
            item.config = ConfigConverter.convert(strategy.getAdConfig());
            item.positionIds = strategy.getAdPositionIdListList();
            item.positionType  = strategy.getAdPositionType();

            // 设置广告位类型名称
            if (item.config != null) {
                // When ConfigConverter returns null the type name is dropped, but the item is
                // still added with a null config.
                item.config.setAdPositionTypeName(strategy.getAdPositionTypeName());
            }

            items.add(item);

            if (DEBUG) {
                logStrategy(item);
            }
        }

        return items;
    }

    private static void logStrategy(PresetStrategies.PresetItem item) {
        AdLogger.debug(LOG_TAG, StringDecoder.decode("") + item);
    }


    @NonNull
    public PresetStrategies load(Context context) {
        // 读取本地存储的广告策略
        PresetStrategies strategies = new PresetStrategies();
        // The asset name is the config URL followed by CACHE_DIR.
        byte[] bytes = readAssetBytes(AppCore.getConfigUrl() + CACHE_DIR);
        // hasCache only means some bytes were read; they may still fail to parse.
        boolean hasCache = bytes != null && bytes.length > 0;
        strategies.items = hasCache ? parseStrategies(bytes) : null;
        strategies.fromCache = hasCache;
        // fromCache true with valid false marks bytes that could not be parsed; both false means
        // no preset was found.
        strategies.valid = strategies.items != null;// 有解析出数据才表示可用
        if (strategies.items == null) {
            if (!hasCache) {
                // 无预置
                logCacheEvent(false, false);
            } else {
                // 预置广告策略有缓存，但解析错误
                logCacheEvent(true, false);
            }
        } else {
            // 解析成功，预置广告策略，没问题
            logCacheEvent(true, true);
        }

        if (AppCore.isTestEnvironment()) {
            // The write runs off the calling thread because writeCacheFiles is marked as
            // worker-thread code; the returned strategies object is shared with that task.
            TaskExecutor.execute(() -> PresetStrategyCache.this.saveStrategies(strategies));
        }

        return strategies;
    }


    /**
     * 辅助类方法，自聚合【操作缓存资源的类的辅助类】
     */
    public static final class StrategyFileHelper {
        private static final String TAG = StringDecoder.decode("");

        /**
         * 配置缓存的文件名称
         */
        public static final String FILE_NAME = AppCore.getConfigUrl() + StringDecoder.decode("");

        // 【辅助类】禁止构建实例，自聚合
        private StrategyFileHelper() {
        }

        /**
         * 写数据到 sd 卡中
         * 注意：必须子线程调用
         */
        public static void writeToFile(List datas, AdResult result) {
            // The raw List and AdResult are passed straight to the typed overload, so callers must
            // supply a list of PresetItem and an AdResult that accepts a File.
            doWriteToFile(datas, result);
        }

        // 写数据到 sd 卡中
        private static void doWriteToFile(List<PresetStrategies.PresetItem> datas, AdResult<File> result) {
            // The directory is the app's external cache directory and is created with mkdirs when
            // missing.
            File dir = getCacheDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // deleteCacheFile builds the same path, so writing and clearing always target one
            // file.
            File file = newCacheFile(dir, FILE_NAME);
            String json = JSON.toJSONString(datas);
            FileIOUtils.writeFileFromString(file, json);
            result.onResult(file);
        }

        // 删除缓存文件
        private static void deleteCacheFile() {
            File file = newCacheFile(getCacheDir(), FILE_NAME);
            // Deletes only when the file exists and is writable; otherwise it does nothing and
            // reports nothing.
            if (file.exists() && file.canWrite()) {
                file.delete();
            }
        }

        /**
         * 清理缓存。
         */
        public static void clearCache() {
            deleteCacheFile();
        }

        // 获取缓存路径
        private static File getCacheDir() {
            File dir = AppCore.getApplication().getExternalCacheDir();
            return dir;
        }

        // 获取缓存文件
        private static File newCacheFile(File dir, String fileName) {
            File f = new File(dir, fileName);

            return f;
        }
    }
}
