/*
 * Shows a vertically scrolling list of month grids around a selected date, with a row of seven
 * weekday headers above it, and reports taps on a day to an outside listener. Each `SuiMonthView`
 * is rebuilt from the shared `firstDayOfWeek` and year, and routes its taps back through
 * `onDaySelected`, which keeps one selection across all months. `selectDate` sets the date from
 * code: it clamps the input, rebuilds the months, marks the matching month and scrolls to it after
 * layout. Only a tap notifies `onDateSelectedListener`; `selectDate` does not.
 */
package com.beltezo.widget.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitCalendarLayoutBinding
import java.util.Calendar
import unnamed.DatePickerCalendarUtils

class SuiCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), SuiMonthView.OnDaySelectedListener {

    /**
     * Holds a `Calendar` weekday constant from 1 to 7 and falls back to Sunday when the input is
     * invalid; both the header labels and every rebuilt month view read it.
     */
    private var firstDayOfWeek = Calendar.SUNDAY

    private var selectedYear = 0

    /**
     * Zero-based month (0 to 11), matching `Calendar.MONTH`.
     */
    private var selectedMonth = 0

    private var selectedDay = 0

    var onDateSelectedListener: OnDateSelectedListener? = null
    private val weekViews: MutableList<TextView> = mutableListOf()

    private val binding: UiKitCalendarLayoutBinding

    init {
        // The binding is attached to this view, so `initViews` can find the `week_1` to `week_7`
        // headers with `findViewById` right after this line.
        binding = UiKitCalendarLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initViews()
        init()
    }

    private fun init() {

    }

    private fun initViews() {
        // The seven headers must be collected first, because `updateWeekHeaders` indexes positions
        // 0 to 6.
        weekViews.add(findViewById(R.id.week_1))
        weekViews.add(findViewById(R.id.week_2))
        weekViews.add(findViewById(R.id.week_3))
        weekViews.add(findViewById(R.id.week_4))
        weekViews.add(findViewById(R.id.week_5))
        weekViews.add(findViewById(R.id.week_6))
        weekViews.add(findViewById(R.id.week_7))

        // The initial selection is today's date.
        val calendar = Calendar.getInstance()
        selectedYear = calendar.get(Calendar.YEAR)
        selectedMonth = calendar.get(Calendar.MONTH)
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH)

        updateWeekHeaders()
        rebuildMonthViews()

        // 更新视图
        selectDate(selectedYear, selectedMonth, selectedDay)
    }

    private fun rebuildMonthViews() {
        val monthLayout = binding.llMonth
        monthLayout.removeAllViews()

        val currentYear = selectedYear
        // A selected year Y produces Y-2 through Y+2, which is five years of twelve months, or 60
        // views. Years before 1970 are dropped, so the list is shorter near that bound.
        for (year in currentYear - 2..currentYear + 2) {
            if (year < 1970) continue

            for (month in 0..11) {
                val monthView = SuiMonthView(context).apply {
                    setFirstDayOfWeek(firstDayOfWeek)
                    setYearMonth(year, month)
                    // Every month reports its taps here, so the calendar can clear the other
                    // months' selection.
                    onDaySelectedListener = this@SuiCalendarView
                }

                monthLayout.addView(
                    monthView, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
    }

    private fun updateWeekHeaders() {
        val weekNames = DatePickerCalendarUtils.getWeekdayNames()
        for (i in 0..6) {
            weekViews[i].let {
                // The header index wraps modulo 7. With Monday (2) first, column 0 shows name
                // entry 1 and column 6 wraps to entry 0.
                it.text = weekNames[(i + firstDayOfWeek - 1) % 7]
            }
        }
    }

    /**
     * 改变星期的起始
     *
     * @param firstDay [Calendar.SUNDAY]
     */
    fun setFirstDayOfWeek(firstDay: Int) {
        firstDayOfWeek = if (DatePickerCalendarUtils.isValidWeekday(firstDay)) {
            firstDay
        } else {
            Calendar.SUNDAY
        }

        updateWeekHeaders()
        // `selectDate` rebuilds every month view, and that rebuild is how the new first weekday
        // reaches the grids.
        selectDate(selectedYear, selectedMonth, selectedDay)
    }

    private fun notifyDateSelected() {
        onDateSelectedListener?.onDateSelected(
            this,
            selectedYear,
            selectedMonth,
            selectedDay
        )
    }

    /**
     * 设置已选择的年月日
     *
     * @param year  年
     * @param month 月 (0-11)
     * @param day   日 (1-days in month)
     */
    fun selectDate(year: Int, month: Int, day: Int) {
        // An invalid year or month leaves the previous value in place instead of failing.
        if (DatePickerCalendarUtils.isValidYear(year)) {
            selectedYear = year
        }
        if (DatePickerCalendarUtils.isValidMonth(month)) {
            selectedMonth = month
        }
        // The day is clamped to the real month length, and `getDaysInMonth` takes a 1-based month,
        // hence the +1. For example, month 1 (February) with day 31 becomes 28 or 29, and 0
        // becomes 1.
        selectedDay = if (day < 1) {
            1
        } else if (day > DatePickerCalendarUtils.getDaysInMonth(selectedYear, selectedMonth + 1)) {
            DatePickerCalendarUtils.getDaysInMonth(selectedYear, selectedMonth + 1)
        } else {
            day
        }

        rebuildMonthViews()

        // 查找选中的 monthView。
        var selectedView: View? = null
        for (child in binding.llMonth.children) {
            if (child is SuiMonthView) {
                // Only the month matching the selected year and month keeps a selection; all
                // others get -1, which means nothing selected.
                if (child.year == selectedYear && child.month == selectedMonth) {
                    selectedView = child
                    child.setSelectDay(selectedDay)
                } else {
                    child.setSelectDay(-1)
                }
            }
        }

        // Post to let the child views layout first.
        binding.calendarScrollView.post {
            // If no month matches, for example because the year fell outside the rebuilt range,
            // the list scrolls to the top.
            binding.calendarScrollView.scrollTo(0, selectedView?.top ?: 0)
        }
    }

    /**
     * A tap does not rebuild or scroll. The tapped month has already drawn its own selection, so
     * this only updates the shared fields and clears the other months.
     */
    override fun onDaySelected(view: SuiMonthView, year: Int, month: Int, day: Int) {
        selectedYear = year
        selectedMonth = month
        selectedDay = day

        // Clear the selection in all other months
        for (monthView in binding.llMonth.children) {
            if (monthView !is SuiMonthView) continue
            if (monthView != view) {
                monthView.setSelectDay(-1)
            }
        }

        notifyDateSelected()
    }

    /**
     * Callers receive the month 0-based, as the comment below states.
     */
    interface OnDateSelectedListener {

        /**
         * 此处 [month] 的范围是 0 ~ 11，即 1 ~ 12 月。
         */
        fun onDateSelected(view: SuiCalendarView, year: Int, month: Int, day: Int)

    }

    companion object
}
