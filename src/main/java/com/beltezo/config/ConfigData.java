/*
 * Holds one configuration entry read from a JSON object: string fields, a start and stop time, and
 * two URL lists. The constructor copies each key and parses the dates and URL arrays. toJson
 * writes the same keys back, and toString returns that text. Equality and hashing rest on
 * requestId, planId, origId and startTime only, while ordering uses startTime alone, newest first.
 */
package com.beltezo.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenlanix.tlog.TLog;
import com.google.gson.annotations.SerializedName;
import com.beltezo.BaseApplication;
import com.beltezo.helper.ParseDataHelper;
import com.beltezo.trans.R;
import com.beltezo.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigData implements Comparable<ConfigData> {

    public String requestId;
    public String planId;
    public String origId;
    public String positionId;
    public String positionIndex;
    public String title;
    public String desc;
    public String picUrl;
    public String gotoType;
    public String gotoUrl;
    public Date startTime;
    public Date stopTime;
    public String parameters;

    /**
     * Set by the constructor through parseUrlArray, so it is never null after construction; the
     * Gson name matches the key toJson writes.
     */
    @SerializedName("showUrl")
    private List<String> showUrl;
    @SerializedName("clickUrl")
    private List<String> clickUrl;

    public ConfigData(JSONObject json) {
        if (json == null) {
            // A null source is rejected before any field is read; the message text comes from the
            // app's string resources.
            throw new IllegalArgumentException(BaseApplication.context.getString(R.string.ConfigData_res_id_0));
        }
        // One timestamp is taken and passed to both date parses, so both receive the same
        // reference time.
        Date now = new Date();
        // optString yields an empty string for a missing key, so an absent key does not leave
        // these fields null.
        requestId = json.optString("requestId");
        planId = json.optString("planId");
        origId = json.optString("origId");
        positionId = json.optString("positionId");
        positionIndex = json.optString("positionIndex");
        title = json.optString("title");
        desc = json.optString("desc");
        picUrl = json.optString("picUrl");
        gotoType = json.optString("gotoType");
        gotoUrl = json.optString("gotoUrl");
        startTime = ParseDataHelper.parseDate(json.optString("startTime"), now);
        stopTime = ParseDataHelper.parseDate(json.optString("stopTime"), now);
        parameters = json.optString("parameters");
        // Both lists come back empty, not null, when the key is missing or holds no non-empty
        // entries.
        showUrl = parseUrlArray(json.optJSONArray("showUrl"));
        clickUrl = parseUrlArray(json.optJSONArray("clickUrl"));
    }

    @Override
    public int compareTo(@NonNull ConfigData data) {
        // Later start times sort first: if this entry starts at 10:00 and the other at 12:00, the
        // result is 1, so a sort places the 12:00 entry ahead. Equal start times compare as 0 even
        // when the ids differ.
        if (this.startTime.before(data.startTime)) {
            return 1;
        } else if (this.startTime.after(data.startTime)) {
            return -1;
        } else {
            return 0;
        }
    }

    public List<String> getClickUrl() {
        return clickUrl;
    }

    public String getGotoType() {
        return gotoType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConfigData data = (ConfigData)o;

        // Null-aware comparison of the identity fields; title, URLs, stop time and the other
        // fields play no part in equality.
        if (requestId != null ? !requestId.equals(data.requestId) : data.requestId != null) {
            return false;
        }
        if (planId != null ? !planId.equals(data.planId) : data.planId != null) {
            return false;
        }
        if (origId != null ? !origId.equals(data.origId) : data.origId != null) {
            return false;
        }
        return startTime != null ? startTime.equals(data.startTime) : data.startTime == null;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getOrigId() {
        return origId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, in the same order, so equal objects hash alike;
        // a null field contributes 0.
        int result = requestId != null ? requestId.hashCode() : 0;
        result = 31 * result + (planId != null ? planId.hashCode() : 0);
        result = 31 * result + (origId != null ? origId.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        return result;
    }

    public List<String> getShowUrl() {
        return showUrl;
    }

    /**
     * Copies each non-empty string from the array, and a null array gives an empty list. Because
     * the method is final, the constructor's call always runs this body. If reading an element
     * throws, the error is logged and the entries gathered so far are returned.
     */
    public final List<String> parseUrlArray(JSONArray jsonArray) {
        List<String> urlList = new ArrayList<>();
        try {
            if (jsonArray != null) {
                int length = jsonArray.length();

                for (int i = 0; i < length; i++) {
                    String url = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(url)) {
                        urlList.add(url);
                    }
                }
            }
        } catch (JSONException e) {
            TLog.logException("流水", "trans", "ConfigData", e);
        } catch (Exception e) {
            TLog.logException("流水", "trans", "ConfigData", e);
        }
        return urlList;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // If a put fails, the exception is logged and the partly filled object is still returned.
        try {
            json.put("requestId", requestId);
            json.put("planId", planId);
            json.put("origId", origId);
            json.put("positionId", positionId);
            json.put("positionIndex", positionIndex);
            json.put("title", title);
            json.put("desc", desc);
            json.put("picUrl", picUrl);
            json.put("gotoType", gotoType);
            json.put("gotoUrl", gotoUrl);
            json.put("startTime", DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm:ss"));
            json.put("stopTime", DateUtils.formatDate(stopTime, "yyyy-MM-dd HH:mm:ss"));
            json.put("parameters", parameters);
            json.put("showUrl", toJsonArray(showUrl));
            json.put("clickUrl", toJsonArray(clickUrl));
        } catch (JSONException e) {
            TLog.logException("", "trans", "ConfigData", e);
        } catch (Exception e) {
            TLog.logException("", "trans", "ConfigData", e);
        }
        return json;
    }

    public final JSONArray toJsonArray(List<String> list) {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list gives an empty array, and empty strings are dropped, matching what
        // parseUrlArray keeps on the way in.
        if (list != null && !list.isEmpty()) {
            for (String item : list) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }

    @Override
    public String toString() {
        // Goes through the overridable toJson, so a subclass's extra keys appear in this text as
        // well.
        return toJson().toString();
    }
}
