package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends {@link EventReporter5}'s events to the app's server, one request an event. */
public class EventStore {

    private final Context context;

    public EventStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sends one event; {@code listener} gets the server's answer, {@code errorListener} a failed request. */
    public void submit(int eventType, String event, String eventName, String eventValue, String eventId,
                       Callbacks.BeanConsumer<JSONObject> listener, Callbacks.Callback2 errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put("eventType", eventType);
            params.put("event", event);
            params.put("eventName", eventName);
            params.put("eventValue", eventValue);
            params.put("eventId", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequestSender.newBuilder(context)
                .setUrl(StringDecoder.decode(""))
                .setParams(params)
                .setListener(listener)
                .setErrorListener(errorListener)
                .build()
                .sendPlain();
    }
}
