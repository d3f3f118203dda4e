/*
 * Supplies the four monthly home-board figures: income, expense, budget and balance. Each is
 * selected by a data key, and the key also drives its label, numeric value and click target.
 * Unknown keys fall back to the income behaviour everywhere except parseAmount's "None" case.
 * computeBudget is the only writer of budgetAmount and statusText. Budget formatting and
 * resolveValue therefore depend on readValue("MonthlyBudget") having run first; until then
 * budgetAmount is 0 and the budget shows blank.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.beltezo.R;
import com.beltezo.biz.budget.BudgetMainV12Activity;
import com.beltezo.biz.main.SelectMainTopBoardItemActivityV12;
import com.beltezo.model.AccountBookVo;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @desc   月度数据
 */
public class MonthlyDataItem extends AmountFormatter {
    /**
     * Overwritten on each call to getIncome, getExpense or getBalance with the current book's
     * period bounds. computeBudget uses same-named locals and leaves these fields untouched.
     */
    public long startTime;
    public long endTime;
    /**
     * Read from resources during class initialisation, so BaseApplication.application must already
     * be set when this class is first loaded.
     */
    public static final String monthlyDataGroupName = BaseApplication.application.getString(R.string.MonthlyDataGroup_res_id_0);
    /**
     * The insertion order of these four keys is kept. Lookups are exact-case, whereas readValue
     * and notifyUser compare case-insensitively.
     */
    public static final LinkedHashMap<String, String> displayNames = new LinkedHashMap<>();
    /**
     * These three fields are filled by computeBudget from BudgetConfig. periodType chooses the
     * budget service (1, 2, 4, 8 or 16), and rangeType 1 selects the first set of status wordings.
     */
    public int periodType;
    public int periodIndex;
    public int rangeType;
    public double budgetAmount;
    public String statusText;

    static {
        displayNames.put("MonthlyIncome", "本月收入");
        displayNames.put("MonthlyExpense", "本月支出");
        displayNames.put("MonthlyBudget", "预算");
        displayNames.put("MonthlyBalance", "本月结余");
    }

    @Override
    public String formatAmount(String dataKey, double value) {
        // A zero budgetAmount, including before computeBudget has ever run, gives an empty string
        // rather than a formatted zero.
        if ("MonthlyBudget".equals(dataKey) && getBudgetAmount() == 0) {
            return "";
        }
        return super.formatAmount(dataKey, value);
    }

    @Override
    public String formatRatio(String dataKey, double value) {
        if ("MonthlyBudget".equals(dataKey) && getBudgetAmount() == 0) {
            return "";
        }
        return super.formatRatio(dataKey, value);
    }

    @Override
    public String resolveValue(String dataKey) {
        if (displayNames.containsKey(dataKey)) {
            // Only a known budget key with a non-zero amount shows the computed status text. Every
            // other key, known or not, falls through to the parseAmount label.
            if("MonthlyBudget".equals(dataKey) && getBudgetAmount() != 0){
                return statusText;
            }
            return parseAmount(dataKey);
        }
        return parseAmount(dataKey);
    }

    @Override
    public String parseAmount(String dataKey) {
        // Returns a display label, not a number: a known key gives its map entry, "None" gives the
        // single-line title, and anything else gives the income label.
        if(displayNames.containsKey(dataKey)){
            return displayNames.get(dataKey);
        }else if("None".equals(dataKey)){
            return SelectMainTopBoardItemActivityV12.NONE_TITLE.replace("\n","");
        }else {
            return "本月收入";
        }
    }

    @Override
    public void notifyUser(Context context, String dataKey) {
        // Case-insensitive matching, so "monthlybudget" also opens the budget screen; unmatched
        // keys open the income view.
        if ("MonthlyIncome".equalsIgnoreCase(dataKey)) {
            openIncome(context);
        } else if ("MonthlyExpense".equalsIgnoreCase(dataKey)) {
            openExpense(context);
        } else if ("MonthlyBudget".equalsIgnoreCase(dataKey)) {
            openBudget(context);
        } else if ("MonthlyBalance".equalsIgnoreCase(dataKey)) {
            openBalance(context);
        } else {
            openIncome(context);
        }
    }

