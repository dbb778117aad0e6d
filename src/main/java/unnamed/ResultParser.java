package unnamed;

import com.alibaba.fastjson.JSON;

/**
 * Writes a loaded configuration out as JSON text for the log.
 */
public final class ResultParser {

    private ResultParser() {
    }

    public static String parse(Object result) {
        if (result == null) {
            return "null";
        }
        try {
            return JSON.toJSONString(result);
        } catch (Exception e) {
            return String.valueOf(result);
        }
    }
}
