/*
 * Weekday header row above the calendar, inflated from a layout whose children are the day labels.
 * onWeekStartChange reorders the labels, onDateSelected marks the label for the chosen date as
 * selected, and applyTheme sets a dark gradient or a white background along with the label text
 * colour.
 */
package com.beltezo.cloud.ui.calendar.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekBar
import com.beltezo.cloud.R
import unnamed.dipToPx

/**
 * 自定义实现WeekBar
 */
@Keep
class CustomWeekBar : WeekBar {

    /**
     * Index of the label selected most recently; it starts at 0, so the first selection clears
     * label 0.
     */
    private var mPreSelectedIndex = 0

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true)

        val padding = context.dipToPx(9f)
        this.setPadding(padding, 0, padding, 0)
        applyTheme()
    }

    override fun onWeekStartChange(week: Int) {
        // Assumes every child is a TextView; any other child makes this cast throw.
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).text = getWeekString(i, week)
        }
    }

    private fun isDarkMode(): Boolean {
        val mode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Also called once in the constructor, after inflation, once the labels exist.
     */
    fun applyTheme() {
        if (isDarkMode()) {
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    0xFF17181E.toInt(),
                    0xFF1E1F25.toInt()
                )
            )
            background = gradientDrawable
        } else {
            setBackgroundColor(Color.White.toArgb())
        }

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            (child as? TextView)?.apply {
                setTextColor(
                    ResourcesCompat.getColor(
                        this@CustomWeekBar.resources,
                        R.color.calendar_week_text_color,
                        null
                    )
                )
            }
        }
    }

    override fun onDateSelected(calendar: Calendar, weekStart: Int, isClick: Boolean) {
        getChildAt(mPreSelectedIndex).isSelected = false
        // Clears only the previously selected label, so a single label stays selected as long as
        // every change goes through this method.
        val currentSelectedIndex = getViewIndexByCalendar(calendar, weekStart)
        getChildAt(currentSelectedIndex).isSelected = true
        mPreSelectedIndex = currentSelectedIndex
    }

    private fun getWeekString(index: Int, weekStart: Int): String {
        // The array needs at least seven entries.
        val weekArray = context.resources.getStringArray(R.array.chinese_week_string_array)
        // Maps a label position to an array index based on week start: 1 uses the index directly;
        // 2 shifts forward by one, so position 0 gets entry 1 and position 6 wraps to entry 0; any
        // other value shifts back, so position 0 gets entry 6 and position 1 gets entry 0.
        return when (weekStart) {
            1 -> {
                weekArray[index]
            }
            2 -> {
                if (index == 6) weekArray[0] else weekArray[index + 1]
            }
            else -> {
                if (index == 0) weekArray[6] else weekArray[index - 1]
            }
        }
    }
}
