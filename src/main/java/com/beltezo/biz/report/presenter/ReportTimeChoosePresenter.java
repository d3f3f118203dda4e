/*
 * Sets the report's time window in ReportTimeChooseData from a period type, recording a begin
 * time, an end time and a time type code. applyTimePeriod does the mapping. loadSavedTimePeriod
 * first picks a stored or default time type and converts it through ReportUtil into the shared
 * ReportFilterVo instance. It then applies the result using that filter's begin and end times.
 * refreshView only asks the view to redraw inside progress calls.
 */
package com.beltezo.biz.report.presenter;

import unnamed.AccountBookManager;

import com.zenlanix.tlog.TLog;
import com.beltezo.biz.report.base.BaseContract;
import com.beltezo.biz.report.data.ReportTimeChooseData;
import com.beltezo.biz.report.utils.ReportUtil;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.book.util.MoneyDateUtils;
import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.DateUtils;

public class ReportTimeChoosePresenter implements BaseContract.BaseReportTimeChoosePresenter {
    public BaseContract.ReportTimeChooseView view;
    public ReportTimeChooseData data;

    public ReportTimeChoosePresenter(BaseContract.ReportTimeChooseView view) {
        this.view = view;
        data = new ReportTimeChooseData();
    }

    public void refreshView() {
        view.showProgress();
        view.refreshUi();
        view.hideProgress();
    }

    /**
     * 设置时间
     *
     * @param timePeriodType 时间区间类型
     * @param begin          开始时间
     * @param end            结束时间
     */
    public void applyTimePeriod(int timePeriodType, long begin, long end) {
        // The account book is passed only to the MoneyDateUtils calls, for this month, last month,
        // this quarter and last quarter. The year case uses DateUtils without it.
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
        // Period types and stored time types use different numbering: period 0 gives type 3, 1
        // gives 1, 2 gives 2, 3 gives 4, 4 gives 5, 5 gives 6 and 6 gives 0.
        switch (timePeriodType) {
            case 0:
                data.setBeginTime(MoneyDateUtils.getMonthBeginTime(accountBookVo));
                data.setEndTime(MoneyDateUtils.getMonthEndTime(accountBookVo));
                data.setTimeType(3);
                break;
            case 1:
                data.setBeginTime(DateUtils.getYearBeginTime());
                data.setEndTime(DateUtils.getYearEndTime());
                data.setTimeType(1);
                break;
            case 2:
                data.setBeginTime(MoneyDateUtils.getLastMonthBeginTime(accountBookVo));
                data.setEndTime(MoneyDateUtils.getLastMonthEndTime(accountBookVo));
                data.setTimeType(2);
                break;
            case 3:
                data.setBeginTime(MoneyDateUtils.getQuarterBeginTime(accountBookVo));
                data.setEndTime(MoneyDateUtils.getQuarterEndTime(accountBookVo));
                data.setTimeType(4);
                break;
            case 4:
                data.setBeginTime(MoneyDateUtils.getLastQuarterBeginTime(accountBookVo));
                data.setEndTime(MoneyDateUtils.getLastQuarterEndTime(accountBookVo));
                data.setTimeType(5);
                break;
            case 5:
                // Only this case uses the begin and end arguments; every other case ignores them.
                data.setBeginTime(begin);
                data.setEndTime(end);
                data.setTimeType(6);
                break;
            case 6:
                // The whole range comes from bounds already kept in data, so they must be set
                // before this case is chosen.
                data.setBeginTime(data.getAllBeginTime());
                data.setEndTime(data.getAllEndTime());
                data.setTimeType(0);
                break;
            default:
                // An unknown type is only logged and leaves begin, end and time type unchanged.
                TLog.info("ReportTimeChoosePresenter", "e TimePeriodType");
                break;
        }
    }

    public void loadSavedTimePeriod() {

        // 设置时间区间类型
        if (data.getStoredTimeType() != -1) {
            data.setTimeType(data.getStoredTimeType());
        } else {
            data.setTimeType(3);
        }

        ReportFilterVo reportFilterVo = ReportFilterVo.getInstance();
        reportFilterVo.setTimePeriodType(ReportUtil.toTimePeriodType(data.getTimeType()));
        // The custom begin and end come from the shared filter instance. The time type set above
        // is then overwritten by applyTimePeriod's own mapping for the chosen period.
        applyTimePeriod(reportFilterVo.getTimePeriodType(), reportFilterVo.getBeginTime(),
                reportFilterVo.getEndTime());
    }


}
