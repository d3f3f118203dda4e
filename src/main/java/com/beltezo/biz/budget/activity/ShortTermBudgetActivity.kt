/*
 * Lets the user set a short-term budget, either one weekly amount or a monthly amount made of two
 * parts, held in the view model's LiveData. Six step buttons change these amounts by 100 at a
 * time, kept between 100 and 99900, and pressing and holding repeats the step through one shared
 * timer. Observers redraw the tabs, amounts and derived totals on every change. Confirm asks the
 * view model to save, and when its status becomes 0 the screen records that state, posts an event
 * and finishes with RESULT_OK.
 */
package com.beltezo.biz.budget.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.budget.viewmodel.ShortTermBudgetViewModel
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityShortTermBudgetBinding
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import unnamed.AccountBookPreferences
import unnamed.BookSharedPreferences
import unnamed.EventBus as EventNotifier
import unnamed.create
import com.jakewharton.rxbinding2.view.RxView

class ShortTermBudgetActivity : BaseToolBarActivity() {

    private lateinit var viewModel:ShortTermBudgetViewModel

    private lateinit var binding: ActivityShortTermBudgetBinding

    /**
     * The single repeat timer shared by all six step buttons; a new press cancels the previous
     * one, and onDestroy cancels it so no more steps are posted.
     */
    private var timer: Timer? = null

