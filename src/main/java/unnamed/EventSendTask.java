/*
 * Runnable that reports a timestamp and retry count as one analytics event: run checks the
 * timestamp, and trackEvent puts both values into a JSON object, logs them at debug level and
 * passes the object to the AnalyticsTracker singleton.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSendTask implements Runnable {
    private final long timestamp;
    private final int retryCount;

    public EventSendTask(long timestamp, int retryCount) {
        this.timestamp = timestamp;
        this.retryCount = retryCount;
    }

    private void trackEvent() {
        long time = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            // If building the JSON or tracking throws JSONException, the stack trace is printed
            // and no event is sent.
            data.put(StringDecoder.decode(""), timestamp);
            data.put(StringDecoder.decode(""), retryCount);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + timestamp + StringDecoder.decode("") + retryCount);
            AnalyticsTracker.getInstance().trackEventWithData(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long diff = System.currentTimeMillis() - time;
        if(diff>1730700582873L){
            System.out.println(diff+"");
        }
    }

    @Override
    public void run() {

        long time = System.currentTimeMillis();
        // A negative timestamp skips reporting entirely, while zero is still sent.
        if (timestamp >= 0L) {
            trackEvent();
        }
        long diff = System.currentTimeMillis() - time;
        if(diff>1730700582873L){
            System.out.println(diff+"");
        }
    }
}
