/*
 * Supplies the top board's current-week income, expense and balance items, each summed over the
 * current account book's week range. getValue and onItemClick match the key ignoring case and
 * treat unknown keys as income. All three items open the week transaction list. Every lookup
 * rewrites startTime and endTime before querying, so those fields hold the range of the last item
 * computed.
 */
package com.beltezo.biz.main.maintopboard.topboarditem;

import unnamed.AccountBookManager;

import android.content.Context;

import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.biz.supertrans.v12.SuperTransNavHelper;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.TransactionService;
import com.beltezo.book.util.MoneyDateUtils;
import com.beltezo.model.AccountBookVo;

import java.util.LinkedHashMap;

/**
 * 本周数据分组（收入/支出/结余）
 */
public class WeeklyDataGroup extends BaseDataGroup {
    /**
     * Keeps the three keys in insertion order; getTitle returns the income label for any key
     * missing here.
     */
    public static final LinkedHashMap<String, String> labelMap = new LinkedHashMap<String, String>();
    public static final String title = BaseApplication.context.getString(R.string.WeeklyDataGroup_res_id_0);
    /**
     * Overwritten by each weekly lookup; the sums read them right after they are set.
     */
    public long startTime;
    public long endTime;
    public static final String incomeLabel = BaseApplication.context.getString(R.string.WeeklyDataGroup_res_id_1);
    public static final String expenseLabel = BaseApplication.context.getString(R.string.WeeklyDataGroup_res_id_2);
    public static final String balanceLabel = BaseApplication.context.getString(R.string.WeeklyDataGroup_res_id_3);

    static {
        labelMap.put("WeeklyIncome", incomeLabel);
        labelMap.put("WeeklyExpense", expenseLabel);
        labelMap.put("WeeklyBalance", balanceLabel);
    }

    /**
     * The three private open methods below all delegate here, so every weekly item lands on the
     * same week transaction list.
     */
    private void openSuperTrans(Context mContext) {
        SuperTransNavHelper.navigateToWeekTrans(mContext);
    }

    private void openWeeklyBalance(Context mContext) {
        openSuperTrans(mContext);
    }

    private void openWeeklyExpense(Context mContext) {
        openSuperTrans(mContext);
    }

    private void openWeeklyIncome(Context mContext) {
        openSuperTrans(mContext);
    }

    /**
     * Resolves the week range from the current account book on each call, so a book switch takes
     * effect on the next lookup.
     */
    public final double getWeeklyExpense() {
        AccountBookVo accountBookVO = AccountBookManager.getInstance().getCurrentAccountBook();
        this.startTime = MoneyDateUtils.getWeekStartTime(accountBookVO);
        this.endTime = MoneyDateUtils.getWeekEndTime(accountBookVO);
        TransactionService transactionService = TransServiceFactory.getInstance().getTransactionService();
        return transactionService.sumExpense(startTime, endTime);
    }

    public final double getWeeklyIncome() {
        AccountBookVo accountBookVO = AccountBookManager.getInstance().getCurrentAccountBook();
        this.startTime = MoneyDateUtils.getWeekStartTime(accountBookVO);
        this.endTime = MoneyDateUtils.getWeekEndTime(accountBookVO);
        TransactionService transactionService = TransServiceFactory.getInstance().getTransactionService();
        return transactionService.sumIncome(startTime, endTime);
    }

    @Override
    public String getTitle(String key) {
        // Unknown keys get the income label, in line with the income fallback in getValue and
        // onItemClick.
        return labelMap.containsKey(key) ? labelMap.get(key) : incomeLabel;
    }

    @Override
    public void onItemClick(Context context, String key) {
        // Matching ignores case; any other key, including null, takes the income branch.
        if ("WeeklyIncome".equalsIgnoreCase(key)) {
            openWeeklyIncome(context);
        } else if ("WeeklyExpense".equalsIgnoreCase(key)) {
            openWeeklyExpense(context);
        } else if ("WeeklyBalance".equalsIgnoreCase(key)) {
            openWeeklyBalance(context);
        } else {
            openWeeklyIncome(context);
        }
    }

    @Override
    public double getValue(String key) {
        // Each call runs a fresh query; nothing is cached between calls.
        if ("WeeklyIncome".equalsIgnoreCase(key)) {
            return getWeeklyIncome();
        } else if ("WeeklyExpense".equalsIgnoreCase(key)) {
            return getWeeklyExpense();
        } else if ("WeeklyBalance".equalsIgnoreCase(key)) {
            return getWeeklyBalance();
        } else {
            return getWeeklyIncome();
        }
    }

    /**
     * Income minus expense over the same week range, negative when spending is higher: income 800
     * and expense 1100 return -300.
     */
    public final double getWeeklyBalance() {
        AccountBookVo accountBookVO = AccountBookManager.getInstance().getCurrentAccountBook();
        this.startTime = MoneyDateUtils.getWeekStartTime(accountBookVO);
        this.endTime = MoneyDateUtils.getWeekEndTime(accountBookVO);
        TransactionService transactionService = TransServiceFactory.getInstance().getTransactionService();
        return transactionService.sumIncome(startTime, endTime) - transactionService.sumExpense(startTime, endTime);
    }
}
