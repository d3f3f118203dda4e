/*
 * Reads the remote "QRCode_Configurable" setting, a JSON array of objects, and turns its enabled
 * entries into a map that the scan presenter checks before any other routing.
 */
package com.beltezo.biz.personalcenter.qrcode.scan;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;
import unnamed.WidgetManager;

public class QRCodeConfig {

    public static class ConfigItem {
        public String activityName;
        public String url;
        public String restful;
        public String enable;
    }

    /**
     * Returns null when the setting is empty, otherwise a map keyed by each entry's url. Only
     * entries whose enable is the string "1" are kept, and a later entry with the same url
     * replaces an earlier one.
     */
    public static Map<String, ConfigItem> getConfigItems() {
        String bmsConfig = WidgetManager.configProvider().getConfig("QRCode_Configurable");
        if (TextUtils.isEmpty(bmsConfig)) {
            return null;
        }
        Map<String, ConfigItem> result = new HashMap<>();
        try {
            JSONArray root = new JSONArray(bmsConfig);
            for (int i = 0; i < root.length(); i++) {
                JSONObject object = root.getJSONObject(i);
                if (object == null) {
                    continue;
                }
                if ("1".equals(object.optString("enable"))) {
                    ConfigItem item = new ConfigItem();
                    item.activityName = object.optString("activityName");
                    item.url = object.optString("url");
                    item.restful = object.optString("restful");
                    item.enable = object.optString("enable");
                    result.put(item.url, item);
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "MyMoney", "QRCodeBMSHelper", e);
        }
        return result;
    }
}
