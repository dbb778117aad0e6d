/*
 * Keeps protobuf ad-strategy files in an external cache folder, one file per position, and merges
 * them into the shared ad config held by AdConfigCache. applyStrategy loads a position's file,
 * converts it to a StrategyItem and saves it, or reports failure through the callback. The two
 * batch handlers fill each item's details from the cached config, deliver the list at once, then
 * pass items still lacking details to fetchMissingItems. That method asks the callback to request
 * each strategy, applies every loaded one, and logs how long all requests took on a separate
 * thread. The callback must be set before applyStrategy or fetchMissingItems run, since both call
 * it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告策略缓存管理类
 * 单例类, 负责策略缓存的读取和更新
 */
public class StrategyCache {

    // 缓存目录名称
    private static final String cacheDirName = StringDecoder.decode("");

    // 缓存子目录名称
    @Nullable
    private static final String subDirName = null;

    // 单例实例
    private static StrategyCache instance;

    // 上下文环境
    private final Context context;

    // 策略回调接口
    private StrategyCallback callback;

    /**
     * 获取StrategyCache单例实例
     *
     * @return StrategyCache实例
     */
    public static StrategyCache getInstance() {

        // 懒加载单例模式
        if (instance == null) {
            // Created on first use with the application context from AppCore; later calls return
            // the same object.
            instance = new StrategyCache(AppCore.getApplication());
        }
        return instance;
    }

    /**
     * 构造函数
     *
     * @param context 应用上下文环境
     */
    private StrategyCache(Context context) {
        // The context is only used by getCacheFile to resolve the external base directory.
        this.context = context;
    }

