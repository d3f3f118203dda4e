package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON text of an event's parameters, key by key (a key whose value JSONObject refuses,
 * such as a non-finite number, is left out).
 */
public class JsonParamBuilder {
    private final JSONObject json = new JSONObject();

    public JsonParamBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "JsonParamBuilder", e);
        }
        return this;
    }

    public String build() {
        return json.toString();
    }
}
