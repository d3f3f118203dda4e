package unnamed;

import com.beltezo.book.db.model.AccountVo;

/**
 * Plain data holder. getRemark4 and setRemark2 both use the remark3 field.
 */
public class AccountSummaryItem extends AccountBalanceSummary {
    public double income;
    public double expense;
    public double balance2;
    public String remark3;
    public AccountVo account;


    public AccountVo getAccount() {
        return account;
    }

    public double getIncome() {
        return income;
    }

    public String getRemark4() {
        return remark3;
    }

    public double getExpense() {
        return expense;
    }

    public double getBalance2() {
        return balance2;
    }

    public void setAccount(AccountVo account) {
        this.account = account;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    /**
     * Writes remark3, which getRemark4 reads.
     */
    public void setRemark2(String remark) {
        this.remark3 = remark;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setBalance2(double balance2) {
        this.balance2 = balance2;
    }
}
