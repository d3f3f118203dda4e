/*
 * Supplies the top board's current-month items: income, expense, balance and budget, each
 * addressed by a string key. getValue sends a key either to a sum over the current account book's
 * month range or, for the budget key, to computeBudgetStatus. computeBudgetStatus also stores
 * budgetAmount and statusText. formatValue, formatAmount and getDisplayTitle read those stored
 * fields, so for the budget key getValue must run first or they show an earlier call's result.
 * onItemClick sends a key to a month transaction list or to the budget screen, logging a click
 * event.
 */
package com.beltezo.biz.main.maintopboard.topboarditem;

import unnamed.AccountBookManager;

import android.content.Context;
import android.content.Intent;

import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.biz.analytis.ZenlanixLogEvents;
import com.beltezo.biz.budget.BudgetConfig;
import com.beltezo.biz.budget.BudgetMainV12Activity;
import com.beltezo.biz.main.SelectMainTopBoardItemActivityV12;
import com.beltezo.biz.supertrans.v12.SuperTransNavHelper;
import com.beltezo.book.db.model.BudgetVo;
import com.beltezo.book.db.service.AccountBudgetService;
import com.beltezo.book.db.service.CategoryBudgetService;
import com.beltezo.book.db.service.CorporationBudgetService;
import com.beltezo.book.db.service.MemberBudgetService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.TransactionService;
import com.beltezo.book.helper.BudgetHelper;
import unnamed.AccountBookPreferences;
import com.beltezo.book.util.MoneyDateUtils;
import com.beltezo.model.AccountBookVo;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本月数据分组（收入/支出/结余/预算）
 */
public class MonthlyDataGroup extends BaseDataGroup {
    /**
     * Maps the four keys this group accepts to fixed labels in insertion order; getTitle and
     * getDisplayTitle check membership here before any fallback.
     */
    public static final LinkedHashMap<String, String> labelMap = new LinkedHashMap<String, String>();
    public static final String title = BaseApplication.context.getString(R.string.MonthlyDataGroup_res_id_0);
    /**
     * Set to the current month range by each income, expense or balance lookup;
     * computeBudgetStatus declares locals of the same names and leaves these fields untouched.
     */
    public long startTime;
    public long endTime;

    /**
     * Written only by computeBudgetStatus and 0 until that runs; 0 blanks the budget amount and
     * keeps the plain budget label.
     */
    public double budgetAmount;
    /**
     * Period label plus a state word, built in computeBudgetStatus; getDisplayTitle shows it only
     * while budgetAmount is non-zero.
     */
    public String statusText;
    /**
     * Copied from BudgetConfig on each computeBudgetStatus call and kept for later reads.
     */
    public int budgetType;
    public int budgetPeriod;
    public int budgetDirection;

    static {
        labelMap.put("MonthlyIncome", "本月收入");
        labelMap.put("MonthlyExpense", "本月支出");
        labelMap.put("MonthlyBudget", "预算");
        labelMap.put("MonthlyBalance","本月结余");
    }

    /**
     * Income, expense and balance clicks all land on the same month transaction list; the three
     * open methods below differ only in the click event they log.
     */
    private void navigateSuperTrans(Context context) {
        SuperTransNavHelper.navigateToMonthTrans(context);
    }

    private void openBalanceDetail(Context context) {
        navigateSuperTrans(context);
        ZenlanixLogEvents.logClick("首页_顶部_本月结余");
    }

    private void openExpenseDetail(Context context) {
        navigateSuperTrans(context);
        ZenlanixLogEvents.logClick("首页_顶部_本月支出");
    }

    private void openIncomeDetail(Context context) {
        navigateSuperTrans(context);
        ZenlanixLogEvents.logClick("首页_顶部_本月收入");
    }

    /**
     * Sums income and expense over one month range and subtracts, so the result goes negative when
     * spending is higher: income 5000 and expense 3200 give 1800, income 3000 and expense 4000
     * give -1000.
     */
    private double getMonthlyBalance(){
        AccountBookVo accountBookVO = AccountBookManager.getInstance().getCurrentAccountBook();
        this.startTime = MoneyDateUtils.getMonthStartTime(accountBookVO);
        this.endTime = MoneyDateUtils.getMonthEndTime(accountBookVO);
        TransactionService transactionService = TransServiceFactory.getInstance().getTransactionService();
        return transactionService.sumIncome(startTime, endTime) - transactionService.sumExpense(startTime, endTime);
    }

    /**
     * Reads the range from whichever account book is current at call time, so switching books
     * changes the result without resetting this object.
     */
    private double getMonthlyExpense() {
        AccountBookVo accountBookVO = AccountBookManager.getInstance().getCurrentAccountBook();
        this.startTime = MoneyDateUtils.getMonthStartTime(accountBookVO);
        this.endTime = MoneyDateUtils.getMonthEndTime(accountBookVO);
        TransactionService transactionService = TransServiceFactory.getInstance().getTransactionService();
        return transactionService.sumExpense(startTime, endTime);
    }

