/*
 * Lets the user pick the time range of the first home flow config, either one of six preset spans
 * shown as check cells or a custom start and end date. onCreate inflates the binding, loads the
 * saved span through initSelectedTime, then setListeners routes the cells, time rows, clear
 * buttons and OK button to onClick. A preset tap writes the span into the flow config and finishes
 * at once. Custom dates picked on the wheel are kept in startTime and endTime and written to the
 * config only when back is pressed with the custom switch on. selectPreset keeps the cell check
 * marks and the custom section in step, and -1 in either time means no date chosen.
 */
package com.beltezo.biz.main.v12.bottomboard.setting

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.databinding.ActivityBarChartWidgetTimeSettingBinding
import com.beltezo.trans.R
import com.beltezo.widget.v12.GenericCheckCell
import com.beltezo.widget.wheelview.NewWheelDatePicker.OnDateChangedListener
import unnamed.AccountBookManager
import unnamed.AccountBookPeriodUtils
import unnamed.DateUtil
import unnamed.HomeFlowManager
import unnamed.ToastUtils
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R as AppR
import com.beltezo.cloud.R as CloudR

// 柱状图组件，时间设置页面
class BarChartWidgetTimeSettingActivity : BaseToolBarActivity() {
    /**
     * True while the wheel edits the start date, false for the end date; the shared date listener
     * and showTimePanel both read it to choose which field to fill.
     */
    private var isStartPicking = false //是否修改开始时间

    /**
     * Id of the view handled by the previous onClick; the next click compares against it to decide
     * whether tapping a time row closes the panel or switches it to the other row.
     */
    private var lastClickedId = 0

    private var isTimePanelShown = false

    /**
     * Created on the first showTimePanel and reused afterwards; it checks isStartPicking on every
     * callback, so one instance serves both rows.
     */
    private var datePickerListener: OnDateChangedListener? = null

    /**
     * Loaded on first use and reused each time the panel opens.
     */
    private var slideUpAnimation: Animation? = null

    private lateinit var binding: ActivityBarChartWidgetTimeSettingBinding

    /**
     * Filled in tag order 0 to 5; selectPreset matches cells by tag, not by position.
     */
    private val checkCells = mutableListOf<GenericCheckCell>()

    /**
     * -1 means not selected; both are loaded from the config only when its span is 6.
     */
    private var startTime = -1L
    private var endTime = -1L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBarChartWidgetTimeSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("统计时间")

