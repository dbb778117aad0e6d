/*
 * Builds one analytics event's property object and hands it to ReportHelper4 for sending.
 * Properties are filled in order: the ad source config's sourceId when AdSourceManager finds one,
 * app-level values from AppCore, the call's own arguments, then fields copied from adObject, from
 * extrasJson and from three objects nested in extrasJson, each group only when its object is
 * non-null. The event name and every key come from StringDecoder.decode. A failure while filling
 * stops further filling but not the send, so a partly filled object is still reported, and in a
 * test environment it is also logged first.
 */
package unnamed;

import org.json.JSONObject;

public class EventReporter3 {

    /**
     * 事件上报
     */
    public static void reportEvent(JSONObject adObject, JSONObject extrasJson, int sourceId, String codeId, long costTimeMs,
                                   long start, long end, String errorMsg) {
        // start2 only times this method; the start parameter is a caller-supplied value stored as
        // a property.
        long start2 = System.currentTimeMillis();
        String event = StringDecoder.decode("");
        // Created outside the try so that whatever was put before an exception is still logged and
        // sent.
        JSONObject eventProperties = new JSONObject();
        try {
            // The lookup may return null, in which case that property is left out instead of being
            // stored as null.
            AdSourceConfig3 info = AdSourceManager.getSourceConfig(StringDecoder.decode(""));
            if (info != null) {
                eventProperties.put(StringDecoder.decode(""), info.sourceId);
            }
            eventProperties.put(StringDecoder.decode(""), AppCore.getVersionCode());
            eventProperties.put(StringDecoder.decode(""), AppCore.getEmptyText());
            eventProperties.put(StringDecoder.decode(""), AppCore.getConfigUrl());
            // Caller arguments go in as given; with org.json, putting a null errorMsg removes the
            // key rather than storing a null.
            eventProperties.put(StringDecoder.decode(""), sourceId);
            eventProperties.put(StringDecoder.decode(""), end);
            eventProperties.put(StringDecoder.decode(""), start);
            eventProperties.put(StringDecoder.decode(""), costTimeMs);
            eventProperties.put(StringDecoder.decode(""), errorMsg);

            // Missing fields fall back to an empty string, or -1 for the int and double reads, so
            // every key is present whenever adObject is non-null.
            if (adObject != null) {
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optInt(StringDecoder.decode(""), -1));
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), adObject.optDouble(StringDecoder.decode(""), -1));
            }

            // Defaults here are mostly an empty string or 0, with -1 for one int and two doubles,
            // so a missing field is still reported with a fixed value.
            if (extrasJson != null) {
                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), -1));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                // Concatenation turns the int into a string, so a missing field is stored as "0"
                // text rather than the number 0.
                eventProperties.put(StringDecoder.decode(""), (extrasJson.optInt(StringDecoder.decode(""), 0)) + "");
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), 0));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), 0));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), 0));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optDouble(StringDecoder.decode(""), 0D));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optDouble(StringDecoder.decode(""), -1D));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optDouble(StringDecoder.decode(""), -1D));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optLong(StringDecoder.decode(""), 0));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optLong(StringDecoder.decode(""), 0));
                // Stored as a boolean: true only when the int is positive, so a missing field
                // (default 0) gives false.
                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), 0) > 0);
                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), 0) > 0);
                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), 0));

                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), 0));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), 0));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optInt(StringDecoder.decode(""), 0));
                eventProperties.put(StringDecoder.decode(""), extrasJson.optString(StringDecoder.decode(""), ""));

                // optJSONObject returns null when the key is absent or holds a non-object, and
                // then this whole group is skipped.
                JSONObject downloadObj = extrasJson.optJSONObject(StringDecoder.decode(""));
                if (downloadObj != null) {
                    eventProperties.put(StringDecoder.decode(""), downloadObj.optString(StringDecoder.decode(""), ""));
                    eventProperties.put(StringDecoder.decode(""), downloadObj.optString(StringDecoder.decode(""), ""));
                    // Stores one of two decoded values, chosen by whether the nested field equals
                    // a third decoded string; a missing field is read as an empty string before
                    // the comparison.
                    eventProperties.put(StringDecoder.decode(""), StringDecoder.decode("").equals(downloadObj.optString(StringDecoder.decode(""), "")) ? StringDecoder.decode("") : StringDecoder.decode(""));
                    eventProperties.put(StringDecoder.decode(""), downloadObj.optString(StringDecoder.decode(""), ""));
                    eventProperties.put(StringDecoder.decode(""), downloadObj.optInt(StringDecoder.decode(""), 0));
                }
                JSONObject appObj = extrasJson.optJSONObject(StringDecoder.decode(""));
                if (appObj != null) {
                    eventProperties.put(StringDecoder.decode(""), appObj.optString(StringDecoder.decode(""), ""));
                    eventProperties.put(StringDecoder.decode(""), appObj.optString(StringDecoder.decode(""), ""));
                }
                JSONObject mediaObj = extrasJson.optJSONObject(StringDecoder.decode(""));
                if (mediaObj != null) {
                    eventProperties.put(StringDecoder.decode(""), mediaObj.optString(StringDecoder.decode(""), ""));
                    eventProperties.put(StringDecoder.decode(""), mediaObj.optString(StringDecoder.decode(""), ""));
                }
            }
        } catch (Exception e) {
            // the properties collected so far are still reported
        }
        // Logged after filling finishes, so the log shows exactly the properties about to be sent.
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + event + " " + eventProperties.toString());
        }
        // Reached whether or not filling threw, since the catch above swallows the exception.
        ReportHelper4.getInstance().sendEventAndNotify(event, eventProperties);

        long total = System.currentTimeMillis() - start2;
        // The print runs only when the elapsed milliseconds exceed this constant; nothing else
        // depends on it.
        if (total > 1730700582740L) {
            System.out.println(total + "");
        }
    }

}