    @Override
    public double readValue(String dataKey) {
        // The final else mirrors notifyUser, so an unknown key reads the income total.
        if ("MonthlyIncome".equalsIgnoreCase(dataKey)) {
            return getIncome();
        }
        if ("MonthlyExpense".equalsIgnoreCase(dataKey)) {
            return getExpense();
        }
        if ("MonthlyBudget".equalsIgnoreCase(dataKey)) {
            return computeBudget();
        }
        if ("MonthlyBalance".equalsIgnoreCase(dataKey)) {
            return getBalance();
        } else {
            return getIncome();
        }
    }

    /**
     * Side effect: the startTime and endTime fields are overwritten with its book's
     * period.
     */
    public final double getIncome() {
        AccountBookManager manager = AccountBookManager.getInstance();
        AccountBookVo helper = currentBook();
        startTime = AccountBookPeriodUtils.getStartTime(helper);
        endTime = AccountBookPeriodUtils.getEndTime(helper);
        ServiceRegistry registry = registry();
        TransactionQuery queryService = registry.getTransactionService();
        // The same account-based sum is taken as the inflow side in getBalance.
        return queryService.sumAmountByAccount(startTime, endTime);
    }

    public final double getExpense() {
        AccountBookManager manager = AccountBookManager.getInstance();
        AccountBookVo helper = currentBook();
        startTime = AccountBookPeriodUtils.getStartTime(helper);
        endTime = AccountBookPeriodUtils.getEndTime(helper);
        ServiceRegistry registry = registry();
        TransactionQuery queryService = registry.getTransactionService();
        return queryService.sumAmountByTime(startTime, endTime);
    }

