/*
 * Reads the QR-code whitelist from the config key QRCode_Configurable, which holds a JSON array of
 * entries, and returns the enabled entries keyed by url as QRCodeWhiteListItem records.
 */
package com.beltezo.biz.personalcenter.qrcode.scan;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import unnamed.WidgetManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeBMSHelper {

    /**
     * Returns null when the config is empty. Only entries whose enable is "1" are kept. A later
     * entry with the same url replaces an earlier one, and a missing url gives the key "". On a
     * parse error the error is logged, and the entries read so far are still returned.
     */
    public static Map<String, QRCodeWhiteListItem> loadWhiteList() {
        String rawConfig = WidgetManager.getConfigService().getConfig("QRCode_Configurable");
        if (!TextUtils.isEmpty(rawConfig)) {
            Map<String, QRCodeWhiteListItem> whiteList = new HashMap<>();
            try {
                JSONArray jsonArray = new JSONArray(rawConfig);
                QRCodeWhiteListItem item;
                JSONObject jsonObj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObj = jsonArray.getJSONObject(i);
                    if (jsonObj != null && "1".equals(jsonObj.optString("enable"))) {
                        item = new QRCodeWhiteListItem();
                        item.activityName = jsonObj.optString("activityName");
                        item.url = jsonObj.optString("url");
                        item.restful = jsonObj.optString("restful");
                        item.enable = jsonObj.optString("enable");
                        whiteList.put(item.url, item);
                    }
                }
            } catch (JSONException e) {
                TLog.error("", "MyMoney", "QRCodeBMSHelper", e);
            }
            return whiteList;
        }
        return null;
    }

    public static class QRCodeWhiteListItem {
        public String activityName;
        public String url;
        public String restful;
        public String enable;
    }
}
