/*
 * Supplies the title, the amount and the navigation for three quarter-period figures, chosen by a
 * key string: income, expense and balance. Titles are read from string resources through
 * AppContextHolder once, at class load, so the application must already be set by then. readValue
 * sums the current book's quarter through the transaction service. notifyUser opens the quarter
 * transaction screen. Unknown keys fall back to the income case in parseAmount, notifyUser and
 * readValue.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.beltezo.R;
import com.beltezo.biz.navtrans.activity.NavQuarterTransActivity;
import com.beltezo.model.AccountBookVo;

import java.util.LinkedHashMap;

public class QuarterlyDataGroup extends AmountFormatter {
    public long endTime;
    public long startTime;

    public static final String quarterlyDataTitle = AppContextHolder.application.getString(R.string.QuarterlyDataGroup_res_id_0);
    public static final String quarterlyIncomeTitle = AppContextHolder.application.getString(R.string.QuarterlyDataGroup_res_id_1);
    public static final String quarterlyExpenseTitle = AppContextHolder.application.getString(R.string.QuarterlyDataGroup_res_id_2);
    public static final String quarterlyBalanceTitle = AppContextHolder.application.getString(R.string.QuarterlyDataGroup_res_id_3);
    /**
     * The LinkedHashMap keeps the order income, expense, balance; the data title is not an entry.
     */
    public static final LinkedHashMap<String, String> titlesByKey = new LinkedHashMap<>();

    static {
        titlesByKey.put("QuarterlyIncome", quarterlyIncomeTitle);
        titlesByKey.put("QuarterlyExpense", quarterlyExpenseTitle);
        titlesByKey.put("QuarterlyBalance", quarterlyBalanceTitle);
    }

    @Override // unnamed.AmountFormatter
    public String parseAmount(String billName) {
        // This key match is exact and case-sensitive, while notifyUser and readValue ignore case.
        // For example, "quarterlyexpense" gets the income title here but the expense sum from
        // readValue.
        if (titlesByKey.containsKey(billName)) {
            return titlesByKey.get(billName);
        }
        return quarterlyIncomeTitle;
    }

    @Override // unnamed.AmountFormatter
    public void notifyUser(Context ctx, String type) {
        // Every branch, including the fallback, ends in startQuarterActivity, so the key only
        // picks which helper runs.
        if ("QuarterlyIncome".equalsIgnoreCase(type)) {
            openIncome(ctx);
        } else if ("QuarterlyExpense".equalsIgnoreCase(type)) {
            openExpense(ctx);
        } else if ("QuarterlyBalance".equalsIgnoreCase(type)) {
            openBalance(ctx);
        } else {
            openIncome(ctx);
        }
    }

    public final void startQuarterActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, NavQuarterTransActivity.class));
    }

    @Override // unnamed.AmountFormatter
    public double readValue(String type) {
        if ("QuarterlyIncome".equalsIgnoreCase(type)) {
            return getIncomeSum();
        }
        if ("QuarterlyExpense".equalsIgnoreCase(type)) {
            return getExpenseSum();
        }
        if ("QuarterlyBalance".equalsIgnoreCase(type)) {
            return getBalanceSum();
        }
        return getIncomeSum();
    }

    public final void openBalance(Context ctx) {
        startQuarterActivity(ctx);
    }

    public final void openExpense(Context ctx) {
        startQuarterActivity(ctx);
    }

    public final void openIncome(Context ctx) {
        startQuarterActivity(ctx);
    }

    public final double getExpenseSum() {
        AccountBookVo accountBook = currentBook();
        // Each sum recomputes the period from its book and overwrites startTime and
        // endTime, so those fields reflect the most recent call.
        this.startTime = AccountBookPeriodUtils.getQuarterBeginTime(accountBook);
        this.endTime = AccountBookPeriodUtils.getQuarterEndTime(accountBook);
        TransactionQuery txOps = registry().getTransactionService();
        // sumAmountByTime supplies the expense figure for the period.
        return txOps.sumAmountByTime(this.startTime, this.endTime);
    }

    public final double getIncomeSum() {
        AccountBookVo accountBook = currentBook();
        this.startTime = AccountBookPeriodUtils.getQuarterBeginTime(accountBook);
        this.endTime = AccountBookPeriodUtils.getQuarterEndTime(accountBook);
        TransactionQuery txOps = registry().getTransactionService();
        // sumAmountByAccount supplies the income figure for the same period.
        return txOps.sumAmountByAccount(this.startTime, this.endTime);
    }

    public final double getBalanceSum() {
        AccountBookVo accountBook = currentBook();
        this.startTime = AccountBookPeriodUtils.getQuarterBeginTime(accountBook);
        this.endTime = AccountBookPeriodUtils.getQuarterEndTime(accountBook);
        TransactionQuery transactionOps = registry().getTransactionService();
        // Balance is income minus expense over the quarter, for example 5000 - 3200 = 1800, with
        // two service queries.
        return transactionOps.sumAmountByAccount(this.startTime, this.endTime) - transactionOps.sumAmountByTime(this.startTime, this.endTime);
    }
}
