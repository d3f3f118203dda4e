/*
 * Shows a date and time wheel picker in a bottom panel. Each picker change becomes a new Calendar,
 * which goes to onDateChange together with the picker view. show loads a time into the picker
 * before it attaches the panel to the Activity. hide, called directly or from the close button,
 * runs onPanelHide and then removes this panel. Week display is turned off in init.
 */
package com.beltezo.widget.dialog

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.beltezo.trans.databinding.WheelDatePickerV12DialogBinding
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.wheelview.WheelDatePickerV12
import java.util.Calendar
import java.util.Locale

/**
 * 日期时间滚轮选择器
 */
class WheelDatePickerV12Panel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    private val binding: WheelDatePickerV12DialogBinding =
        WheelDatePickerV12DialogBinding.inflate(LayoutInflater.from(context), this, true)

    var onDateChange: ((View, Calendar) -> Unit)? = null
    var onPanelHide: (() -> Unit)? = null

    init {
        binding.datePicker.setShowWeek(false)
        binding.datePicker.setOnDateChangedListener { view, year, month, dayOfMonth, hour, minute, second, sss ->
            onDateChanged(this, view, year, month, dayOfMonth, hour, minute, second, sss)
        }
        binding.closeButton.setOnClickListener { view ->
            onButtonClick(this, view)
        }
    }

    private fun onDateChanged(panel: WheelDatePickerV12Panel, view: WheelDatePickerV12, year: Int, month: Int, dayOfMonth: Int, hour: Int, minute: Int, second: Int, sss: Int) {
        // A new Calendar is built on every change, so callers may keep it. Year through
        // millisecond are overwritten, and the default time zone is kept.
        val calendar = Calendar.getInstance(Locale.CHINA)
        calendar.set(year, month, dayOfMonth, hour, minute, second)
        calendar.set(Calendar.MILLISECOND, sss)
        panel.onDateChange?.invoke(view, calendar)
    }

    private fun onButtonClick(panel: WheelDatePickerV12Panel, view: View) {
        panel.hide()
    }

    fun hide() {
        val activity : Activity = context as? Activity ?: return
        // The callback runs only when the context is an Activity, and it runs before the panel is
        // removed.
        onPanelHide?.invoke()
        BottomPanel.hide(activity, this)
    }

    fun setRange(minYear: Int, maxYear: Int) {
        binding.datePicker.setYearRange(minYear, maxYear)
    }

    fun show(time: Long, onShow: View? = null, autoFocus: Boolean = true) {
        // The time is applied even when the context is not an Activity and the panel is not shown.
        binding.datePicker.setTimeMillis(time)
        val activity = context as? Activity ?: return
        BottomPanel.show(activity, this, false, onShow, false, autoFocus)
    }
}
