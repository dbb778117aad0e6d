/*
 * Keeps, per ad source name, the parameters of its latest load and of its latest successful load
 * as string maps, which getParams hands out as copies.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录各广告源最近的加载结果，供竞价请求附带自定义参数
 */
public class AdParamManager {

    private static final AdParamManager INSTANCE = new AdParamManager();

    /** 最近一次加载结果（任意结果），按广告源名 */
    private final ConcurrentHashMap<String, ArrayMap<String, String>> lastLoads = new ConcurrentHashMap<>();

    /** 最近一次成功的加载结果，按广告源名 */
    private final ConcurrentHashMap<String, ArrayMap<String, String>> lastSuccess = new ConcurrentHashMap<>();

    private AdParamManager() {
    }

    public static AdParamManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null source name records nothing. Every value is stored as a string, so priority 3 becomes
     * "3" and score 1.5 becomes "1.5"; host, positionId, provider and alias go in as given.
     */
    public void recordLoad(boolean success, int priority, String sourceName, String hostName, String positionId,
                           String provider, double score, String alias, boolean cached, long time) {
        if (sourceName == null) {
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("success", String.valueOf(success));
        params.put("priority", String.valueOf(priority));
        params.put("host", hostName);
        params.put("positionId", positionId);
        params.put("provider", provider);
        params.put("score", String.valueOf(score));
        params.put("alias", alias);
        params.put("cached", String.valueOf(cached));
        params.put("time", String.valueOf(time));
        lastLoads.put(sourceName, params);
        // A failed load leaves the last success entry untouched, so the two maps can differ; on
        // success both hold the same map object.
        if (success) {
            lastSuccess.put(sourceName, params);
        }
    }

    /**
     * @param key         广告源名
     * @param successOnly 只取成功的加载结果
     */
    public ArrayMap<String, String> getParams(String key, boolean successOnly) {
        if (key == null) {
            return null;
        }
        ArrayMap<String, String> params = successOnly ? lastSuccess.get(key) : lastLoads.get(key);
        // Returns a copy, so callers cannot change the stored map; an unknown source gives null.
        return params != null ? new ArrayMap<>(params) : null;
    }
}
