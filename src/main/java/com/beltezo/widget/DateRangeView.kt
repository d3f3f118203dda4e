/*
 * Shows a time range as a label between previous and next arrows, starting with the current month.
 * beginDate and endDate hold the range as millisecond timestamps. showNext and showPrevious move
 * the range with shiftRange, call updateRange to redraw the label and notify listeners, and then
 * fire onNext or onPrevious. updateRange chooses the label by testing the range as a single day, a
 * Monday-to-Sunday week, a whole month, a whole year, an open-ended range or a general range.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.beltezo.trans.R
import com.beltezo.trans.databinding.DateRangeViewBinding
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.DateUtil
import unnamed.DrawableUtils
import unnamed.ToastUtils

class DateRangeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val shortDateFormat = SimpleDateFormat("M.d", Locale.CHINA)
    private val longDateFormat = SimpleDateFormat("yyyy.M.d", Locale.CHINA)

    private var beginDate = DateUtil.getCurrentMonthStart()
    private lateinit var binding: DateRangeViewBinding
    private var endDate = DateUtil.getCurrentMonthEnd()

    /**
     * Returns the start of the currently selected time range.
     */
    fun getBeginDate() = beginDate

    /**
     * Returns the end of the currently selected time range.
     */
    fun getEndDate() = endDate

    /**
     * Properties and the init block run in declaration order. The range fields and listeners must
     * stay declared above init, because updateRange reads them there; at that point the list is
     * still empty.
     */
    private val listeners: MutableList<DateRangeListener> = mutableListOf()

    init {
        binding = DateRangeViewBinding.inflate(LayoutInflater.from(context), this, true)
        updateRange(beginDate, endDate)
        binding.preBtn.setImageDrawable(
            DrawableUtils.getTintedDrawableList(
                context,
                com.zenlanix.lib.base.R.drawable.icon_tree_arr_down_v12,
                DrawableUtils.createStateColorList(
                    Color.parseColor("#ff808080"),
                    Color.parseColor("#4D808080")
                )
            )
        )
        binding.nextBtn.setImageDrawable(
            DrawableUtils.getTintedDrawableList(
                context,
                com.zenlanix.lib.base.R.drawable.icon_tree_arr_down_v12,
                DrawableUtils.createStateColorList(
                    Color.parseColor("#ff808080"),
                    Color.parseColor("#4D808080")
                )
            )
        )
        binding.preBtn.setOnClickListener { onPrevClick(it) }
        binding.nextBtn.setOnClickListener { onNextClick(it) }
    }

    private fun onPrevClick(view: View) {
        showPrevious()
    }

    private fun onNextClick(view: View) {
        showNext()
    }

    /**
     * Add a new listener that responds to date range changes.
     */
    fun addListener(listener: DateRangeListener) {
        listeners.add(listener)
    }

    /**
     * Responds to events emitted from a [DateRangeView].
     */
    interface DateRangeListener {
        /**
         * onPrevious and onNext have empty defaults, so an implementer only has to supply
         * onRangeChanged. On an arrow tap, onRangeChanged fires first.
         */
        fun onPrevious() {}
        fun onRangeChanged(beginDate: Long, endDate: Long)
        fun onNext() {}
    }

    /**
     * shiftRange only changes the fields and notifies no one, so callers follow it with
     * updateRange. Whole months are tested first, then whole years. Anything else, weeks included,
     * moves by its own length in days.
     */
    fun shiftRange(offset: Int) {
        val calendar = Calendar.getInstance()
        if (isWholeMonth(beginDate, endDate)) {
            // Month, shift by offset months
            calendar.timeInMillis = beginDate
            calendar.add(Calendar.MONTH, offset)
            beginDate = calendar.timeInMillis
            // The end is rebuilt from the new start as one month later minus 1 ms, so each month
            // gets its own length whatever the previous month's length was.
            calendar.add(Calendar.MONTH, 1)
            endDate = calendar.timeInMillis - 1
        } else if (isWholeYear(beginDate, endDate)) {
            // Year, shift by offset years
            calendar.timeInMillis = beginDate
            calendar.add(Calendar.YEAR, offset)
            beginDate = calendar.timeInMillis
            calendar.timeInMillis = endDate
            calendar.add(Calendar.YEAR, offset)
            endDate = calendar.timeInMillis
        } else {
            // Offset by total number of days + 1
            val daysOffset = DateUtil.getDaysBetween(
                beginDate, endDate
            ) + 1
            calendar.timeInMillis = beginDate
            calendar.add(Calendar.DAY_OF_YEAR, daysOffset.toInt() * offset)
            beginDate = calendar.timeInMillis
            calendar.timeInMillis = endDate
            calendar.add(Calendar.DAY_OF_YEAR, daysOffset.toInt() * offset)
            endDate = calendar.timeInMillis
        }
    }

    fun isWholeMonth(beginDate: Long, endDate: Long): Boolean {
        return DateUtil.isFirstDayOfMonth(beginDate)
                && DateUtil.isLastDayOfMonth(endDate)
                && DateUtil.getMonth(beginDate) == DateUtil.getMonth(endDate)
                && DateUtil.getYear(beginDate) == DateUtil.getYear(endDate)
    }

    /**
     * A week range needs a Monday start, a Sunday end and at most 7 days between them according to
     * getDaysBetween.
     */
    fun isWithinWeek(beginDate: Long, endDate: Long): Boolean {
        return DateUtil.isMonday(beginDate)
                && DateUtil.isSunday(endDate)
                && DateUtil.getDaysBetween(beginDate, endDate) <= 7
    }

    fun isWholeYear(beginDate: Long, endDate: Long): Boolean {
        return DateUtil.isFirstDayOfYear(beginDate)
                && DateUtil.isLastDayOfYear(endDate)
                && DateUtil.getYear(beginDate) == DateUtil.getYear(
            endDate
        )
    }

    fun showNext() {
        shiftRange(1)
        updateRange(beginDate, endDate)
        for (listener in listeners) {
            listener.onNext()
        }
    }

    fun showPrevious() {
        shiftRange(-1)
        updateRange(beginDate, endDate)
        for (listener in listeners) {
            listener.onPrevious()
        }
    }

    // Applies the range, refreshes the label and arrow buttons and notifies listeners.
    fun updateRange(start: Long, end: Long) {
        // A reversed range shows a toast and returns without changing the fields or the label, and
        // without notifying listeners. An equal start and end are accepted.
        if (start > end) {
            ToastUtils.show(R.string.trans_common_res_id_527)
            return
        }
        beginDate = start
        endDate = end
        // Both arrows are reset to visible first; only the three open-ended branches hide them
        // again.
        binding.preBtn.visibility = VISIBLE
        binding.nextBtn.visibility = VISIBLE
        var text: String?
        val calendar = Calendar.getInstance()
        val thisYear = calendar[Calendar.YEAR]
        // Determine the year of the range start and end.
        calendar.timeInMillis = start
        val startYear = calendar[Calendar.YEAR]
        calendar.timeInMillis = end
        val endYear = calendar[Calendar.YEAR]
        // The start date omits the year if it falls in the current year; the end date omits the
        // year if it falls in the same year as the start date.
        val startDateFormat: Format =
            if (thisYear == startYear) shortDateFormat else longDateFormat
        // The end's year follows the start's year, not the current year: a range lying wholly in
        // last year shows the year only on the start.
        val endDateFormat: Format =
            if (startYear == endYear) shortDateFormat else longDateFormat
        if (DateUtil.isSameDay(start, end)) {
            // The prefixes 今天, 本周, 本月 and 本年 (today, this week, this month, this year) appear only
            // when now falls inside the range, and those labels always use the short format.
            text = if (DateUtil.isToday(start)) {
                "今天 " + shortDateFormat.format(start)
            } else {
                startDateFormat.format(start)
            }
        } else if (isWithinWeek(start, end)) {
            // This week 4.22 - 4.28
            val nowTime = System.currentTimeMillis()
            text = if (start <= nowTime && nowTime <= end) {
                "本周 " + shortDateFormat.format(start) + " ~ " + shortDateFormat.format(end)
            } else {
                startDateFormat.format(start) + " ~ " + endDateFormat.format(end)
            }
        } else if (isWholeMonth(start, end)) {
            // This month 4.1 - 4.30
            val nowTime = System.currentTimeMillis()
            text = if (start <= nowTime && nowTime <= end) {
                "本月 " + shortDateFormat.format(start) + " ~ " + shortDateFormat.format(end)
            } else {
                startDateFormat.format(start) + " ~ " + endDateFormat.format(end)
            }
        } else if (isWholeYear(start, end)) {
            // This year 1.1 - 12.31
            val nowTime = System.currentTimeMillis()
            text = if (start <= nowTime && nowTime <= end) {
                "本年 " + shortDateFormat.format(start) + " ~ " + shortDateFormat.format(end)
            } else {
                startDateFormat.format(start) + " ~ " + endDateFormat.format(end)
            }
        } else if (start == 0L && end == Long.MAX_VALUE) {
            // All time
            binding.preBtn.visibility = GONE
            binding.nextBtn.visibility = GONE
            text = "全部时间"
        } else if (start == 0L) {
            // day x之前
            binding.preBtn.visibility = GONE
            binding.nextBtn.visibility = GONE
            text = longDateFormat.format(end) + "以前"
        } else if (end == Long.MAX_VALUE) {
            binding.preBtn.visibility = GONE
            binding.nextBtn.visibility = GONE
            text = longDateFormat.format(start) + "以后"
        } else {
            // General range: 1.1 ~ 2.20
            text = startDateFormat.format(start) + " ~ " + endDateFormat.format(end)
        }
        binding.dateText.text = text
        // Listeners run in the order they were added, and a listener added twice is called twice.
        for (listener in listeners) {
            listener.onRangeChanged(start, end)
        }
    }
}
