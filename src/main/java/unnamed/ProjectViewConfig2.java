/*
 * Loads the project view options from the assets management setting, a JSON object whose "project"
 * entry is itself a JSON string that is parsed a second time. A missing, empty or malformed
 * setting leaves both flags at their current values, which are the field defaults when called from
 * the constructor.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目视图配置
 */
public class ProjectViewConfig2 {

    public boolean showIcon = true; // 是否显示图标，默认显示
    public boolean sortByName = false; // 是否以项目名排序，默认否

    public ProjectViewConfig2() {
        loadConfig();
    }

    public final void loadConfig() {
        String content = AccountBookPreferences.getDefault().getAssetsManagementSetting();

        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                String projectViewStr = new JSONObject(content)
                        .optString("project");
                if (!TextUtils.isEmpty(projectViewStr)) {
                    jsonObject = new JSONObject(projectViewStr);
                }
            } catch (JSONException e) {
                LogHelper.logDebug("ProjectViewConfig", e.getMessage());
            }
        }

        if (jsonObject != null) {
            String showIconStr = jsonObject.optString("show_icon");
            // Only the exact string "false" hides the icon, and only "sort_by_name" turns on name
            // sorting; absent or other values give true and false respectively.
            if ("false".equals(showIconStr)) {
                showIcon = false;
            } else {
                showIcon = true;
            }

            String sortByNameStr = jsonObject.optString("sort");
            if ("sort_by_name".equals(sortByNameStr)) {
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
