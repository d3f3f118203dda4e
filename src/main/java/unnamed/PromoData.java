/*
 * Promotion record parsed from a JSONObject with org.json and written back out by toJson, whose
 * output toString returns. Missing string keys become empty strings through optString. startTime
 * and stopTime pass the construction time to ParseDataHelper as their default. The showUrl and
 * clickUrl arrays become lists without empty entries. Instances sort by startTime with the latest
 * first, while equals and hashCode compare requestId, planId, origId and startTime.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.beltezo.helper.ParseDataHelper;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoData implements Comparable<PromoData> {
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
    @SerializedName(value = "showUrl")
    private List<String> showUrls;
    @SerializedName(value = "clickUrl")
    private List<String> clickUrls;

    /**
     * @throws IllegalArgumentException json null
     */
    public PromoData(JSONObject rawData) {
        if (rawData == null) {
            // Checked before any key is read; a null argument throws IllegalArgumentException with
            // a resource message.
            throw new IllegalArgumentException(AppContextHolder.context.getString(R.string.ConfigData_res_id_0));
        }
        // One timestamp, taken at construction, is passed to ParseDataHelper as the default for both
        // startTime and stopTime.
        Date defaultDate = new Date();
        requestId = rawData.optString("requestId");
        planId = rawData.optString("planId");
        origId = rawData.optString("origId");
        positionId = rawData.optString("positionId");
        positionIndex = rawData.optString("positionIndex");
        title = rawData.optString("title");
        desc = rawData.optString("desc");
        picUrl = rawData.optString("picUrl");
        gotoType = rawData.optString("gotoType");
        gotoUrl = rawData.optString("gotoUrl");
        startTime = ParseDataHelper.parseDate(rawData.optString("startTime"), defaultDate);
        stopTime = ParseDataHelper.parseDate(rawData.optString("stopTime"), defaultDate);
        parameters = rawData.optString("parameters");
        // optJSONArray gives null for a missing or non-array value, which parseUrlArray turns into
        // an empty list.
        JSONArray showUrlArray = rawData.optJSONArray("showUrl");
        JSONArray clickUrlArray = rawData.optJSONArray("clickUrl");
        showUrls = parseUrlArray(showUrlArray);
        clickUrls = parseUrlArray(clickUrlArray);
    }

    /**
     * Orders by startTime, latest first. An item starting earlier than o returns 1 and so sorts
     * after it. Equal start times return 0 even when other fields differ, which equals would not
     * treat as equal.
     */
    @Override
    public int compareTo(@NonNull PromoData o) {
        if (startTime.before(o.startTime)) {
            return 1;
        } else if (startTime.after(o.startTime)) {
            return -1;
        } else {
            return 0;
        }
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public String getGotoType() {
        return gotoType;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getOrigId() {
        return origId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PromoData that = (PromoData) o;
        if (requestId != null ? !requestId.equals(that.requestId) : that.requestId != null) return false;
        if (planId != null ? !planId.equals(that.planId) : that.planId != null) return false;
        if (origId != null ? !origId.equals(that.origId) : that.origId != null) return false;
        // Two items are equal when requestId, planId, origId and startTime all match, with null
        // matching only null; hashCode combines the same four fields, so equal items hash alike.
        return startTime != null ? startTime.equals(that.startTime) : that.startTime == null;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getShowUrls() {
        return showUrls;
    }

    /**
     * Copies non-empty strings in array order; a null array gives an empty list. If reading an
     * element throws, the error is logged and the entries read so far are returned.
     */
    public final List<String> parseUrlArray(JSONArray jsonArray) {
        List<String> urls = new ArrayList<>();
        if (jsonArray == null) {
            return urls;
        }
        try {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                String url = jsonArray.getString(i);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("流水", "trans", "ConfigData", e);
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "ConfigData", e);
        }
        return urls;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the equals fields, with 0 standing in for each null.
        int result = requestId != null ? requestId.hashCode() : 0;
        result = 31 * result + (planId != null ? planId.hashCode() : 0);
        result = 31 * result + (origId != null ? origId.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        return result;
    }

    /**
     * Writes each field back under the key it was read from, with both dates as yyyy-MM-dd
     * HH:mm:ss. Any exception is logged, and the object built up to that point is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", requestId);
            jsonObject.put("planId", planId);
            jsonObject.put("origId", origId);
            jsonObject.put("positionId", positionId);
            jsonObject.put("positionIndex", positionIndex);
            jsonObject.put("title", title);
            jsonObject.put("desc", desc);
            jsonObject.put("picUrl", picUrl);
            jsonObject.put("gotoType", gotoType);
            jsonObject.put("gotoUrl", gotoUrl);
            jsonObject.put("startTime", DateUtil.formatDate(startTime, "yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("stopTime", DateUtil.formatDate(stopTime, "yyyy-MM-dd HH:mm:ss"));
            jsonObject.put("parameters", parameters);
            jsonObject.put("showUrl", toJsonArray(showUrls));
            jsonObject.put("clickUrl", toJsonArray(clickUrls));
        } catch (JSONException e) {
            LogHelper.logCaught("", "trans", "ConfigData", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "trans", "ConfigData", e);
        }
        return jsonObject;
    }

    /**
     * A null or empty list gives an empty array; empty entries are skipped.
     */
    public final JSONArray toJsonArray(List<String> urls) {
        JSONArray array = new JSONArray();
        if (urls == null || urls.isEmpty()) {
            return array;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            array.put(url);
        }
        return array;
    }

    @Override
    public String toString() {
        // Builds the full JSON again on every call.
        return toJson().toString();
    }
}
