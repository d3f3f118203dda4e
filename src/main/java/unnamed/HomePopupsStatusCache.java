/*
 * Keeps popup statuses in a map keyed by each status's id, mirrored to one JSON array string held
 * by CommonPreferences. loadFromStorage clears the map, then runs each array element through
 * parseStatus, so entries that fail to convert or are invalid are dropped. For a duplicate id, the
 * last parsed entry wins. saveToStorage writes toJsonString, which again skips invalid entries.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页弹窗状态缓存，记录首页弹窗配置
 */
public class HomePopupsStatusCache {
    public final Map<Long, PopupStatus> cache = new HashMap<>();

    public boolean addStatus(PopupStatus status) {
        if ((status != null) && (status.isValid())) {
            cache.put(Long.valueOf(status.getId()), status);
            return true;
        }
        return false;
    }

    public final void clearCache() {
        cache.clear();
    }

    /**
     * The new map holds the same PopupStatus references, so changing a status through the copy
     * also changes the cached one.
     */
    public Map<Long, PopupStatus> copyStatuses() {
        Map<Long, PopupStatus> copy = new HashMap<>();
        copy.putAll(cache);
        return copy;
    }

    /**
     * 根据id获取相应弹窗状态
     * @param indexId
     * @return
     */
    public PopupStatus getStatus(long indexId) {
        return cache.get(indexId);
    }

    public boolean loadFromStorage() {
        clearCache();
        String json = CommonPreferences.getFestivalPopupConfigStatus();
        boolean result = false;
        // With nothing stored the method returns false, and the cache has already been emptied by
        // clearCache.
        if (TextUtils.isEmpty(json)) return result;
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            PopupStatus status;
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    status = parseStatus(jsonObject);
                    if ((status != null) && (status.isValid())) {
                        addStatus(status);
                    }
                }
            }
            // True once the array parsed, even if some or all elements were skipped as invalid.
            result = true;
        } catch (JSONException e) {
            Logger2.logCaught("新手引导", "base", "HomePopupsStatusCache", e);
        } catch (Exception e) {
            Logger2.logCaught("新手引导", "base", "HomePopupsStatusCache", e);
        }
        return result;
    }

    public final PopupStatus parseStatus(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PopupStatus status = null;
        try {
            // Any conversion failure leaves status null, so this method returns null rather than
            // throwing.
            status = JsonUtils3.fromJsonClass(PopupStatus.class, jsonObject.toString());
        } catch (Exception e) {
        }
        return (status != null) && (status.isValid()) ? status : null;
    }

    public boolean saveToStorage() {
        String json = toJsonString();
        CommonPreferences.setFestivalPopupConfigStatus(json);
        return true;
    }

    public final String toJsonString() {
        Collection<PopupStatus> statuses = cache.values();
        JSONArray jsonArray = new JSONArray();
        for (PopupStatus status : statuses) {
            if ((status != null) && (status.isValid())) {
                jsonArray.put(status.toJson());
            }
        }
        return jsonArray.toString();
    }
}
