/*
 * Turns a short-term budget and the amount spent so far into a state mark from 1 to 6 plus a
 * ratio, and maps a mark to text, tips, a drawable and a colour from the application resources.
 * Marks 1 to 4 compare spending with the share of the budget that the elapsed time allows; a
 * higher mark means further under that pace. Marks 5 and 6 mean the period ended or the amount was
 * overspent. calculateBudgetState also stores the first in-progress mark in the book preferences.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.beltezo.trans.R

object BudgetStateHelper {
    /**
     * 根据预算、日期、已支出判断预算的状态
     * @param payout 已支出总额
     * @return first - 预算状态mark； second - 所占比例
     */
    @JvmStatic
    fun calculateBudgetState(budgetInfo: ShortTermBudgetInfo, payout: Double): Pair<Int, Double> {
        val currentTimeMillis = System.currentTimeMillis()
        val startDateTimeMillis = budgetInfo.getStartDate()
        // Days are turned into milliseconds with a Long factor, so a 7-day budget ends 604,800,000
        // ms after its start.
        val endDateTimeMillis = budgetInfo.getStartDate() + budgetInfo.getDayOfBudget() * 24 * 60 * 60 * 1000L
        //预算金额
        val budgetAmount = budgetInfo.getBudgetAmount()

        //预算已超支
        if (payout > budgetAmount) {
            // Overspending is checked first, so a budget that is both over its amount and past its
            // end reports 6, not 5.
            return Pair(6, 0.0)
        }

        //预算时间已超时
        if (currentTimeMillis >= endDateTimeMillis) {
            // Reached only when payout is within the amount, so 5 means the period ended without
            // overspending.
            return Pair(5, 0.0)
        }

        //（理论）已过的分配到每天的钱数
        val allowPayout = (currentTimeMillis - startDateTimeMillis) / (budgetInfo.getDayOfBudget() * 24 * 60 * 60 * 1000.0) * budgetInfo.getBudgetAmount()
        //（预期 减 实际）/预期
        val relativeValue = (allowPayout - payout) / allowPayout
        val percent: Double
        val stateMark: Int
        // Bands, checked highest first: 0.05 and up gives mark 4, -0.05 and up gives 3, -0.15 and
        // up gives 2, anything lower gives 1. For example, 1000 over 10 days with 4 days gone
        // allows 400; a payout of 380 gives 0.05, so mark 4 with ratio 0.77, and a payout of 420
        // gives -0.05, so mark 3 with ratio 0.5.
        if (relativeValue >= 0.05) {
            if (relativeValue >= 0.2) {
                stateMark = 4
                percent = 0.98
            } else {
                stateMark = 4
                // Maps 0.05..0.2 onto 0.77..0.92; at 0.2 and above the ratio is fixed at 0.98.
                percent = relativeValue + 0.77 - 0.05
            }
        } else if (relativeValue >= -0.05) {
            stateMark = 3
            // Maps -0.05..0.05 onto 0.5..0.75; mark 2 uses the same slope to map -0.15..-0.05 onto
            // 0.25..0.5.
            percent = (relativeValue + 0.05) * 2.5 + 0.5
        } else if (relativeValue >= -0.15) {
            stateMark = 2
            percent = (relativeValue + 0.15) * 2.5 + 0.25
        } else {
            if (relativeValue <= -0.3) {
                stateMark = 1
                percent = 0.02
            } else {
                stateMark = 1
                // Maps -0.3..-0.15 onto 0.1..0.25; at -0.3 and below the ratio is fixed at 0.02.
                percent = relativeValue + 0.25 + 0.15
            }
        }
        //尚未记录状态时保存当前状态
        val accountBookPreferences = BookSharedPreferences.getDefault()
        // 0 counts as no recorded state, so only the first computed mark is stored and later calls
        // leave it alone. Marks 5 and 6 return earlier and are never stored here.
        if (accountBookPreferences.lastShortTermBudgetState == 0) {
            accountBookPreferences.lastShortTermBudgetState = stateMark
        }

        return Pair(stateMark, percent)
    }

    /**
     * 根据state获得state文字
     */
    @JvmStatic
    fun getStateText(stateMark: Int): String {
        return when (stateMark) {
            1 -> BaseApplication.context.getString(R.string.short_term_budget_state_1)
            2 -> BaseApplication.context.getString(R.string.short_term_budget_state_2)
            3 -> BaseApplication.context.getString(R.string.short_term_budget_state_3)
            4 -> BaseApplication.context.getString(R.string.short_term_budget_state_4)
            5 -> BaseApplication.context.getString(R.string.short_term_budget_state_success)
            6 -> BaseApplication.context.getString(R.string.short_term_budget_state_failure)
            else -> ""
        }
    }

    /**
     * 根据state不同获得图标背景
     */
    @JvmStatic
    fun getStateIcon(stateMark: Int): Drawable {
        // Any mark outside 1 to 6 falls back to the state 6 drawable, while the text and tips
        // lookups return an empty string instead.
        return when (stateMark) {
            1 -> BaseApplication.context.resources.getDrawable(R.drawable.shape_short_term_state_1)
            2 -> BaseApplication.context.resources.getDrawable(R.drawable.shape_short_term_state_2)
            3 -> BaseApplication.context.resources.getDrawable(R.drawable.shape_short_term_state_3)
            4 -> BaseApplication.context.resources.getDrawable(R.drawable.shape_short_term_state_4)
            5 -> BaseApplication.context.resources.getDrawable(R.drawable.shape_short_term_state_5)
            6 -> BaseApplication.context.resources.getDrawable(R.drawable.shape_short_term_state_6)
            else -> BaseApplication.context.resources.getDrawable(R.drawable.shape_short_term_state_6)
        }
    }

    /**
     * 根据state不同获得tips
     */
    @JvmStatic
    fun getStateTips(stateMark: Int): String {
        return when (stateMark) {
            1 -> BaseApplication.context.getString(R.string.short_term_budget_state_1_tips)
            2 -> BaseApplication.context.getString(R.string.short_term_budget_state_2_tips)
            3 -> BaseApplication.context.getString(R.string.short_term_budget_state_3_tips)
            4 -> BaseApplication.context.getString(R.string.short_term_budget_state_4_tips)
            5 -> BaseApplication.context.getString(R.string.short_term_budget_state_success_tips)
            6 -> BaseApplication.context.getString(R.string.short_term_budget_state_failure_tips)
            else -> ""
        }
    }

    /**
     * 返回每日建议值
     */
    @JvmStatic
    fun calculateDailyRemaining(budgetInfo: ShortTermBudgetInfo, payout: Double): Int {
        // Unspent amount divided by the fractional days left until the budget end, then truncated
        // toward zero; for example, a budget of 1000 with 400 spent and 2.5 days left gives 240.
        val remaining: Int =
            ((budgetInfo.getBudgetAmount() - payout) / ((budgetInfo.getStartDate() + budgetInfo.getDayOfBudget() * 24 * 60 * 60 * 1000L - System.currentTimeMillis()) / (24 * 60 * 60 * 1000.0))).toInt()
        return remaining
    }

    /**
     * @return 状态颜色
     */
    fun getStateColor(stateMark: Int): Int {
        // Only marks 1 to 4 have their own colour; 5, 6 and any other value use the mark 3 colour.
        return when (stateMark) {
            1 -> BaseApplication.context.resources.getColor(R.color.short_term_budget_state_mark_1)
            2 -> BaseApplication.context.resources.getColor(R.color.short_term_budget_state_mark_2)
            3 -> BaseApplication.context.resources.getColor(R.color.short_term_budget_state_mark_3)
            4 -> BaseApplication.context.resources.getColor(R.color.short_term_budget_state_mark_4)
            else -> BaseApplication.context.resources.getColor(R.color.short_term_budget_state_mark_3)
        }
    }
}
