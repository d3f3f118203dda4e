package unnamed;

import com.beltezo.model.AccountBookVo;

/**
 * Presenter of the report time picker (ReportTimeChooseActivityV12): turns a chosen period into the range kept in
 * timeRecord. startTime/endTime are the chosen range and state its range type (ReportDateUtils.toRangeType of the
 * period type); lastTime/duration are the custom range being edited; retryCount remembers the type before custom
 * mode was switched on (-1: none); enabled marks that the time was changed; createdAt/updatedAt are the "no limit"
 * bounds.
 */
public class TimeRangeController {
    public final ReminderView view;
    public final TimeRecord timeRecord = new TimeRecord();

    public TimeRangeController(ReminderView view) {
        this.view = view;
    }

    /** Reads the caller's range (showLoading), finds the views and fills the list (onRefreshEnd), wires them (onRefreshBegin). */
    public void init() {
        view.showLoading();
        view.onRefreshEnd();
        view.onRefreshBegin();
    }

    /**
     * Sets the range for a period type and stores its range type: 0 month (3), 1 today (1), 2 week (2), 3 quarter
     * (4), 4 year (5), 5 custom begin..end (6), 6 no limit (0). Unknown types change nothing.
     */
    public void setTimePeriod(int periodType, long begin, long end) {
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        switch (periodType) {
            case 0:
                set(AccountBookPeriodUtils.getFirstPeriodStart(book), AccountBookPeriodUtils.getFirstPeriodEnd(book), 3);
                break;
            case 1:
                set(DateUtil.getTodayStart(), DateUtil.getTodayEnd(), 1);
                break;
            case 2:
                set(AccountBookPeriodUtils.getSecondPeriodStart(book), AccountBookPeriodUtils.getSecondPeriodEnd(book), 2);
                break;
            case 3:
                set(AccountBookPeriodUtils.getThirdPeriodStart(book), AccountBookPeriodUtils.getThirdPeriodEnd(book), 4);
                break;
            case 4:
                set(AccountBookPeriodUtils.getFourthPeriodStart(book), AccountBookPeriodUtils.getFourthPeriodEnd(book), 5);
                break;
            case 5:
                set(begin, end, 6);
                break;
            case 6:
                set(timeRecord.getCreatedAt(), timeRecord.getUpdatedAt(), 0);
                break;
            default:
                LogHelper.logDebug("TimeRangeController", "unknown time period type " + periodType);
                break;
        }
    }

    /** Leaves custom mode: back to the type remembered when it was switched on, else this month. */
    public void restorePeriod() {
        int state = timeRecord.getRetryCount() != -1 ? timeRecord.getRetryCount() : 3;
        setTimePeriod(ReportDateUtils.toPeriodType(state), 0, 0);
    }

    private void set(long start, long end, int state) {
        timeRecord.setStartTime(start);
        timeRecord.setEndTime(end);
        timeRecord.setLastTime(start);
        timeRecord.setDuration(end);
        timeRecord.setState(state);
    }
}
