/*
 * Turns a failed-load record into a JSON object with fixed keys and reports it under one event
 * name. A null record sends nothing, and a JSON error is logged and sends nothing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the record of a failed ad load (position, load mode, error and timing) as a statistics event.
 */
public final class AdStatReporter {

    private static final String EVENT_LOAD_ERROR = "ad_load_error";

    private AdStatReporter() {
    }

    public static void report(AdLoadErrorRecord record) {
        if (record == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ad_position", record.getAdPosition());
            json.put("position_id", record.getPositionId());
            json.put("load_mode", record.getLoadMode());
            json.put("error_code", record.getErrorCode());
            json.put("error_message", record.getErrorMessage());
            json.put("owner", record.getOwnerHash());
            // End minus start; e.g. start 1000 and end 1350 give 350. No check keeps it
            // non-negative.
            json.put("duration", record.getEndTime() - record.getStartTime());
            json.put("state", record.getStateBits());
            json.put("stat_info", record.getStatInfo());
        } catch (JSONException e) {
            AdLogger.logError(null, e.getMessage());
            return;
        }
        ReportHelper4.reportEvent(EVENT_LOAD_ERROR, json);
    }
}
