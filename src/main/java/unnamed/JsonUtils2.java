/*
 * Converts an object to a JSONObject by serializing it with one shared Gson and parsing the text;
 * values that serialize to arrays, primitives or null throw JSONException.
 */
package unnamed;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {
    public static final Gson GSON = new Gson();

    public static JSONObject toJsonObject(Object object) throws JSONException {
        String json = GSON.toJson(object);
        return new JSONObject(json);
    }
}