    /**
     * Blanks the budget value while no budget total is stored; the key is compared exactly here,
     * whereas getValue and onItemClick ignore case.
     */
    @Override
    public String formatValue(String key, double value) {
        //预算未设置时金额显示为空
        if ("MonthlyBudget".equals(key) && getBudgetAmount() == 0) {
            return "";
        } else {
            return super.formatValue(key, value);
        }
    }

    /**
     * Same rule as formatValue, applied to the amount text.
     */
    @Override
    public String formatAmount(String key, double value) {
        if ("MonthlyBudget".equals(key) && getBudgetAmount() == 0) {
            return "";
        } else {
            return super.formatAmount(key, value);
        }
    }

    /**
     * Keys outside labelMap go straight to getTitle; the budget key shows statusText once a
     * non-zero budget is stored, and every other known key shows its fixed label.
     */
    @Override
    public String getDisplayTitle(String key) {
        //预算已设置时显示预算状态文案
        return !labelMap.containsKey(key) ? getTitle(key) : "MonthlyBudget".equals(key) && getBudgetAmount() != 0 ? this.statusText : getTitle(key);
    }

    /**
     * Unknown keys fall back to the month-income label, except "None", which uses the selection
     * screen's none title with its line breaks removed.
     */
    @Override
    public String getTitle(String key) {
        return labelMap.containsKey(key) ? labelMap.get(key) :
                "None".equals(key) ? SelectMainTopBoardItemActivityV12.NONE_TITLE.replace("\n", "") : "本月收入";
    }

    /**
     * An unrecognized key behaves like the income key, matching getValue's fallback.
     */
    @Override
    public void onItemClick(Context context, String key) {
        if ("MonthlyIncome".equalsIgnoreCase(key)) {
            openIncomeDetail(context);
        } else if ("MonthlyExpense".equalsIgnoreCase(key)) {
            openExpenseDetail(context);
        } else if ("MonthlyBudget".equalsIgnoreCase(key)) {
            openBudget(context);
        } else if ("MonthlyBalance".equalsIgnoreCase(key)) {
            openBalanceDetail(context);
        } else {
            openIncomeDetail(context);
        }

    }

    /**
     * Each call runs fresh queries rather than reading cached sums; the budget key also refreshes
     * budgetAmount, statusText and the budget config fields.
     */
    @Override
    public double getValue(String key) {
        if ("MonthlyIncome".equalsIgnoreCase(key)) {
            return getMonthlyIncome();
        } else if ("MonthlyExpense".equalsIgnoreCase(key)) {
            return getMonthlyExpense();
        } else if ("MonthlyBudget".equalsIgnoreCase(key)) {
            return computeBudgetStatus();
        } else if ("MonthlyBalance".equalsIgnoreCase(key)) {
            return getMonthlyBalance();
        } else {
            return getMonthlyIncome();
        }
    }

    public double getBudgetAmount() {
        return this.budgetAmount;
    }

    /**
     * Logs the click before starting the budget screen from the given context.
     */
    public final void openBudget(Context context) {
        ZenlanixLogEvents.logClick("首页_预算余额");
        context.startActivity(new Intent(context, BudgetMainV12Activity.class));
    }

