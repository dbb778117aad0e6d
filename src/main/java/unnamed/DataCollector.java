package unnamed;

import org.json.JSONObject;

/** Collects the device data that goes into the event log's header. */
public interface DataCollector {
    void collect(JSONObject header);
}
