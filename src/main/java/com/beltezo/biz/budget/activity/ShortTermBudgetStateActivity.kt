/*
 * Shows the state of the current short-term budget. onCreate inflates the views and starts
 * loadStateInfo, which reads the saved budget and sums its spending on an IO thread. renderState
 * then fills in, on the main thread, the spending bar, the time bar and the state panel. The
 * binding is shared by every method. The disposables hold the load subscription until onDestroy.
 * The confirm button opens ShortTermBudgetActivity with request code 1, and an OK result for that
 * code closes this screen.
 */
package com.beltezo.biz.budget.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.report.activity.ReportActivityV12
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityShortTermBudgetStateBinding
import java.util.concurrent.TimeUnit
import unnamed.AccountBookPreferences
import unnamed.BookSharedPreferences
import unnamed.BudgetStateHelper
import unnamed.CompositeDisposable2
import unnamed.EventBus
import unnamed.JsonUtils3 as JsonParser2
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import com.jakewharton.rxbinding2.view.RxView
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.ServiceRegistry
import unnamed.ShortTermBudgetInfo
import io.reactivex.Single
import io.reactivex.SingleEmitter

class ShortTermBudgetStateActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivityShortTermBudgetStateBinding

    /**
     * Holds only the load subscription; the click subscriptions in bindClickListeners are not
     * added here.
     */
    private val disposables = CompositeDisposable2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is assigned before loadStateInfo so that renderState can write to the views
        // when the result arrives.
        binding = ActivityShortTermBudgetStateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitleRes(R.string.st_budget_state_page_title7)

        loadStateInfo()

        bindClickListeners()
    }

    /**
     * The caller's index range gets the number text appearance, and a colour span covers the whole
     * string, so the number takes both styles; exclusive flags stop text inserted at either edge
     * from taking the spans.
     */
    private fun buildHighlightedTitle(
        origin: String,
        numStartIndex: Int,
        numEndIndex: Int,
        @ColorInt color: Int
    ): SpannableString {
        return SpannableString(origin).apply {
            setSpan(
                TextAppearanceSpan(this@ShortTermBudgetStateActivity, R.style.st_budget_title_num),
                numStartIndex,
                numEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setSpan(ForegroundColorSpan(color), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @SuppressLint("CheckResult")
    private fun bindClickListeners() {
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap opens one screen.
        RxView.clicks(binding.goToCategory).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            TransActivityNavHelper.startFirstCategory(mContext, 0)
        }

        RxView.clicks(binding.gotoReport).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            startActivity(Intent(mContext, ReportActivityV12::class.java))
        }

        RxView.clicks(binding.confirmBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Request code 1 is the value onActivityResult checks before closing this screen.
            startActivityForResult(Intent(this, ShortTermBudgetActivity::class.java), 1)
        }
    }

    // 渲染页面状态
    private fun renderState(info: BudgetStateInfo) {
        // A 30-day budget replaces the title set in onCreate; any other length keeps the default.
        if (info.stBudgetInfo.getDayOfBudget() == 30) {
            setBackTitleRes(R.string.st_budget_state_page_title30)
        }

        binding.targetTitleTv.text = getString(
            R.string.st_budget_state_target_title,
            info.stBudgetInfo.getDayOfBudget()
        )
        binding.targetAmountTv.text = info.stBudgetInfo.getBudgetAmount().toString()

        // Example: payout 150 against an amount of 100 gives a ratio of 1.5 and a title value of
        // 150, and the bar is clamped to full.
        val budgetRatio = info.payout / info.stBudgetInfo.getBudgetAmount()
        val budgetProgressValue = (budgetRatio * 100).toInt()

        val title = getString(R.string.st_budget_state_budget_consume_title, budgetProgressValue)
        var progress = 0f

        // A ratio of exactly 1.0 falls into the else branch, so the bar is full but keeps the
        // normal colours.
        if (budgetRatio > 1.0) {
            progress = 1f
            // Callers pass 5 and length - 1, so the span runs from index 5 up to, but not
            // including, the last character of the formatted title.
            binding.budgetTitleTv.text = buildHighlightedTitle(
                title, 5, title.length - 1,
                Color.parseColor("#F56267")
            )
            binding.budgetProgress.setBarProgress(progress, Color.parseColor("#F56267"))
        } else {
            progress = budgetRatio.toFloat()
            binding.budgetTitleTv.text = buildHighlightedTitle(
                title, 5, title.length - 1,
                Color.parseColor("#DE000000")
            )
            binding.budgetProgress.setBarProgress(progress, Color.parseColor("#FDBE38"))
        }
        binding.budgetPayoutTipsNumTv.text = MoneyFormatUtil.formatMoneySigned(info.payout)
        // Once payout exceeds the amount, this remainder becomes negative.
        binding.budgetLeftNumTv.text = MoneyFormatUtil.formatMoneySigned(info.stBudgetInfo.getBudgetAmount() - info.payout)

        // Example: in a 7-day budget with 3.5 days elapsed, this is 3.5 / 7 = 0.5, and the title
        // shows 50. Only the upper bound is capped below, so the value can still drop under zero.
        var timeProgressValue =
            (System.currentTimeMillis() - info.stBudgetInfo.getStartDate()) /
                    (info.stBudgetInfo.getDayOfBudget() * DateUtils.DAY_IN_MILLIS.toDouble())
        // 这个值可能会大于1，超过周期后固定为1
        timeProgressValue = timeProgressValue.coerceAtMost(1.0)
        val timeTitle = getString(
            R.string.st_budget_state_time_consume_title,
            (timeProgressValue * 100).toInt()
        )
        binding.timeTitleTv.text = buildHighlightedTitle(
            timeTitle, 5, timeTitle.length - 1,
            Color.parseColor("#DE000000")
        )

        // Because the ratio is capped at 1, daysPassed never exceeds the budget length and
        // daysLeft does not drop below zero.
        val daysPassed = info.stBudgetInfo.getDayOfBudget() * timeProgressValue
        val daysLeft = info.stBudgetInfo.getDayOfBudget() - daysPassed
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        binding.timePassedTipsNumTv.text = String.format("%.1f", daysPassed)
        binding.timeLeftTipsNumTv.text = String.format("%.1f", daysLeft)

        binding.timeProgress.setBarProgress(
            timeProgressValue.toFloat(),
            Color.parseColor("#FDBE38")
        )

        // 计算预算状态
        val budgetState =
            BudgetStateHelper.calculateBudgetState(info.stBudgetInfo, info.payout)
        // budgetState.first is the state code that drives every branch below, and
        // budgetState.second becomes the cursor bias. The event is posted only when the stored
        // state differs, so reopening the screen in the same state posts nothing.
        val accountBookPreferences = BookSharedPreferences.getDefault()

        if (accountBookPreferences.getLastShortTermBudgetState() != budgetState.first) {
            accountBookPreferences.setLastShortTermBudgetState(budgetState.first)
            EventBus.post("budgetShortTermChange")
        }

        // 状态值不小于5时只展示最终状态
        if (budgetState.first >= 5) {
            // A code of 5 or more swaps the current-state layout for the final-state layout.
            binding.finalStateLy.visibility = View.VISIBLE
            binding.currentStateLy.visibility = View.GONE

            binding.finalStateTv.text = BudgetStateHelper.getStateText(budgetState.first)
            binding.finalStateTv.background = BudgetStateHelper.getStateIcon(budgetState.first)
            binding.finalStateTipsTv.text = BudgetStateHelper.getStateTips(budgetState.first)

            // Code 6 also hides the navigation row and shows the retry frame. Nothing here makes
            // them visible again, because renderState runs once per load.
            if (budgetState.first == 6) {
                binding.bottomDiv.visibility = View.GONE
                binding.navigateLy.visibility = View.GONE
                binding.retryFl.visibility = View.VISIBLE
            }
        } else {
            binding.finalStateLy.visibility = View.GONE
            binding.currentStateLy.visibility = View.VISIBLE

            binding.budgetStateTv.text = BudgetStateHelper.getStateText(budgetState.first)
            binding.budgetStateTv.background = BudgetStateHelper.getStateIcon(budgetState.first)
            binding.budgetStateTipsTv.text = BudgetStateHelper.getStateTips(budgetState.first)

            // The suggested daily amount is shown with plain toString, not through MoneyFormatUtil
            // like the other amounts.
            binding.suggestBudgetTv.text =
                BudgetStateHelper.calculateDailyRemaining(info.stBudgetInfo, info.payout).toString()

            val budgetColor = BudgetStateHelper.getStateColor(budgetState.first)
            val unSelectedColor = Color.parseColor("#61323232")

            // Only the label that matches a code from 1 to 4 gets the state colour; the rest keep
            // the muted colour.
            binding.progress1Tv.setTextColor(if (budgetState.first == 1) budgetColor else unSelectedColor)
            binding.progress2Tv.setTextColor(if (budgetState.first == 2) budgetColor else unSelectedColor)
            binding.progress3Tv.setTextColor(if (budgetState.first == 3) budgetColor else unSelectedColor)
            binding.progress4Tv.setTextColor(if (budgetState.first == 4) budgetColor else unSelectedColor)

            ImageViewCompat.setImageTintList(
                binding.budgetCursorIv, ColorStateList.valueOf(
                    budgetColor
                )
            )
            (binding.budgetCursorIv.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // horizontalBias places the cursor along its constraint range, from 0 at the start
                // to 1 at the end. Assigning the params back makes the view request a new layout.
                horizontalBias = budgetState.second.toFloat()
                binding.budgetCursorIv.layoutParams = this
            }
        }
    }

    // 加载短周期预算信息
    private fun loadStateInfo() {
        // queryBudgetState runs on the IO scheduler, and its result is delivered on the main
        // thread, where views may be touched.
        val queryBudgetStateObservable =
            Single.create<BudgetStateInfo>(::queryBudgetState)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())

        val disposable = queryBudgetStateObservable.subscribe(
            { result -> renderState(result) },
            { e ->
                LogHelper.logException(
                    "流水", "trans",
                    "ShortTermBudgetStateActivity", "readShortTermBudgetFail", e
                )
                // Any failure while reading or summing closes the screen rather than leaving the
                // views empty.
                finish()
            }
        )
        // Storing the subscription lets onDestroy dispose of it, so renderState does not run after
        // the activity is gone.
        disposables.insert(disposable)
    }

    /**
     * payout is the sum that transactionService returns for the budget's time window.
     */
    data class BudgetStateInfo(val stBudgetInfo: ShortTermBudgetInfo, val payout: Double)

    companion object {
        /**
         * The JSON from preferences is parsed, and the window end is start + 24 h × days: a 7-day
         * budget ends 604,800,000 ms after its start. Exceptions thrown here are passed by
         * Single.create to the subscriber's error callback.
         */
        private fun queryBudgetState(it: SingleEmitter<BudgetStateInfo>) {
            val shortTermBudget = AccountBookPreferences.getDefault().shortTermBudget
            val budgetInfo = JsonParser2.fromJsonClass(ShortTermBudgetInfo::class.java, shortTermBudget)
            val endDate = budgetInfo.getStartDate() + DateUtils.HOUR_IN_MILLIS * 24 * budgetInfo.getDayOfBudget()
            val payout = ServiceRegistry.getInstance().transactionService.sumAmountByTime(budgetInfo.getStartDate(), endDate)
            val stateInfo = BudgetStateInfo(budgetInfo, payout)
            it.onSuccess(stateInfo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The screen closes only when the budget screen started by the confirm button returns
        // RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onDestroy() {
        // The load subscription is cleared before super.onDestroy, so a pending query cannot
        // deliver to a destroyed screen.
        disposables.clear()

        super.onDestroy()
    }
}
