package unnamed;

import org.json.JSONObject;

/**
 * Reports one stage of an ad-dispatch load: the request sent, the answer, the stage reached and its timings.
 */
public final class LoadEventReporter {

    private static final String EVENT = "ad_dispatch_stage";

    private LoadEventReporter() {
    }

    public static void report(JSONObject request, JSONObject response, int stage, String stageText,
                              long prepareCost, long requestCost, long totalCost, String trace) {
        JSONObject params = new JSONObject();
        try {
            params.put("stage", stage);
            params.put("stage_text", stageText);
            params.put("prepare_cost", prepareCost);
            params.put("request_cost", requestCost);
            params.put("total_cost", totalCost);
            params.put("trace", trace);
            if (request != null) {
                params.put("request", request);
            }
            if (response != null) {
                params.put("response", response);
            }
        } catch (Exception ignored) {
            // a value JSON cannot hold is left out
        }
        AppLog.onEventV3(EVENT, params);
    }
}
