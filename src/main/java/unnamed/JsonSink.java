/*
 * Takes a string with JSONObject properties through put, with a separate flush.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonSink {
  void put(String json, JSONObject properties);

  void flush();
}
