/*
 * Each parser serialises the JSON object to text and lets fastjson map it onto the bean.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/** Turns the account answers of the backend into their beans. */
public final class ConfigParser {

    private ConfigParser() {
    }

    public static ConfigResponse2 parseConfig(JSONObject json) {
        // A null input, or a parse that yields null, gives a default-constructed bean. Callers
        // never receive null.
        ConfigResponse2 response = json == null ? null : JSON.parseObject(json.toString(), ConfigResponse2.class);
        return response != null ? response : new ConfigResponse2();
    }

    public static AdStateListener parseUserInfo(JSONObject json) {
        AdStateListener info = json == null ? null : JSON.parseObject(json.toString(), AdStateListener.class);
        return info != null ? info : new AdStateListener();
    }
}
