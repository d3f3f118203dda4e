/*
 * Holds the corporation view options, whether icons are shown and whether items are sorted by
 * name, read from the assets-management preference when an instance is built. The stored value is
 * a JSON object whose "corporation" entry is itself a JSON string with the options.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CorporationViewConfig2 {

    /**
     * 是否显示图标标识
     */
    public boolean showIcon = true;

    /**
     * 是否按名字排序
     */
    public boolean sortByName = false;

    public CorporationViewConfig2() {
        loadConfig();
    }

    public final void loadConfig() {
        JSONObject viewConfig = null;

        // When the preference is empty or cannot be parsed, the config stays null and both fields
        // keep their defaults.
        String rootConfigString = AccountBookPreferences.getDefault().getAssetsManagementSetting();
        if (!TextUtils.isEmpty(rootConfigString)) {
            try {
                JSONObject rootJsonObject = new JSONObject(rootConfigString);
                String configString = rootJsonObject.optString("corporation");
                if (!TextUtils.isEmpty(configString)) {
                    viewConfig = new JSONObject(configString);
                }
            } catch (JSONException e) {
                // A parse error is only logged, so a malformed setting never stops the object from
                // being built.
                LogHelper.logDebug("CorporationViewConfig", e.getMessage());
            }
        }

        if (viewConfig != null) {
            // 是否显示图标
            if ("false".equals(viewConfig.optString("show_icon"))) {
                this.showIcon = false;
            } else {
                this.showIcon = true;
            }

            // 是否按名字排序
            if ("sort_by_name".equals(viewConfig.optString("sort"))) {
                this.sortByName = true;
            } else {
                this.sortByName = false;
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
