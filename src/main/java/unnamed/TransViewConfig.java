/*
 * Loads the toolbar flags and the complete-view flag for a transaction list from JSON strings kept
 * in AccountBookPreferences. The constructor picks a loader by entry type: 0 reads the super
 * transaction-view setting as one object, 1 to 3 read the week, month or year section of the nav
 * setting, and 4 to 8 read the account, category, project, member or corporation section of the
 * assets-management setting. Every loader reads the same four keys and writes the same five
 * fields, and leaves the field defaults when nothing is stored.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流水视图配置
 */
public class TransViewConfig {
    /**
     * Tag passed to LogHelper.logCaught when a stored setting fails to parse.
     */
    private static final String TAG = "trans";
    private static final String SPACE_TRANS_VIEW_SETTING_WEEK = "week";
    private static final String SPACE_TRANS_VIEW_SETTING_MONTH = "month";
    private static final String SPACE_TRANS_VIEW_SETTING_YEAR = "year";
    private static final String SPACE_TRANS_VIEW_SETTING_ACCOUNT = "account";
    private static final String SPACE_TRANS_VIEW_SETTING_CATEGORY = "category";
    private static final String SPACE_TRANS_VIEW_SETTING_PROJECT = "project";
    private static final String SPACE_TRANS_VIEW_SETTING_MEMBER = "member";
    private static final String SPACE_TRANS_VIEW_SETTING_CORPORATION = "corporation";
    private static final String SPACE_TRANS_VIEW_KEY_SHOW_FILTER_TOOLBAR = "show_filter_toolbar";
    private static final String SPACE_TRANS_VIEW_KEY_SHOW_BOTTOM_TOOLBAR = "show_bottom_toolbar";
    private static final String SPACE_TRANS_VIEW_KEY_SHOW_BUDGET_TOOLBAR = "show_budget_toolbar";
    private static final String SPACE_TRANS_VIEW_KEY_TRANS_VIEW_TYPE = "trans_view_type";
    /**
     * Only this exact text turns a toolbar flag on; any other value, including an empty one, turns
     * it off.
     */
    private static final String SPACE_TRANS_VIEW_VALUE_TRUE = "true";
    /**
     * transComplete and viewComplete become true only when trans_view_type equals this text.
     */
    private static final String SPACE_TRANS_VIEW_VALUE_COMPLETE = "complete";
    // 显示筛选工具栏
    public boolean showFilterToolbar = false;
    // 显示底部工具栏
    public boolean showBottomToolbar = true;
    // 显示预算工具栏
    public boolean showBudgetToolbar = false;
    // 详细流水视图
    public boolean transComplete = true;
    /**
     * Starts false while transComplete starts true, so the two differ until a loader runs; each
     * loader sets both to the same value, and only the setters can split them again.
     */
    public boolean viewComplete = false;

    /**
     * Entry types outside 0 to 8 match no case, so every field keeps its default.
     */
    public TransViewConfig(int transViewEntryType) {
        switch (transViewEntryType) {
            case 0:
                loadDefaultConfig();
                break;
            case 1:
                // 周视图流水
                loadConfigSection(SPACE_TRANS_VIEW_SETTING_WEEK);
                break;
            case 2:
                // 月视图流水
                loadConfigSection(SPACE_TRANS_VIEW_SETTING_MONTH);
                break;
            case 3:
                // 年视图流水
                loadConfigSection(SPACE_TRANS_VIEW_SETTING_YEAR);
                break;
            case 4:
                // 账户
                loadConfigEntry(SPACE_TRANS_VIEW_SETTING_ACCOUNT);
                break;
            case 5:
                // 分类
                loadConfigEntry(SPACE_TRANS_VIEW_SETTING_CATEGORY);
                break;
            case 6:
                // 项目
                loadConfigEntry(SPACE_TRANS_VIEW_SETTING_PROJECT);
                break;
            case 7:
                // 成员
                loadConfigEntry(SPACE_TRANS_VIEW_SETTING_MEMBER);
                break;
            case 8:
                // 商家
                loadConfigEntry(SPACE_TRANS_VIEW_SETTING_CORPORATION);
                break;
        }
    }