    /**
     * 设置策略回调接口
     *
     * @param callback 策略回调实现
     */
    public void setCallback(StrategyCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取与指定位置对应的策略缓存文件
     *
     * @param position 广告位置标识
     * @return 缓存文件对象
     */
    public File getCacheFile(String position) {
        // 获取基础目录
        File baseDir = FileUtils2.getExternalDir(context, subDirName);
        // 构建缓存子目录
        File cacheSubDir = new File(baseDir, cacheDirName);
        // 如果目录不存在则创建
        if (!cacheSubDir.exists()) {
            // Every lookup also makes sure the folder exists; if creation fails, later exists()
            // checks on the file simply return false.
            cacheSubDir.mkdirs();
        }
        // 返回目标文件对象
        return new File(cacheSubDir, position);
    }

    /**
     * 查找缓存文件, 如果文件存在且可读则返回该文件对象
     *
     * @param position 广告位置标识
     * @return 存在且可读的文件对象, 否则返回null
     */
    public File getExistingFile(String position) {
        // Null means the file is absent or unreadable; getCacheFile has already ensured the
        // folder.
        File cacheFile = getCacheFile(position);
        return cacheFile.exists() && cacheFile.canRead() ? cacheFile : null;
    }

    /**
     * 加载广告策略配置
     *
     * @param position 广告位置标识
     * @return 广告策略PB对象, 文件不存在或不可读则返回null
     * @throws Exception 文件读取或解析异常
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy loadStrategy(String position) throws Exception {
        // Same check as getExistingFile, but the file is parsed; read or parse errors reach the
        // caller.
        File cacheFile = getCacheFile(position);
        return cacheFile.exists() && cacheFile.canRead() ?
                parseStrategy(cacheFile) : null;
    }

    /**
     * 解析策略PB文件
     *
     * @param file 策略文件
     * @return 策略PB对象
     * @throws Exception 解析异常
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategy(File file) throws Exception {
        // try-with-resources closes the stream even when parseFrom throws.
        try (FileInputStream input = new FileInputStream(file)) {
            return AdAutoStrategyProto.AdAutoStrategy.parseFrom(input);
        }
    }

    /**
     * 应用加载的策略数据, 更新缓存
     *
     * @param position    广告位置标识
     * @param cacheName   缓存名称
     */
    public void applyStrategy(String position, String cacheName) {
        // Stays null if loading throws, so a corrupt file takes the same failure branch as a
        // missing one.
        AdAutoStrategyProto.AdAutoStrategy strategy = null;

        try {
            strategy = loadStrategy(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A file that parses but has zero strategy tables also counts as a failure.
        if (strategy == null || strategy.getAdAutoStrategyTablesList() == null || strategy.getAdAutoStrategyTablesList().size() <= 0) {
            AdLogger.error(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + position
            );
            callback.onStrategyFailed(position, cacheName);
        } else {
            // The converted item is relabelled with cacheName as its position, so findTableItems
            // later matches it by cacheName, not by the file's position.
            AdEcpm.StrategyItem item = StrategyConverter.convert(strategy);
            item.setPosition(cacheName);

            // 保存广告配置信息
            AdConfigCache.saveAdConfig(item);
        }
    }

    /**
     * 缓存解析完成的广告配置
     *
     * @param item 广告策略项对象
     */
    public void cacheItem(AdEcpm.StrategyItem item) {
        // Uses persistAdConfig, whereas applyStrategy uses saveAdConfig.
        AdConfigCache.persistAdConfig(item);
    }

    /**
     * 在广告配置的两组策略项中查找与位置匹配的策略详情
     *
     * @param ecpm     广告配置
     * @param position 广告位置标识
     * @return 匹配的策略详情, 未找到则返回null
     */
    private ArrayList<AdEcpm.StrategyDetail> findTableItems(AdEcpm ecpm, String position) {
        // No config at all is treated like no match.
        if (ecpm == null) {
            return null;
        }
        // The main list is searched first and the first match wins, so a position in both lists
        // returns the main list's details.
        if (ecpm.getItems() != null && ecpm.getItems().size() > 0) {
            for (AdEcpm.StrategyItem table : ecpm.getItems()) {
                if (position.equals(table.getPosition())) {
                    return table.getDetails();
                }
            }
        }
        // Extra items are searched only when the main list has no match.
        if (ecpm.getExtraItems() != null && ecpm.getExtraItems().size() > 0) {
            for (AdEcpm.StrategyItem table : ecpm.getExtraItems()) {
                if (position.equals(table.getPosition())) {
                    return table.getDetails();
                }
            }
        }
        // Null means no matching table; a match with no details returns an empty list, and the
        // callers log these two cases separately.
        return null;
    }

    /**
     * [工作线程] 处理JSON格式的策略列表, 批量获取策略详情
     *
     * @param jsonItems     JSON格式的策略项数组
     * @param adResult 处理完成结果回调
     */
    @WorkerThread
    public void handleJsonItems(JSONArray jsonItems, AdResult<List<AdEcpm.StrategyItem>> adResult) {


        // Null or empty input reports a null result, while handleItemList reports an empty list.
        if (jsonItems == null || jsonItems.length() == 0) {
            if (adResult != null) {
                adResult.onResult(null);
            }
            return;
        }

        List<AdEcpm.StrategyItem> missingItems = new ArrayList<>();
        List<AdEcpm.StrategyItem> resultItems = new ArrayList<>();
        // The config is read once and used for the whole batch.
        AdEcpm ecpm = AdConfigCache.getAdConfig();

        // 解析所有策略项
        for (int i = 0; i < jsonItems.length(); i++) {

            // Each element is turned back into a string and mapped to a StrategyItem by fastjson.
            JSONObject jsonObject = jsonItems.optJSONObject(i);
            AdEcpm.StrategyItem item =
                    JSON.parseObject(jsonObject.toString(), AdEcpm.StrategyItem.class);

            // 查找已存在的策略详情
            ArrayList<AdEcpm.StrategyDetail> details = findTableItems(
                    ecpm, item.getPosition()
            );

            // Cached details are attached directly, so the item needs no request.
            if (details != null && details.size() > 0) {
                item.setDetails(details);
                resultItems.add(item);
                continue;
            }

            // 记录无策略详情的日志
            if (details == null) {
                // These two log branches tell an absent table apart from one that has no details.
                AdLogger.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + item.getPosition() + StringDecoder.decode(""));
            } else {
                AdLogger.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + item.getPosition() + StringDecoder.decode(""));
            }

            // The item goes into both lists: the result reports it now without details, and the
            // missing list drives a request for it.
            missingItems.add(item);
            resultItems.add(item);
        }

        // 返回初步处理结果
        adResult.onResult(resultItems);

        // 获取缺失的策略详情
        if (missingItems.size() > 0) {
            // Runs after the result is delivered, so the consumer gets the list first; fetched
            // strategies reach AdConfigCache only through applyStrategy.
            fetchMissingItems(resultItems, missingItems);
        }
    }

    /**
     * [工作线程] 处理策略列表, 批量获取策略详情
     *
     * @param strategyItems 策略项列表
     * @param adResult      处理完成结果回调
     */
    @WorkerThread
    public void handleItemList(ArrayList<AdEcpm.StrategyItem> strategyItems, AdResult<List<AdEcpm.StrategyItem>> adResult) {

        if (strategyItems == null || strategyItems.size() == 0) {
            if (adResult != null) {
                adResult.onResult(new ArrayList<>());
            }
            return;
        }

        List<AdEcpm.StrategyItem> missingItems = new ArrayList<>();
        List<AdEcpm.StrategyItem> resultItems = new ArrayList<>();
        AdEcpm ecpm = AdConfigCache.getAdConfig();

        // 检查每个策略项的缓存状态
        for (int i = 0; i < strategyItems.size(); i++) {
            // Details are set on the caller's own item objects.
            AdEcpm.StrategyItem item = strategyItems.get(i);

            // 查找已存在的策略详情
            ArrayList<AdEcpm.StrategyDetail> details = findTableItems(
                    ecpm, item.getPosition()
            );

            if (details != null && details.size() > 0) {
                item.setDetails(details);
                resultItems.add(item);
                continue;
            }

            // 记录无策略详情的日志
            if (details == null) {
                AdLogger.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + item.getPosition() + StringDecoder.decode(""));
            } else {
                AdLogger.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + item.getPosition() + StringDecoder.decode(""));
            }

            // As in handleJsonItems, the item is both reported now and queued for a request.
            missingItems.add(item);
            resultItems.add(item);
        }

