/*
 * Turns the report filter screen's input into filter state held in this presenter's
 * ReportFilterData. applyFilter checks the amount text, applyTimePeriod picks a date range and its
 * label, and resetFilter clears the selections. syncFilterToVo copies that data onto the shared
 * CloudReportFilterVo singleton, adding back the month-start offset for month, quarter and year
 * periods. saveFilterPreference then persists the saved category ids. applyFilter calls both of
 * these itself before telling the view the time range. The other mutators change only filterData,
 * so the singleton stays stale until syncFilterToVo runs.
 */
package com.beltezo.cloud.ui.report.vm;

import android.text.TextUtils;

import com.beltezo.BaseApplication;
import com.beltezo.biz.report.base.BaseContract;
import com.beltezo.biz.report.data.ReportFilterData;
import com.beltezo.biz.report.utils.ReportUtil;
import com.beltezo.cloud.ui.report.base.CloudBaseContract;
import com.beltezo.cloud.ui.report.bean.CloudReportFilterVo;
import com.beltezo.cloud.ui.report.bean.StatisticsTime;
import com.beltezo.cloud.utils.CloudMoneyDateUtils;
import com.beltezo.trans.R;
import unnamed.MoneyFormatUtil;
import com.ixterio.ui.toast.SuiToast;

import java.math.BigDecimal;
import java.text.ParseException;

import unnamed.IntSets;

public class CloudReportFilterPresenter implements CloudBaseContract.BaseReportFilterPresenter {
    /**
     * Both strings are read when the class loads, so BaseApplication.context must already be set.
     * errorFormat takes one argument, the name of the field that failed to parse.
     */
    public static final String errorFormat = BaseApplication.context.getString(R.string.trans_common_res_id_423);
    public static final String amountRangeError = BaseApplication.context.getString(R.string.trans_common_res_id_422);
    public BaseContract.ReportFilterView view;
    /**
     * Working copy of the filter. Edits land here first and reach the singleton only through
     * syncFilterToVo.
     */
    public ReportFilterData filterData;

    public CloudReportFilterPresenter(BaseContract.ReportFilterView view) {
        this.view = view;
        this.filterData = new ReportFilterData();
    }

