package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads list values out of a JS SDK call's JSON parameters.
 */
public final class ParamUtils {

    private ParamUtils() {
    }

    /**
     * The strings of the array under key; the array may also arrive as JSON text (as the SDK's
     * nested objects do). No value gives an empty list.
     */
    public static List<String> getStringList(JSONObject json, String key) throws JSONException {
        List<String> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            String text = json.optString(key);
            if (text.isEmpty()) {
                return list;
            }
            array = new JSONArray(text);
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
