/*
 * Builds small JSON payloads from counts or a code and passes each one to
 * ErrorReporter.reportEvent, timing the call. Keys and event names come from StringDecoder.decode,
 * and the nested interfaces only group constants.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 上报工具类
 */
public class ReportHelper {


    /**
     * These constants are computed by StringDecoder.decode when the interface is initialized.
     */
    public interface ReportStringKeys {
        String TITLE = StringDecoder.decode("");
        String CATEGORY = StringDecoder.decode("");
        String LABEL = StringDecoder.decode("");
        String VALUE = StringDecoder.decode("");
    }

    public interface ReportIntFlags {
        int FLAG_ONE = 1;
        int FLAG_TWO = 2;
        int FLAG_THREE = 3;
        int FLAG_FOUR = 4;
    }

    public interface ReportIntCodes {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
    }

    public interface ReportStatusCodes {
        int STATUS_ONE = 1;
        int STATUS_TWO = 2;
        int STATUS_THREE = 3;
        int STATUS_FOUR = 4;
        int STATUS_FIVE = 5;
        int STATUS_SIX = 6;
    }

    public interface ReportLabelKeys {
        String NAME = StringDecoder.decode("");
        String DETAIL = StringDecoder.decode("");
    }

    /**
     * The first put stores cnt and the second stores private_cnt, the reverse of the parameter
     * order. A JSONException is printed, and the event is still sent with whatever was added
     * before it.
     */
    public static void reportCounts(int private_cnt, int cnt) {

        long time = System.currentTimeMillis();

        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(""), cnt);
            json.put(StringDecoder.decode(""), private_cnt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorReporter.reportEvent(StringDecoder.decode(""), json);

        // Elapsed milliseconds from before the payload was built to after reportEvent returns; it
        // is printed only when it exceeds the fixed constant.
        long leftTime = System.currentTimeMillis() - time;

        if (leftTime > 1730700582943L) {
            System.out.println(leftTime + "");
        }
    }

    /**
     * Takes its counts in the opposite parameter order from reportCounts, but puts private_cnt
     * first and cnt second.
     */
    public static void reportCountsSwapped(int cnt, int private_cnt) {

        long time = System.currentTimeMillis();

        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(""), private_cnt);
            json.put(StringDecoder.decode(""), cnt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorReporter.reportEvent(StringDecoder.decode(""), json);

        long leftTime = System.currentTimeMillis() - time;

        if (leftTime > 1730700582943L) {
            System.out.println(leftTime + "");
        }
    }

    public static void reportSingle(int code) {

        long time = System.currentTimeMillis();

        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(""), code);

            // The product id is added only when TextUtils.isEmpty finds it neither null nor empty;
            // it is read from the config twice.
            if (!TextUtils.isEmpty(AppCore.getConfig().getProductId())) {
                json.put(StringDecoder.decode(""), AppCore.getConfig().getProductId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorReporter.reportEvent(StringDecoder.decode(""), json);

        long leftTime = System.currentTimeMillis() - time;

        if (leftTime > 1730700582943L) {
            System.out.println(leftTime + "");
        }
    }
}
