/*
 * Plain holder for share totals: AmountSummary items plus income, payout and balance. It has
 * setters for all four and getters for the three amounts, and balance is stored as given, never
 * computed from income and payout.
 */
package unnamed;

import java.util.List;

public class ShareSummary {

    public List<AmountSummary> items;
    /*收入*/
    public double income;
    /*支出*/
    public double payout;
    /*结余*/
    public double balance;


    public double getIncome() {
        return income;
    }
    public double getPayout() {
        return payout;
    }
    public double getBalance() {
        return balance;
    }

    public void setItems(List<AmountSummary> items) {
        this.items = items;
    }
    public void setIncome(double income) {
        this.income = income;
    }
    public void setPayout(double payout) {
        this.payout = payout;
    }
    public void setBalance(double balance) {
        this.balance = balance;
    }
}
