/*
 * Shows an hour wheel and a minute wheel inside a FrameLayout and reports the pair of selected
 * positions to a listener. The wheels stay empty until setTime runs, because only setTime calls
 * setupWheels. setupWheels builds fresh cyclic text adapters and positions both wheels. Scroll
 * listeners update the stored hour or minute and then fire the callback with both current values,
 * so each change reports the full pair.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.TransPanelTimeWheelNormalBinding
import unnamed.DatePickerData
import unnamed.TextWheelViewAdapter

class PaneTimeWheelNormalPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var selectedHour = 0
    private var selectedMinute = 0
    private var mContext: Context = context
    /**
     * setupWheels runs on every setTime call, but the changing listeners are attached only once.
     * Without this flag, each call would add another pair, and one scroll would fire the callback
     * several times.
     */
    private var changingListenersAdded = false
    private var binding: TransPanelTimeWheelNormalBinding =
        TransPanelTimeWheelNormalBinding.inflate(LayoutInflater.from(context), this, true)

    fun interface TimeChangedListener {
        fun onTimeChanged(date: Pair<Int, Int>)
    }

    /**
     * The setter is private, so callers go through setOnTimeChangedListener; a null listener turns
     * callbacks off.
     */
    var timeChangedListener: TimeChangedListener? = null
        private set

    fun setOnTimeChangedListener(listener: TimeChangedListener?) {
        timeChangedListener = listener
    }

    private fun setupWheels() {
        binding.hourOfDayWv.setCyclic(true)
        binding.minuteWv.setCyclic(true)

        binding.hourOfDayWv.setContentLeftAndRightPadding(2)
        binding.minuteWv.setContentLeftAndRightPadding(2)

        val hourAdapter = TextWheelViewAdapter(mContext, R.layout.trans_panel_time_wheel_normal_item)
        // Each label is the data string plus a unit suffix. The wheel position, not the label
        // text, is what gets stored and reported.
        val hourList = listOf(*DatePickerData.hourStrings).map { "${it}时" }
        hourAdapter.setItems(hourList)
        binding.hourOfDayWv.viewAdapter = hourAdapter
        binding.hourOfDayWv.currentItem = selectedHour

        val minuteAdapter =
            TextWheelViewAdapter(mContext, R.layout.trans_panel_time_wheel_normal_item)
        val minuteList = listOf(*DatePickerData.minuteStrings).map { "${it}分" }
        minuteAdapter.setItems(minuteList)
        binding.minuteWv.viewAdapter = minuteAdapter
        binding.minuteWv.currentItem = selectedMinute

        if (!changingListenersAdded) {
            changingListenersAdded = true
            // newValue is the wheel's item index and is stored as the selected hour. The minute
            // keeps its last value, so the reported pair is always complete.
            binding.hourOfDayWv.addChangingListener { _, _, newValue ->
                selectedHour = newValue
                timeChangedListener?.onTimeChanged(Pair(selectedHour, selectedMinute))
            }
            binding.minuteWv.addChangingListener { _, _, newValue ->
                selectedMinute = newValue
                timeChangedListener?.onTimeChanged(Pair(selectedHour, selectedMinute))
            }
        }
    }

    /**
     * hour and minute are used as wheel indices. For example, setTime(8, 30) selects the ninth
     * hour item and the thirty-first minute item.
     */
    fun setTime(hour: Int, minute: Int) {
        this.selectedHour = hour
        this.selectedMinute = minute
        setupWheels()
        // The positions are set again after setupWheels, which already set them to the same stored
        // values.
        binding.hourOfDayWv.currentItem = selectedHour
        binding.minuteWv.currentItem = selectedMinute
    }

}
