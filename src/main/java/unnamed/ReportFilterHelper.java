package unnamed;

import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.trans.R;

import java.util.Date;

/**
 * Presenter of the report filter screen (ReportFilterActivityV12). filterData is the form being edited; save()
 * writes it into the book's ReportFilterVo and its preferences and answers the screen through
 * ProgressView.updateProgress; the time row's text goes through showMessage.
 */
public class ReportFilterHelper {
    /** The range types' labels, in the order of the time picker's list (ReportDateUtils.toRangeType). */
    private static final int[] RANGE_LABELS = {R.string.trans_common_res_id_234, R.string.trans_common_res_id_455,
            R.string.trans_common_res_id_434, com.beltezo.book.R.string.trans_common_res_id_132,
            R.string.trans_common_res_id_433, R.string.trans_common_res_id_197,
            com.beltezo.book.R.string.trans_common_res_id_489};

    public final ProgressView view;
    public FilterData filterData = new FilterData();

    public ReportFilterHelper(ProgressView view) {
        this.view = view;
    }

    /** Finds the screen's views (onRefreshEnd), then wires them (onRefreshBegin). */
    public void init() {
        view.onRefreshEnd();
        view.onRefreshBegin();
    }

    /** A fresh form: no category/account/member/project/corporation limit, no amounts, no memo. */
    public void reset() {
        filterData = new FilterData();
    }

    /**
     * Sets the form's period (begin/end count only for the custom type 5; the others take the book's current
     * period, as the time picker does) and shows it: the period's name, or the dates of a custom range.
     */
    public void updateTimeRange(int periodType, long begin, long end) {
        TimeRangeController range = new TimeRangeController(null);
        range.setTimePeriod(periodType, begin, end);
        filterData.setTimePeriodType(periodType);
        filterData.setBeginTime(range.timeRecord.getStartTime());
        filterData.setEndTime(range.timeRecord.getEndTime());
        int rangeType = ReportDateUtils.toRangeType(periodType);
        if (periodType == 5 || rangeType < 0 || rangeType >= RANGE_LABELS.length) {
            view.showMessage(DateUtil.formatDate2(new Date(filterData.getBeginTime()), "yyyy年M月d日") + " - "
                    + DateUtil.formatDate2(new Date(filterData.getEndTime()), "yyyy年M月d日"));
        } else {
            view.showMessage(BaseApplication.context.getString(RANGE_LABELS[rangeType]));
        }
    }

    /**
     * Writes the form into the report filter and its saved preferences. The period is saved only with saveDate;
     * otherwise the range goes back to the caller alone (updateProgress).
     */
    public void save(String minAmount, String maxAmount, boolean saveDate) {
        FilterData data = filterData;
        data.setMinAmount(minAmount);
        data.setMaxAmount(maxAmount);
        ReportFilterVo vo = ReportFilterVo.getInstance();
        if (saveDate) {
            vo.setTimePeriodType(data.getTimePeriodType());
            vo.setBeginTime(data.getBeginTime());
            vo.setEndTime(data.getEndTime());
        }
        vo.setFilterCategoryType(data.getFilterCategoryType());
        vo.setCategoryIds(data.categoryIds);
        vo.setSecondLevelCategoryIds(data.secondLevelCategoryIds);
        vo.setCloudSelectedSecondLevelCategoryIds(data.cloudSelectedSecondLevelCategoryIds);
        vo.setFilterAccountType(data.getFilterAccountType());
        vo.setSelectedAccountIds(data.selectedAccountIds);
        vo.setUnelectedAccountIds(data.unselectedAccountIds);
        vo.setFilterMemberType(data.getMemberType());
        vo.setMemberIds(data.memberIds);
        vo.setFilterProjectType(data.getProjectType());
        vo.setProjectIds(data.projectIds);
        vo.setFilterCorporationType(data.getCorporationType());
        vo.setCorporationIds(data.corporationIds);
        vo.setMinAmount(data.minAmount);
        vo.setMaxAmount(data.maxAmount);
        vo.setMemo(data.memo);
        vo.saveFilterDataToMymoneyPreference(data.selectionFirstCategoryIds, data.notSelectionSecondCategoryIds);
        view.updateProgress(saveDate, data.getBeginTime(), data.getEndTime());
    }

    /** The filter form: each dimension's type (0 all, 1 none, 2 chosen ids) and ids, amounts, memo, period. */
    public static class FilterData {
        public int timePeriodType;
        public long beginTime;
        public long endTime;
        public int filterCategoryType;
        public long[] categoryIds;
        public long[] secondLevelCategoryIds;
        /** The chosen first-level / unchosen second-level category ids, saved with the category filter. */
        public long[] selectionFirstCategoryIds;
        public long[] notSelectionSecondCategoryIds;
        public String[] cloudSelectedSecondLevelCategoryIds;
        public int filterAccountType;
        public long[] selectedAccountIds;
        public long[] unselectedAccountIds;
        public String minAmount;
        public String maxAmount;
        public int memberType;
        public long[] memberIds;
        public int projectType;
        public long[] projectIds;
        public int corporationType;
        public long[] corporationIds;
        public String memo;

        public int getTimePeriodType() { return timePeriodType; }
        public void setTimePeriodType(int type) { timePeriodType = type; }
        public long getBeginTime() { return beginTime; }
        public void setBeginTime(long time) { beginTime = time; }
        public long getEndTime() { return endTime; }
        public void setEndTime(long time) { endTime = time; }
        public int getFilterCategoryType() { return filterCategoryType; }
        public void setFilterCategoryType(int type) { filterCategoryType = type; }
        public int getFilterAccountType() { return filterAccountType; }
        public void setFilterAccountType(int type) { filterAccountType = type; }
        public int getMemberType() { return memberType; }
        public void setMemberType(int type) { memberType = type; }
        public int getProjectType() { return projectType; }
        public void setProjectType(int type) { projectType = type; }
        public int getCorporationType() { return corporationType; }
        public void setCorporationType(int type) { corporationType = type; }
        public void setMinAmount(String amount) { minAmount = amount; }
        public void setMaxAmount(String amount) { maxAmount = amount; }
    }
}
