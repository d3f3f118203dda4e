/*
 * Lets the user pick an hour and a minute on two cyclic wheels, each filled with DatePickerData's
 * hour or minute strings plus a fixed suffix. setTime has to be called first: it stores the
 * values, builds the adapters and listeners through setupWheels, and positions both wheels.
 * Scrolling either wheel writes the selected index back into hour or minute and sets changed, and
 * getTimeData returns all three. Rows the wheel reports as last get 16sp text and a 40dp height,
 * while other rows get 14sp and 32dp.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.TransPanelTimeWheelModeBinding

import unnamed.DatePickerData
import unnamed.TextWheelViewAdapter
import unnamed.dipToPx

class PanelTimeWheelModePicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val pickerContext = context

    private val binding = TransPanelTimeWheelModeBinding.inflate(
        LayoutInflater.from(context), this, true
    )


    private var hour: Int = 0
    private var minute: Int = 0
    /**
     * Starts false and is set only by the wheel listeners, so a caller can tell a user scroll from
     * the values given to setTime; setTime does not reset it.
     */
    private var changed = false

    /**
     * The wheel index is stored as the time value itself, so hour and minute are positions in
     * DatePickerData.hourStrings and minuteStrings; for example, index 5 is the sixth string.
     */
    private fun setupWheels() {
        binding.hourOfDayWv.isCyclic = true
        binding.minuteWv.isCyclic = true
        binding.hourOfDayWv.setContentLeftAndRightPadding(2)
        binding.minuteWv.setContentLeftAndRightPadding(2)

        val adapterHour = TextWheelViewAdapter(pickerContext, R.layout.trans_panel_time_wheel_mode_item)
        adapterHour.setItems(listOf(*DatePickerData.hourStrings).map { "$it\u65f6" })
        binding.hourOfDayWv.viewAdapter = adapterHour
        binding.hourOfDayWv.currentItem = hour
        val adapterMin = TextWheelViewAdapter(pickerContext, R.layout.trans_panel_time_wheel_mode_item)
        adapterMin.setItems(listOf(*DatePickerData.minuteStrings).map { "$it\u5206" })
        binding.minuteWv.viewAdapter = adapterMin
        binding.minuteWv.currentItem = minute

        // newValue is the selected item index, and it becomes the hour unchanged.
        binding.hourOfDayWv.addChangingListener { wheel, _, newValue ->
            hour = newValue
            changed = true
        }

        // Runs for each row view. When last is true the row gets 16sp text and 40dp height,
        // otherwise 14sp and 32dp. requestLayout makes the new height take effect.
        binding.hourOfDayWv.onUpdateView = { v, last ->
            val param = v.layoutParams as LinearLayout.LayoutParams
            if (last) {
                v.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                param.height = pickerContext.dipToPx(40f)
            } else {
                v.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                param.height = pickerContext.dipToPx(32f)
            }
            param.gravity = Gravity.CENTER_VERTICAL
            v.layoutParams = param
            v.requestLayout()
        }

        binding.minuteWv.addChangingListener { wheel, _, newValue ->
            minute = newValue
            changed = true
        }

        // Uses the same sizing rules as the hour wheel so that both columns line up row for row.
        binding.minuteWv.onUpdateView = { v, last ->
            val param = v.layoutParams as LinearLayout.LayoutParams
            if (last) {
                v.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                param.height = pickerContext.dipToPx(40f)
            } else {
                v.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                param.height = pickerContext.dipToPx(32f)
            }
            param.gravity = Gravity.CENTER_VERTICAL
            v.layoutParams = param
            v.requestLayout()
        }
    }


    /**
     * The values are not range-checked. They are stored before setupWheels runs because it reads
     * them to set each wheel's initial currentItem.
     */
    fun setTime(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
        setupWheels()
        binding.hourOfDayWv.currentItem = this.hour
        binding.minuteWv.currentItem = this.minute
    }

    /**
     * Returns a Triple of hour, minute and changed, where changed is true once either wheel has
     * scrolled.
     */
    fun getTimeData() = Triple(hour, minute, changed)
}
