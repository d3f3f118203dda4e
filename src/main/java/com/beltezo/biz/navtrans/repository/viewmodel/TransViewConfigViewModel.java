/*
 * Decides which parts of the transaction view are shown: the filter toolbar, bottom toolbar,
 * budget toolbar, and complete versus detail view. It reads them from JSON strings stored in
 * AccountBookPreferences. The constructor maps an integer view type to one of three loaders. Each
 * loader reads a different preference, picks a nested section for period or sub-view types, and
 * overwrites the public flags. Parse errors are logged, and the field defaults stay in place.
 */
package com.beltezo.biz.navtrans.repository.viewmodel;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import unnamed.AccountBookPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class TransViewConfigViewModel {


    /**
     * Defaults used when no loader runs or the stored JSON is empty or unparseable: filter toolbar
     * hidden, bottom toolbar shown, budget toolbar hidden, complete view shown.
     */
    public boolean showFilterToolbar = false;

    public boolean showBottomToolbar = true;
    /**
     * 显示预算条
     */
    public boolean showBudgetToolbar = false;
    /**
     * true:完整模式
     * false:详情模式
     */
    public boolean showCompleteView = true;

    /**
     * Initialised to false even though showCompleteView starts true. Every loader that succeeds
     * sets this field equal to showCompleteView.
     */
    public boolean completeViewType = false;

    /**
     * 0 selects the default config, 1 to 3 select the week, month and year period sections, and 4
     * to 8 select the account, category, project, member and corporation sections. Any other value
     * runs no loader and keeps the field defaults.
     */
    public TransViewConfigViewModel(int viewType) {
        switch (viewType) {
            case 0:
                loadDefaultConfig();
                break;
            case 1:
                loadPeriodConfig("week");
                break;
            case 2:
                loadPeriodConfig("month");
                break;
            case 3:
                loadPeriodConfig("year");
                break;
            case 4:
                loadSubViewConfig("account");
                break;
            case 5:
                loadSubViewConfig("category");
                break;
            case 6:
                loadSubViewConfig("project");
                break;
            case 7:
                loadSubViewConfig("member");
                break;
            case 8:
                loadSubViewConfig("corporation");
                break;
        }
    }

    /**
     * 加载账户、分类、项目、成员、商家的子配置（具体数据来源与AccountBookPreferences里面读取）
     */
    public final void loadSubViewConfig(String type){
        // The assets management setting holds one entry per sub-view type, keyed by the given type
        // name.
        String configJson = AccountBookPreferences.getDefault().getAssetsManagementSetting();
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject allJson = new JSONObject(configJson);
                // optString returns an empty string when the key is missing, and the JSON text
                // when the value is a nested object. So a section stored either as an object or as
                // a string is parsed the same way below.
                configJson = allJson.optString(type);
                if (!TextUtils.isEmpty(configJson)) {
                    JSONObject jsonObject = new JSONObject(configJson);
                    // A missing key yields an empty string, so that flag becomes false. Once a
                    // section exists, this overrides even the true default of showBottomToolbar.
                    String showFilterToolbar = jsonObject.optString("show_filter_toolbar");
                    String showBottomToolbar = jsonObject.optString("show_bottom_toolbar");
                    String showBudgetToolbar = jsonObject.optString("show_budget_toolbar");
                    String viewType = jsonObject.optString("trans_view_type");

                    this.showFilterToolbar = TextUtils.equals("true", showFilterToolbar);
                    this.showBottomToolbar = TextUtils.equals("true", showBottomToolbar);
                    this.showBudgetToolbar = TextUtils.equals("true", showBudgetToolbar);
                    // Only the exact value "complete" selects the complete view. Any other value,
                    // including a missing one, selects detail mode.
                    this.showCompleteView = TextUtils.equals("complete", viewType);
                    this.completeViewType = showCompleteView;
                }
            } catch (JSONException e) {
                // Exceptions can only come from the JSONObject constructors, and those run before
                // any field is assigned. On malformed JSON the flags therefore keep their previous
                // values.
                TLog.error("流水", "trans", "TransViewConfigViewModel", e);
            }
        }
    }

    /**
     * 加载默认的导航条等UI控件配置信息（数据来源于AccountBookPreferences）
     */
    public final void loadDefaultConfig() {
        // Unlike the other two loaders, the navigation view setting is a single flat object with
        // no per-type sections.
        String configJson = AccountBookPreferences.getDefault().getNavTransViewSetting();
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject jsonObject = new JSONObject(configJson);
                String showFilterToolbar = jsonObject.optString("show_filter_toolbar");
                String showBottomToolbar = jsonObject.optString("show_bottom_toolbar");
                String showBudgetToolbar = jsonObject.optString("show_budget_toolbar");
                String viewType = jsonObject.optString("trans_view_type");
                this.showFilterToolbar = TextUtils.equals(showFilterToolbar, "true");
                this.showBottomToolbar = TextUtils.equals(showBottomToolbar,  "true");
                this.showBudgetToolbar = TextUtils.equals(showBudgetToolbar,  "true");
                this.showCompleteView = TextUtils.equals(viewType,  "complete");
                this.completeViewType = showCompleteView;
            } catch (JSONException e) {
                TLog.error("流水", "trans", "TransViewConfigViewModel", e);
            }
        }
    }

    /**
     * 加载统计周期的子配置（周，月，年）
     */
    public final void loadPeriodConfig(String periodField) {
        // The super transaction view setting holds one section per period name: week, month or
        // year, as passed by the constructor.
        String configJson = AccountBookPreferences.getDefault().getSuperTransViewSetting();
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject allJson = new JSONObject(configJson);
                // A missing period key gives an empty string, and the flags stay untouched.
                configJson = allJson.optString(periodField);
                if (!TextUtils.isEmpty(configJson)) {
                    JSONObject jsonObject = new JSONObject(configJson);
                    String showFilterToolbar = jsonObject.optString("show_filter_toolbar");
                    String showBottomToolbar = jsonObject.optString("show_bottom_toolbar");
                    String showBudgetToolbar = jsonObject.optString("show_budget_toolbar");
                    String viewType = jsonObject.optString("trans_view_type");
                    this.showFilterToolbar = TextUtils.equals(showFilterToolbar, "true");
                    this.showBottomToolbar = TextUtils.equals(showBottomToolbar,  "true");
                    this.showBudgetToolbar = TextUtils.equals(showBudgetToolbar,  "true");
                    this.showCompleteView = TextUtils.equals(viewType,  "complete");
                    this.completeViewType = showCompleteView;
                }
            } catch (JSONException e) {
                TLog.error("流水", "trans", "TransViewConfigViewModel", e);
            }
        }
    }



    public boolean getCompleteViewType() {
        return completeViewType;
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

    public boolean getShowCompleteView() {
        return showCompleteView;
    }

    /**
     * The setters change each flag independently. Unlike the loaders, setting showCompleteView
     * does not update completeViewType.
     */
    public void setCompleteViewType(boolean completeViewType) {
        this.completeViewType = completeViewType;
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

    public void setShowCompleteView(boolean showCompleteView) {
        this.showCompleteView = showCompleteView;
    }
}