        initSelectedTime()
        setListeners()
    }

    private fun initSelectedTime() {
        val flowConfig = HomeFlowManager.getInstance().findFirstFlowConfig()
        if (flowConfig == null) {
            // Without a config there is nothing to edit, so the page closes and the return leaves
            // checkCells empty.
            finish()
            ToastUtils.show("参数异常，请稍后再试！")
            return
        }

        // span 6 is the custom start/end range
        if (flowConfig.span == 6) {
            startTime = flowConfig.startAt
            endTime = flowConfig.endAt
        }

        // Each tag is the span value stored in the flow config, and onClick saves the tapped
        // cell's tag as the new span, so changing a tag changes what gets saved.
        binding.allTimeCell.tag = 0
        binding.today.tag = 1
        binding.currentWeekCell.tag = 2
        binding.currentMonthCell.tag = 3
        binding.currentQuarterCell.tag = 4
        binding.currentYearCell.tag = 5

        checkCells.add(binding.allTimeCell)
        checkCells.add(binding.today)
        checkCells.add(binding.currentWeekCell)
        checkCells.add(binding.currentMonthCell)
        checkCells.add(binding.currentQuarterCell)
        checkCells.add(binding.currentYearCell)

        // Example: span 3 checks only currentMonthCell, while span 6 checks no cell and turns the
        // custom section on.
        selectPreset(flowConfig.span)
    }

    private fun setListeners() {
        binding.allTimeCell.setOnClickListener(this)
        binding.today.setOnClickListener(this)
        binding.currentWeekCell.setOnClickListener(this)
        binding.currentMonthCell.setOnClickListener(this)
        binding.currentQuarterCell.setOnClickListener(this)
        binding.currentYearCell.setOnClickListener(this)

        // The switch is toggled here by hand, so the checked-change listener below handles both
        // taps and programmatic changes.
        binding.customTimeSwitch.setOnClickListener {
            binding.customTimeSwitch.setChecked(!binding.customTimeSwitch.isChecked())
        }
        binding.customTimeSwitch.setOnCheckedChangeListener { isChecked ->
            binding.startEndTimeLy.visibility = if (isChecked) View.VISIBLE else View.GONE
            binding.customTimeSwitch.bottomShape = !isChecked

            // Turning custom on refreshes the range labels and clears every preset check through
            // selectPreset(6).
            if (isChecked) {
                updateTimeLabels()
                selectPreset(6)
            } else {
                if (isTimePanelShown) {
                    hideTimePanel()
                }
                val flowConfig = HomeFlowManager.getInstance().findFirstFlowConfig()
                // Unchecking custom restores the saved span's cell, or 0 when there is no config.
                // A saved custom span has no cell, so every cell stays unchecked.
                val span = flowConfig?.span ?: 0
                if (span != 6) {
                    selectPreset(span)
                }
            }
        }

        binding.startTimeLy.setOnClickListener(this)
        binding.endTimeLy.setOnClickListener(this)

        binding.tabTimeStartBtn.setOnClickListener(this)
        binding.tabTimeEndBtn.setOnClickListener(this)

        binding.okBtn.setOnClickListener(this)
    }

    private fun updateTimeLabels() {
        // Placeholder text shown for a time that is still -1.
        val notSelected = getString(CloudR.string.trans_common_res_id_530)

        if (startTime == -1L) {
            binding.startTimeTv.text = notSelected
        } else {
            binding.startTimeTv.text = DateUtil.formatDate(startTime, "yyyy年M月d日")
        }

        if (endTime == -1L) {
            binding.endTimeTv.text = notSelected
        } else {
            binding.endTimeTv.text = DateUtil.formatDate(endTime, "yyyy年M月d日")
        }
    }

    /**
     * Highlights the title colour, arrow and selected state of the start row, the end row, or
     * neither; start wins if both flags are true, and (false, false) resets both rows as
     * hideTimePanel does.
     */
    private fun updateTabStyles(startSelected: Boolean, endSelected: Boolean) {
        if (startSelected) {
            binding.startTimeTitleTv.setTextColor(
                ContextCompat.getColor(
                    activity,
                    BaseR.color.new_color_text_c10
                )
            )
            binding.startTimeLy.isSelected = true
            binding.dateChooseCustomItemBeginArrowTv.setBackgroundResource(R.drawable.report_custom_left_down)

            binding.endTimeTitleTv.setTextColor(
                ContextCompat.getColor(
                    activity,
                    BaseR.color.new_color_text_c6
                )
            )
            binding.endTimeLy.isSelected = false
            binding.dateChooseCustomItemEndArrowTv.setBackgroundResource(R.drawable.report_custom_right_nor)
        } else if (endSelected) {
            binding.startTimeTitleTv.setTextColor(
                ContextCompat.getColor(
                    activity,
                    BaseR.color.new_color_text_c6
                )
            )
            binding.startTimeLy.isSelected = false
            binding.dateChooseCustomItemBeginArrowTv.setBackgroundResource(R.drawable.report_custom_left_nor)

            binding.endTimeTitleTv.setTextColor(
                ContextCompat.getColor(
                    activity,
                    BaseR.color.new_color_text_c10
                )
            )
            binding.endTimeLy.isSelected = true
            binding.dateChooseCustomItemEndArrowTv.setBackgroundResource(R.drawable.report_custom_right_down)
        } else {
            binding.startTimeTitleTv.setTextColor(
                ContextCompat.getColor(
                    activity,
                    BaseR.color.new_color_text_c6
                )
            )
            binding.startTimeLy.isSelected = false
            binding.dateChooseCustomItemBeginArrowTv.setBackgroundResource(R.drawable.report_custom_left_nor)

            binding.endTimeTitleTv.setTextColor(
                ContextCompat.getColor(
                    activity,
                    BaseR.color.new_color_text_c6
                )
            )
            binding.endTimeLy.isSelected = false
            binding.dateChooseCustomItemEndArrowTv.setBackgroundResource(R.drawable.report_custom_right_nor)
        }
    }

    /**
     * Opens the date wheel for the row chosen by isStartPicking, seeded with the held time or,
     * when it is -1, the current book's default start or end.
     */
    private fun showTimePanel() {
        if (datePickerListener == null) {
            datePickerListener =
                OnDateChangedListener { _, year, month, dayOfMonth, _, _, _, _ ->
                    if (isStartPicking) {
                        // The start snaps to the beginning of the picked day and the end to its
                        // end, so picking the same day for both covers that whole day.
                        val pickedStart = DateUtil.getDayStart(year, month, dayOfMonth)
                        // A start later than a chosen end is rejected with a toast and startTime
                        // keeps its old value; while the end is still -1, any start is accepted.
                        if (pickedStart > endTime && endTime != -1L) {
                            ToastUtils.show(getString(R.string.trans_common_res_id_421))
                        } else {
                            startTime = pickedStart
                            binding.startTimeTv.text =
                                DateUtil.formatDate(startTime, "yyyy年M月d日")
                        }
                    } else {
                        val pickedEnd = DateUtil.getDayEnd(year, month, dayOfMonth)
                        // While startTime is -1, a picked end below it is the only case rejected,
                        // so in practice the check applies once a start has been chosen.
                        if (pickedEnd < startTime) {
                            ToastUtils.show(getString(R.string.trans_common_res_id_421))
                        } else {
                            endTime = pickedEnd
                            binding.endTimeTv.text = DateUtil.formatDate(endTime, "yyyy年M月d日")
                        }
                    }
                }
        }

        binding.datePickerContainerLy.visibility = View.VISIBLE

        if (isStartPicking) {
            val initTime = if (startTime != -1L) {
                startTime
            } else {
                AccountBookPeriodUtils.defaultStartTime(AccountBookManager.getInstance().currentBook)
            }
            binding.datePicker.setDate(
                DateUtil.getYear(initTime),
                DateUtil.getMonth(initTime),
                DateUtil.getDayOfMonth(initTime),
                datePickerListener
            )
            // Only the clear button for the row being edited is shown.
            binding.tabTimeStartBtn.visibility = View.VISIBLE
            binding.tabTimeEndBtn.visibility = View.GONE
            updateTabStyles(true, false)
        } else {
            val initTime = if (endTime != -1L) {
                endTime
            } else {
                AccountBookPeriodUtils.defaultEndTime(AccountBookManager.getInstance().currentBook)
            }
            binding.datePicker.setDate(
                DateUtil.getYear(initTime),
                DateUtil.getMonth(initTime),
                DateUtil.getDayOfMonth(initTime),
                datePickerListener
            )
            binding.tabTimeStartBtn.visibility = View.GONE
            binding.tabTimeEndBtn.visibility = View.VISIBLE
            updateTabStyles(false, true)
        }

        if (slideUpAnimation == null) {
            slideUpAnimation = AnimationUtils.loadAnimation(activity, BaseR.anim.slide_up_in)
        }
        binding.datePickerContainerLy.startAnimation(slideUpAnimation)

        isTimePanelShown = true

        // Posted so the scroll runs after layout has measured the newly visible panel.
        binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_DOWN) }
    }

    /**
     * Hiding keeps the picked times; only the clear buttons reset them.
     */
    private fun hideTimePanel() {
        updateTabStyles(false, false)
        binding.datePickerContainerLy.visibility = View.GONE
        isTimePanelShown = false
    }

    override fun onBackPressed() {
        // Only applies with custom on: if both times are unset the span falls back to 0, otherwise
        // span 6 is saved with both held times, even when one is still -1, e.g. a set start with
        // endAt -1.
        if (binding.customTimeSwitch.isChecked()) {
            val flowConfig = HomeFlowManager.getInstance().findFirstFlowConfig()
            if (startTime == -1L && endTime == -1L) {
                flowConfig.span = 0
            } else {
                flowConfig.span = 6
                flowConfig.startAt = startTime
                flowConfig.endAt = endTime
            }
            setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        super.onClick(v)

        if (v is GenericCheckCell
            && v.tag is Int
        ) {
            val flowConfig = HomeFlowManager.getInstance().findFirstFlowConfig()
            // Tapping the preset that is already saved just closes the page without setting a
            // result.
            val isClickedCurrent = flowConfig != null && v.tag == flowConfig.span
            if (isClickedCurrent) {
                finish()
            } else {
                selectPreset(v.tag as Int)
                // The tapped tag becomes the new span and RESULT_OK reports the change before the
                // page finishes.
                flowConfig?.span = v.tag as Int
                setResult(RESULT_OK)
                finish()
            }
        }

        // The clear buttons reset their time to -1 and restore the placeholder; the panel logic
        // below then sees this id, falls to the else branch and closes the panel if it is open.
        when (v.id) {
            AppR.id.tab_time_start_btn -> {
                startTime = -1
                binding.startTimeTv.text = getString(CloudR.string.trans_common_res_id_530)
            }

            AppR.id.tab_time_end_btn -> {
                endTime = -1
                binding.endTimeTv.text = getString(CloudR.string.trans_common_res_id_530)
            }
        }

        // With the panel open, tapping the same row closes it, tapping the other row reopens it
        // for that row, and any other view closes it; with it closed, only the two time rows open
        // it.
        if (isTimePanelShown) {
            when {
                v.id == AppR.id.start_time_ly && v.id == lastClickedId -> {
                    hideTimePanel()
                }

                v.id == AppR.id.end_time_ly && v.id == lastClickedId -> {
                    hideTimePanel()
                }

                v.id == AppR.id.start_time_ly && lastClickedId == AppR.id.end_time_ly -> {
                    hideTimePanel()
                    isStartPicking = true
                    showTimePanel()
                }

                v.id == AppR.id.end_time_ly && lastClickedId == AppR.id.start_time_ly -> {
                    hideTimePanel()
                    isStartPicking = false
                    showTimePanel()
                }

                else -> hideTimePanel()
            }
        } else {
            when (v.id) {
                R.id.start_time_ly -> {
                    isStartPicking = true
                    showTimePanel()
                }

                R.id.end_time_ly -> {
                    isStartPicking = false
                    showTimePanel()
                }

                else -> {}
            }
        }

        // Recorded after all handling so the next click compares against this one.
        lastClickedId = v.id
    }

    /**
     * Checks only the cell whose tag equals presetId and redraws each cell; for 6 no cell matches,
     * and the custom switch, range section and labels are shown instead.
     */
    private fun selectPreset(presetId: Int) {
        checkCells.forEach {
            it.setChecked(it.tag == presetId)
            it.refreshViews()
        }
        if (presetId == 6) {
            binding.customTimeSwitch.setChecked(true, false)
            binding.startEndTimeLy.visibility = View.VISIBLE
            updateTimeLabels()
        }
    }

}
