/*
 * Drives a budget screen. It holds the chosen period frequency, budget dimension (category,
 * account, project, member or corporation) and expense/income mode, and derives the current period
 * range from them. Users can step the range backward or forward one period at a time. Loads run on
 * a background thread: they fetch a root budget and its child budgets from the service for the
 * chosen dimension and turn them into a flat list of display rows, delivered through LiveData. The
 * loaders fill mRootBudgetVo, totalBudgetVo and budgetVoList, and the save and refresh methods
 * then read these fields, so a list load must finish before any save or refresh.
 */
package com.beltezo.biz.budget

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.exception.AclPermissionException
import com.beltezo.book.exception.BudgetException
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainCompletable
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.subscribeToLiveData
import java.util.Date
import kotlin.math.abs
import org.json.JSONObject
import unnamed.AbstractSource
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountGroupCache
import io.reactivex.functions.Action
import unnamed.BasicDataIconHelper
import unnamed.BookManager
import unnamed.BudgetAccountItem
import unnamed.BudgetConfig
import unnamed.BudgetHeadItem
import unnamed.BudgetHelper
import unnamed.BudgetMainItem
import unnamed.BudgetMainTypeBean
import unnamed.DateUtil
import unnamed.DateUtils3
import unnamed.EdgeItem
import unnamed.ElapsedClock
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.IconResources
import unnamed.LogHelper
import io.reactivex.Observable
import unnamed.RecurringTransaction
import unnamed.ServiceRegistry

/**
 * 新预算页面的ViewModel（AACViewModel）
 */
class BudgetMainViewModel: BaseViewModel() {
    //周期类型
    var freq = -1

    /** 1: 分类预算; 2: 账户预算; 4: 项目预算; 8: 成员预算; 16: 公司预算*/
    var budgetType = -1//分类类型
    /**
     * Every loader treats 1 as expense-budget mode and any other value as income-target mode. It
     * is -1 until resolveDefaultBudgetRange reads the stored settings or saveBudgetSettings
     * assigns it.
     */
    var transactionType = -1//预算或目标


    //加载 周期范围
    var periodStartTime = -1L //[start,
    /**
     * This unshifted base range is recomputed from freq on every load, and it is the range queried
     * whenever periodOffset is 0.
     */
    var periodEndTime = -1L //  end)
    //周期范围扩展
    var rangeStart = 0L
    /**
     * The shifted range, used when periodOffset is non-zero. A rangeStart of 0 means it was never
     * seeded or shifted; getPeriodLabel seeds it from the base range, and the save methods test
     * rangeStart against 0 to pick between the two ranges.
     */
    var rangeEnd = 0L
    /**
     * Selects the calendar unit in alignRangeByPeriod and getPeriodLabel. The pairs 1/13, 2/12,
     * 3/11, 4/10 and 5/7 use the year, quarter, month, week and day helpers. This class never
     * assigns it, so at the default 0 stepping leaves the range unchanged and the label is empty.
     */
    var periodType = 0

    /**
     * Only getPullRefreshData posts here; getData returns a separate LiveData for each call
     * instead.
     */
    var resultLiveData = MutableLiveData<List<ElapsedClock>>()
    //总预算对应类型
    lateinit var mRootBudgetVo: RecurringTransaction
    //总预算总额
    var totalBudget = 0.0
    //总预算
    var totalBudgetVo: RecurringTransaction? = null
    //当前预算对应的子预算
    var currentBudgetVo: RecurringTransaction? = null
    //子预算列表
    val budgetVoList = mutableListOf<RecurringTransaction>()
    //预算偏移次数
    var periodOffset = 0
    /**
     * Each loader resets this to false, then sets it when any displayed child has a non-zero fid.
     * Children skipped because their linked entity is null do not count.
     */
    var hasBudgetSet = false


    /**
     * 跳转上个预算周期
     */
    fun moveToPreviousPeriod() {
        // Direction 1 shifts backward. The shift runs before the decrement, so on the first step
        // (offset 0) the helpers start from the base period. For example, in month mode offset 0
        // becomes -1 and the range becomes the month before the base month; a second call shifts
        // from rangeStart instead.
        alignRangeByPeriod(periodType,1)
        periodOffset--
        getPullRefreshData()
    }

    /**
     * 跳转下个预算周期
     */
    fun moveToNextPeriod() {
        // The forward mirror of moveToPreviousPeriod. Going back one and then forward one brings
        // the offset to 0 and moves the range back onto the base month, and the reload then
        // queries the base range because the offset is 0.
        alignRangeByPeriod(periodType,0)
        periodOffset++
        getPullRefreshData()
    }

    /**
     * 获取预算周期的前、后一个周期的文案显示
     */
    fun getPeriodLabel(isNext: Boolean):Pair<String, String>{
        // Returns the label for the period next to rangeStart, and as a side effect seeds the
        // shifted range with the base range if it has never been set.
        val pair: Pair<String, String>

        // Seeding here means a label asked for before any navigation is measured from the current
        // base period rather than from time 0.
        if(rangeStart == 0L) {
            rangeStart = periodStartTime
        }
        if(rangeEnd == 0L){
            rangeEnd = periodEndTime
        }
        // For year types the label is only the year number, one more or one less than rangeStart's
        // year. The other types format the adjacent quarter, month, week or day range through
        // DateUtils3.
        val text = when(periodType){
            1, 13 -> { if(isNext)(DateUtil.getYear(rangeStart)+1).toString() else (DateUtil.getYear(rangeStart)-1).toString()}

            2, 12 ->{
                if(isNext) "${getCurrentQuarterStart()}~${getCurrentQuarterEnd()}"//季度开始~季度结束
                else "${getQuarterStartLabel()}~${getQuarterEndLabel()}"
            }
            3, 11 ->{
                if(isNext) DateUtils3.monthRangeText(DateUtil.getNextMonth(Date(rangeStart)).time)//下个月
                else DateUtils3.monthRangeText(DateUtil.getPreviousMonth(Date(rangeStart)).time)
            }

            4, 10 ->{
                if(isNext) DateUtils3.weekRangeText(DateUtil.getWeekLater(rangeStart))//下周
                else  DateUtils3.weekRangeText(DateUtil.getWeekEarlier(rangeStart))
            }
            5, 7 ->{
                if(isNext) DateUtils3.formatDay(DateUtil.getNextDay(rangeStart))//下天
                else DateUtils3.formatDay(DateUtil.getPreviousDay(rangeStart))
            }
            else -> ""
        }
        // The second element of the pair is always an empty string.
        pair = Pair(text,"")
        return pair
    }

    /**
     * 获取季度开始时间
     */
    fun getQuarterStartLabel():String{
        // false asks DateUtils3 for the quarter on the earlier side of rangeStart; getPeriodLabel
        // uses this pair when isNext is false.
        return DateUtils3.adjacentQuarterStartText(rangeStart,false)
    }
    /**
     * 获取季度结束时间
     */
    fun getQuarterEndLabel():String{
        return DateUtils3.adjacentQuarterEndText(rangeStart,false)
    }

