/*
 * Mutable row of an account report: id, code, name, creation time, a count, a checked flag,
 * income, expense and balance amounts, and a parent group.
 */
package unnamed;

@Deprecated
public class ReportItem2 {
    public long accountId;
    public String code;
    public long createTime;
    public String name;
    public String extra;
    public int count;
    public boolean checked;
    public double incomeAmount = 0d;
    public double expenseAmount = 0d;
    /**
     * The three amounts start at 0 and are set separately; no code here derives balanceAmount from
     * income and expense.
     */
    public double balanceAmount = 0d;
    /**
     * Null until setParent is called; no getter here guards against that.
     */
    public AccountGroupInfo parent;

    public AccountGroupInfo getParent() {
        return parent;
    }

    public void setParent(AccountGroupInfo parent) {
        this.parent = parent;
    }

    public void setExpenseAmount(double expenseAmount) {
        this.expenseAmount = expenseAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setIncomeAmount(double incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
