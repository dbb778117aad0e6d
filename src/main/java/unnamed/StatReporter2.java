/*
 * Uploads a batch of Stat records as one JSON object, which StatJsonUtil builds from the records
 * and the timestamp taken when the reporter was created. Null or empty lists upload nothing, and
 * so does a batch for which no JSON is built. Each branch measures how long the call took and
 * prints it only above a fixed threshold.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.List;

import org.json.JSONObject;

public final class StatReporter2 {

    private final StatUploader uploader;
    private final long startTime;

    public StatReporter2(StatUploader uploader) {
        this.uploader = uploader;
        // elapsedRealtime counts from boot, so startTime does not change when the wall clock is
        // adjusted.
        startTime = SystemClock.elapsedRealtime();
    }

    public void report(List<Stat> stats) {
        long l = System.currentTimeMillis();
        if (stats != null && !stats.isEmpty()) {
            JSONObject json = StatJsonUtil.buildUploadJson(stats, startTime);
            if (json != null) {
                uploader.upload(json);
                l = System.currentTimeMillis() - l;
                if (l > 1730700582537L) {
                    System.out.println(l + "ms)");
                }
            } else {
                l = System.currentTimeMillis() - l;
                if (l > 1730700582537L) {
                    System.out.println(l + "ms)");
                }
            }
        } else {
            l = System.currentTimeMillis() - l;
            if (l > 1730700582536L) {
                System.out.println(l + "ms)");
            }
        }
    }
}
