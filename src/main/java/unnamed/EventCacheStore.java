/*
 * Caches and uploads statistics events using BaseLogger's context and request builder. recordEvent
 * passes DiskExecutor a task that runs sendStatDirect, which calls saveToCache to write the event
 * into the StatCacheManager for this context. uploadLog builds a request through createRequest to
 * a caller-given URL and logs an AdLogger event when it succeeds. Each method times its own body
 * and prints the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class EventCacheStore extends BaseLogger {

    public EventCacheStore(Context context) {
        super(context);
    }

    public void recordEvent(String type,JSONObject json) {
        long a = System.currentTimeMillis();
        // The lambda holds the caller's JSONObject itself, so if the task runs later, any changes
        // made to json in the meantime are what get cached.
        DiskExecutor.execute(() -> {
            sendStatDirect(type,json);
        });
        long b = System.currentTimeMillis();
        long c = (b - a);
        if (c > 1730700582533L) {
            System.out.println(c+"");
        }
    }


    @Override
    public String getApiPath() {
        long a = System.currentTimeMillis();
        try {
            return StringDecoder.decode("");
        } finally {
            long b = System.currentTimeMillis();
            long c = (b - a);
            if (c > 1730700582533L) {
                System.out.println(c+"");
            }
        }
    }

    public void uploadLog(String url) {
        long a = System.currentTimeMillis();
        // Sent with setMethod(0) and a null body; the success handler ignores the response and
        // only logs, and no error handler is attached here.
        createRequest()
            .url(url)
            .setMethod(0)
            .body(null)
            .onSuccess(response -> {
                long a1 = System.currentTimeMillis();
                AdLogger.logEvent(null, StringDecoder.decode(""));
                long b1 = System.currentTimeMillis();
                long c1 = (b1 - a1);
                if (c1 > 1730700582533L) {
                    System.out.println(c1 + "");
                }
            })
            .build()
            .execute();

        long b = System.currentTimeMillis();
        long c = (b - a);
        if (c > 1730700582533L) {
            System.out.println(c+"");
        }
    }

    private void sendStatDirect(String type,JSONObject json) {
        long a = System.currentTimeMillis();
        saveToCache(type,json);
        long b = System.currentTimeMillis();
        long c = (b - a);
        if (c > 1730700582533L) {
            System.out.println(c+"");
        }
    }

    /**
     * Runs on the calling thread; recordEvent reaches it only through the DiskExecutor task.
     */
    public void saveToCache(String type,JSONObject json) {
        long a = System.currentTimeMillis();
        StatCacheManager.getInstance(context).cacheEvent(type,json);
        long b = System.currentTimeMillis();
        long c = (b - a);
        if (c > 1730700582533L) {
            System.out.println(c+"");
        }
    }

}
