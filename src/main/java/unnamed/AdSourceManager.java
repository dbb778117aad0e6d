/*
 * Builds and holds one process-wide registry of ad platform adapters keyed by platform.
 * Construction registers a fixed list of platforms from the supplied config and skips any platform
 * with an empty ID. Each registered platform gets a real adapter from AdapterRegistry or a
 * PlaceholderAdapter. If the app config is present and account state allows it, the adapters named
 * in adapterKeys are then initialized once. Later, registerConfiguredSources adds platforms from
 * AdSourceRegistry, and startAdapter or loadAd initialize a single adapter on demand while locking
 * on its key. All these paths share the adapters map and the initialized name set.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告源管理器
 * 负责初始化和管理所有广告平台适配器
 */
public class AdSourceManager {

    /**
     * Set once by getInstance; requireInstance throws while it is still null.
     */
    private static AdSourceManager instance;

    /**
     * Only the keys in this array are initialized by initializeAll; it holds a single decoded key.
     */
    private final String[] adapterKeys = {StringCodec.decode("")};

    /**
     * Upper-cased keys of platforms that got a working adapter. registerSource adds to it after a
     * real adapter passes checkVersion, and instantiateAdapter and createAdapter add after
     * instantiation; registerConfiguredSources reads it to skip platforms.
     */
    private Set<String> initialized;
    /**
     * registerSource stores each entry under the platform key, even for a placeholder, while
     * instantiateAdapter and createAdapter store under the adapter's own getSourceKey().
     */
    private Map<String, AdConfig3> adapters;
    /**
     * One-shot guard: initializeAll sets it at the end of its first pass, and every later call
     * returns at once.
     */
    private boolean stopped = false;
    // 广告源配置
    private AdSourceConfig2 config;

    /**
     * Maps a platform key to an adapter class. registerConfiguredSources sends a platform through
     * instantiateAdapter only when its key is present here, and instantiateAdapter creates the
     * instance by reflection from the class.
     */
    private static final Map<String, Class<? extends AdConfig3>> adapterClasses = new HashMap<>();

    /**
     * Static, so shared across the process; addSourceConfig fills it by sourceKey and
     * getSourceConfig reads it.
     */
    private static final Map<String, AdSourceConfig3> sourceConfigs = new HashMap<>();

    /**
     * Private, so only getInstance creates it; the whole first registration and initialization run
     * inside the constructor.
     */
    private AdSourceManager(AdSourceConfig2 config) {
        this.config = config;
        // initialized must exist before initAdapters runs, because registerSource adds to it.
        initialized = new HashSet<>();
        initAdapters();
    }

