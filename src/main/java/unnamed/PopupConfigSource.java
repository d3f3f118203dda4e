/*
 * Holds popup definitions parsed from a JSON array string. setSource stores the string and
 * immediately calls refresh. refresh clears the list, re-parses the string, and records whether
 * parsing failed. That failure flag and the stored source together decide isLegal. getPopups and
 * toJson read the parsed list.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.guide.homepopup.data.HomePopupData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupConfigSource implements PopupSource {
    public String source;
    /**
     * Only refresh rewrites this list. It is cleared first, so entries from an earlier source
     * never carry over.
     */
    public final List<HomePopupData> popups = new ArrayList<>();
    /**
     * Set by refresh to the inverse of the parse result. It is false on a fresh instance.
     */
    public boolean failed;

    public PopupConfigSource(String str) {
        setSource(str);
    }

    /**
     * Leaves source null and performs no parse, so isLegal stays false until setSource is called.
     */
    public PopupConfigSource() {
    }

    @Override
    public List<HomePopupData> getPopups() {
        // Returns a copy, so callers cannot add to or remove from the parsed list.
        return new ArrayList<>(this.popups);
    }

    public String toJson() {
        try {
            return JsonUtils3.toJsonString(this.popups);
        } catch (JSONException e) {
            LogHelper.logCaught("新手引导", "base", "ConfigSource", e);
            // An empty string means serialisation failed.
            return "";
        }
    }

    public void setSource(String str) {
        this.source = str;
        refresh();
    }

    @Override
    public boolean isLegal() {
        // True only when a source was set and the last parse did not throw. An empty string
        // therefore counts as legal even though it yields no popups.
        return (this.failed || this.source == null) ? false : true;
    }

    @Override
    public boolean refresh() {
        this.popups.clear();
        boolean parsePopups = parsePopups(this.source);
        this.failed = !parsePopups;
        return parsePopups;
    }

    public boolean parsePopups(String str) {
        // An empty or null string counts as a successful parse that yields nothing.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        try {
            JSONArray jSONArray = new JSONArray(str);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                // If element i is not a JSON object, this throws and the method returns false.
                // Popups added for earlier elements remain in the list.
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject != null) {
                    HomePopupData parsePopup = parsePopup(jSONObject);
                    // Entries that Gson cannot map, or whose own isLegal is false, are dropped
                    // silently rather than failing the whole parse.
                    if (parsePopup != null && parsePopup.isLegal()) {
                        this.popups.add(parsePopup);
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            LogHelper.logCaught("新手引导", "base", "ConfigSource", e);
            return false;
        } catch (Exception e2) {
            LogHelper.logCaught("新手引导", "base", "ConfigSource", e2);
            return false;
        }
    }

    public final HomePopupData parsePopup(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        HomePopupData homePopupData = null;
        try {
            // Converts the object back to a string and maps it onto HomePopupData. Any exception
            // is logged and leaves the result null.
            homePopupData = JsonUtils3.fromJsonClass(HomePopupData.class, jSONObject.toString());
        } catch (Exception e) {
            LogHelper.logCaught("新手引导", "base", "ConfigSource", e);
        }
        if (homePopupData == null || !homePopupData.isLegal()) {
            return null;
        }
        return homePopupData;
    }
}
