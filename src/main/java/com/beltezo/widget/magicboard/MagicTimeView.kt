/*
 * Puts a calendar and an hour-minute picker behind two tabs, a date tab and a time tab, which
 * restyle each other and show or hide the time picker. The view keeps one stored moment,
 * timeMillis, taken at construction. Calendar picks fold into it through setDate, and
 * updatePickers pushes it back out to both pickers. setTime moves the pickers without touching it.
 * A caller that changes timeMillis must call updatePickers to make the pickers match.
 */
package com.beltezo.widget.magicboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.databinding.ViewMagicTimeBinding
import com.beltezo.widget.R
import com.beltezo.widget.datepicker.SuiCalendarView
import com.beltezo.widget.datepicker.SuiTimePicker
import java.util.Calendar
import unnamed.TimeChangeListener

class MagicTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: ViewMagicTimeBinding
    /**
     * Epoch milliseconds of the chosen moment. Only setDate writes it, and setDate keeps the time
     * of day, so hour and minute stay those taken at construction.
     */
    private var timeMillis = System.currentTimeMillis()

    init {
        binding = ViewMagicTimeBinding.inflate(LayoutInflater.from(context), this, true)
        binding.dataText.setOnClickListener(OnFirstTabClick(this, context))

        binding.timeText.setOnClickListener(OnSecondTabClick(this, context))

        // A picked date is stored, but the pickers are not refreshed here, since the calendar
        // already shows it.
        binding.dateCalendar.onDateSelectedListener = object : SuiCalendarView.OnDateSelectedListener {
            override fun onDateSelected(view: SuiCalendarView, year: Int, month: Int, dayOfMonth: Int) {
                this@MagicTimeView.setDate(year, month, dayOfMonth)
            }

        }
        binding.timePicker.onTimeChangedListener = TimeChangedListener()

        // Shows the construction moment in both pickers from the start.
        setTime(timeMillis)
    }

    /**
     * Year, month and dayOfMonth each replace their field unless they are -1, and month is
     * zero-based as in Calendar. Calendar is lenient, so changing only the month while the stored
     * day is the 31st, into a 30-day month, rolls over to the 1st of the month after.
     */
    fun setDate(year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        if (year != -1) {
            calendar.set(Calendar.YEAR, year)
        }
        if (month != -1) {
            calendar.set(Calendar.MONTH, month)
        }
        if (dayOfMonth != -1) {
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        }

        timeMillis = calendar.timeInMillis
    }

    /**
     * Splits timeMillis into year, month, day, hour and minute in the device's default time zone
     * and hands them to the two pickers.
     */
    fun updatePickers() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis

        binding.dateCalendar.selectDate(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        binding.timePicker.setTime(
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)
        )
    }

    /**
     * A value of 0 stands for the current moment. The pickers change, but timeMillis does not.
     */
    fun setTime(timeInMillis: Long) {
        val calendar = Calendar.getInstance()
        if (timeInMillis == 0L) {
            calendar.timeInMillis = System.currentTimeMillis()
        } else {
            calendar.timeInMillis = timeInMillis
        }
        binding.dateCalendar.selectDate(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        binding.timePicker.setTime(
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)
        )
    }

    fun setTimeChangeListener(listener: TimeChangeListener) {
    }

    /**
     * Date tab: enlarges and highlights the date label, dims and shrinks the time label, and hides
     * the time picker while keeping its space, as INVISIBLE does. The calendar's visibility is not
     * changed here.
     */
    private class OnFirstTabClick(private val timeView: MagicTimeView, private val context: Context) :
        OnClickListener {
        override fun onClick(v: View?) {
            val binding = timeView.binding
            binding.dataText.setTextColor(ContextCompat.getColor(context, R.color.color_a))
            binding.dataText.setBackgroundColor(ContextCompat.getColor(context, BaseR.color.white))
            binding.dataText.setTextSize(14f)

            binding.timeText.setTextColor(ContextCompat.getColor(context, BaseR.color.color_c))
            binding.timeText.setBackgroundColor(ContextCompat.getColor(context, BaseR.color.transparent))
            binding.timeText.setTextSize(12f)

            binding.timePicker.visibility = View.INVISIBLE
        }
    }

    /**
     * Time tab: the mirror of OnFirstTabClick, highlighting the time label and making the time
     * picker visible again.
     */
    private class OnSecondTabClick(private val timeView: MagicTimeView, private val context: Context) :
        OnClickListener {
        override fun onClick(v: View?) {
            val binding = timeView.binding
            binding.dataText.setTextColor(ContextCompat.getColor(context, BaseR.color.color_c))
            binding.dataText.setBackgroundColor(ContextCompat.getColor(context, BaseR.color.transparent))
            binding.dataText.setTextSize(12f)

            binding.timeText.setTextColor(ContextCompat.getColor(context, R.color.color_a))
            binding.timeText.setBackgroundColor(ContextCompat.getColor(context, BaseR.color.white))
            binding.timeText.setTextSize(14f)

            binding.timePicker.visibility = View.VISIBLE
        }
    }

    private class TimeChangedListener : SuiTimePicker.OnTimeChangedListener {
        override fun onTimeChanged(view: SuiTimePicker?, hourOfDay: Int, minute: Int) {
        }

    }

}