    /**
     * 获取季度开始时间
     */
    fun getCurrentQuarterStart():String{
        // true gives the quarter after rangeStart, which is the pair getPeriodLabel uses when
        // isNext is true, despite the word Current in the name.
        return DateUtils3.adjacentQuarterStartText(rangeStart,true)
    }
    /**
     * 获取季度结束时间
     */
    fun getCurrentQuarterEnd():String{
        return DateUtils3.adjacentQuarterEndText(rangeStart,true)
    }
    /**
     * 根据周期方向和周期类型对周期时间范围进行更新
     */
    fun alignRangeByPeriod(periodType: Int, direction: Int) {
        // Direction 0 shifts forward and 1 shifts backward. Any other direction, or a period type
        // outside the five pairs, leaves the range untouched.
        when(periodType){
            1, 13 ->{
                when(direction){
                    0 -> {alignYearStart()}
                    1 -> {alignYearEnd()}
                }
            }
            2, 12 ->{
                when(direction){
                    0 -> {alignQuarterStart()}
                    1 -> {alignQuarterEnd()}
                }
            }
            3, 11 ->{
                when(direction){
                    0 -> {alignMonthStart()}
                    1 -> {alignMonthEnd()}
                }
            }
            4, 10 -> {
                when(direction){
                    0 -> {alignWeekStart()}
                    1 -> {alignWeekEnd()}
                }
            }
            5, 7 -> {
                when(direction){
                    0 -> {alignDayStart()}
                    1 -> {alignDayEnd()}
                }
            }
        }
    }
    //周偏移
    fun alignWeekStart() {
        // Each align helper moves both bounds by one unit. At offset 0 it starts from the base
        // period and discards any earlier shifted values, so a range seeded by getPeriodLabel or
        // left over from an earlier trip cannot add an extra step.
        if(periodOffset == 0) {
            rangeStart = DateUtil.getWeekLater(periodStartTime)
            rangeEnd = DateUtil.getWeekLater(periodEndTime)
        } else{
            rangeStart = DateUtil.getWeekLater(rangeStart)
            rangeEnd = DateUtil.getWeekLater(rangeEnd)
        }
    }
    //月偏移
    fun alignMonthStart() {
        //下个月
        if(periodOffset == 0){
            // Start and end are shifted separately by DateUtil, going through Date objects and
            // back to epoch millis with .time, so each bound keeps its own calendar position.
            rangeStart = DateUtil.getNextMonth(Date(periodStartTime)).time//下个月开始
            rangeEnd = DateUtil.getNextMonth(Date(periodEndTime)).time//下个月结束
        }else{
            rangeStart = DateUtil.getNextMonth(Date(rangeStart)).time
            rangeEnd = DateUtil.getNextMonth(Date(rangeEnd)).time
        }
    }
    //年偏移
    fun alignYearStart() {
        if(periodOffset == 0){
            rangeStart = DateUtil.getNextYear(Date(periodStartTime)).time//下一年开始
            rangeEnd = DateUtil.getNextYear(Date(periodEndTime)).time
        }else{
            rangeStart = DateUtil.getNextYear(Date(rangeStart)).time
            rangeEnd = DateUtil.getNextYear(Date(rangeEnd)).time
        }
    }
    //天偏移
    fun alignDayStart() {

        //下一天开始
        if(periodOffset == 0 ){
            // The day helpers take and return epoch millis directly, with no Date conversion.
            rangeStart = DateUtil.getNextDay(periodStartTime)
            rangeEnd = DateUtil.getNextDay(periodEndTime)
        } else{
            rangeStart = DateUtil.getNextDay(rangeStart)
            rangeEnd = DateUtil.getNextDay(rangeEnd)
        }
    }
    //季度偏移
    fun alignQuarterStart() {
        // A quarter step is a three-month move applied to both bounds.
        if(periodOffset == 0){
            rangeStart = DateUtil.getThreeMonthsLater(Date(periodStartTime)).time
            rangeEnd = DateUtil.getThreeMonthsLater(Date(periodEndTime)).time
        }else{
            rangeStart = DateUtil.getThreeMonthsLater(Date(rangeStart)).time
            rangeEnd = DateUtil.getThreeMonthsLater(Date(rangeEnd)).time
        }
    }
    //周偏移（向前）
    fun alignWeekEnd() {
        // The backward helpers follow the same offset-0 rule as the forward ones, using the
        // earlier-period DateUtil calls.
        if(periodOffset == 0) {
            rangeStart = DateUtil.getWeekEarlier(periodStartTime)
            rangeEnd = DateUtil.getWeekEarlier(periodEndTime)
        } else{
            rangeStart = DateUtil.getWeekEarlier(rangeStart)
            rangeEnd = DateUtil.getWeekEarlier(rangeEnd)
        }
    }
    //月偏移（向前）
    fun alignMonthEnd() {
        if(periodOffset == 0){
            rangeStart = DateUtil.getPreviousMonth(Date(periodStartTime)).time
            rangeEnd = DateUtil.getPreviousMonth(Date(periodEndTime)).time
        }else{
            rangeStart = DateUtil.getPreviousMonth(Date(rangeStart)).time
            rangeEnd = DateUtil.getPreviousMonth(Date(rangeEnd)).time
        }
    }
    //年偏移（向前）
    fun alignYearEnd() {
        if(periodOffset == 0){
            rangeStart = DateUtil.getPreviousYear(Date(periodStartTime)).time
            rangeEnd = DateUtil.getPreviousYear(Date(periodEndTime)).time
        }else{
            rangeStart = DateUtil.getPreviousYear(Date(rangeStart)).time
            rangeEnd = DateUtil.getPreviousYear(Date(rangeEnd)).time
        }
    }
    //天偏移（向前）
    fun alignDayEnd() {
        if(periodOffset == 0 ){
            rangeStart = DateUtil.getPreviousDay(periodStartTime)
            rangeEnd = DateUtil.getPreviousDay(periodEndTime)
        } else{
            rangeStart = DateUtil.getPreviousDay(rangeStart)
            rangeEnd = DateUtil.getPreviousDay(rangeEnd)
        }
    }
    //季度偏移（向前）
    fun alignQuarterEnd() {
        if(periodOffset == 0){
            rangeStart = DateUtil.getThreeMonthsEarlier(Date(periodStartTime)).time
            rangeEnd = DateUtil.getThreeMonthsEarlier(Date(periodEndTime)).time
        }else{
            rangeStart = DateUtil.getThreeMonthsEarlier(Date(rangeStart)).time
            rangeEnd = DateUtil.getThreeMonthsEarlier(Date(rangeEnd)).time
        }
    }

    /**
     * Shows a loading message, builds the list on the io side and posts it to resultLiveData on
     * the main thread. The message is cleared on both success and error. It never runs retention
     * cleanup.
     */
    fun getPullRefreshData() {
        messageLiveData.value = "正在加载"
        Observable.create<List<ElapsedClock>> {
            // With false, the stored settings are read only on the first load (freq == -1), but
            // the base range is recomputed every time, so a long-lived screen follows the current
            // period.
            resolveDefaultBudgetRange(false)
            // The offset decides the range, not rangeStart. Even if getPeriodLabel has seeded
            // rangeStart, an offset of 0 still queries the base range.
            if(periodOffset == 0) {
                it.onNext(getBudgetList(freq, budgetType, transactionType, periodStartTime, periodEndTime, false))
            }else{
                it.onNext(getBudgetList(freq, budgetType, transactionType, rangeStart, rangeEnd, false))
            }
            it.onComplete()
        }.ioToMainFlowable().subscribe({
            messageLiveData.value = ""
            resultLiveData.value = it
        }, {
            messageLiveData.value = ""
            // Failures are turned into display text by ErrorMessage.format, and a null result
            // becomes an empty string.
            errorLiveData.value = ErrorMessage.format(it) ?: ""
        }).addTo(this)
    }

    /**
     * 加载当前预算列表，可选先清理过期预算
     */
    fun getData(checkRetention: Boolean): MutableLiveData<List<ElapsedClock>> {
        // Each call creates and returns a new LiveData, and errors go to the shared errorLiveData
        // through subscribeToLiveData.
        messageLiveData.value = "正在加载"
        val data: MutableLiveData<List<ElapsedClock>> = vmLiveData()
        Observable.create<List<ElapsedClock>> {
            resolveDefaultBudgetRange(false)
            if(periodOffset == 0) {
                // When checkRetention is true, the chosen loader asks its service to clean up with
                // the period end before it queries, so the list shows the state after cleanup.
                it.onNext(getBudgetList(freq, budgetType, transactionType, periodStartTime, periodEndTime, checkRetention))
            }else{
                it.onNext(getBudgetList(freq, budgetType, transactionType, rangeStart, rangeEnd, checkRetention))
            }
            it.onComplete()
        }.ioToMainFlowable().subscribeToLiveData(data, errorLiveData).addTo(this)
        return data
    }

