/*
 * Supplies the top board's current-quarter income, expense and balance items, each summed over the
 * current account book's quarter range. getValue and onItemClick match the key ignoring case and
 * treat unknown keys as income. Every item opens the same quarter transaction screen. Each lookup
 * rewrites the shared startTime and endTime fields before querying, so they hold the range of the
 * last item computed.
 */
package com.beltezo.biz.main.maintopboard.topboarditem;

import unnamed.AccountBookManager;

import android.content.Context;
import android.content.Intent;

import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.biz.navtrans.activity.NavQuarterTransActivity;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.TransactionService;
import com.beltezo.book.util.MoneyDateUtils;
import com.beltezo.model.AccountBookVo;

import java.util.LinkedHashMap;

/**
 * 本季数据分组（收入/支出/结余）
 */
public class QuarterlyDataGroup extends BaseDataGroup {
    /**
     * Keeps the three keys in insertion order; getTitle falls back to the income label for keys
     * not found here.
     */
    public static final LinkedHashMap<String, String> labelMap = new LinkedHashMap<String, String>();
    public static final String title = BaseApplication.context.getString(R.string.QuarterlyDataGroup_res_id_0);
    /**
     * Overwritten by each lookup with the latest quarter range; the sums read them right after
     * they are set.
     */
    public long startTime;
    public long endTime;
    public static final String incomeLabel = BaseApplication.context.getString(R.string.QuarterlyDataGroup_res_id_1);
    public static final String expenseLabel = BaseApplication.context.getString(R.string.QuarterlyDataGroup_res_id_2);
    public static final String balanceLabel = BaseApplication.context.getString(R.string.QuarterlyDataGroup_res_id_3);

    static {
        labelMap.put("QuarterlyIncome", incomeLabel);
        labelMap.put("QuarterlyExpense", expenseLabel);
        labelMap.put("QuarterlyBalance", balanceLabel);
    }

    /**
     * Starts the quarter transaction activity with an explicit Intent; all three public open
     * methods delegate here, so the clicked key makes no difference to the screen shown.
     */
    private void openQuarterTrans(Context context) {
        context.startActivity(new Intent(context, NavQuarterTransActivity.class));
    }

    /**
     * Resolves the range from the current account book on every call, so switching books changes
     * the result without resetting this object.
     */
    private double getQuarterlyExpense() {
        AccountBookVo accountBookVO = AccountBookManager.getInstance().getCurrentAccountBook();
        this.startTime = MoneyDateUtils.getQuarterStartTime(accountBookVO);
        this.endTime = MoneyDateUtils.getQuarterEndTime(accountBookVO);
        TransactionService transactionService = TransServiceFactory.getInstance().getTransactionService();
        return transactionService.sumExpense(startTime, endTime);
    }

    private double getQuarterlyIncome() {
        AccountBookVo accountBookVO = AccountBookManager.getInstance().getCurrentAccountBook();
        this.startTime = MoneyDateUtils.getQuarterStartTime(accountBookVO);
        this.endTime = MoneyDateUtils.getQuarterEndTime(accountBookVO);
        TransactionService transactionService = TransServiceFactory.getInstance().getTransactionService();
        return transactionService.sumIncome(startTime, endTime);
    }

    @Override
    public String getTitle(String key) {
        return labelMap.containsKey(key) ? labelMap.get(key) : incomeLabel;
    }

    @Override
    public void onItemClick(Context context, String key) {
        // Matching ignores case, so "quarterlyexpense" also reaches the expense branch.
        if ("QuarterlyIncome".equalsIgnoreCase(key)) {
            openQuarterlyIncome(context);
        } else if ("QuarterlyExpense".equalsIgnoreCase(key)) {
            openQuarterlyExpense(context);
        } else if ("QuarterlyBalance".equalsIgnoreCase(key)) {
            openQuarterlyBalance(context);
        } else {
            openQuarterlyIncome(context);
        }
    }

    @Override
    public double getValue(String key) {

        // Unknown keys return quarterly income, mirroring the title and click fallbacks.
        if ("QuarterlyIncome".equalsIgnoreCase(key)) {
            return getQuarterlyIncome();
        } else if ("QuarterlyExpense".equalsIgnoreCase(key)) {
            return getQuarterlyExpense();
        } else if ("QuarterlyBalance".equalsIgnoreCase(key)) {
            return getQuarterlyBalance();
        } else {
            return getQuarterlyIncome();
        }
    }

    public final void openQuarterlyBalance(Context context) {
        openQuarterTrans(context);
    }

    public final void openQuarterlyExpense(Context context) {
        openQuarterTrans(context);
    }

    public final void openQuarterlyIncome(Context context) {
        openQuarterTrans(context);
    }

    /**
     * Income minus expense over one shared range, so it can be negative: income 3000 with expense
     * 4500 returns -1500.
     */
    public final double getQuarterlyBalance() {
        AccountBookVo accountBookVO = AccountBookManager.getInstance().getCurrentAccountBook();
        this.startTime = MoneyDateUtils.getQuarterStartTime(accountBookVO);
        this.endTime = MoneyDateUtils.getQuarterEndTime(accountBookVO);
        TransactionService transactionService = TransServiceFactory.getInstance().getTransactionService();
        return transactionService.sumIncome(startTime, endTime) - transactionService.sumExpense(startTime, endTime);
    }
}
