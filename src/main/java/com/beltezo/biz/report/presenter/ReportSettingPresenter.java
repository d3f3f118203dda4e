/*
 * Reads the current book's theme index and launch count from its setting service and combines them
 * with report chart options stored as JSON in preferences. loadSettings writes all of these into
 * the ReportSettingData held in data, and refreshViews wraps that load in the view's progress
 * calls. buildSummary reads the same two setting values again and turns them into display text, or
 * returns null when no text applies.
 */
package com.beltezo.biz.report.presenter;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.report.base.BaseContract;
import com.beltezo.biz.report.data.ReportSettingData;
import com.beltezo.book.db.service.SettingService;
import com.beltezo.book.db.service.TransServiceFactory;
import unnamed.AccountBookPreferences;
import com.beltezo.trans.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSettingPresenter implements BaseContract.BaseReportSettingPresenter {
    public BaseContract.ReportSettingView view;
    public ReportSettingData data;

    public ReportSettingPresenter(BaseContract.ReportSettingView view) {
        this.view = view;
        data = new ReportSettingData();
    }

    /**
     * Only theme indexes 0, 1 and 6 map to a string, and the summary is returned only when that
     * string is non-empty and the launch count is positive; otherwise the result is null. For
     * example, theme 1 with launch count 3 gives the text of res_id_544, a full-width comma, then
     * "3" followed by the text of res_id_546.
     */
    public String buildSummary() {
        SettingService service = TransServiceFactory.ofCurrentBook().getSettingService();
        int theme = service.getThemeIndex();
        int launchCount = service.getLaunchCount();
        String settingSummary = "";

        switch (theme) {
            case 0:
                settingSummary = BaseApplication.context.getString(R.string.trans_common_res_id_543);
                break;
            case 1:
                settingSummary = BaseApplication.context.getString(R.string.trans_common_res_id_544);
                break;
            case 6:
                settingSummary = BaseApplication.context.getString(R.string.trans_common_res_id_545);
                break;
            default:
                break;
        }
        String launchSummary = launchCount + BaseApplication.context.getString(R.string.trans_common_res_id_546);
        if (!TextUtils.isEmpty(settingSummary) && launchCount > 0) {
            return settingSummary + "，" + launchSummary;
        } else {
            return null;
        }
    }

    /**
     * Each call asks the current book's setting service again, so no value is cached between
     * calls.
     */
    public int getSettingCount() {
        SettingService service = TransServiceFactory.ofCurrentBook().getSettingService();
        return service.getLaunchCount();
    }

    public int getSettingType() {
        SettingService service = TransServiceFactory.ofCurrentBook().getSettingService();
        return service.getThemeIndex();
    }

    @Override
    public void refreshViews() {
        // Loading runs synchronously on the calling thread between the two progress calls.
        view.showProgress();
        loadSettings();
        view.hideProgress();
    }

    public void loadSettings() {
        // Theme and count are stored before the JSON is parsed, so they are kept even when parsing
        // fails.
        data.setThemeIndex(getSettingType());
        data.setLaunchCount(getSettingCount());
        try {
            String settingStrJson = AccountBookPreferences.getDefault().getReportChartConfig();
            // If the stored string is not valid JSON, the constructor throws and none of the four
            // fields below is set, so data keeps its earlier values. A key missing from valid JSON
            // falls back to the default given in that optInt or optBoolean call.
            JSONObject jsonObject = new JSONObject(settingStrJson);
            data.setFilterType(jsonObject.optInt("filterType", 1));
            data.setDisplayType(jsonObject.optInt("displayType", 1));
            data.setCountInvestmentAccount(jsonObject.optBoolean("countInvestmentAccount", true));
            data.setSecondChartSortingType(jsonObject.optInt("secondChartSortingType", 0));
        } catch (JSONException e) {
            TLog.error("流水", "trans", "ReportSettingPresenter", e);
        }
    }
}