    /**
     * Loads the budget type from the current book's preferences and decodes it into periodType,
     * periodIndex and rangeType. It fetches the time range for periodIndex and picks a service by
     * periodType to set budgetAmount and a list of items. It then sums each item's done amount and
     * returns the non-negative gap between that sum and the budget, setting statusText to
     * periodLabel plus an over or remaining word. For example, budgetAmount 1000, items totalling
     * 1200, rangeType 1 and periodType 1 return 200 with the overspend suffix.
     */
    public final double computeBudget() {
        String budgetType = AccountBookPreferences.getInstance(currentBook()).getBudgetType();
        BudgetConfig config = new BudgetConfig(budgetType);
        periodType = config.getRootType();
        periodIndex = config.getFrequency();
        rangeType = config.getTransactionType();
        long[] periodRange = BudgetHelper.getPeriodRange(periodIndex);
        // These locals shadow the startTime and endTime fields on purpose; the budget range comes
        // from periodIndex, not the book period.
        long startTime = periodRange[0];
        long endTime = periodRange[1];
        String periodLabel = BudgetHelper.periodTypeToLabel(periodIndex);
        AccountBookVo accountBook = currentBook();
        ServiceRegistry registry = ServiceRegistry.getInstance(accountBook);
        List<? extends RecurringTransaction> list = null;
        double total = 0d;
        // A periodType outside 1, 2, 4, 8 and 16 leaves list null, so total stays 0 and
        // budgetAmount keeps whatever the previous call stored.
        if (periodType == 1) {
            BudgetDao budgetDao = registry.getCategoryBudgetService();
            budgetAmount = budgetDao.computeTotal(rangeType, periodIndex, true);
            RecurringTransaction rootBudget = budgetDao.findByType(periodIndex, startTime, endTime, rangeType);
            list = budgetDao.queryChildren(rootBudget);
        } else if (periodType == 2) {
            AccountBudgetApi service = registry.getAccountBudgetService();
            budgetAmount = service.getBudgetAmount(periodIndex, rangeType, true);
            list = service.listBudgetItems(periodIndex, startTime, endTime, rangeType);
        } else if (periodType == 4) {
            BudgetService service = registry.getMemberBudgetService();
            // Types 4 and 8 share the member budget service and differ only in the leading
            // argument, 1 or 2, passed to both calls.
            budgetAmount = service.calculateBudgetAmount(1, periodIndex, rangeType, true);
            list = service.queryBudgets(1, periodIndex, startTime, endTime, rangeType);
        } else if (periodType == 8) {
            BudgetService service = registry.getMemberBudgetService();
            budgetAmount = service.calculateBudgetAmount(2, periodIndex, rangeType, true);
            list = service.queryBudgets(2, periodIndex, startTime, endTime, rangeType);
        } else if (periodType == 16) {
            BudgetRecordRepository service = registry.getCorporationBudgetService();
            budgetAmount = service.sumAmount(periodIndex, rangeType, true);
            list = service.listRecords(periodIndex, startTime, endTime, rangeType);
        }
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; i++) {
                total += list.get(i).getDoneAmount();
            }
        }
        double diff;
        // rangeType 1 and all other rangeType values get different suffix pairs, and periodType 2
        // has its own pair within each. diff is always the larger minus the smaller, so it is
        // never negative.
        if (rangeType == 1) {
            if (periodType == 2) {
                if (total > budgetAmount) {
                    statusText = periodLabel + "超预算";
                    diff = total - budgetAmount;
                } else {
                    statusText = periodLabel + "可用";
                    diff = budgetAmount - total;
                }
            } else {
                if (total > budgetAmount) {
                    statusText = periodLabel + "超支";
                    diff = total - budgetAmount;
                } else {
                    statusText = periodLabel + "可用";
                    diff = budgetAmount - total;
                }
            }
        } else {
            if (periodType == 2) {
                if (total > budgetAmount) {
                    statusText = periodLabel + "多流入";
                    diff = total - budgetAmount;
                } else {
                    statusText = periodLabel + "待流入";
                    diff = budgetAmount - total;
                }
            } else {
                if (total > budgetAmount) {
                    statusText = periodLabel + "超收";
                    diff = total - budgetAmount;
                } else {
                    statusText = periodLabel + "待收";
                    diff = budgetAmount - total;
                }
            }
        }
        // A zero budget overrides the branch above: the status falls back to the plain label and
        // diff is 0. formatAmount and formatRatio then also blank the budget.
        if (Double.compare(budgetAmount, 0d) == 0) {
            statusText = "预算";
            diff = 0;
        }
        return diff;
    }

    public final double getBalance() {
        AccountBookManager manager = AccountBookManager.getInstance();
        AccountBookVo helper = currentBook();
        startTime = AccountBookPeriodUtils.getStartTime(helper);
        endTime = AccountBookPeriodUtils.getEndTime(helper);
        ServiceRegistry registry = registry();
        TransactionQuery queryService = registry.getTransactionService();
        double inTotal = queryService.sumAmountByAccount(startTime, endTime);
        double outTotal = queryService.sumAmountByTime(startTime, endTime);
        // This difference can be negative. For example, an inflow of 3000 and an outflow of 4200
        // give -1200.
        return inTotal - outTotal;
    }

    public double getBudgetAmount() {
        return budgetAmount;
    }

    public final void openIncome(Context context) {
        // Income, expense and balance all open the same screen and differ only in the click event
        // they log.
        openHome(context);
        EventTracker6.logClickEvent("首页_顶部_本月收入");
    }

    public final void openExpense(Context context) {
        openHome(context);
        EventTracker6.logClickEvent("首页_顶部_本月支出");
    }

    public final void openBalance(Context context) {
        openHome(context);
        EventTracker6.logClickEvent("首页_顶部_本月结余");
    }

    public final void openHome(Context context) {
        SuperTransNavHelper.toSuperTransTemplate(context);
    }

    public final void openBudget(Context context) {
        // The event is logged before the budget activity is started, so it is recorded even if the
        // launch fails.
        EventTracker6.logClickEvent("首页_预算余额");
        Intent intent = new Intent(context, BudgetMainV12Activity.class);
        context.startActivity(intent);
    }
}