    /**
     * Reads the budget config, fetches the budget total and the actual amounts for the current
     * period, then compares them to set statusText and return the gap, which is never negative.
     */
    public final double computeBudgetStatus() {
        String bookKey = AccountBookPreferences.getDefault().getBudgetType();
        BudgetConfig config = new BudgetConfig(bookKey);
        this.budgetType = config.getBudgetType();
        this.budgetPeriod = config.getBudgetPeriod();
        this.budgetDirection = config.getBudgetDirection();
        // 计算周期时间范围
        long[] periodRange = BudgetHelper.getPeriodRange(budgetPeriod);
        // The period range comes from the configured budget period via BudgetHelper, not from
        // MoneyDateUtils as for the other items.
        long startTime = periodRange[0];
        long endTime = periodRange[1];
        // 生成周期标签
        String periodLabel = BudgetHelper.periodLabel(budgetPeriod);
        // 获取账单服务实例
        AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentAccountBook();
        // Budget services come from a factory bound to the current account book, while the
        // transaction sums use the shared factory instance.
        TransServiceFactory serviceFactory = TransServiceFactory.forBridge(accountBook);
        // 根据预算类型执行不同处理
        List<BudgetVo> statsList = null;
        // Each supported type stores budgetAmount and fills statsList; a type other than 1, 2, 4,
        // 8 or 16 leaves statsList null and budgetAmount at whatever an earlier call stored.
        if (budgetType == 1) {
            //分类预算
            // 获取分类预算服务实现
            CategoryBudgetService categoryBudgetService = serviceFactory.getCategoryBudgetService();
            this.budgetAmount = categoryBudgetService.calculateCategoryBudgetTotal(
                    budgetDirection,
                    budgetPeriod,
                    true);
            List<BudgetVo> mainBudgets = categoryBudgetService.findCategoryBudget(
                    budgetPeriod, // 周期类型
                    startTime,    // 开始时间
                    endTime,      // 结束时间
                    budgetDirection // 方向
            );
            // Category results pass through listBudgetsByPeriod before summing, whereas the other
            // types sum their list result directly.
            statsList = categoryBudgetService.listBudgetsByPeriod(mainBudgets);
        } else if (budgetType == 2) {
            //账户预算
            // 1. 获取账户预算服务实现
            AccountBudgetService accountBudgetService = serviceFactory.getAccountBudgetService();
            // 2. 计算预算总额
            this.budgetAmount = accountBudgetService.calculateBudgetTotal(
                    budgetPeriod,
                    budgetDirection
                    , true
            );
            // 3. 查询账户预算统计列表（获取当前周期数据）
            statsList = accountBudgetService.listBudgets(
                    budgetPeriod, // 周期类型
                    startTime,    // 开始时间
                    endTime,      // 结束时间
                    budgetDirection // 方向
            );
        } else if (budgetType == 4) {
            //成员预算
            // 1. 获取成员预算服务实现
            MemberBudgetService memberBudgetService = serviceFactory.getMemberBudgetService();
            // 2. 计算成员预算总额
            this.budgetAmount = memberBudgetService.calculateMemberBudgetTotal(1, budgetPeriod, budgetDirection, true);
            // 3. 查询成员预算统计列表（获取当前周期数据）
            statsList = memberBudgetService.listMemberBudgets(1, budgetPeriod, startTime, endTime, budgetDirection);
        } else if (budgetType == 8) {
            // 1. 获取成员预算服务实现
            MemberBudgetService memberBudgetService = serviceFactory.getMemberBudgetService();
            // 2. 计算预算总额
            this.budgetAmount = memberBudgetService.calculateMemberBudgetTotal(2, budgetPeriod, budgetDirection, true);
            // 3. 查询预算统计列表（获取当前周期数据）
            statsList = memberBudgetService.listMemberBudgets(2, budgetPeriod, startTime, endTime, budgetDirection);
        } else if (budgetType == 16) {
            //商家预算
            CorporationBudgetService corporationBudgetService = serviceFactory.getCorporationBudgetService();
            // As in the other branches, the total is read first, then the list whose actual
            // amounts are summed below.
            this.budgetAmount = corporationBudgetService.calculateCorpBudgetTotal(budgetPeriod, budgetDirection, true);
            statsList = corporationBudgetService.listCorpBudgets(budgetPeriod, startTime, endTime, budgetDirection);
        }
        // A null or empty list leaves this at 0, so a set budget then reports its full amount as
        // the gap.
        double statsTotal = 0;
        if (statsList != null) {
            for (int i = 0; i < statsList.size(); i++) {
                BudgetVo stats = statsList.get(i);
                statsTotal += stats.getActualAmount();
            }
        }

        // Over budget the gap is actual minus budget, otherwise budget minus actual; type 2 only
        // changes the wording. Example: direction 1, type 1, budget 1000 and actual 1200 gives the
        // 超支 text and returns 200, while actual 800 gives the 可用 text and also returns 200.
        double remain = 0;
        // 判断剩余额度
        if (budgetDirection == 1) {
            //支出预算
            if (budgetType == 2) {
                //账户预算
                if (statsTotal > this.budgetAmount) {
                    statusText = periodLabel + "超预算";
                    remain = statsTotal - budgetAmount;
                } else {
                    statusText = periodLabel + "可用";
                    remain = budgetAmount - statsTotal;
                }
            } else {
                if (statsTotal > this.budgetAmount) {
                    statusText = periodLabel + "超支";
                    remain = statsTotal - budgetAmount;
                } else {
                    statusText = periodLabel + "可用";
                    remain = budgetAmount - statsTotal;
                }
            }
        } else {
            //收入预算
            if (budgetType == 2) {
                //账户预算
                if (statsTotal > this.budgetAmount) {
                    statusText = periodLabel + "多流入";
                    remain = statsTotal - budgetAmount;
                } else {
                    statusText = periodLabel + "待流入";
                    remain = budgetAmount - statsTotal;
                }
            } else {
                if (statsTotal > this.budgetAmount) {
                    statusText = periodLabel + "超收";
                    remain = statsTotal - budgetAmount;
                } else {
                    statusText = periodLabel + "待收";
                    remain = budgetAmount - statsTotal;
                }
            }
        }
        // Runs last so a zero total overrides the comparison above, leaving the plain label and 0.
        if (Double.compare(this.budgetAmount, 0) == 0){
            statusText = "预算";
            remain = 0;
        }
        return remain;
    }

    /**
     *获取本月收入
     */
    public final double getMonthlyIncome() {
        // Uses the same range and service steps as the expense and balance lookups, so the three
        // month items share one range.
        AccountBookVo accountBookVO = AccountBookManager.getInstance().getCurrentAccountBook();
        this.startTime = MoneyDateUtils.getMonthStartTime(accountBookVO);
        this.endTime = MoneyDateUtils.getMonthEndTime(accountBookVO);
        TransactionService transactionService = TransServiceFactory.getInstance().getTransactionService();
        return transactionService.sumIncome(startTime,endTime);
    }
}
