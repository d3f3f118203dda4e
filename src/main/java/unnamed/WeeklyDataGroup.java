/*
 * Maps the keys WeeklyIncome, WeeklyExpense and WeeklyBalance to a title, a value and a page to
 * open, treating any other key as WeeklyIncome. Each value read takes the week range of
 * currentBook() from AccountBookPeriodUtils and stores it in periodStart and periodEnd. It then
 * sums amounts through the transaction service from registry(). The titles come from string
 * resources resolved through BaseApplication.application when the class is initialized.
 */
package unnamed;

import android.content.Context;

import com.beltezo.R;
import com.beltezo.model.AccountBookVo;

import java.util.LinkedHashMap;

/**
 * Reads the weekly income, expense and balance of its account book (AmountFormatter.currentBook), with titles keyed by
 * WeeklyIncome, WeeklyExpense and WeeklyBalance.
 */
public class WeeklyDataGroup extends AmountFormatter {
    /**
     * These titles are resolved once at class initialization, so BaseApplication.application must
     * already be set, and a later locale change does not update them.
     */
    public static final String groupTitle = BaseApplication.application.getString(R.string.WeeklyDataGroup_res_id_0);
    public static final String incomeTitle = BaseApplication.application.getString(R.string.WeeklyDataGroup_res_id_1);
    public static final String expenseTitle = BaseApplication.application.getString(R.string.WeeklyDataGroup_res_id_2);
    public static final String balanceTitle = BaseApplication.application.getString(R.string.WeeklyDataGroup_res_id_3);
    /**
     * Filled by the static block below with exact-case keys, while readValue and notifyUser
     * compare ignoring case; so "weeklyexpense" gets the income title from parseAmount but the
     * expense value from readValue.
     */
    public static final LinkedHashMap<String, String> titleByKey = new LinkedHashMap<>();
    public long periodStart;
    public long periodEnd;

    @Override
    public String parseAmount(String key) {
        return titleByKey.containsKey(key) ? (String) titleByKey.get(key) : incomeTitle;
    }

    @Override
    public void notifyUser(Context context, String key) {
        // All three branches end in openPage, so every key opens the same screen.
        if ("WeeklyIncome".equalsIgnoreCase(key)) {
            this.openIncomePage(context);
        } else if ("WeeklyExpense".equalsIgnoreCase(key)) {
            this.openExpensePage(context);
        } else if ("WeeklyBalance".equalsIgnoreCase(key)) {
            this.openBalancePage(context);
        } else {
            this.openIncomePage(context);
        }

    }

    @Override
    public double readValue(String key) {
        if ("WeeklyIncome".equalsIgnoreCase(key)) {
            return this.getIncome();
        } else if ("WeeklyExpense".equalsIgnoreCase(key)) {
            return this.getExpense();
        } else if ("WeeklyBalance".equalsIgnoreCase(key)) {
            return this.getBalance();
        } else {
            return this.getIncome();
        }
    }

    public final void openIncomePage(Context context) {
        this.openPage(context);
    }

    public final void openExpensePage(Context context) {
        this.openPage(context);
    }

    public final void openBalancePage(Context context) {
        this.openPage(context);
    }

    public final void openPage(Context context) {
        SuperTransNavHelper.toSuperTransMain(context);
    }

    /**
     * Every getter re-reads its book and overwrites periodStart and periodEnd as a side
     * effect.
     */
    public final double getIncome() {
        // Income is the sumAmountByAccount total over the week, while getExpense uses
        // sumAmountByTime over the same range.
        AccountBookVo accountBookVo = currentBook();
        this.periodStart = AccountBookPeriodUtils.getWeekBeginTime(accountBookVo);
        this.periodEnd = AccountBookPeriodUtils.getWeekEndTime(accountBookVo);
        TransactionQuery transactionQuery = registry().getTransactionService();
        double income = transactionQuery.sumAmountByAccount(this.periodStart, this.periodEnd);
        return income;
    }

    public final double getExpense() {
        AccountBookVo accountBookVo = currentBook();
        this.periodStart = AccountBookPeriodUtils.getWeekBeginTime(accountBookVo);
        this.periodEnd = AccountBookPeriodUtils.getWeekEndTime(accountBookVo);
        TransactionQuery transactionQuery = registry().getTransactionService();
        double expense = transactionQuery.sumAmountByTime(this.periodStart, this.periodEnd);
        return expense;
    }

    public final double getBalance() {
        AccountBookVo accountBookVo = currentBook();
        this.periodStart = AccountBookPeriodUtils.getWeekBeginTime(accountBookVo);
        this.periodEnd = AccountBookPeriodUtils.getWeekEndTime(accountBookVo);
        TransactionQuery transactionQuery = registry().getTransactionService();
        // Both queries run on the same range; for example, income 500.0 and expense 320.0 give
        // 180.0, and the result is negative when expense exceeds income.
        double income = transactionQuery.sumAmountByAccount(this.periodStart, this.periodEnd);
        double expense = transactionQuery.sumAmountByTime(this.periodStart, this.periodEnd);
        return income - expense;

    }

    static {
        // Runs after the title fields above are initialized, since static initializers execute in
        // textual order; LinkedHashMap keeps this insertion order.
        titleByKey.put("WeeklyIncome", incomeTitle);
        titleByKey.put("WeeklyExpense", expenseTitle);
        titleByKey.put("WeeklyBalance", balanceTitle);
    }
}
