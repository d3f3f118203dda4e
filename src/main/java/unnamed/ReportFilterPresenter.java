/*
 * Validates and applies report filter input. It writes the results into its own FilterState, then
 * copies that state into the shared CloudReportFilterVo singleton and reports progress through a
 * ProgressView. applyFilter checks the amount range and then runs syncToFilterVo and
 * saveToPreference in that order. applyDatePeriod only updates FilterState's time range and shows
 * its label; it does not sync to the singleton. reset clears selections in FilterState alone, so
 * syncToFilterVo has to run afterwards for the singleton to see the change.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.cloud.ui.report.bean.CloudReportFilterVo;
import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.text.ParseException;

public class ReportFilterPresenter {
    /**
     * Used as a format string: applyFilter fills it with the label of the field that failed to
     * parse.
     */
    public static final String amountFormatError = AppContextHolder.application.getString(R.string.trans_common_res_id_423);
    public static final String amountOrderError = AppContextHolder.application.getString(R.string.trans_common_res_id_422);
    /**
     * Holds the filter being edited. It reaches the shared singleton only through syncToFilterVo.
     */
    public FilterState filterState;
    public ProgressView progressView;

    public ReportFilterPresenter(ProgressView view) {
        this.progressView = view;
        this.filterState = new FilterState();
    }

    /**
     * Empty text for either bound is accepted and leaves that parsed value at zero. A parse
     * failure shows a toast naming the field and returns before anything is stored. The order
     * check runs only when both texts are present. For example, min "100" with max "50" compares
     * greater than zero, shows amountOrderError and stores nothing.
     */
    public void applyFilter(String minAmountText, String maxAmountText, boolean resetTime) {
        CloudReportFilterVo instance = CloudReportFilterVo.getInstance();
        BigDecimal minAmount = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(minAmountText)) {
            try {
                minAmount = MoneyFormatUtil.parseToBigDecimal(minAmountText);
            } catch (NumberFormatException e) {
                ToastUtil.show(String.format(amountFormatError, AppContextHolder.application.getString(R.string.trans_common_res_id_429)));
                return;
            } catch (ParseException e) {
                MoneyFormatUtil.toBigDecimal(0.0);
                ToastUtil.show(String.format(amountFormatError, AppContextHolder.application.getString(R.string.trans_common_res_id_429)));
                return;
            }
        }
        BigDecimal maxAmount = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(maxAmountText)) {
            try {
                maxAmount = MoneyFormatUtil.parseToBigDecimal(maxAmountText);
            } catch (NumberFormatException e) {
                ToastUtil.show(String.format(amountFormatError, AppContextHolder.application.getString(R.string.trans_common_res_id_430)));
                return;
            } catch (ParseException e) {
                MoneyFormatUtil.toBigDecimal(0.0);
                ToastUtil.show(String.format(amountFormatError, AppContextHolder.application.getString(R.string.trans_common_res_id_430)));
                return;
            }
        }
        // Both texts must be non-empty, so a single bound never fails this check.
        if (!TextUtils.isEmpty(minAmountText) && !TextUtils.isEmpty(maxAmountText) && minAmount.compareTo(maxAmount) > 0) {
            ToastUtil.show(amountOrderError);
            return;
        }
        long beginTime;
        long endTime;
        // With resetTime the times passed on are 0; otherwise the singleton's current begin and
        // end times are passed on unchanged.
        if (!resetTime) {
            beginTime = instance.getBeginTime();
            endTime = instance.getEndTime();
        } else {
            beginTime = 0;
            endTime = 0;
        }
        // Only the raw texts are stored. syncToFilterVo then reads the amounts back through
        // filterState's getters.
        this.filterState.setMinAmountText(minAmountText);
        this.filterState.setMaxAmountText(maxAmountText);
        syncToFilterVo();
        saveToPreference();
        // Runs last, after the singleton has been updated and saved.
        this.progressView.updateProgress(resetTime, beginTime, endTime);
    }

    /**
     * Computes a time range and label for periodType. Types 0 to 4 use fixed ranges, 5 and 6 take
     * the passed times, and any other value gives 0 and an empty label.
     */
    public void applyDatePeriod(int periodType, long beginTime, long endTime) {
        long start;
        long end;
        String label;
        switch (periodType) {
            case 0: {
                DateRangePresets presets = DateRangePresets.INSTANCE;
                start = presets.getPreset0Start();
                end = presets.getPreset0End();
                label = AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_486);
                break;
            }
            case 1:
                start = DateUtil.getTodayStart();
                end = DateUtil.getTodayEnd();
                label = AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_488);
                break;
            case 2: {
                DateRangePresets presets = DateRangePresets.INSTANCE;
                start = presets.getPreset2Start();
                end = presets.getPreset2End();
                label = AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_487);
                break;
            }
            case 3: {
                DateRangePresets presets = DateRangePresets.INSTANCE;
                start = presets.getPreset3Start();
                end = presets.getPreset3End();
                label = AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_485);
                break;
            }
            case 4: {
                DateRangePresets presets = DateRangePresets.INSTANCE;
                start = presets.getPreset4Start();
                end = presets.getPreset4End();
                label = AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_484);
                break;
            }
            case 5:
                label = ReportDateUtils.formatDateRange(beginTime, endTime);
                start = beginTime;
                end = endTime;
                break;
            case 6:
                label = AppContextHolder.application.getString(R.string.ReportFilterPresenter_res_id_7);
                start = beginTime;
                end = endTime;
                break;
            default:
                start = 0;
                label = "";
                end = 0;
                break;
        }
        // The passed times win only when neither is -1 and both differ from the computed ones; the
        // label is then rebuilt from them. Otherwise the computed range replaces them. Example:
        // type 1 with beginTime -1 stores today's start and end. For types 5 and 6, start equals
        // beginTime, so the else branch runs and the values stay the same.
        if (beginTime != -1 && endTime != -1 && start != beginTime && end != endTime) {
            label = ReportDateUtils.formatDateRange(beginTime, endTime);
        } else {
            beginTime = start;
            endTime = end;
        }
        this.filterState.setBeginTime(beginTime);
        this.filterState.setEndTime(endTime);
        this.progressView.showMessage(label);
    }

    /**
     * Calls onRefreshEnd before onRefreshBegin, in that order.
     */
    public void finishRefresh() {
        this.progressView.onRefreshEnd();
        this.progressView.onRefreshBegin();
    }

    /**
     * Copies every filter field into the singleton: time, category, account, project, member,
     * user, corporation, amount range and memo.
     */
    public void syncToFilterVo() {
        CloudReportFilterVo instance = CloudReportFilterVo.getInstance();
        instance.setTimePeriodType(this.filterState.getTimePeriodType());
        instance.setBeginTime(this.filterState.getBeginTime());
        instance.setEndTime(this.filterState.getEndTime());
        instance.setFilterCategoryType(this.filterState.getFilterCategoryType());
        instance.setCategoryIds(this.filterState.categoryIds);
        instance.setSecondLevelCategoryIds(this.filterState.secondLevelCategoryIds);
        instance.setCloudSelectedSecondLevelCategoryIds(this.filterState.cloudSelectedSecondLevelCategoryIds);
        instance.setFilterAccountType(this.filterState.getFilterAccountType());
        instance.setSelectedAccountIds(this.filterState.selectedAccountIds);
        instance.setUnelectedAccountIds(this.filterState.unselectedAccountIds);
        instance.setFilterProjectType(this.filterState.getFilterProjectType());
        instance.setProjectIds(this.filterState.projectIds);
        instance.setFilterMemberType(this.filterState.getFilterMemberType());
        instance.setMemberIds(this.filterState.memberIds);
        instance.setUserIds(this.filterState.userIds);
        instance.setFilterUserType(this.filterState.getFilterUserType());
        instance.setFilterCorporationType(this.filterState.getFilterCorporationType());
        instance.setCorporationIds(this.filterState.corporationIds);
        instance.setMinAmount(this.filterState.getMinAmount());
        instance.setMaxAmount(this.filterState.getMaxAmount());
        instance.setMemo(this.filterState.memo);
    }

    /**
     * Sets each type to 0, sets the id and name lists to null and sets the memo to empty. Times,
     * amount texts and userIds are left as they are.
     */
    public void reset() {
        this.filterState.setTimePeriodType(0);
        this.filterState.setFilterUserType(0);
        this.filterState.categoryIds = null;
        this.filterState.secondLevelCategoryIds = null;
        this.filterState.cloudSelectedSecondLevelCategoryIds = null;
        this.filterState.categoryNames = null;
        this.filterState.secondLevelCategoryNames = null;
        this.filterState.setFilterCategoryType(0);
        this.filterState.selectedAccountIds = null;
        this.filterState.unselectedAccountIds = null;
        this.filterState.setFilterAccountType(0);
        this.filterState.memberIds = null;
        this.filterState.setFilterMemberType(0);
        this.filterState.projectIds = null;
        this.filterState.setFilterProjectType(0);
        this.filterState.corporationIds = null;
        this.filterState.memo = "";
        this.filterState.setFilterCorporationType(0);
    }

    public void saveToPreference() {
        CloudReportFilterVo instance = CloudReportFilterVo.getInstance();
        // Passes only the two category-name lists; the rest of the data saved comes from the
        // singleton itself.
        instance.saveFilterDataToMymoneyPreference(this.filterState.categoryNames, this.filterState.secondLevelCategoryNames);
    }
}