    /**
     * The assets-management setting is a JSON object whose value under entryKey is itself JSON
     * text; an empty stored setting or a missing section returns early and keeps the defaults.
     */
    public final void loadConfigEntry(String entryKey) {
        try {
            String assetSetting = AccountBookPreferences.getDefault().getAssetsManagementSetting();
            // TextUtils.isEmpty treats a null and an empty stored string alike.
            if (TextUtils.isEmpty(assetSetting)) {
                return;
            }
            // Both parses happen before any field is written, so a JSONException from malformed
            // text is logged and leaves every field unchanged.
            JSONObject settings = new JSONObject(assetSetting);
            String setting = settings.optString(entryKey);
            // A key present with an empty value counts the same as a missing one.
            if (!TextUtils.isEmpty(setting)) {
                JSONObject sectionConfig = new JSONObject(setting);
                String showFilterToolbarStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_SHOW_FILTER_TOOLBAR);
                String showBottomToolbarStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_SHOW_BOTTOM_TOOLBAR);
                String showBudgetToolbarStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_SHOW_BUDGET_TOOLBAR);
                String transViewTypeStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_TRANS_VIEW_TYPE);
                // optString gives an empty string for a missing key, so a section holding only
                // show_filter_toolbar set to true yields filter on, bottom off, budget off and
                // both complete flags false, even though the bottom toolbar defaults to on.
                showFilterToolbar = TextUtils.equals(SPACE_TRANS_VIEW_VALUE_TRUE, showFilterToolbarStr);
                showBottomToolbar = TextUtils.equals(SPACE_TRANS_VIEW_VALUE_TRUE, showBottomToolbarStr);
                showBudgetToolbar = TextUtils.equals(SPACE_TRANS_VIEW_VALUE_TRUE, showBudgetToolbarStr);
                transComplete = viewComplete = TextUtils.equals(SPACE_TRANS_VIEW_VALUE_COMPLETE, transViewTypeStr);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("流水", TAG, "TransViewConfigViewModel", e);
        }
    }

    /**
     * 流水视图配置：默认流水视图配置
     */
    public final void loadDefaultConfig() {
        try {
            // Unlike the other two loaders, the stored string here is the section itself, with no
            // outer object keyed by view type.
            String spaceTransViewSettings = AccountBookPreferences.getDefault().getSuperTransViewSetting();
            if (TextUtils.isEmpty(spaceTransViewSettings)) {
                return;
            }
            JSONObject sectionConfig = new JSONObject(spaceTransViewSettings);
            String showFilterToolbarStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_SHOW_FILTER_TOOLBAR);
            String showBottomToolbarStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_SHOW_BOTTOM_TOOLBAR);
            String showBudgetToolbarStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_SHOW_BUDGET_TOOLBAR);
            String transViewTypeStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_TRANS_VIEW_TYPE);
            // TextUtils.equals takes its arguments in the opposite order from loadConfigEntry,
            // which gives the same result.
            showFilterToolbar = TextUtils.equals(showFilterToolbarStr, SPACE_TRANS_VIEW_VALUE_TRUE);
            showBottomToolbar = TextUtils.equals(showBottomToolbarStr, SPACE_TRANS_VIEW_VALUE_TRUE);
            showBudgetToolbar = TextUtils.equals(showBudgetToolbarStr, SPACE_TRANS_VIEW_VALUE_TRUE);
            transComplete = viewComplete = TextUtils.equals(transViewTypeStr, SPACE_TRANS_VIEW_VALUE_COMPLETE);
        } catch (JSONException e) {
            LogHelper.logCaught("流水", TAG, "TransViewConfigViewModel", e);
        }
    }

    /**
     * 流水视图配置中，获取周、月及年流水视图的配置信息。
     */
    public final void loadConfigSection(String spaceTransViewSetting) {
        try {
            // Same two-level layout as loadConfigEntry, but read from the nav setting and keyed by
            // week, month or year.
            String spaceTransViewSettings = AccountBookPreferences.getDefault().getNavTransViewSetting();
            if (TextUtils.isEmpty(spaceTransViewSettings)) {
                return;
            }
            JSONObject settings = new JSONObject(spaceTransViewSettings);
            String setting = settings.optString(spaceTransViewSetting);
            if (!TextUtils.isEmpty(setting)) {
                JSONObject sectionConfig = new JSONObject(setting);
                String showFilterToolbarStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_SHOW_FILTER_TOOLBAR);
                String showBottomToolbarStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_SHOW_BOTTOM_TOOLBAR);
                String showBudgetToolbarStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_SHOW_BUDGET_TOOLBAR);
                String transViewTypeStr = sectionConfig.optString(SPACE_TRANS_VIEW_KEY_TRANS_VIEW_TYPE);
                showFilterToolbar = TextUtils.equals(showFilterToolbarStr, SPACE_TRANS_VIEW_VALUE_TRUE);
                showBottomToolbar = TextUtils.equals(showBottomToolbarStr, SPACE_TRANS_VIEW_VALUE_TRUE);
                showBudgetToolbar = TextUtils.equals(showBudgetToolbarStr, SPACE_TRANS_VIEW_VALUE_TRUE);
                transComplete = viewComplete = TextUtils.equals(transViewTypeStr, SPACE_TRANS_VIEW_VALUE_COMPLETE);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("流水", TAG, "TransViewConfigViewModel", e);
        }
    }

    public boolean getViewComplete() {
        return viewComplete;
    }

    public boolean getShowBottomToolbar() {
        return showBottomToolbar;
    }

    public boolean getShowBudgetToolbar() {
        return showBudgetToolbar;
    }

    public boolean getShowFilterToolbar() {
        return showFilterToolbar;
    }

    public boolean getTransComplete() {
        return transComplete;
    }

    public void setViewComplete(boolean viewComplete) {
        // Writes one flag directly, with no reload and no link to transComplete.
        this.viewComplete = viewComplete;
    }

    public void setShowBottomToolbar(boolean showBottomToolbar) {
        this.showBottomToolbar = showBottomToolbar;
    }

    public void setShowBudgetToolbar(boolean showBudgetToolbar) {
        this.showBudgetToolbar = showBudgetToolbar;
    }

    public void setShowFilterToolbar(boolean showFilterToolbar) {
        this.showFilterToolbar = showFilterToolbar;
    }

    public void setTransComplete(boolean transComplete) {
        this.transComplete = transComplete;
    }
}