    @SuppressLint("CheckResult")
    private fun bindClickListeners() {
        binding.weekTab.setOnClickListener { onEnableClicked(it) }
        binding.monthTab.setOnClickListener { onDisableClicked(it) }

        // Each add or minus button is tied to its own LiveData with a step of +100 or -100.
        RxView.touches(binding.weekAmountAddBtn).subscribe { handleStepTouch(it, viewModel.totalLiveData, 100) }

        RxView.touches(binding.weekAmountMinusBtn).subscribe { handleStepTouch(it, viewModel.totalLiveData, -100) }

        RxView.touches(binding.monthFixAddBtn).subscribe { handleStepTouch(it, viewModel.primaryLiveData, 100) }

        RxView.touches(binding.monthFixMinusBtn).subscribe { handleStepTouch(it, viewModel.primaryLiveData, -100) }

        RxView.touches(binding.monthFlexAddBtn).subscribe { handleStepTouch(it, viewModel.secondaryLiveData, 100) }

        RxView.touches(binding.monthFlexMinusBtn).subscribe { handleStepTouch(it, viewModel.secondaryLiveData, -100) }

        // throttleFirst lets only the first click in each second through, so a fast double tap
        // does not save twice.
        RxView.clicks(binding.confirmBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe { onConfirmClicked(it) }
    }

    /**
     * Adds the step and clamps to 100..99900; a null value counts as 0. For example 99900 + 100 =
     * 100000 becomes 99900, and 100 - 100 = 0 becomes 100.
     */
    private fun addClampedValue(data: MutableLiveData<Int>, i: Int) {
        var sum = (data.value ?: 0) + i
        sum = when {
            sum > 99900 -> 99900
            sum < 100 -> 100
            else -> sum
        }
        data.value = sum
    }

    // A short tap applies one step; holding repeats the step every 150 ms after 400 ms.
    private fun handleStepTouch(event: MotionEvent, t: MutableLiveData<Int>, u: Int) {
        // Other actions, such as moves, are ignored.
        when {
            event.action == MotionEvent.ACTION_DOWN -> {
                // Cancelling first keeps a second press from leaving an earlier timer running.
                timer?.cancel()
                val newTimer = create("", false)
                newTimer.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask.run runs on the timer's own thread, and LiveData.value may
                        // only be set on the main thread, so the step is posted through handler.
                        handler.post { addClampedValue(t, u) }
                    }
                }, 400, 150)
                timer = newTimer
            }
            event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL -> {
                // A 300 ms tap gets one step here because the timer never fired. A 700 ms hold
                // gets no step here because the timer already fired at about 400 and 550 ms.
                if (event.eventTime - event.downTime < 400) {
                    addClampedValue(t, u)
                }
                timer?.cancel()
            }
        }
    }

    /**
     * Starts in week mode with 700 for the week and 2000 plus 1000 for the month.
     */
    private fun initDefaultValues() {
        viewModel.modeLiveData.value = true
        viewModel.totalLiveData.value = 700
        viewModel.primaryLiveData.value = 2000
        viewModel.secondaryLiveData.value = 1000
    }

    private fun updateMonthTotal() {
        val primary = viewModel.primaryLiveData.value ?: 0
        val secondary = viewModel.secondaryLiveData.value ?: 0
        // With the defaults this shows 2000 + 1000 = 3000.
        binding.totalAmountTv.text = getString(R.string.st_budget_setting_tips_per_month, primary + secondary)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShortTermBudgetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ViewModelProvider returns the same view model after a recreation, which is why the null
        // check below can keep values.
        viewModel = ViewModelProvider(this).get(ShortTermBudgetViewModel::class.java)
        observeViewModel()
        bindClickListeners()
        // Runs only when the ViewModel holds no values yet, so values kept across a recreation stay.
        if (viewModel.modeLiveData.value == null) {
            initDefaultValues()
        }
    }

    override fun onDestroy() {
        // Stops a hold that is still repeating when the screen goes away.
        timer?.cancel()
        timer?.purge()
        super.onDestroy()
    }

    private fun observeViewModel() {
        setBackTitle2(getString(R.string.st_budget_setting_title))
        viewModel.modeLiveData.observe(this) { updateTypeTabs(it) }

        viewModel.totalLiveData.observe(this) {
            updateWeekSetting(it)
        }

        viewModel.primaryLiveData.observe(this) {
            updateFirstLimitView(it)
        }

        viewModel.secondaryLiveData.observe(this) {
            updateSecondLimitView(it)
        }

        viewModel.statusLiveData.observe(this) { onBudgetDeleted(it) }
    }

    /**
     * A null mode changes nothing. True shows the week container and the 7 icon, and false shows
     * the month container and the 30 icon.
     */
    private fun updateTypeTabs(isWeek: Boolean?) {
        isWeek?.let {
            binding.weekTab.isSelected = it
            binding.monthTab.isSelected = !it

            if (it) {
                binding.titleIv.setImageResource(R.drawable.icon_st_budget_title_7)
            } else {
                binding.titleIv.setImageResource(R.drawable.icon_st_budget_title_30)
            }

            binding.weekBudgetContainer.visibility = if (it) View.VISIBLE else View.GONE
            binding.monthBudgetContainer.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    private fun updateWeekSetting(integer: Int?) {
        integer?.let {
            // The limits match the clamp in addClampedValue, so minus is disabled at 100 and add
            // is disabled at 99900.
            binding.weekAmountMinusBtn.isEnabled = it > 100
            binding.weekAmountAddBtn.isEnabled = it < 99900
            binding.weekAmountTv.text = it.toString()

            // Integer division: 750 / 7 = 107 per day, shown as 107 * 30 = 3210 per month. The
            // default 700 gives 100 and 3000.
            val perDay = it / 7
            binding.weekToDayTv.text = getString(R.string.st_budget_setting_tips_per_day, perDay)
            binding.weekToMonthTv.text = getString(R.string.st_budget_setting_tips_per_month, perDay * 30)
        }
    }

    private fun updateFirstLimitView(integer: Int?) {
        integer?.let {
            binding.monthFixMinusBtn.isEnabled = it > 100
            binding.monthFixAddBtn.isEnabled = it < 99900
            binding.monthFixAmountTv.text = it.toString()
            // Either monthly part changing redraws the shared total, which reads both LiveData
            // values.
            updateMonthTotal()
        }
    }

    private fun updateSecondLimitView(integer: Int?) {
        integer?.let {
            binding.monthFlexMinusBtn.isEnabled = it > 100
            binding.monthFlexAddBtn.isEnabled = it < 99900
            binding.monthFlexAmountTv.text = it.toString()
            updateMonthTotal()
        }
    }

    private fun onBudgetDeleted(integer: Int?) {
        // Only a status of 0 acts; any other value, or null, is ignored.
        integer?.takeIf { it == 0 }?.let {
            BookSharedPreferences.getDefault().setLastShortTermBudgetState(0)
            EventNotifier.post("budgetShortTermChange")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun onEnableClicked(view: View) {
        // The week tab sets mode true and the month tab sets it false; updateTypeTabs reacts
        // through the observer.
        viewModel.modeLiveData.value = true
    }

    private fun onDisableClicked(view: View) {
        viewModel.modeLiveData.value = false
    }

    private fun onConfirmClicked(t: Any?) {
        viewModel.saveShortTermBudget()
    }

    companion object
}
