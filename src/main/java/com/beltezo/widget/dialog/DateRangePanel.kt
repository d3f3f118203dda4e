/*
 * A bottom panel for picking a day, week, month or custom date range, which reports the choice as
 * a label plus begin and end times in milliseconds through onConfirm. The rows are built in code
 * during init. The date picker fills in the begin and end dates of the custom row, and the confirm
 * button either checks the custom range or emits the range of the chosen preset again. Which
 * custom field (begin or end) is selected decides where picker changes go. setDateRangeView links
 * the panel to a DateRangeView so that ranges flow both ways.
 */
package com.beltezo.widget.dialog

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.beltezo.trans.R
import com.beltezo.trans.databinding.DateChooseLvCustomItemV12Binding
import com.beltezo.trans.databinding.DateChooseLvItemV12Binding
import com.beltezo.trans.databinding.DateRangePanelBinding
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.DateRangeView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.DateUtil
import unnamed.ToastUtils
import unnamed.bindClick

class DateRangePanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    
    /**
     * Gets the label, the begin time and the end time. Custom ranges use the label "自定义" and may
     * pass 0 or Long.MAX_VALUE for an open end. setDateRangeView replaces this callback.
     */
    var onConfirm: ((String, Long, Long) -> Unit)? = null
    /**
     * Formats the dates shown in the custom row's begin and end fields, using the Chinese locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy年M月d日", Locale.CHINA)
    private var panelBinding: DateRangePanelBinding
    /**
     * The row with the begin and end fields, which stays hidden until custom mode is checked.
     */
    private var customItemBinding: DateChooseLvCustomItemV12Binding
    // A begin time of 0 means no lower limit; lastBeginDate keeps the last concrete date
    private var beginDate: Date = Date(DateUtil.getCurrentMonthStart())
    private var lastBeginDate = beginDate
    // An end time of Long.MAX_VALUE means no upper limit; lastEndDate keeps the last concrete date
    private var endDate: Date = Date(DateUtil.getCurrentMonthEnd())
    private var lastEndDate = endDate
    /**
     * The preset row currently picked. emitRange reads its label, and its check icon is shown
     * while custom mode is off.
     */
    private var selectedCell: DateChooseLvItemV12Binding? = null

    init {
        panelBinding = DateRangePanelBinding.inflateAndAttach(LayoutInflater.from(context), this, true)

        val inflater = LayoutInflater.from(context)
        // The header row for custom mode, which shows a checkbox (dateChooseCustomIv) in place of
        // a check icon.
        val customItem = DateChooseLvItemV12Binding.inflate(inflater).also {
            it.dateText.text = "自定义区间"
            it.dateChooseChooseIv.visibility = View.GONE
            it.dateChooseCustomIv.visibility = View.VISIBLE
            it.divider.visibility = View.GONE
        }
        customItemBinding = DateChooseLvCustomItemV12Binding.inflate(inflater).also {
            it.root.visibility = View.GONE
        }
        val monthItem = DateChooseLvItemV12Binding.inflate(inflater).also {
            it.dateText.text = "月"
            it.dateChooseChooseIv.visibility = View.GONE
            it.dateChooseCustomIv.visibility = View.GONE
            it.divider.visibility = View.VISIBLE
        }
        val weekItem = DateChooseLvItemV12Binding.inflate(inflater).also {
            it.dateText.text = "周"
            it.dateChooseChooseIv.visibility = View.GONE
            it.dateChooseCustomIv.visibility = View.GONE
            it.divider.visibility = View.VISIBLE
        }
        val dayItem = DateChooseLvItemV12Binding.inflate(inflater).also {
            it.dateText.text = "天"
            it.dateChooseChooseIv.visibility = View.GONE
            it.dateChooseCustomIv.visibility = View.GONE
            it.divider.visibility = View.VISIBLE
        }
        // Rows are added in this order: day, week, month, the custom header, then the custom
        // fields row under it.
        panelBinding.chooseLayout.addView(dayItem.root)
        panelBinding.chooseLayout.addView(weekItem.root)
        panelBinding.chooseLayout.addView(monthItem.root)
        panelBinding.chooseLayout.addView(customItem.root)
        panelBinding.chooseLayout.addView(customItemBinding.root)

        // Month is the default preset. onConfirm is still null at this point, so the emit inside
        // setSelectedCell sends nothing.
        setSelectedCell(monthItem)
        customItemBinding.beginText.text = dateFormat.format(beginDate)
        customItemBinding.endText.text = dateFormat.format(endDate)

        val cellList = listOf(dayItem, weekItem, monthItem)
        // Tapping a preset turns custom mode off, moves the check icon to that cell, emits its
        // range at once and closes the panel.
        cellList.forEach { cell ->
            cell.root.bindClick {
                customItem.dateChooseCustomIv.isChecked = false
                cellList.forEach {
                    it.dateChooseChooseIv.visibility = View.GONE
                }
                setSelectedCell(cell)
                hidePanel()
            }
        }

        customItem.dateChooseCustomIv.setOnCheckedChangeListener { _, isChecked ->
            onCustomCheckChanged(cellList, isChecked)
        }
        // Selecting the begin field sends later picker changes to beginDate. When begin is open
        // (time 0), the picker opens at lastBeginDate instead.
        customItemBinding.dateChooseCustomItemBeginLl.bindClick {
            it.isSelected = true
            customItemBinding.dateChooseCustomItemEndLl.isSelected = false
            panelBinding.datePickerPanel.show(if (beginDate.time == 0L) lastBeginDate.time else beginDate.time, it, false)
        }
        customItemBinding.dateChooseCustomItemEndLl.bindClick {
            it.isSelected = true
            customItemBinding.dateChooseCustomItemBeginLl.isSelected = false
            panelBinding.datePickerPanel.show(if (endDate.time == Long.MAX_VALUE) lastEndDate.time else endDate.time, it, false)
        }
        // The picked date goes to the begin field if it is selected, and to the end field
        // otherwise.
        panelBinding.datePickerPanel.onDateChange = { _, calendar ->
            if (customItemBinding.dateChooseCustomItemBeginLl.isSelected) {
                setBeginDate(calendar.time)
            } else {
                setEndDate(calendar.time)
            }
        }
        // Only the label changes here. Confirm reads the label, so the stored date is kept for the
        // next time the picker opens.
        panelBinding.noLimitButton.bindClick {
            if (customItemBinding.dateChooseCustomItemBeginLl.isSelected) {
                customItemBinding.beginText.text = "不限"
            } else {
                customItemBinding.endText.text = "不限"
            }
        }
        // Example of a custom range: begin shows "不限" and end is a real date, so beginTime is 0
        // and the range passes. If begin is later than end, a toast is shown and the panel stays
        // open. Outside custom mode, the preset's range is emitted again.
        panelBinding.confirmButton.bindClick {
            if (customItem.dateChooseCustomIv.isChecked) {
                val beginTime = if (customItemBinding.beginText.text == "不限") 0L else beginDate.time
                val endTime = if (customItemBinding.endText.text == "不限") Long.MAX_VALUE else endDate.time
                if (beginTime > endTime) {
                    ToastUtils.show(R.string.trans_common_res_id_527)
                    return@bindClick
                }
                onConfirm?.invoke("自定义", beginTime, endTime)
            } else {
                emitRange(selectedCell)
            }
            hidePanel()
        }
    }

    /**
     * Checking custom mode hides every preset check icon, and unchecking it brings back the icon
     * on selectedCell. In both cases the picker is hidden.
     */
    private fun onCustomCheckChanged(cellList: List<DateChooseLvItemV12Binding>, isChecked: Boolean) {
        if (isChecked) {
            cellList.forEach {
                it.dateChooseChooseIv.visibility = View.GONE
            }
        } else {
            selectedCell?.dateChooseChooseIv?.visibility = View.VISIBLE
        }
        customItemBinding.root.visibility = if (isChecked) View.VISIBLE else View.GONE
        panelBinding.datePickerPanel.hide()
    }

    /**
     * A time of 0 shows the no-limit label and leaves lastBeginDate as it was, so the picker can
     * still open at the last real date.
     */
    private fun setBeginDate(value: Date) {
        beginDate = value
        if (beginDate.time == 0L) {
            customItemBinding.beginText.text = "不限"
        } else {
            lastBeginDate = beginDate
            customItemBinding.beginText.text = dateFormat.format(lastBeginDate)
        }
    }

    /**
     * Long.MAX_VALUE shows the no-limit label and leaves lastEndDate as it was, for the same
     * reason.
     */
    private fun setEndDate(value: Date) {
        endDate = value
        if (endDate.time == Long.MAX_VALUE) {
            customItemBinding.endText.text = "不限"
        } else {
            lastEndDate = endDate
            customItemBinding.endText.text = dateFormat.format(lastEndDate)
        }
    }

    /**
     * Because this also emits, onConfirm fires on every preset selection, and not only on confirm.
     */
    private fun setSelectedCell(value: DateChooseLvItemV12Binding?) {
        selectedCell = value
        selectedCell?.dateChooseChooseIv?.visibility = View.VISIBLE
        emitRange(selectedCell)
    }

    /**
     * The range is computed from the current time on each call, so the month range depends on when
     * this runs. A null item emits nothing.
     */
    fun emitRange(item: DateChooseLvItemV12Binding?) {
        if (item == null) {
            return
        }
        val text = item.dateText.text.toString()
        // Unknown labels fall back to the current day
        val (begin, end) = when (text) {
            "月" -> DateUtil.getCurrentMonthStart() to DateUtil.getCurrentMonthEnd()
            "周" -> DateUtil.getWeekStart() to DateUtil.getWeekEnd()
            "天" -> DateUtil.getDayStart(System.currentTimeMillis()) to DateUtil.getDayEnd(System.currentTimeMillis())
            else -> DateUtil.getDayStart(System.currentTimeMillis()) to DateUtil.getDayEnd(System.currentTimeMillis())
        }
        onConfirm?.invoke(text, begin, end)
    }

    /**
     * Does nothing unless the context is an Activity.
     */
    fun hidePanel() {
        (context as? Activity)?.let { activity ->
            BottomPanel.hide(activity, this, true, true)
        }
    }

    /**
     * Taps on the view call onClick and then open the panel. Range changes in the view are loaded
     * into the custom fields. onConfirm is replaced, so each emitted range passes its label to the
     * caller and updates the view.
     */
    fun setDateRangeView(
        view: DateRangeView,
        onClick: (() -> Unit)?,
        onConfirm: ((String) -> Unit)?
    ) {
        view.bindClick {
            onClick?.invoke()
            showPanel()
        }
        view.addListener(object : DateRangeView.DateRangeListener {
            override fun onRangeChanged(begin: Long, end: Long) {
                setBeginDate(Date(begin))
                setEndDate(Date(end))
            }
        })
        this.onConfirm = { type, begin, end ->
            onConfirm?.invoke(type)
            view.updateRange(begin, end)
        }
    }

    /**
     * Like hidePanel, this does nothing unless the context is an Activity.
     */
    fun showPanel() {
        (context as? Activity)?.let { activity ->
            BottomPanel.show(activity, this, false, null, true, false)
        }
    }
}
