package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of an unsubscribe/search result list: the message class it is about. Subclasses add
 * their own fields, read from and written to the same JSON object.
 */
public class SearchResult {
    public String classId;

    public SearchResult(JSONObject jsonObject) {
        if (jsonObject != null) {
            classId = jsonObject.optString("classId");
        }
    }

    public String getClassId() {
        return classId;
    }

    /**
     * An entry without a class id matches no message.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(classId);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("classId", classId);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "SearchResult", e);
        }
        return json;
    }
}
