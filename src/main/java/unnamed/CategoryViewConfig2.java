/*
 * Loads category display flags from the assets-management setting. That setting is a JSON string
 * whose "category" member is itself a JSON string holding show_hierarchy, show_icon and sort.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类显示配置信息
 */

public class CategoryViewConfig2 {

    public boolean showHierarchy = true;
    public boolean showIcon = true;
    public boolean sortByName = false;

    public CategoryViewConfig2() {
        loadConfig();
    }

    /**
     * When the setting is empty, has no "category" member or fails to parse, the fields keep their
     * current values. On the first call, from the constructor, those are the defaults.
     */
    public final void loadConfig() {
        AccountBookPreferences preference = AccountBookPreferences.getDefault();
        String config = preference.getAssetsManagementSetting();
        JSONObject viewConfigJson = null;
        try {
            if (!TextUtils.isEmpty(config)) {
                JSONObject obj = new JSONObject(config);
                String categoryConfig = obj.optString("category");
                if (!TextUtils.isEmpty(categoryConfig)) {
                    viewConfigJson = new JSONObject(categoryConfig);
                }
            }
        } catch (JSONException e) {
            LogHelper.logDebug("CategoryViewConfig", e.getMessage());
        }

        if (viewConfigJson != null) {
            // Only the exact string "false" turns a flag off. A missing key or any other value,
            // such as "no", leaves it on.
            String str = viewConfigJson.optString("show_hierarchy");
            if ("false".equals(str)) {
                showHierarchy = false;
            } else {
                showHierarchy = true;
            }
            str = viewConfigJson.optString("show_icon");
            if ("false".equals(str)) {
                showIcon = false;
            } else {
                showIcon = true;
            }
            str = viewConfigJson.optString("sort");
            // sortByName is true only for "sort_by_name". Any other value, including a missing
            // key, makes it false.
            if ("sort_by_name".equals(str)) {
                sortByName = true;
            } else {
                sortByName = false;
            }
        }
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public boolean isSortByName() {
        return sortByName;
    }
}