    /**
     * 根据预算类型构建预算列表
     */
    fun getBudgetList(freq: Int, budgetType: Int, transactionType: Int, startTime: Long, endTime: Long, checkRetention: Boolean): List<ElapsedClock> {
        // Dimension codes 2, 4, 8 and 16 pick the account, project, member and corporation
        // loaders. Any other value, including 1 and the initial -1, falls to the category loader.
        return when (budgetType) {
            2 -> getAccountBudget(freq, transactionType, startTime, endTime, checkRetention)
            4 -> getProjectBudget(freq, transactionType, startTime, endTime, checkRetention)
            8 -> getMemberBudget(freq, transactionType, startTime, endTime, checkRetention)
            16 -> getCorporationBudget(freq, transactionType, startTime, endTime, checkRetention)
            else -> getCategoryBudget(freq, transactionType, startTime, endTime, checkRetention)
        }
    }

    /**
     * 记录当前预算列表（分类类型）
     */
    fun getCategoryBudget(freq: Int, transactionType: Int, startTime: Long, endTime: Long, checkRetention: Boolean): List<ElapsedClock> {
        // The row list is always ordered: one head summary, one section label, one row per child
        // with a category, then an EdgeItem.
        val itemList = mutableListOf<ElapsedClock>()
        val budgetService = ServiceRegistry.getInstance().getCategoryBudgetService()

        if (checkRetention) {
            // Cleanup runs before the root and children are read, so any records it affects are
            // already reflected in this load.
            budgetService.removeByType(freq, endTime)
        }
        // The children are derived from the returned root. Both are kept in the shared fields
        // below for later saves.
        val rootBudget = budgetService.findByType(freq, startTime, endTime, transactionType)
        val budgetList = budgetService.queryChildren(rootBudget)
        // mRootBudgetVo is lateinit, so calling a save or refresh before any load has finished
        // throws Kotlin's UninitializedPropertyAccessException.
        mRootBudgetVo = rootBudget
        budgetVoList.clear()
        budgetVoList.addAll(budgetList)
        totalBudget = rootBudget.amount
        totalBudgetVo = rootBudget

        // Spent or received is the sum of the children's doneAmount, not a value stored on the
        // root. For example, a root of 1000 with children done 300 and 450 gives allCost 750 and
        // unused 250, which shows 可用 250; with children done 1200, unused is -200, which shows 超支
        // 200 through abs.
        val allCost = budgetList.asSequence().map { it.doneAmount }.sum()
        val unused = rootBudget.amount - allCost
        // true means transactionType is 1, which selects the expense wording and the
        // paidAmount/paidProgress fields; otherwise the income wording and the
        // doneAmount/doneProgress fields apply.
        val today = transactionType == 1
        val paidText: String //"已用"||已收
        val overflow: String//可用||待收||超额||超支
        val planText: String//目标||预算
        if (today) {//支出预算
            planText = "支出总预算"
            overflow = if (unused >= 0.0) "可用" else "超支"
            paidText = "已用"
        } else {//收入目标
            planText = "收入总目标"
            overflow = if (unused >= 0.0) "待收" else "超收"
            paidText = "已收"
        }
        val headItem = BudgetHeadItem(planText, rootBudget.amount, paidText, allCost, overflow, abs(unused))
        itemList.add(headItem)

        // The section label comes from BudgetHelper with dimension code 1 and the current mode.
        val budContent = BudgetHelper.getPeriodLabel(1, transactionType)
        val budgetMainType = BudgetMainTypeBean(budContent)
        itemList.add(budgetMainType)

        // alreadySetInd only stops the flag from being assigned again; it does not change the
        // result.
        hasBudgetSet = false
        var alreadySetInd = false
        for ((index, budget) in budgetList.withIndex()) {
            val category = budget.category
            // Skipped children still count in allCost, and the first/last flags use their list
            // index. If the last child is skipped, no row gets the last flag.
            if(category == null){
                continue
            }
            if (budget.fid != 0L && !alreadySetInd) {
                hasBudgetSet = true
                alreadySetInd = true
            }
            var progress = 0F
            var amount: Any = ""
            val paid: String //"已用"||已收
            val budItem: String //目标||预算
            val total: Double
            if (today) {
                // fid 0 marks a child with no stored budget record. It becomes a placeholder row
                // with zero progress and an empty amount string.
                if (budget.fid == 0L) {
                    paid = "支出"
                    budItem = "支出预算 未设置"
                } else {
                    // Progress is 0 for a zero amount; otherwise it is at least 0.0356, so a small
                    // or zero share still shows a sliver. For example, paidProgress 0.01 shows
                    // 0.0356 and 0.5 shows 0.5.
                    progress = if (budget.amount == 0.0) {
                        0F
                    } else if (budget.paidProgress <= 0.0356) {
                        0.0356F
                    } else {
                        budget.paidProgress
                    }
                    // A negative paidAmount selects the over-budget label. In expense mode total
                    // is abs(paidAmount) for both set and unset rows.
                    paid = if(budget.paidAmount < 0.0) "超支" else "余额"
                    budItem = "支出预算 "
                    amount = budget.amount
                }
                total = abs(budget.paidAmount)
            } else if (budget.fid == 0L) {
                total = budget.doneAmount
                paid = "收入"
                budItem = "收入目标 未设置"
            } else {
                // Income progress is 0 with nothing received and fills to 1 once doneAmount
                // exceeds the target; below that it takes the same 0.0356 floor.
                progress = if (budget.doneAmount == 0.0) {
                    0F
                } else if (budget.doneAmount > budget.amount) {//当前已收>目标分金额
                    1F
                } else if(budget.doneProgress <= 0.0356){
                    0.0356F
                }else{
                    budget.doneProgress
                }
                paid = if(budget.paidAmount < 0.0) "超收" else "已收"
                amount = budget.amount
                // Over target, total shows only the excess: target 500 with 600 received gives
                // 100. Otherwise it shows the received amount itself.
                total = if (budget.doneAmount > budget.amount) budget.doneAmount - budget.amount else budget.doneAmount
                budItem = "收入目标 "
            }
            // Icon choice: a non-empty built-in name gives a resource id and no URL. A non-empty
            // name that is not built in keeps the default resource and also sets a path from
            // resolveIconPath. An empty name keeps the default resource.
            var iconRes = BasicDataIconHelper.getDefaultCategoryIconRes()
            var iconUrl: String? = null
            val compIcon = category.iconName
            if (!TextUtils.isEmpty(compIcon)) {
                if (!IconResources.containsIcon(compIcon)) {
                    //图标不内置
                    iconUrl = BasicDataIconHelper.resolveIconPath(compIcon)
                } else {
                    iconRes = IconResources.getIconResId(compIcon)
                }
            }
            // Only children with a stored record can be flagged over, and the test compares
            // doneAmount with amount in both modes.
            val hasOver = budget.fid != 0L && budget.doneAmount > budget.amount
            // amount is "" for unset rows and the Double's toString otherwise, so the row receives
            // text such as "500.0".
            val mainItemBean = BudgetMainItem(iconRes, iconUrl, category.name, progress, budItem, amount.toString(), paid, total, hasOver, today, budget, index == 0, index == budgetList.lastIndex)
            itemList.add(mainItemBean)
        }
        // The closing EdgeItem is always added, so even with no children the list has three items.
        itemList.add(EdgeItem())
        return itemList
    }
    /**
     * 预算数据类型为账户
     */
    fun getAccountBudget(freq: Int, transactionType: Int, startTime: Long, endTime: Long, checkRetention: Boolean): List<ElapsedClock> {
        val itemList = mutableListOf<ElapsedClock>()
        val budgetService = ServiceRegistry.getInstance().getAccountBudgetService()

        if (checkRetention) {
            // Account-side cleanup uses rebuildSubItems with the period end before anything is
            // read.
            budgetService.rebuildSubItems(freq, endTime)
        }
        val rootBudget = budgetService.getBudgetItemVo(freq, startTime, endTime, transactionType)
        // Unlike the category loader, the child list is queried with the same period arguments
        // instead of being derived from the root.
        val budgetList = budgetService.listBudgetItems(freq, startTime, endTime, transactionType)
        mRootBudgetVo = rootBudget
        budgetVoList.clear()
        budgetVoList.addAll(budgetList)
        totalBudget = rootBudget.amount
        totalBudgetVo = rootBudget

        val allCost = budgetList.asSequence().map { it.doneAmount }.sum()
        val unused = rootBudget.amount - allCost
        val today = transactionType == 1
        val paidText: String //"已用"||已收
        val overflow: String//可用||待收||超额||超支
        val planText: String//目标||预算
        if (today) {
            planText = "账户总预算"
            // The account head uses its own wording (超出预算, 已流入, 待流入, 多流入) in place of the generic
            // expense/income terms.
            overflow = if (unused >= 0.0) "可用" else "超出预算"
            paidText = "已用"
        } else {
            planText = "账户总目标"
            paidText = "已流入"
            overflow = if (unused >= 0.0) "待流入" else "多流入"
        }
        val headItem = BudgetHeadItem(planText, rootBudget.amount, paidText, allCost, overflow, Math.abs(unused))
        itemList.add(headItem)

        val budContent = BudgetHelper.getPeriodLabel(2, transactionType)
        val budgetMainType = BudgetMainTypeBean(budContent)
        itemList.add(budgetMainType)

        hasBudgetSet = false
        var lastGroup = 0L
        var alreadySetInd = false
        for ((index, budget) in budgetList.withIndex()) {
            val item = budget.account
            if(item == null){
                continue
            }
            if (budget.fid != 0L && !alreadySetInd) {
                hasBudgetSet = true
                alreadySetInd = true
            }
            // Rows are grouped by account group. A group whose id is 14 is its own heading; any
            // other group is headed by its parent, whose name comes from AccountGroupCache.
            val accountGroupId = budget.account.accountGroupVo
            val groupId = if (accountGroupId.id.toInt() == 14) {
                accountGroupId.id
            } else {
                accountGroupId.parentAccountGroupId
            }
            // A heading is inserted whenever the group id changes from the previous row, so rows
            // are expected to arrive sorted by group. A group that reappears later gets a second
            // heading. lastGroup starts at 0, so the first account gets a heading unless its group
            // id is 0.
            if (lastGroup != groupId) {//不是同一账户分组
                var name: String? = if (accountGroupId.id.toInt() == 14) {
                    accountGroupId.name
                } else {
                    val groupGroupId = AccountGroupCache.getEntry(groupId)
                    groupGroupId?.name
                }
                // A parent group missing from the cache is shown under the fixed name 错误分组 rather
                // than dropping the heading.
                if (name == null) {
                    name = "错误分组"
                }
                itemList.add(BudgetAccountItem(name))
                // The item just before the new heading is marked ready. For the first heading that
                // item is the section label; for later headings it is the last account row of the
                // previous group.
                itemList[itemList.lastIndex - 1].isReady = true
                lastGroup = groupId
            }
            var progress = 0F
            var amount: Any = ""
            val paid: String//"已用"||已收
            val budgetText: String//目标||预算
            val total: Double
            if (today) {
                if (budget.fid == 0L) {
                    paid = "流出"
                    budgetText = "账户预算 未设置"
                } else {
                    progress = if (budget.amount == 0.0) {
                        0F
                    } else if (budget.paidProgress <= 0.0356) {
                        0.0356F
                    } else {
                        budget.paidProgress
                    }
                    paid = if(budget.paidAmount < 0.0) "超出预算" else "余额"
                    budgetText = "账户预算 "
                    amount = budget.amount
                }
                total = abs(budget.paidAmount)
            } else if (budget.fid == 0L) {
                total = budget.doneAmount
                paid = "流入"
                budgetText = "账户目标 未设置"
            } else {
                progress = if (budget.doneAmount == 0.0) {
                    0F
                } else if (budget.doneAmount > budget.amount) {
                    1F
                } else if(budget.doneProgress <= 0.0356){
                    0.0356F
                }else{
                    budget.doneProgress
                }
                paid = if(budget.paidAmount < 0.0) "多流入" else "已流入"
                amount = budget.amount
                total = if (budget.doneAmount > budget.amount) budget.doneAmount - budget.amount else budget.doneAmount
                budgetText = "账户目标 "
            }
            var iconRes = BasicDataIconHelper.getDefaultAccountIconRes()
            var iconUrl: String? = null
            val iconName = item.iconName
            if (!TextUtils.isEmpty(iconName)) {
                if (!IconResources.containsIcon(iconName)) {
                    iconUrl = BasicDataIconHelper.resolveIconPath(iconName)
                } else {
                    iconRes = IconResources.getIconResId(iconName)
                }
            }
            val hasOver = budget.fid != 0L && budget.doneAmount > budget.amount
            // The first flag is always false here, because every group of account rows is preceded
            // by its heading row.
            val mainItemBean = BudgetMainItem(iconRes, iconUrl, item.name, progress, budgetText, amount.toString(), paid, total, hasOver, today, budget, false, index == budgetList.lastIndex)
            itemList.add(mainItemBean)
        }
        itemList.add(EdgeItem())
        return itemList
    }
    /**
     * 预算数据类型为项目
     */
    fun getProjectBudget(freq: Int, transactionType: Int, startTime: Long, endTime: Long, checkRetention: Boolean):List<ElapsedClock> {
        val itemList = mutableListOf<ElapsedClock>()
        // Project budgets use the member budget service with kind 1; getMemberBudget uses the same
        // service with kind 2.
        val budgetService = ServiceRegistry.getInstance().getMemberBudgetService()

        if (checkRetention) {
            budgetService.deleteBudgets(1, freq, endTime)
        }
        val rootBudget = budgetService.queryBudget(1, freq, startTime, endTime, transactionType)
        val budgetList = budgetService.queryBudgets(1, freq, startTime, endTime, transactionType)
        mRootBudgetVo = rootBudget
        budgetVoList.clear()
        budgetVoList.addAll(budgetList)
        totalBudget = rootBudget.amount
        totalBudgetVo = rootBudget

        val allCost = budgetList.asSequence().map { it.doneAmount }.sum()
        // totalBudget was just set to the root amount, so this matches the other loaders'
        // rootBudget.amount minus allCost.
        val unused = totalBudget - allCost
        val today = transactionType == 1
        val paidText: String //"已用"||已收
        val overflow: String//可用||待收||超额||超支
        val planText: String//目标||预算
        if (transactionType == 1) {
            planText = "支出总预算"
            overflow = if (unused >= 0.0) "可用" else "超支"
            paidText = "已用"
        } else {
            planText = "收入总目标"
            paidText = "已收"
            overflow = if (unused >= 0.0) "待收" else "超收"
        }
        val headItem = BudgetHeadItem(planText, totalBudget, paidText, allCost, overflow, Math.abs(unused))
        itemList.add(headItem)

        val budContent = BudgetHelper.getPeriodLabel(4, transactionType)
        val budgetMainType = BudgetMainTypeBean(budContent)
        itemList.add(budgetMainType)

        hasBudgetSet = false
        var alreadySetInd = false
        for ((index, budget) in budgetList.withIndex()) {
            val project = budget.project
            if(project == null){
                continue
            }
            if (budget.fid != 0L && !alreadySetInd) {
                hasBudgetSet = true
                alreadySetInd = true
            }
            var progress = 0F
            var amount: Any = ""
            val paid: String//"已用"||已收
            val budgetText: String//目标||预算
            val total: Double
            if (today) {
                if (budget.fid == 0L) {
                    paid = "支出"
                    budgetText = "支出预算 未设置"
                } else {
                    progress = if (budget.amount == 0.0) {
                        0F
                    } else if (budget.paidProgress <= 0.0356) {
                        0.0356F
                    } else {
                        budget.paidProgress
                    }
                    paid = if(budget.paidAmount < 0.0) "超支" else "余额"
                    budgetText = "支出预算 "
                    amount = budget.amount
                }
                total = abs(budget.paidAmount)
            } else if (budget.fid == 0L) {
                total = budget.doneAmount
                paid = "收入"
                budgetText = "收入目标 未设置"
            } else {
                progress = if (budget.doneAmount == 0.0) {
                    0F
                } else if (budget.doneAmount > budget.amount) {
                    1F
                } else if(budget.doneProgress <= 0.0356){
                    0.0356F
                }else{
                    budget.doneProgress
                }
                // In this loader the income row label depends on doneAmount exceeding amount, not
                // on the sign of paidAmount.
                paid = if(budget.doneAmount > budget.amount) "超收" else "已收"
                amount = budget.amount
                total = if (budget.doneAmount > budget.amount) budget.doneAmount - budget.amount else budget.doneAmount
                budgetText = "收入目标 "
            }
            var iconRes = BasicDataIconHelper.getDefaultProjectIconRes()
            var iconUrl: String? = null
            val iconName = project.iconName
            if (!TextUtils.isEmpty(iconName)) {
                if (!IconResources.containsIcon(iconName)) {
                    iconUrl = BasicDataIconHelper.resolveIconPath(iconName)
                } else {
                    iconRes = IconResources.getIconResId(iconName)
                }
            }
            val hasOver = budget.fid != 0L && budget.doneAmount > budget.amount
            val mainItemBean = BudgetMainItem(iconRes, iconUrl, project.name, progress, budgetText, amount.toString(), paid, total, hasOver, today, budget, index == 0, index == budgetList.lastIndex)
            itemList.add(mainItemBean)
        }
        itemList.add(EdgeItem())
        return itemList
    }
    /**
     * 预算数据类型为成员
     */
    fun getMemberBudget(freq: Int, transactionType: Int, startTime: Long, endTime: Long, checkRetention: Boolean):List<ElapsedClock> {
        val itemList = mutableListOf<ElapsedClock>()
        // Same service as projects; kind 2 selects member budgets for cleanup, the root and the
        // children.
        val budgetService = ServiceRegistry.getInstance().getMemberBudgetService()

        if (checkRetention) {
            budgetService.deleteBudgets(2, freq, endTime)
        }
        val rootBudget = budgetService.queryBudget(2, freq, startTime, endTime, transactionType)
        val budgetList = budgetService.queryBudgets(2, freq, startTime, endTime, transactionType)
        mRootBudgetVo = rootBudget
        budgetVoList.clear()
        budgetVoList.addAll(budgetList)
        totalBudget = rootBudget.amount
        totalBudgetVo = rootBudget

        val allCost = budgetList.asSequence().map { it.doneAmount }.sum()
        val unused = rootBudget.amount - allCost
        val today = transactionType == 1
        val paidText: String //"已用"||已收
        val overflow: String//可用||待收||超额||超支
        val planText: String//目标||预算
        if (transactionType == 1) {
            planText = "支出总预算"
            overflow = if (unused >= 0.0) "可用" else "超支"
            paidText = "已用"
        } else {
            planText = "收入总目标"
            paidText = "已收"
            overflow = if (unused >= 0.0) "待收" else "超收"
        }
        val headItem = BudgetHeadItem(planText, rootBudget.amount, paidText, allCost, overflow, Math.abs(unused))
        itemList.add(headItem)

        val budContent = BudgetHelper.getPeriodLabel(8, transactionType)
        val budgetMainType = BudgetMainTypeBean(budContent)
        itemList.add(budgetMainType)

        hasBudgetSet = false
        var alreadySetInd = false
        for ((index, budget) in budgetList.withIndex()) {
            // The member entity for each row is read from the targetProject field.
            val member = budget.targetProject
            if(member == null){
                continue
            }
            if (budget.fid != 0L && !alreadySetInd) {
                hasBudgetSet = true
                alreadySetInd = true
            }
            var progress = 0F
            var amount: Any = ""
            val paid: String//"已用"||已收
            val budgetText: String//目标||预算
            val total: Double
            if (today) {
                if (budget.fid == 0L) {
                    paid = "支出"
                    budgetText = "支出预算 未设置"
                } else {
                    progress = if (budget.amount == 0.0) {
                        0F
                    } else if (budget.paidProgress <= 0.0356) {
                        0.0356F
                    } else {
                        budget.paidProgress
                    }
                    paid = if(budget.paidAmount < 0.0) "超支" else "余额"
                    budgetText = "支出预算 "
                    amount = budget.amount
                }
                total = abs(budget.paidAmount)
            } else if (budget.fid == 0L) {
                total = budget.doneAmount
                paid = "收入"
                budgetText = "收入目标 未设置"
            } else {
                progress = if (budget.doneAmount == 0.0) {
                    0F
                } else if (budget.doneAmount > budget.amount) {
                    1F
                } else if(budget.doneProgress <= 0.0356){
                    0.0356F
                }else{
                    budget.doneProgress
                }
                paid = if(budget.paidAmount < 0.0) "超收" else "已收"
                amount = budget.amount
                total = if (budget.doneAmount > budget.amount) budget.doneAmount - budget.amount else budget.doneAmount
                budgetText = "收入目标 "
            }
            //无图标时以成员名首字代替
            val iconRes: Int
            // Member icons are encoded three ways. A built-in name gives a resource id and a null
            // URL. Any other non-empty name gives a path and iconRes 0. An empty name puts text in
            // iconUrl instead of a path, with iconRes -1 as the marker.
            val iconUrl: String?
            val iconName = member.iconName
            if (!TextUtils.isEmpty(iconName)) {
                if (IconResources.containsIcon(iconName)) {
                    iconRes = IconResources.getIconResId(iconName)
                    iconUrl = null
                } else {
                    iconUrl = BasicDataIconHelper.resolveIconPath(iconName)
                    iconRes = 0
                }
            } else {
                val memberName = member.name
                // The text is the first character of the member name, such as "A" for "Ab", or 无
                // when the name is empty.
                iconUrl = if (TextUtils.isEmpty(memberName)) "无" else memberName.substring(0, 1)
                iconRes = -1
            }
            val hasOver = budget.fid != 0L && budget.doneAmount > budget.amount
            val mainItemBean = BudgetMainItem(iconRes, iconUrl, member.name, progress, budgetText, amount.toString(), paid, total, hasOver, today, budget, index == 0, index == budgetList.lastIndex)
            itemList.add(mainItemBean)
        }
        itemList.add(EdgeItem())
        return itemList
    }
    /**
     * 预算数据类型为商户
     */
    fun getCorporationBudget(freq: Int, transactionType: Int, startTime: Long, endTime: Long, checkRetention: Boolean):List<ElapsedClock> {
        val itemList = mutableListOf<ElapsedClock>()
        // Corporation budgets have their own service; cleanup calls updateRecordStatus with the
        // period end before findRecord and listRecords read the data.
        val budgetService = ServiceRegistry.getInstance().getCorporationBudgetService()

        if (checkRetention) {
            budgetService.updateRecordStatus(freq, endTime)
        }
        val rootBudget = budgetService.findRecord(freq, startTime, endTime, transactionType)
        val budgetList = budgetService.listRecords(freq, startTime, endTime, transactionType)
        mRootBudgetVo = rootBudget
        budgetVoList.clear()
        budgetVoList.addAll(budgetList)
        totalBudget = rootBudget.amount
        totalBudgetVo = rootBudget

        val allCost = budgetList.asSequence().map { it.doneAmount }.sum()
        val unused = rootBudget.amount - allCost
        val today = transactionType == 1
        val paidText: String //"已用"||已收
        val overflow: String//可用||待收||超额||超支
        val planText: String//目标||预算
        if (today) {
            planText = "支出总预算"
            overflow = if (unused >= 0.0) "可用" else "超支"
            paidText = "已用"
        } else {
            planText = "收入总目标"
            paidText = "已收"
            overflow = if (unused >= 0.0) "待收" else "超收"
        }
        val headItem = BudgetHeadItem(planText, rootBudget.amount, paidText, allCost, overflow, Math.abs(unused))
        itemList.add(headItem)

        // Dimension code 16 selects the corporation section label, matching the budgetType value
        // that routes here.
        val budgetContent = BudgetHelper.getPeriodLabel(16, transactionType)
        val budgetMainType = BudgetMainTypeBean(budgetContent)
        itemList.add(budgetMainType)

        hasBudgetSet = false
        var alreadySetInd = false
        for ((index, budget) in budgetList.withIndex()) {
            val corporationRec = budget.corporation
            if(corporationRec == null){
                continue
            }
            if (budget.fid != 0L && !alreadySetInd) {
                hasBudgetSet = true
                alreadySetInd = true
            }
            var progress = 0F
            var amount: Any = ""
            val paid: String //"已用"||已收
            val budgetText: String//目标||预算
            val total: Double
            if (today) {
                if (budget.fid == 0L) {
                    paid = "支出"
                    budgetText = "支出预算 未设置"
                } else {
                    progress = if (budget.amount == 0.0) {
                        0F
                    } else if (budget.paidProgress <= 0.0356) {
                        0.0356F
                    } else {
                        budget.paidProgress
                    }
                    paid = if(budget.paidAmount < 0.0) "超支" else "余额"
                    budgetText = "支出预算 "
                    amount = budget.amount
                }
                total = abs(budget.paidAmount)
            } else if (budget.fid == 0L) {
                total = budget.doneAmount
                paid = "收入"
                budgetText = "收入目标 未设置"
            } else {
                progress = if (budget.doneAmount == 0.0) {
                    0F
                } else if (budget.doneAmount > budget.amount) {
                    1F
                } else if(budget.doneProgress <= 0.0356){
                    0.0356F
                }else{
                    budget.doneProgress
                }
                paid = if(budget.paidAmount < 0.0) "超收" else "已收"
                amount = budget.amount
                total = if (budget.doneAmount > budget.amount) budget.doneAmount - budget.amount else budget.doneAmount
                budgetText = "收入目标 "
            }
            var iconRes = BasicDataIconHelper.getDefaultCorporationIconRes()
            var iconUrl: String? = null
            val compIcon = corporationRec.iconName
            if (!TextUtils.isEmpty(compIcon)) {
                if (!IconResources.containsIcon(compIcon)) {
                    //图标不内置
                    iconUrl = BasicDataIconHelper.resolveIconPath(compIcon)
                } else {
                    iconRes = IconResources.getIconResId(compIcon)
                }
            }
            val hasOver = budget.fid != 0L && budget.doneAmount > budget.amount
            val mainItemBean = BudgetMainItem(iconRes, iconUrl, corporationRec.name, progress, budgetText, amount.toString(), paid, total, hasOver, today, budget, index == 0, index == budgetList.lastIndex)
            itemList.add(mainItemBean)
        }
        itemList.add(EdgeItem())
        return itemList
    }


