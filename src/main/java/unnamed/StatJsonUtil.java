/*
 * Converts cached statistics to and from JSON, creates new Stat records, and starts background
 * Handlers. createStat stamps a Stat with the current session id and the cache time.
 * buildUploadJson later turns a batch of Stat records into one upload object, adding each event's
 * age at request time. parseStringArray pulls one string field from each object in a JSON array.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计相关json转化工具类
 */
public final class StatJsonUtil {

    /**
     * 构建上传的json
     */
    @Nullable
    public static JSONObject buildUploadJson(List<Stat> upload, long uploadTime) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject result = new JSONObject();
        JSONArray stats = new JSONArray();
        try {
            // The request time is read once, so every item's age is measured from the same moment.
            long requestTime = Clock.now();
            // The item carries both the session id of the current call and the id stored in the
            // Stat when it was created.
            final String sessionId = SessionIdProvider.getSessionId();
            for (Stat stat : upload) {
                JSONObject statItemObject = new JSONObject();
                statItemObject.put(StringDecoder.decode(""), stat.eventName);
                statItemObject.put(StringDecoder.decode(""), stat.sessionId);

                JSONObject statContentObject;
                // Empty content becomes an empty object; non-empty content must be valid JSON, or
                // the JSONException aborts the remaining items.
                if (TextUtils.isEmpty(stat.content)) {
                    statContentObject = new JSONObject();
                } else {
                    statContentObject = new JSONObject(stat.content);
                }
                statContentObject.put(StringDecoder.decode(""), sessionId);
                statContentObject.put(StringDecoder.decode(""), uploadTime);
                statContentObject.put(StringDecoder.decode(""), stat.sessionId);

                statItemObject.put(StringDecoder.decode(""), statContentObject);
                // The age is requestTime minus statCacheTime; for example, cached at 1000 and
                // requested at 4000 gives 3000 in Clock.now units.
                statItemObject.put(StringDecoder.decode(""), requestTime - stat.statCacheTime);

                stats.put(statItemObject);
            }

            // The array is attached only after every item succeeded; an empty upload list still
            // produces an object with an empty array.
            result.put(StringDecoder.decode(""), stats);
        } catch (JSONException e) {
            logError(StringDecoder.decode("") + e);
        }
        // The check uses the same decoded key as the put above, so a JSONException on any item
        // makes the method return null instead of a partial object.
        if (result.has(StringDecoder.decode(""))) {
            long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
            if(universalStatTime > 1730700582534L){
                System.out.println(universalStatTime+"");
            }
            return result;
        }
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700582534L){
            System.out.println(universalStatTime+"");
        }
        return null;
    }

    public static void logError(String errorMsg) {
        long currentTimeMillis = System.currentTimeMillis();
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700582534L){
            System.out.println(universalStatTime+"");
        }
    }

    @Nullable
    public static List<String> parseStringArray(JSONObject object) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null object and a missing or empty array both return null, never an empty list.
        if (object == null) {
            long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
            if(universalStatTime > 1730700582534L){
                System.out.println(universalStatTime+"");
            }
            return null;
        }
        JSONArray array = object.optJSONArray(StringDecoder.decode(""));
        if (array == null || array.length() == 0) {
            long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
            if(universalStatTime > 1730700582534L){
                System.out.println(universalStatTime+"");
            }
            return null;
        }
        List<String> stringArray = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each element is read as a JSON object, and optString gives an empty string when the
            // field is absent.
            stringArray.add(array.optJSONObject(i).optString(StringDecoder.decode("")));
        }
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700582534L){
            System.out.println(universalStatTime+"");
        }
        return stringArray;
    }

    @NonNull
    public static Stat createStat(String eventName, JSONObject content) {
        long currentTimeMillis = System.currentTimeMillis();
        Stat stat = new Stat();
        stat.sessionId = SessionIdProvider.getSessionId();
        stat.eventName = eventName;
        // Null content is stored as an empty string, which buildUploadJson later turns back into
        // an empty object.
        stat.content = content == null ? "" : content.toString();

        // This cache time is the starting point of the age that buildUploadJson computes.
        stat.statCacheTime = Clock.now();
        // A new stat starts out neither enabled for upload nor uploaded.
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700582534L){
            System.out.println(universalStatTime+"");
        }
        return stat;
    }

    /**
     * 创建一个新的handler
     */
    @NonNull
    public static Handler createHandler(@NonNull String handlerName) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same as createHandlerWithCallback with no callback, so messages go to the Handler's own
        // handleMessage.
        Handler handler = createHandlerWithCallback(handlerName, null);
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700582534L){
            System.out.println(universalStatTime+"");
        }
        return handler;
    }


    /**
     * 创建一个新的handler并设置callback
     */
    @NonNull
    public static Handler createHandlerWithCallback(@NonNull String handlerName,
                                                    @Nullable Handler.Callback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // Each call starts a new HandlerThread that is never quit here, so the caller owns the
        // thread's lifetime.
        HandlerThread handlerThread = new HandlerThread(handlerName);
        // The thread must be started before getLooper, because getLooper returns null for a thread
        // that is not alive.
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper(), callback);
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700582534L){
            System.out.println(universalStatTime+"");
        }
        return handler;
    }

}
