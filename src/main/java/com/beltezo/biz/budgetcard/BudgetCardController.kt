package com.beltezo.biz.budgetcard

import com.beltezo.biz.budget.BudgetMainViewModel
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.RoutePath
import org.json.JSONObject
import unnamed.AccountBookPreferences
import unnamed.BudgetCardInfo
import unnamed.BudgetCardViewData
import unnamed.BudgetHeadItem
import unnamed.BudgetHelper
import unnamed.DateUtil
import java.util.Date
import kotlin.math.roundToInt

/**
 * 首页预算卡片: the card's settings (kept per book in AccountBookPreferences' budgetCardConfig),
 * the card data built from the budget the settings select, and the widget's last shown state.
 */
object BudgetCardController {

    /**
     * mode 1 标准模式 / 0 简易模式; rootType 1 分类, 2 账户, 4 项目, 8 成员, 16 商家;
     * transactionType 1 支出, 2 收入; freq 1 年, 2 月, 3 季, 4 周, 5 日 (BudgetHelper's period types).
     * Every change is written back at once.
     */
    class Settings internal constructor(json: String?) {
        private val data: JSONObject = try {
            JSONObject(json.orEmpty())
        } catch (e: Exception) {
            JSONObject()
        }

        var mode: Int
            get() = data.optInt("mode", 1)
            set(value) = put("mode", value)
        var rootType: Int
            get() = data.optInt("rootType", 1)
            set(value) = put("rootType", value)
        var transactionType: Int
            get() = data.optInt("transactionType", 1)
            set(value) = put("transactionType", value)
        var freq: Int
            get() = data.optInt("freq", 2)
            set(value) = put("freq", value)

        private fun put(key: String, value: Int) {
            data.put(key, value)
            AccountBookPreferences.getDefault().setBudgetCardConfig(data.toString())
        }
    }

    private var callback: BudgetCardViewData? = null
    private var cachedAmount = 0
    private var refreshNeeded = false
    private var enabled = true

    fun getSettings(): Settings = Settings(AccountBookPreferences.getDefault().getBudgetCardConfig())

    /** The data the card last drew (BudgetCardWidget re-syncs other cards to it). */
    fun getCallback(): BudgetCardViewData? = callback

    fun setCallback(model: BudgetCardViewData?) {
        callback = model
    }

    /** The progress the card last drew, the start of its next animation. */
    fun getCachedAmount(): Int = cachedAmount

    fun setCachedAmount(amount: Int) {
        cachedAmount = amount
    }

    fun setRefreshNeeded(needed: Boolean) {
        refreshNeeded = needed
    }

    /** True until the card has played its progress animation once (the card info's firstLoad). */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * The budget the settings select for the current period, in the form of the budget page's head
     * row (BudgetMainViewModel does the query). Progress is the share still open (可用 / 待收) in
     * percent; an expense budget is "pay mode", over budget is "hide mode".
     */
    fun buildBudgetCardInfo(): BudgetCardInfo {
        val settings = getSettings()
        val vm = BudgetMainViewModel()
        vm.freq = settings.freq
        vm.budgetType = settings.rootType
        vm.transactionType = settings.transactionType
        vm.resolveDefaultBudgetRange(false)
        val head = vm.getBudgetList(vm.freq, vm.budgetType, vm.transactionType, vm.periodStartTime, vm.periodEndTime, false)
            .firstOrNull { it is BudgetHeadItem } as BudgetHeadItem?
        val total = head?.allMoney ?: 0.0
        val open = total - (head?.useMoney ?: 0.0)
        val isSet = total > 0.0 || vm.hasBudgetSet
        val progress = if (total > 0.0) (open.coerceAtLeast(0.0) / total * 100).roundToInt().coerceAtMost(100) else 0
        val settingUrl = budgetPageUrl(settings, vm.periodStartTime, vm.periodEndTime)
        val isPay = settings.transactionType == 1
        return BudgetCardInfo(
            isSet = isSet,
            mode = settings.mode,
            title = BudgetHelper.getPeriodLabel(settings.rootType, settings.transactionType),
            timeTitle = BudgetHelper.periodTypeToLabel(settings.freq),
            timeIntervalDesc = periodText(vm.periodStartTime, vm.periodEndTime),
            startTime = vm.periodStartTime,
            endTime = vm.periodEndTime,
            guideTitle = if (isSet) "" else if (isPay) "去设置预算" else "去设置收入目标",
            guideUrl = if (isSet) "" else settingUrl,
            progress = progress,
            totalBudget = total,
            remainingBudget = head?.canUseMoney ?: 0.0,
            settingUrl = settingUrl,
            firstLoad = enabled,
            totalTitle = head?.allDes.orEmpty(),
            remainingTitle = head?.canUseDes.orEmpty(),
            isPayMode = isPay,
            isHideMode = open < 0.0
        )
    }

    /** The period's first and last day, e.g. "03.01-03.31" (the end is exclusive). */
    private fun periodText(start: Long, end: Long): String {
        return DateUtil.formatMonthDotDay(Date(start)) + "-" + DateUtil.formatMonthDotDay(Date(end - 1))
    }

    /** 简易模式 opens the total-only screen for this budget, 标准模式 the budget page. */
    private fun budgetPageUrl(settings: Settings, start: Long, end: Long): String {
        val base = "https://" + DeepLinkRoute.ROUTE_HOST
        return if (settings.mode == 0) {
            base + RoutePath.Main.BUDGET_CARD_SIMPLE_TOTAL_SETTING + "?budget_type=" + settings.rootType +
                "&budget_transaction_type=" + settings.transactionType + "&budget_time=" + settings.freq +
                "&budget_begin_time=" + start + "&budget_end_time=" + end
        } else {
            base + RoutePath.Trans.V12_BUDGET
        }
    }
}
