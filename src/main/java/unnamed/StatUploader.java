package unnamed;

import org.json.JSONObject;

/** Sends a batch of statistics, built into one JSON object, to the statistics server. */
public interface StatUploader {

    void upload(JSONObject json);
}