    private void initAdapters() {
        // Elapsed time is measured around the body and printed only when it exceeds a fixed
        // threshold in milliseconds. The same pattern repeats in every method and never changes a
        // result.
        long startTime = System.currentTimeMillis();
        // An existing map is cleared rather than kept, so a rerun starts from empty instead of
        // mixing in earlier entries.
        if (adapters == null) {
            adapters = new HashMap<>();
        } else {
            adapters.clear();
        }
        // Each call names a platform key and the IDs that platform needs, and the platform is
        // skipped when any ID is empty. Three-argument calls need both an ID and a key, so a
        // config with a fourth ID but an empty fourth key registers nothing for that platform.
        registerSource(StringCodec.decode(""), config.getFirstSourceId());
        registerSource(StringCodec.decode(""), config.getSecondSourceId());
        registerSource(StringCodec.decode(""), config.getThirdSourceId());
        registerSource(StringCodec.decode(""), config.getFourthSourceId(), config.getFourthSourceKey());
        registerSource(StringCodec.decode(""), config.getFifthSourceId());
        registerSource(StringCodec.decode(""), config.getSixthSourceId(), config.getSixthSourceKey());
        registerSource(StringCodec.decode(""), config.getSeventhSourceId());
        registerSource(StringCodec.decode(""), config.getEighthSourceId());
        registerSource(StringCodec.decode(""), config.getNinthSourceId());
        registerSource(StringCodec.decode(""), config.getTenthSourceId(), config.getTenthSourceKey());
        registerSource(StringCodec.decode(""), config.getEleventhSourceId());
        registerSource(StringCodec.decode(""), config.getTwelfthSourceId());
        // This platform's ID is a decoded constant rather than a config value, so whether it
        // registers does not depend on the supplied config.
        registerSource(StringCodec.decode(""), StringCodec.decode(""));
        registerSource(StringCodec.decode(""), config.getFourteenthSourceId());
        registerSource(StringCodec.decode(""), config.getFifteenthSourceId());
        registerSource(StringCodec.decode(""), config.getSixteenthSourceId(), config.getSixteenthSourceKey());
        registerSource(StringCodec.decode(""), config.getSeventeenthSourceId());
        registerSource(StringCodec.decode(""), config.getEighteenthSourceId());
        // Registration above always happens; only the initialization of adapterKeys depends on app
        // config and account state.
        if (canInitialize()) {
            initializeAll();
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * Static bridge that lets the anonymous callback in loadAd reach the private notifyListener;
     * adSourceManager must be non-null.
     */
    public static void notifyCallback(AdSourceManager adSourceManager, AdLoadCallback callback, boolean success, String message) {
        long startTime = System.currentTimeMillis();
        adSourceManager.notifyListener(callback, success, message);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    private void notifyListener(AdLoadCallback callback, boolean success, String message) {
        long startTime = System.currentTimeMillis();
        // A null callback is allowed and is simply skipped.
        if (callback == null) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            return;
        }
        callback.onResult(success, message);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    public static AdSourceManager getInstance(AdSourceConfig2 config) {
        long startTime = System.currentTimeMillis();
        // Double-checked lock: only the first call's config is used, and later calls return the
        // existing instance and ignore their argument.
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager(config);
                }
            }
        }
        AdSourceManager sourceManager = instance;
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return sourceManager;
    }

