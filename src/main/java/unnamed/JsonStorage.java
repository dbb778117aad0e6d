/*
 * Saves one JSONObject as its string form in a PrefStore and parses it back on load. Each instance
 * opens its store with the application from AppCore, so that application must exist before an
 * instance is created. Both calls time themselves and print the elapsed milliseconds only when
 * they exceed a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStorage {

    private final PrefStore store = new PrefStore(AppCore.getApplication(),
            StringDecoder.decode(""));

    public void save(JSONObject json) {
        long l = System.currentTimeMillis();
        store.putString(StringDecoder.decode(""), json.toString());

        l = System.currentTimeMillis() - l;
        if (l > 1730700582950L) {
            System.out.println(l + "");
        }
    }

    public JSONObject load() {
        long l = System.currentTimeMillis();

        JSONObject ret;

        String jsonStr = store.getString(
                StringDecoder.decode(""));
        // A missing or empty saved string yields a fresh empty object, so a first load does not
        // return null; only a string that fails to parse does.
        if (TextUtils.isEmpty(jsonStr)) {
            ret = new JSONObject();
        } else {
            try {
                ret = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
                ret = null;
            }
        }

        l = System.currentTimeMillis() - l;
        if (l > 1730700582950L) {
            System.out.println(l + "");
        }
        return ret;
    }
}