    /**
     * Parses both amount boxes, and on any failure shows a toast and returns before filterData,
     * the singleton or the view is touched. An empty box counts as no bound and is stored as empty
     * text.
     */
    public void applyFilter(String minAmountText, String maxAmountText, boolean ignoreTime) {
        CloudReportFilterVo filterVo = CloudReportFilterVo.getInstance();
        BigDecimal minAmount = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(minAmountText)) {
            try {
                minAmount = MoneyFormatUtil.parseMoney(minAmountText);
            } catch (NumberFormatException e) {
                SuiToast.show(String.format(errorFormat, BaseApplication.context.getString(R.string.trans_common_res_id_429)));
                return;
            } catch (ParseException e) {
                MoneyFormatUtil.formatMoney(0.0d);
                SuiToast.show(String.format(errorFormat, BaseApplication.context.getString(R.string.trans_common_res_id_429)));
                return;
            }
        }
        BigDecimal maxAmount = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(maxAmountText)) {
            try {
                maxAmount = MoneyFormatUtil.parseMoney(maxAmountText);
            } catch (NumberFormatException e) {
                SuiToast.show(String.format(errorFormat, BaseApplication.context.getString(R.string.trans_common_res_id_430)));
                return;
            } catch (ParseException e) {
                MoneyFormatUtil.formatMoney(0.0d);
                SuiToast.show(String.format(errorFormat, BaseApplication.context.getString(R.string.trans_common_res_id_430)));
                return;
            }
        }
        // The range check runs only when both boxes are filled, because an empty box leaves its
        // value at zero. Without this, min "100" with an empty max would compare 100 against 0 and
        // be rejected. With min 100 and max 50, the toast shows and nothing is saved.
        if (!TextUtils.isEmpty(minAmountText) && !TextUtils.isEmpty(maxAmountText) && minAmount.compareTo(maxAmount) > 0) {
            SuiToast.show(amountRangeError);
            return;
        }
        // With ignoreTime set, the view receives 0 and 0 instead of the singleton's range.
        long beginTime = 0;
        long endTime = 0;
        if (!ignoreTime) {
            beginTime = filterVo.getBeginTime();
            endTime = filterVo.getEndTime();
        }
        // The raw text is stored, not the parsed BigDecimal.
        this.filterData.setMinAmount(minAmountText);
        this.filterData.setMaxAmount(maxAmountText);
        // The singleton is updated before the preference is saved and the view is notified, so
        // both see the new amounts.
        syncFilterToVo();
        saveFilterPreference();
        this.view.setTimeRange(ignoreTime, beginTime, endTime);
    }

    /**
     * For types 0, 3 and 4, the begin and end arguments are replaced by a computed range. Types 1,
     * 2 and 6 keep the caller's range, and type 5 also uses it to build the label. Any other type
     * gets an empty label.
     */
    public void applyTimePeriod(int timePeriodType, long beginTime, long endTime) {
        String string;
        // If the month starts on day 10, the offset is 9 days, and 9 * 86400 * 1000 = 777,600,000
        // ms is taken off now. A date before the 10th then falls in the previous period. A start
        // day of 1 gives no shift.
        int monthStart = StatisticsTime.Companion.getInstance().getMonthStart() - 1;
        // shift "now" back by the configured month start day
        long currentTimeMillis = System.currentTimeMillis() - (monthStart * 86400 * 1000L);
        switch (timePeriodType) {
            case 0:
                CloudMoneyDateUtils cloudMoneyDateUtils = CloudMoneyDateUtils.INSTANCE;
                beginTime = cloudMoneyDateUtils.getMonthStart(1, currentTimeMillis);
                endTime = cloudMoneyDateUtils.getMonthEnd(1, currentTimeMillis);
                string = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_486);
                break;
            case 1:
                string = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_488);
                break;
            case 2:
                string = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_487);
                break;
            case 3:
                CloudMoneyDateUtils cloudMoneyDateUtils2 = CloudMoneyDateUtils.INSTANCE;
                beginTime = cloudMoneyDateUtils2.getQuarterStart(1, currentTimeMillis);
                endTime = cloudMoneyDateUtils2.getQuarterEnd(1, currentTimeMillis);
                string = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_485);
                break;
            case 4:
                CloudMoneyDateUtils cloudMoneyDateUtils3 = CloudMoneyDateUtils.INSTANCE;
                beginTime = cloudMoneyDateUtils3.getYearStart(1, currentTimeMillis);
                endTime = cloudMoneyDateUtils3.getYearEnd(1, currentTimeMillis);
                string = BaseApplication.context.getString(com.beltezo.book.R.string.trans_common_res_id_484);
                break;
            case 5:
                string = ReportUtil.formatTimeRange(beginTime, endTime);
                break;
            case 6:
                string = BaseApplication.context.getString(R.string.ReportFilterPresenter_res_id_7);
                break;
            default:
                string = "";
                break;
        }
        // For types 0, 3 and 4 the range stored here is unshifted. syncFilterToVo adds the offset
        // back when copying.
        this.filterData.setTimePeriodType(timePeriodType);
        this.filterData.setBeginTime(beginTime);
        this.filterData.setEndTime(endTime);
        this.view.showFilterName(string);
    }

    public void refreshFilterView() {
        // Hides the progress indicator and shows it again straight away.
        this.view.hideProgress();
        this.view.showProgress();
    }

    public void syncFilterToVo() {
        CloudReportFilterVo filterVo = CloudReportFilterVo.getInstance();
        filterVo.setTimePeriodType(this.filterData.getTimePeriodType());
        if (IntSets.of(0, 3, 4).contains(this.filterData.getTimePeriodType())) {
            // month, quarter and year periods are shifted by the configured month start day
            long monthStart = (StatisticsTime.Companion.getInstance().getMonthStart() - 1) * 86400 * 1000L;
            filterVo.setBeginTime(this.filterData.getBeginTime() + monthStart);
            filterVo.setEndTime(this.filterData.getEndTime() + monthStart);
        } else {
            filterVo.setBeginTime(this.filterData.getBeginTime());
            filterVo.setEndTime(this.filterData.getEndTime());
        }
        filterVo.setFilterCategoryType(this.filterData.getFilterCategoryType());
        // The id collections are passed as the same references filterData holds.
        filterVo.setCategoryIds(this.filterData.categoryIds);
        filterVo.setSecondLevelCategoryIds(this.filterData.secondLevelCategoryIds);
        filterVo.setCloudSelectedSecondLevelCategoryIds(this.filterData.cloudSelectedSecondLevelCategoryIds);
        filterVo.setFilterAccountType(this.filterData.getFilterAccountType());
        filterVo.setSelectedAccountIds(this.filterData.selectedAccountIds);
        filterVo.setUnelectedAccountIds(this.filterData.unselectedAccountIds);
        filterVo.setFilterProjectType(this.filterData.getFilterProjectType());
        filterVo.setProjectIds(this.filterData.projectIds);
        filterVo.setFilterMemberType(this.filterData.getFilterMemberType());
        filterVo.setMemberIds(this.filterData.memberIds);
        filterVo.setUserIds(this.filterData.userIds);
        filterVo.setFilterUserType(this.filterData.getFilterUserType());
        filterVo.setFilterCorporationType(this.filterData.getFilterCorporationType());
        filterVo.setCorporationIds(this.filterData.corporationIds);
        filterVo.setMinAmount(this.filterData.getMinAmount());
        filterVo.setMaxAmount(this.filterData.getMaxAmount());
        filterVo.setMemo(this.filterData.memo);
    }

    /**
     * Sets every filter type to 0 and clears the id selections, with memo set to empty text rather
     * than null. Amounts, begin and end times and userIds are left as they were. Nothing here
     * updates the singleton.
     */
    public void resetFilter() {
        this.filterData.setTimePeriodType(0);
        this.filterData.setFilterCategoryType(0);
        ReportFilterData reportFilterData = this.filterData;
        reportFilterData.categoryIds = null;
        reportFilterData.secondLevelCategoryIds = null;
        reportFilterData.cloudSelectedSecondLevelCategoryIds = null;
        reportFilterData.savedCategoryIds = null;
        reportFilterData.savedSecondLevelCategoryIds = null;
        reportFilterData.setFilterAccountType(0);
        ReportFilterData reportFilterData2 = this.filterData;
        reportFilterData2.selectedAccountIds = null;
        reportFilterData2.unselectedAccountIds = null;
        reportFilterData2.setFilterMemberType(0);
        ReportFilterData reportFilterData3 = this.filterData;
        reportFilterData3.memberIds = null;
        reportFilterData3.setFilterProjectType(0);
        ReportFilterData reportFilterData4 = this.filterData;
        reportFilterData4.projectIds = null;
        reportFilterData4.setFilterCorporationType(0);
        ReportFilterData reportFilterData5 = this.filterData;
        reportFilterData5.corporationIds = null;
        reportFilterData5.memo = "";
        reportFilterData5.setFilterUserType(0);
    }

    /**
     * Only the saved category and second-level category ids are passed for persistence.
     */
    public void saveFilterPreference() {
        CloudReportFilterVo filterVo = CloudReportFilterVo.getInstance();
        ReportFilterData reportFilterData = this.filterData;
        filterVo.saveFilterDataToMymoneyPreference(reportFilterData.savedCategoryIds, reportFilterData.savedSecondLevelCategoryIds);
    }
}