        // 返回初步处理结果
        adResult.onResult(resultItems);

        // 获取缺失的策略详情
        if (missingItems.size() > 0) {
            // Runs after delivery, so the fetched data goes only to the shared config.
            fetchMissingItems(resultItems, missingItems);
        }
    }

    /**
     * 获取缺失的策略详情, 通过回调请求补充
     *
     * @param resultItems  最终结果集合
     * @param missingItems 待请求的策略项列表
     */
    private void fetchMissingItems(List<AdEcpm.StrategyItem> resultItems, List<AdEcpm.StrategyItem> missingItems) {

        if (missingItems.size() == 0) {
            return;
        }

        // 初始化计数器, 用于跟踪请求完成状态
        final CountDownLatch latch = new CountDownLatch(missingItems.size());
        // The latch starts at one count per missing item and drops once per skipped item or per
        // load or failure callback; for example, 3 missing items need 3 countdowns before await
        // returns true.
        final long startTime = System.currentTimeMillis();

        // 遍历缺失项并发起请求
        for (AdEcpm.StrategyItem item : missingItems) {

            // Copied into finals so the anonymous callback can use them.
            final String cacheName = item.getCacheName();
            final String position = item.getPosition();
            resultItems.add(item);

            // 如果已有策略详情, 直接减少计数
            if (item.getDetails() != null && item.getDetails().size() > 0) {
                // An item that already has details needs no request, but it still releases its
                // share of the latch.
                latch.countDown();
                continue;
            }

            // 通过回调请求策略
            callback.requestStrategy(position, cacheName, new BiddingCallback() {
                // Counts down before applying, so the timed wait covers only the requests and not
                // the parsing.
                public void onLoaded(String id) {
                    latch.countDown();
                    // Reads the file for this position and saves it under cacheName; an empty or
                    // missing file goes to onStrategyFailed.
                    applyStrategy(position, cacheName);
                }

                @Override
                public void onSuccess(Object o) {
                    // The success payload is cast to String before it is passed to onLoaded.
                    onLoaded((String) o);
                }

                @Override
                public void onFail(String message) {
                    // A failure still counts down, so the wait can end before the timeout.
                    latch.countDown();
                }
            });
        }

        // 启动异步线程等待所有请求完成
        TaskExecutor.execute(() -> {
            // The wait runs on the executor, so the worker thread is not blocked; an interrupt
            // skips the log.
            try {
                // This returns false after 30 seconds if some requests never answered, and
                // getCount then shows how many.
                boolean completed = latch.await(30, TimeUnit.SECONDS);
                String msg = completed ? StringDecoder.decode("") : StringDecoder.decode("");
                long endTime = System.currentTimeMillis();
                // The time is measured from just before the requests were issued.
                long costTime = endTime - startTime;

                AdLogger.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + msg + StringDecoder.decode("") +
                                latch.getCount() + StringDecoder.decode("") +
                                costTime + StringDecoder.decode(""));
            } catch (InterruptedException ignored) {
            }
        });
    }

    /**
     * 删除文件
     *
     * @param file 要删除的文件
     * @return 删除操作是否成功
     */
    public boolean deleteFile(File file) {
        // A null or missing file returns false without trying to delete it.
        if (file != null && file.exists()) {
            try {
                // delete reports failure by returning false; the catch handles runtime exceptions
                // such as SecurityException.
                return file.delete();
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(""));
                sb.append(file.getAbsoluteFile());
                // The log entry includes the file's absolute path.
                AdLogger.error(null, sb.toString());
            }
            // After a caught exception the result is also false.
            return false;
        }
        return false;
    }
}