    /**
     * 加载默认预算周期范围
     */
    fun resolveDefaultBudgetRange(reset: Boolean) {
        // reset forces frequency 2, dimension 1 and expense mode. Without reset, the stored
        // settings are parsed only while freq is still -1, so values set through
        // saveBudgetSettings are not overwritten by a later load.
        if (reset) {
            freq = 2
            budgetType = 1
            transactionType = 1
        } else if (freq == -1) {
            val budgetTypeStr = AccountBookPreferences.getDefault().getBudgetType()
            val budgetConfigVo = BudgetConfig(budgetTypeStr)
            freq = budgetConfigVo.frequency
            budgetType = budgetConfigVo.rootType
            transactionType = budgetConfigVo.transactionType
        }
        // Index 0 is the range start and index 1 the range end for the current frequency.
        val rangeArr = BudgetHelper.getPeriodRange(freq)
        periodStartTime = rangeArr[0]
        periodEndTime = rangeArr[1]
    }

    /**
     * Sums the child amounts from the most recent load; an empty list gives 0. The save methods
     * use it as the lower limit for a root amount, and refreshData uses it as the new root amount.
     */
    fun totalBudgetAmountSum() = budgetVoList.asSequence().map { it.amount }.sum()//总预算=除了总预算之外的子分类分配的和

