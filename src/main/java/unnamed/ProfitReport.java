package unnamed;

/**
 * What a holding stands at on a day: its shares, their market value, the net cost and the
 * profit (market value minus net cost plus bonuses).
 */
public class ProfitReport {
    public double shares;
    public double marketValue;
    public double cost;
    public double profit;

    public ProfitReport() {
    }

    public ProfitReport(double profit, double cost, double marketValue) {
        this.profit = profit;
        this.cost = cost;
        this.marketValue = marketValue;
    }

    public double getShares() {
        return shares;
    }

    public void setShares(double shares) {
        this.shares = shares;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }
}
