package unnamed;

/**
 * The investment center's header totals (InvestDataLoader.InvestDataResult.totals): yesterday's
 * earnings over all holdings and the summed profit report (market value, cost, profit).
 */
public class ChildSelectionInfo {
    public double yesterdayEarnings;
    public ProfitReport totals;

    public double getYesterdayEarnings() {
        return yesterdayEarnings;
    }

    public void setYesterdayEarnings(double yesterdayEarnings) {
        this.yesterdayEarnings = yesterdayEarnings;
    }

    public ProfitReport getTotals() {
        return totals;
    }

    public void setTotals(ProfitReport totals) {
        this.totals = totals;
    }
}