    /**
     * 根据预算类型保存预算金额，返回错误信息
     */
    fun saveBudgetAmount(budgetAmount: Double, isRoot: Boolean): MutableLiveData<String> {
        // Dispatches on budgetType the same way the loaders do. The emitted string is an error
        // message, where an empty string means nothing was rejected. Unexpected exceptions reach
        // errorLiveData.
        val data = MutableLiveData<String>()
        Observable.create<String> {
            it.onNext(when (budgetType) {
                2 -> saveAccountBudgetAmount(budgetAmount, isRoot)
                4 -> saveProjectBudgetAmount(budgetAmount, isRoot)
                8 -> saveMemberBudgetAmount(budgetAmount, isRoot)
                16 -> saveCorporationBudgetAmount(budgetAmount, isRoot)
                else -> saveCategoryBudgetAmount(budgetAmount, isRoot)
            })
        }.ioToMainFlowable().subscribeToLiveData(data, errorLiveData).addTo(this)
        return data
    }

    /**
     * isRoot is not used here; the amount always applies to the category root. A value below the
     * children's total throws BudgetException, which is caught below and returned. For example,
     * children totalling 800 and an input of 700 return the message.
     */
    fun saveCategoryBudgetAmount(budgetAmount: Double, isRoot: Boolean): String {
        var errorMsg = ""
        try {
            if (budgetAmount < totalBudgetAmountSum()) {
                throw BudgetException("根预算不能小于一级预算值总和")
            }
            val budgetService = BookManager.getDefault().getBudgetService()
            // A root with fid 0 and an empty memo is treated as new and saved with the new amount.
            // Otherwise the service is called only when the amount actually differs, compared with
            // Double.compareTo.
            if (mRootBudgetVo.fid == 0L && TextUtils.isEmpty(mRootBudgetVo.memo)){
                mRootBudgetVo.amount = budgetAmount
                budgetService.saveBudget(mRootBudgetVo)
            }
            else if(mRootBudgetVo.amount.compareTo(budgetAmount) != 0){
                mRootBudgetVo.amount = budgetAmount
                budgetService.isBudgetUsed(mRootBudgetVo)

            }

        } catch (e: BudgetException) {
            errorMsg = e.message ?: ""
            // Only BudgetException is logged; a permission failure just returns its message, and
            // any other exception propagates to the stream's error handler.
            LogHelper.logCaught("", "trans", "BudgetMainViewModel", e)
        }catch (e:AclPermissionException){
            errorMsg = e.message ?: ""
        }
        return errorMsg
    }

