/*
 * Shows a three-wheel date picker (year, month, day) inside a FrameLayout and keeps each wheel's
 * position as a zero-based index. A caller first calls setDate, which stores the indexes, builds
 * every wheel adapter through initWidget and then moves the wheels to those positions. getDateData
 * reads the indexes back. Scrolling the year or month wheel updates its index and calls
 * updateDayWheel, which rebuilds the day list for that month's real length and pulls the day index
 * back if it would fall past the end.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.TransPanelDateWheelModeBinding
import java.util.Calendar
import unnamed.AppContextHolder
import unnamed.DatePickerData
import unnamed.dipToPx
import unnamed.TextWheelViewAdapter

class PanelDateWheelModePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    // Offset from 1970, the first year on the wheel
    private var yearOffset = 0
    /**
     * Zero-based, with January as 0 as in java.util.Calendar.MONTH, so setDate subtracts 1 and
     * updateDayWheel passes it to Calendar unchanged.
     */
    private var monthIndex = 0
    /**
     * Zero-based day of month; updateDayWheel lowers it when the chosen month is shorter.
     */
    private var dayIndex = 0
    private lateinit var context: Context
    private lateinit var binding: TransPanelDateWheelModeBinding

    init {
        this.context = context
        binding = TransPanelDateWheelModeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Builds all three wheels from the stored indexes, so setDate must set them first; the day
     * wheel is built last because its length depends on the year and month.
     */
    private fun initWidget() {
        binding.apply {
            yearWv.isCyclic = true
            monthWv.isCyclic = true
            dayWv.isCyclic = true

            TextWheelViewAdapter(context, R.layout.trans_panel_time_wheel_mode_item).also {
                it.setItems(DatePickerData.yearStrings.toList())
                yearWv.currentItem = yearOffset
                yearWv.viewAdapter = it
                yearWv.addChangingListener { _, _, newValue ->
                    yearOffset = newValue
                    updateDayWheel()
                }
                // The item under the selection line gets 16sp text in a 40dp row and the rest get
                // 14sp in 32dp rows; the cast requires each item's layout params to be
                // LinearLayout ones.
                yearWv.onUpdateView = { view, highlight ->
                    val params = (view.layoutParams as LinearLayout.LayoutParams)
                    if (highlight) {
                        view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        val h = context.dipToPx(40f)
                        params.height = h
                    } else {
                        view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        val h = context.dipToPx(32f)
                        params.height = h
                    }
                    view.layoutParams = params
                }
            }

            TextWheelViewAdapter(context, R.layout.trans_panel_time_wheel_mode_item).also {
                it.setItems(DatePickerData.monthNames.toList())
                monthWv.viewAdapter = it
                monthWv.currentItem = monthIndex
                monthWv.addChangingListener { _, _, newValue ->
                    monthIndex = newValue
                    updateDayWheel()
                }
                monthWv.onUpdateView = { view, highlight ->
                    val params = (view.layoutParams as LinearLayout.LayoutParams)
                    if (highlight) {
                        view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        val h = context.dipToPx(40f)
                        params.height = h
                    } else {
                        view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        val h = context.dipToPx(32f)
                        params.height = h
                    }
                    view.layoutParams = params
                }
            }

            // Fills the day wheel for the current year and month before its listeners are
            // attached.
            updateDayWheel()
            dayWv.addChangingListener { _, _, newValue ->
                dayIndex = newValue
            }
            dayWv.onUpdateView = { view, highlight ->
                val params = (view.layoutParams as LinearLayout.LayoutParams)
                if (highlight) {
                    view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    val h = context.dipToPx(40f)
                    params.height = h
                } else {
                    view.findViewById<AppCompatTextView>(R.id.contentTv)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    val h = context.dipToPx(32f)
                    params.height = h
                }
                view.layoutParams = params
            }
        }
    }

    /**
     * Returns the full year, the month as its zero-based index and the day as 1 to 31; for example
     * offsets 54, 1 and 28 give (2024, 1, 29).
     */
    fun getDateData() = Triple(yearOffset + 1970, monthIndex, dayIndex + 1)

    /**
     * Takes a 1-based month and day, so setDate(2024, 2, 29) stores 54, 1 and 28, then rebuilds
     * the wheels and scrolls each one to its index.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        yearOffset = year - 1970
        monthIndex = month - 1
        dayIndex = day - 1
        initWidget()
        binding.yearWv.currentItem = yearOffset
        binding.monthWv.currentItem = monthIndex
        binding.dayWv.currentItem = dayIndex
    }

    private fun updateDayWheel() {
        val cal = Calendar.getInstance()
        // The day is set to 1 before the year and month so a lenient Calendar cannot roll over: on
        // the 31st, setting February would otherwise land in March and give March's length.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.set(Calendar.YEAR, yearOffset + 1970)
        cal.set(Calendar.MONTH, monthIndex)
        var dayMaximum = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Keeps the day inside the new month: moving from 31 January to February 2023 gives a
        // maximum of 28, so index 30 becomes 27.
        if (dayIndex >= dayMaximum) {
            dayIndex = dayMaximum - 1
        }
        // Labels run from 1 to dayMaximum, and each is followed by a string resource suffix.
        val dayArr = Array(dayMaximum) { "${it + 1}${AppContextHolder.appContext.getString(R.string.trans_common_res_id_369)}" }
        // A new adapter is made on every call and replaces the old day list.
        TextWheelViewAdapter(context, R.layout.trans_panel_time_wheel_mode_item).also {
            it.setItems(dayArr.toList())
            binding.dayWv.viewAdapter = it
            binding.dayWv.currentItem = dayIndex
        }
    }

}