    private void instantiateAdapter(String adapterClassKey, String... requiredIds) {
        long startTime = System.currentTimeMillis();
        // adapterClassKey must be a key of adapterClasses; otherwise IllegalArgumentException is
        // thrown before anything is logged or stored.
        Class<? extends AdConfig3> clazz = adapterClasses.get(adapterClassKey);
        if (clazz == null) {
            IllegalArgumentException exception = new IllegalArgumentException(StringCodec.decode(""));
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            throw exception;
        }
        // If any required ID is empty, an error is logged and no adapter is created; an empty
        // array counts as complete, as in anyEmpty.
        if (anyEmpty(requiredIds)) {
            AdLogger.error(null, StringCodec.decode("") + clazz.getSimpleName() + StringCodec.decode(""));
        } else {
            AdConfig3 adapter = null;
            try {
                // Class.newInstance needs an accessible no-argument constructor. Any exception is
                // printed and logged and leaves adapter null, so nothing is stored.
                adapter = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.error(null, clazz.getSimpleName() + StringCodec.decode(""));
            }
            if (adapter != null) {
                // The map key is the adapter's own getSourceKey, which can differ from
                // adapterClassKey, while initialized records the upper-cased adapterClassKey.
                adapters.put(adapter.getSourceKey(), adapter);
                initialized.add(adapterClassKey.toUpperCase());
                AdLogger.info(null, StringCodec.decode("") + adapter.getClass().getSimpleName());
            }
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * 获取单例实例（必须先调用 getInstance）
     */
    public static AdSourceManager requireInstance() {
        // No config is available here, so a missing instance makes this throw RuntimeException
        // instead of creating one.
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            RuntimeException exception = new RuntimeException(StringCodec.decode(""));
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            throw exception;
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return instance;
    }

    private boolean anyEmpty(String... vals) {
        long startTime = System.currentTimeMillis();
        // Null or zero-length input returns false, treating "no IDs required" as complete.
        if (vals == null || vals.length == 0) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            return false;
        }
        boolean result = false;
        // Stops at the first null or empty value per TextUtils.isEmpty: ("123", "") returns true,
        // and ("123", "abc") returns false.
        for (String v : vals) {
            if (TextUtils.isEmpty(v)) {
                result = true;
                break;
            }
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return result;
    }

    public static void addSourceConfig(AdSourceConfig3 config) {
        long startTime = System.currentTimeMillis();
        // A null config or one with an empty sourceKey is ignored, and a later config with the
        // same sourceKey replaces the earlier one.
        if (config != null && !TextUtils.isEmpty(config.sourceKey)) {
            sourceConfigs.put(config.sourceKey, config);
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            return;
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * Works like instantiateAdapter without the required-ID check or the logging: a failed
     * instantiation is printed and nothing is stored.
     */
    private void createAdapter(String key, Class<? extends AdConfig3> clazz) {
        long startTime = System.currentTimeMillis();
        AdConfig3 adapter = null;
        try {
            adapter = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {//创建了广告源对象
            adapters.put(adapter.getSourceKey(), adapter);
            initialized.add(key.toUpperCase());
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * 调试模式下检查广告源版本，低于所需版本时抛出异常
     */
    private boolean checkVersion(String adapterKey) {
        long startTime = System.currentTimeMillis();
        // Outside debug mode the check always passes.
        if (AppCore.isDebugMode()) {
            ReportRegistry.VersionInfo installedVersion = ReportRegistry.getInstalledVersion(adapterKey);
            ReportRegistry.VersionInfo minimumVersion = ReportRegistry.getMinimumVersion(adapterKey);
            // A null installed version passes; otherwise the version codes are compared. Installed
            // code 3 against minimum 5 throws, and the exception propagates through registerSource
            // to its caller.
            if (installedVersion != null && installedVersion.getCode() < minimumVersion.getCode()) {
                RuntimeException exception = new RuntimeException(StringCodec.decode("") + adapterKey + StringCodec.decode("") + minimumVersion.getName());
                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                if (totalTime > 1730700582829L) {
                    System.out.println(totalTime + "");
                }
                throw exception;
            } else {
                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                if (totalTime > 1730700582829L) {
                    System.out.println(totalTime + "");
                }
                return true;
            }
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return true;
    }

    /**
     * 注册广告源
     * - 广告ID不完整时跳过注册
     */
    private boolean registerSource(String adapterKey, String... adIds) {
        long startTime = System.currentTimeMillis();
        // A skipped platform leaves both adapters and initialized untouched.
        if (anyEmpty(adIds)) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            return false;
        } else {
            // registerAdapter always stores an entry, so even a placeholder occupies adapters;
            // only a real adapter that passes checkVersion is recorded in initialized.
            boolean created = registerAdapter(adapterKey);
            if (created && checkVersion(adapterKey)) {
                initialized.add(adapterKey.toUpperCase());
            }
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            return created;
        }
    }

    /**
     * 获取或创建适配器并放入 adapters，返回是否为真实适配器
     */
    private boolean registerAdapter(String adapterKey) {
        long startTime = System.currentTimeMillis();
        // getOrCreateAdapter never returns null, and each call replaces any existing entry for
        // adapterKey.
        AdConfig3 adapter = getOrCreateAdapter(adapterKey);
        adapters.put(adapterKey, adapter);
        // A placeholder means AdapterRegistry had no adapter for this key.
        boolean result = !(adapter instanceof PlaceholderAdapter);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return result;
    }

    /**
     * 预判是否进行广告源初始化
     */
    private boolean canInitialize() {
        long startTime = System.currentTimeMillis();
        // Without an app config there is nothing to pass to adapter init, so initialization is
        // declined.
        if (AppCore.getConfig() == null) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            return false;
        }
        // Account state can veto initialization even when a config is present.
        if (AccountStateManager.getInstance().isInitDisabled()) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return true;
    }

    /**
     * 获取广告源映射配置
     */
    @Nullable
    public static AdSourceConfig3 getSourceConfig(String adSource) {
        long startTime = System.currentTimeMillis();
        // Returns null for any source never added through addSourceConfig.
        AdSourceConfig3 result = sourceConfigs.get(adSource);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return result;
    }

    /**
     * 注册广告源
     */
    public void registerConfiguredSources() {
        long startTime = System.currentTimeMillis();
        // Every platform in the registry's map is visited, each config being fetched by its key.
        Map<String, AdSourceIDConfig> configMap = AdSourceRegistry.getInstance().getSourceIdConfigs();
        for (String platform : configMap.keySet()) {
            AdSourceIDConfig config = configMap.get(platform);
            // initialized holds upper-cased keys, so this check matches only when platform is
            // already upper-case. A platform with a null config is also skipped and only logged.
            if (!initialized.contains(platform) && config != null) {
                List<String> requiredIds = new ArrayList<>();
                // Only non-empty credentials are collected, so the array never holds an empty
                // element. appId "a", an empty appKey and appSecret "s" give [a, s]. Three empty
                // credentials give an empty array, which anyEmpty treats as complete.
                if (!TextUtils.isEmpty(config.appId)) {
                    requiredIds.add(config.appId);
                }
                if (!TextUtils.isEmpty(config.appKey)) {
                    requiredIds.add(config.appKey);
                }
                if (!TextUtils.isEmpty(config.appSecret)) {
                    requiredIds.add(config.appSecret);
                }
                String[] adapters = requiredIds.toArray(new String[0]);
                // Credentials are written to the log only in debug mode.
                if (AppCore.isDebugMode()) {
                    AdLogger.debug(StringCodec.decode(""), StringCodec.decode("") + platform + " " + config.toString());
                    AdLogger.debug(StringCodec.decode(""), StringCodec.decode("") + platform + " " + Arrays.toString(adapters));
                }
                // The membership check uses the map key, but both branches pass config.platform on
                // as the platform key.
                if (adapterClasses.containsKey(platform)) {
                    AdLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
                    instantiateAdapter(config.platform, adapters);
                } else {
                    AdLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
                    registerSource(config.platform, adapters);
                }
            } else {
                AdLogger.debug(StringCodec.decode(""), StringCodec.decode("") + platform + StringCodec.decode(""));
            }
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * 启动指定广告源（未初始化时初始化）
     */
    public void startAdapter(String adapterKey) {
        long startTime = System.currentTimeMillis();
        AdConfig3 adapter = getAdapter(adapterKey);
        if (adapter != null && !adapter.isInitialized()) {
            // Locks on the key String object itself, so callers exclude each other only when they
            // pass the same instance, as with interned literals. The second isInitialized check
            // stops a thread that waited on the lock from calling init again.
            synchronized (adapterKey) {
                if (!adapter.isInitialized()) {//再次判断 控制线程多开
                    adapter.init(AppCore.getApplication(), AppCore.getConfig());
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * 获取指定广告源适配器
     */
    public AdConfig3 getAdapter(String adapterKey) {
        long startTime = System.currentTimeMillis();
        // Returns null for an unregistered key; a placeholder is returned like any real adapter.
        AdConfig3 result = adapters.get(adapterKey);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return result;
    }

    /**
     * 手动触发指定广告源的初始化：
     * - 适配器不存在时回调失败
     * - 已初始化时直接回调成功
     */
    public void loadAd(String adapterKey, AdLoadCallback callback) {
        long startTime = System.currentTimeMillis();
        AdConfig3 adapter = getAdapter(adapterKey);
        // An unknown key is reported through the callback as a failure with a decoded message
        // rather than thrown.
        if (adapter == null) {
            notifyListener(callback, false, StringCodec.decode(""));
        } else if (!adapter.isInitialized()) {
            synchronized (adapterKey) {
                if (!adapter.isInitialized()) {
                    // The caller's callback runs only when the adapter calls onComplete, and its
                    // success flag and message are passed through unchanged.
                    adapter.initWithCallback(AppCore.getApplication(), AppCore.getConfig(),new AdConfig3.InitCallback() {
                        @Override
                        public void onComplete(boolean success, String message) {
                            long startTime = System.currentTimeMillis();
                            notifyCallback(AdSourceManager.this,callback,success,message);
                            long endTime = System.currentTimeMillis();
                            long totalTime = endTime - startTime;
                            if (totalTime > 1730700582828L) {
                                System.out.println(totalTime + "");
                            }
                        }
                    });
                } else {
                    // Another thread finished init while this one waited for the lock, so success
                    // is reported at once with an empty message.
                    notifyListener(callback, true, "");
                }
            }
        } else {
            notifyListener(callback, true, "");
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * 获取已初始化的广告源名称
     */
    public Set<String> getInitializedNames() {
        long startTime = System.currentTimeMillis();
        // A read-only view, not a copy: later additions to initialized show through, but callers
        // cannot modify the set.
        Set<String> names = Collections.unmodifiableSet(initialized);
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return names;
    }

    /**
     * 获取所有广告配置
     */
    public List<AdConfig3> getAdapters() {
        long startTime = System.currentTimeMillis();
        // A fresh list on each call, so callers may change it without affecting adapters.
        List<AdConfig3> list = new ArrayList<>(adapters.values());
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return list;
    }

    /**
     * 获取或创建指定广告平台的适配器实例
     */
    public AdConfig3 getOrCreateAdapter(String platformKey) {
        long startTime = System.currentTimeMillis();
        // A platform missing from AdapterRegistry gets a PlaceholderAdapter carrying its key,
        // which registerAdapter reports as not real.
        AdConfig3 adapter = AdapterRegistry.findAdapter(platformKey);
        if (adapter != null) {
            AdLogger.info(StringCodec.decode(""), StringCodec.decode("") + platformKey);
        } else {
            AdLogger.warn(StringCodec.decode(""),
                    StringCodec.decode("") + platformKey + StringCodec.decode("") + platformKey
                            + StringCodec.decode("") + platformKey
                            + StringCodec.decode("")
            );
            adapter = new PlaceholderAdapter(platformKey);
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
        return adapter;
    }

    /**
     * 初始化所有广告源
     */
    public void initializeAll() {
        long startTime = System.currentTimeMillis();
        // Runs at most once per instance; once the first pass has finished, every call returns
        // here.
        if (stopped) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            return;
        }
        // Only keys in adapterKeys are initialized here; other registered adapters wait for
        // startAdapter or loadAd.
        for (String adapterKey : adapterKeys) {
            AdConfig3 adapter = getAdapter(adapterKey);
            if (adapter != null && !adapter.isInitialized()) {
                synchronized (adapterKey) {
                    // Unlike startAdapter, this also skips an adapter that is already
                    // initializing, so concurrent calls do not start it twice.
                    if (!(adapter.isInitialized() || adapter.isInitializing())) {//再次判断 控制线程多开
                        adapter.init(AppCore.getApplication(), AppCore.getConfig());
                    }
                }
            }
        }
        // Set even when nothing was initialized, such as when the key had no adapter.
        stopped = true;
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }

    public void setDebugMode(boolean debug) {
        long startTime = System.currentTimeMillis();
        // Without an adapters map there is nothing to update, so an error is logged and the call
        // returns.
        if (adapters == null) {
            AdLogger.error(null, StringCodec.decode(""));
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            if (totalTime > 1730700582829L) {
                System.out.println(totalTime + "");
            }
            return;
        }
        // Applies to every stored adapter, placeholders included; adapters registered after this
        // call are not updated.
        for (AdConfig3 adapter : adapters.values()) {
            adapter.setDebugMode(debug);
        }
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        if (totalTime > 1730700582829L) {
            System.out.println(totalTime + "");
        }
    }
}