    /**
     * The root path validates against the children's total and returns a text error instead of
     * throwing. The child path needs currentBudgetVo set by the caller, because this class never
     * assigns it; when it is null nothing is saved and "" is returned.
     */
    fun saveAccountBudgetAmount(budgetAmount: Double, isRoot: Boolean):String {
        val budgetService = ServiceRegistry.getInstance().getAccountBudgetService()
        var errorMsg = ""
        if (isRoot) {
            val total = totalBudgetAmountSum()
            if (budgetAmount < total) {
                errorMsg = "总预算金额设置过小~"
            } else {
                // A root with fid 0 has no stored record yet and is added; an existing one is
                // updated only when the amount changed.
                if (totalBudgetVo != null && totalBudgetVo!!.fid == 0L){
                    totalBudgetVo!!.amount = budgetAmount
                    budgetService.addBudgetItem(totalBudgetVo)
                }
                else if(totalBudgetVo?.amount != budgetAmount){
                    totalBudgetVo?.amount = budgetAmount
                    budgetService.updateBudgetItem(totalBudgetVo)
                }
            }
        } else {
            // A new child record is given the current frequency, range and mode before saving, so
            // it belongs to the period on screen.
            if (currentBudgetVo != null) {
                if (currentBudgetVo!!.fid == 0L) {
                    currentBudgetVo!!.frequency = freq
                    // Both bounds test rangeStart: a shifted range is used once rangeStart is
                    // non-zero, otherwise the base range. After getPeriodLabel has seeded it with
                    // the base range at offset 0, either choice gives the same dates.
                    currentBudgetVo!!.eventStart = if(rangeStart == 0L) periodStartTime else rangeStart
                    currentBudgetVo!!.eventEnd = if(rangeStart == 0L) periodEndTime else rangeEnd
                    currentBudgetVo!!.scheduleType = transactionType
                    currentBudgetVo!!.amount = budgetAmount
                    try {
                        // A rejection from the service during the add comes back as the returned
                        // message instead of an error on the stream.
                        budgetService.addRootBudgetItem(currentBudgetVo)//保存
                    } catch (e: BudgetException) {
                        errorMsg = e.message ?: ""
                    }
                } else if (currentBudgetVo!!.amount.compareTo(budgetAmount) != 0) {
                    currentBudgetVo!!.amount = budgetAmount
                    budgetService.updateBudgetItem(currentBudgetVo)
                }
            }
        }
        return errorMsg
    }
    /**
     * Same flow as the account version, using the member service with kind 1 to match
     * getProjectBudget.
     */
    fun saveProjectBudgetAmount(budgetAmount: Double, isRoot: Boolean):String {
        val budgetService = ServiceRegistry.getInstance().getMemberBudgetService()
        var errorMsg = ""
        if (isRoot) {
            val total = totalBudgetAmountSum()
            if (budgetAmount < total) {
                errorMsg = "总预算金额设置过小~"
            } else {
                if (totalBudgetVo != null && totalBudgetVo!!.fid == 0L){
                    totalBudgetVo!!.amount = budgetAmount
                    budgetService.insertBudget(totalBudgetVo)
                }
                else if(totalBudgetVo?.amount != budgetAmount){
                    totalBudgetVo?.amount = budgetAmount
                    budgetService.isBudgetValid(totalBudgetVo, 1)
                }
            }
        } else {
            if (currentBudgetVo != null) {
                if (currentBudgetVo!!.fid == 0L) {
                    currentBudgetVo!!.frequency = freq
                    currentBudgetVo!!.eventStart = if(rangeStart == 0L) periodStartTime else rangeStart
                    currentBudgetVo!!.eventEnd = if(rangeStart == 0L) periodEndTime else rangeEnd
                    currentBudgetVo!!.scheduleType = transactionType
                    currentBudgetVo!!.amount = budgetAmount
                    try {
                        budgetService.insertBudgetStrict(currentBudgetVo, 1)//保存
                    } catch (e: BudgetException) {
                        errorMsg = e.message ?: ""
                    }
                } else if (currentBudgetVo!!.amount.compareTo(budgetAmount) != 0) {
                    currentBudgetVo!!.amount = budgetAmount
                    budgetService.isBudgetValid(currentBudgetVo, 1)
                }
            }
        }
        return errorMsg
    }
    /**
     * Same flow with kind 2, matching the kind getMemberBudget loaded with.
     */
    fun saveMemberBudgetAmount(budgetAmount: Double, isRoot: Boolean):String {
        val budgetService = ServiceRegistry.getInstance().getMemberBudgetService()
        var errorMsg = ""
        if (isRoot) {
            val total = totalBudgetAmountSum()
            if (budgetAmount < total) {
                errorMsg = "总预算金额设置过小~"
            } else {
                if (totalBudgetVo != null && totalBudgetVo!!.fid == 0L){
                    totalBudgetVo!!.amount = budgetAmount
                    budgetService.insertBudget(totalBudgetVo)
                }
                else if(totalBudgetVo?.amount != budgetAmount){
                    totalBudgetVo?.amount = budgetAmount
                    budgetService.isBudgetValid(totalBudgetVo, 2)
                }
            }
        } else {
            if (currentBudgetVo != null) {
                if (currentBudgetVo!!.fid == 0L) {
                    currentBudgetVo!!.frequency = freq
                    currentBudgetVo!!.eventStart = if(rangeStart == 0L) periodStartTime else rangeStart
                    currentBudgetVo!!.eventEnd = if(rangeStart == 0L) periodEndTime else rangeEnd
                    currentBudgetVo!!.scheduleType = transactionType
                    currentBudgetVo!!.amount = budgetAmount
                    try {
                        budgetService.insertBudgetStrict(currentBudgetVo, 2)//保存
                    } catch (e: BudgetException) {
                        errorMsg = e.message ?: ""
                    }
                } else if (currentBudgetVo!!.amount.compareTo(budgetAmount) != 0) {
                    currentBudgetVo!!.amount = budgetAmount
                    budgetService.isBudgetValid(currentBudgetVo, 2)
                }
            }
        }
        return errorMsg
    }
    /**
     * Same validation and new-versus-changed branching as the other dimensions, using the
     * corporation service's calls for each branch.
     */
    fun saveCorporationBudgetAmount(budgetAmount: Double, isRoot: Boolean):String {
        val budgetService = ServiceRegistry.getInstance().getCorporationBudgetService()
        var errorMsg = ""
        if (isRoot) {
            val total = totalBudgetAmountSum()
            if (budgetAmount < total) {
                errorMsg = "总预算金额设置过小~"
            } else {
                if (totalBudgetVo != null && totalBudgetVo!!.fid == 0L){
                    totalBudgetVo!!.amount = budgetAmount
                    budgetService.findRecordId(totalBudgetVo)
                }
                else if(totalBudgetVo?.amount != budgetAmount){
                    totalBudgetVo?.amount = budgetAmount
                    budgetService.deleteRecord(totalBudgetVo)
                }
            }
        } else {
            if (currentBudgetVo != null) {
                if (currentBudgetVo!!.fid == 0L) {
                    currentBudgetVo!!.frequency = freq
                    currentBudgetVo!!.eventStart = if(rangeStart == 0L) periodStartTime else rangeStart
                    currentBudgetVo!!.eventEnd = if(rangeStart == 0L) periodEndTime else rangeEnd
                    currentBudgetVo!!.scheduleType = transactionType
                    currentBudgetVo!!.amount = budgetAmount
                    try {
                        budgetService.insertRecord(currentBudgetVo)//保存
                    } catch (e: BudgetException) {
                        errorMsg = e.message ?: ""
                    }
                } else if (currentBudgetVo!!.amount.compareTo(budgetAmount) != 0) {
                    currentBudgetVo!!.amount = budgetAmount
                    budgetService.deleteRecord(currentBudgetVo)
                }
            }
        }
        return errorMsg
    }

