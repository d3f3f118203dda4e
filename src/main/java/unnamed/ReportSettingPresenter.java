/*
 * Reads report settings from the setting service and the chart config stored in
 * AccountBookPreferences. loadSettings copies the role, the book type and four JSON values into a
 * PagingState2. getFilterSummary, getSelectedCount and getFilterType query the service again on
 * each call rather than using that copy.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.trans.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSettingPresenter  {
    public Presentable view;
    public PagingState2 reportSettings;

    public ReportSettingPresenter(Presentable view) {
        this.view = view;
        reportSettings = new PagingState2();
    }

    public String getFilterSummary() {
        AccountBookView applicationSettingService = ServiceRegistry.getDefault().getSettingService();
        int filterType = applicationSettingService.getRole();
        int chartTotalNum = applicationSettingService.getBookType();
        String labelTxt = "";
        // Only roles 0, 1 and 6 get a label. Any other role leaves labelTxt empty, which makes the
        // method return null.
        switch (filterType) {
            case 0:
                labelTxt = BaseApplication.application.getString(R.string.trans_common_res_id_543);
                break;
            case 1:
                labelTxt = BaseApplication.application.getString(R.string.trans_common_res_id_544);
                break;
            case 6:
                labelTxt = BaseApplication.application.getString(R.string.trans_common_res_id_545);
                break;
        }
        String numLabelTxt = chartTotalNum + BaseApplication.application.getString(R.string.trans_common_res_id_546);

        // Also returns null when the count is 0 or less. For example, role 1 with count 3 gives
        // the 544 label, a full-width comma, then "3" followed by the 546 text.
        if (TextUtils.isEmpty(labelTxt) || chartTotalNum <= 0) {
            return null;
        }
        labelTxt = labelTxt + "，" + numLabelTxt;
        return labelTxt;
    }

    public int getSelectedCount() {
        AccountBookView applicationSettingService = ServiceRegistry.getDefault().getSettingService();
        return applicationSettingService.getBookType();
    }

    public int getFilterType() {
        AccountBookView applicationSettingService = ServiceRegistry.getDefault().getSettingService();
        return applicationSettingService.getRole();
    }

    /**
     * Builds the views before wiring the listeners.
     */
    public void refreshView() {
        view.setupViews();
        view.setListeners();
    }

    public void loadSettings() {
        AccountBookView applicationSettingService = ServiceRegistry.getDefault().getSettingService();
        // Role goes into offset and book type into limit, using the slot names PagingState2
        // provides.
        reportSettings.setOffset(applicationSettingService.getRole());
        reportSettings.setLimit(applicationSettingService.getBookType());

        AccountBookPreferences preferences = AccountBookPreferences.getDefault();
        String reportChartConfig = preferences.getReportChartConfig();
        try {
            // Missing keys fall back to the defaults given; for example, no filterType gives count
            // 1. Text that does not parse as a JSON object is logged, and all four values keep
            // their previous state.
            JSONObject object = new JSONObject(reportChartConfig);
            // The JSON keys map as follows: filterType fills count, displayType fills total,
            // countInvestmentAccount fills loaded, and secondChartSortingType fills index.
            reportSettings.setCount(object.optInt("filterType", 1));
            reportSettings.setTotal(object.optInt("displayType", 1));
            reportSettings.setLoaded(object.optBoolean("countInvestmentAccount", true));
            reportSettings.setIndex(object.optInt("secondChartSortingType", 0));
        } catch (JSONException e) {
            LogHelper.logCaught("流水", "trans", "ReportSettingPresenter", e);
        }
    }
}
