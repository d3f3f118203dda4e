package unnamed;

/**
 * A recurrence rule (a row of t_recurrence_rule) as BudgetHelper.createBudgetItem builds it: the
 * period's start and end, and cron-like year/month/day/weekday expressions ("*" any, "null" none,
 * "(1,4,7,10)" a list, "MO" Monday). repeat is the rule's isEnable column; the name is its source key.
 */
public class BudgetQuery {
    public long startDate;
    public long endDate;
    public String year;
    public String month;
    public String day;
    public String weekday;
    public boolean repeat;
    public String sourceKey;

    public long getStartDate() {
        return startDate;
    }

    public void setStartTime(long startTime) {
        this.startDate = startTime;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndTime(long endTime) {
        this.endDate = endTime;
    }

    public String getYear() {
        return year;
    }

    public void setYearExpr(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonthExpr(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDayExpr(String day) {
        this.day = day;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekdayExpr(String weekday) {
        this.weekday = weekday;
    }

    public boolean isEnable() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public void setName(String name) {
        this.sourceKey = name;
    }
}