    /**
     * AAC面板设置预算保存设置
     */
    fun saveBudgetSettings(_freq: Int = -1, _type: Int = -1, _transactionType: Int = -1) {
        // Any argument left at -1 keeps the current value. The three values are written as one
        // JSON object through AccountBookPreferences, and then budgetTypeChange is posted to the
        // current group. Any exception is only logged, and this method does not reload data or
        // reset periodOffset or the shifted range.
        try {
            if (_freq != -1) {
                freq = _freq
            }
            if (_type != -1) {
                budgetType = _type
            }
            if (_transactionType != -1){
                transactionType = _transactionType
            }
            val budgetSettings = JSONObject()
            budgetSettings.put("rootType",budgetType)
            budgetSettings.put("freq",freq)
            budgetSettings.put("transactionType",transactionType)
            AccountBookPreferences.getDefault().setBudgetType(budgetSettings.toString())//进行持久化保存
            val curGroupId = AccountBookManager.getCurrentGroup()
            EventBus.postToGroup(curGroupId,"budgetTypeChange")

        } catch (e: Exception) {
            LogHelper.logCaught("预算中心", "trans", "BudgetMainViewModel", e)
        }

    }
    /**
     * 根据sourceKey删除预算
     */
    fun deleteData(sourceKey: String):MutableLiveData<Boolean>{
        // Emits true on the main thread once the delete completes; a failure sets errorLiveData
        // instead and leaves the returned LiveData without a value.
        val deleteRes = MutableLiveData<Boolean>()
        AbstractSource.create { deleteBySourceKey(sourceKey) ; it.onComplete() }.ioToMainCompletable().subscribe(Action { deleteRes.value = true }) { errorLiveData.value = ErrorMessage.format(it) ?: "" }.addTo(this)
        return deleteRes
    }

    fun deleteBySourceKey(sourceKey:String){
        BookManager.getDefault().getBudgetService().deleteBudget(sourceKey)
    }

    /**
     * 判断被点击类型对象是否已经存在预算 id为账户、项目、成员、商户等表中的
     */
    fun checkEntryExists(id: Long):MutableLiveData<Boolean>{
        // The id belongs to the account, project, member or corporation table, depending on
        // budgetType. For category or any other type the answer is always false.
        val res = MutableLiveData<Boolean>()
        val flowable = Observable.create<Boolean> {
            when(budgetType){
                2->{
                    it.onNext(isAccountBudgetExists(id))
                }
                4->{
                    it.onNext(isProjectBudgetExists(id))
                }
                8->{
                    it.onNext(isMemberBudgetExists(id))
                }
                16->{
                    it.onNext(isCorporationBudgetExists(id))
                }
                else ->{
                    it.onNext(false)
                }
            }
        }.ioToMainFlowable()
        flowable.subscribeToLiveData(res, errorLiveData).addTo(this)
        return res
    }

    fun isMemberBudgetExists(id: Long):Boolean{
        return ServiceRegistry.getInstance().getMemberBudgetService().hasBudget(id)
    }

    fun isAccountBudgetExists(id: Long): Boolean{
        return ServiceRegistry.getInstance().getAccountBudgetService().deleteBudgetItem(id)
    }

    /**
     * Projects and members share the same member-service lookup, which takes only the id.
     */
    fun isProjectBudgetExists(id: Long):Boolean{
        return ServiceRegistry.getInstance().getMemberBudgetService().hasBudget(id)
    }
    fun isCorporationBudgetExists(id: Long):Boolean{
        return ServiceRegistry.getInstance().getCorporationBudgetService().deleteRecordById(id)
    }
    /**
     * AAC预算刷新-当前预算
     */
    fun refreshData():MutableLiveData<Boolean>{
        // Recomputes the root of the current dimension as the sum of its loaded children and
        // stores it, then emits true; errors go to errorLiveData.
        val refreshRes = MutableLiveData<Boolean>()
        AbstractSource.create {
                when(budgetType){
                    2->{
                        saveRootAccountBudget()
                    }
                    4->{
                        saveRootProjectBudget()
                    }
                    8->{
                        saveRootMemberBudget()
                    }
                    16->{
                        saveRootCorporationBudget()
                    }
                    else->{
                        saveRootCategoryBudget()
                    }
                }
                it.onComplete()
        }.ioToMainCompletable().subscribe(Action { refreshRes.value = true }) { errorLiveData.value = ErrorMessage.format(it) ?: "" }.addTo(this)
        return refreshRes
    }

    /**
     * For example, children of 300 and 200 set the root to 500. If the root is already 500 nothing
     * is written. The new-record test also requires an empty memo, which only the category version
     * checks.
     */
    fun saveRootCategoryBudget(){
        val total = totalBudgetAmountSum()
        val budgetService = BookManager.getDefault().getBudgetService()
        if (mRootBudgetVo.fid == 0L && TextUtils.isEmpty(mRootBudgetVo.memo)){
            mRootBudgetVo.amount = total
            budgetService.saveBudget(mRootBudgetVo)
        }
        else if(mRootBudgetVo.amount.compareTo(total) != 0){
            mRootBudgetVo.amount = total
            budgetService.isBudgetUsed(mRootBudgetVo)

        }
    }

    /**
     * Member version: a root with fid 0 is inserted, and an existing one goes to isBudgetValid
     * with kind 2 only when the sum differs.
     */
    fun saveRootMemberBudget(){
        val total = totalBudgetAmountSum()
        val budgetService = ServiceRegistry.getInstance().getMemberBudgetService()
        if (mRootBudgetVo.fid == 0L){
            mRootBudgetVo.amount = total
            budgetService.insertBudget(mRootBudgetVo)
        }
        else if(mRootBudgetVo.amount.compareTo(total) != 0){
            mRootBudgetVo.amount = total
            budgetService.isBudgetValid(mRootBudgetVo, 2)
        }
    }

    /**
     * Project version of the same rule, with kind 1.
     */
    fun saveRootProjectBudget(){
        val total = totalBudgetAmountSum()
        val budgetService = ServiceRegistry.getInstance().getMemberBudgetService()
        if (mRootBudgetVo.fid == 0L){
            mRootBudgetVo.amount = total
            budgetService.insertBudget(mRootBudgetVo)
        }
        else if(mRootBudgetVo.amount.compareTo(total) != 0){
            mRootBudgetVo.amount = total
            budgetService.isBudgetValid(mRootBudgetVo, 1)
        }
    }

    /**
     * Corporation version: the same fid and compareTo checks, routed to the corporation service's
     * calls.
     */
    fun saveRootCorporationBudget(){
        val total = totalBudgetAmountSum()
        val budgetService = ServiceRegistry.getInstance().getCorporationBudgetService()
        if (mRootBudgetVo.fid == 0L){
            mRootBudgetVo.amount = total
            budgetService.findRecordId(mRootBudgetVo)
        }
        else if(mRootBudgetVo.amount.compareTo(total) != 0){
            mRootBudgetVo.amount = total
            budgetService.deleteRecord(mRootBudgetVo)
        }
    }

    /**
     * Account version: a root with fid 0 is added; otherwise it is updated only when the
     * children's sum differs from its amount.
     */
    fun saveRootAccountBudget(){
        val total = totalBudgetAmountSum()
        val budgetService = ServiceRegistry.getInstance().getAccountBudgetService()
        if (mRootBudgetVo.fid == 0L){
            mRootBudgetVo.amount = total
            budgetService.addBudgetItem(mRootBudgetVo)
        }
        else if(mRootBudgetVo.amount.compareTo(total) != 0){
            mRootBudgetVo.amount = total
            budgetService.updateBudgetItem(mRootBudgetVo)
        }
    }
    companion object{

    }
}
