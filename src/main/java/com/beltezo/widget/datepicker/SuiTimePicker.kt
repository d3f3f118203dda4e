/*
 * Provides a two-wheel hour and minute picker view that starts at the device's current local time.
 * Each wheel's adapter is filled from the companion arrays, so a wheel's item index equals its
 * numeric value, and the changing listeners store the new index straight into the hour or minute
 * field. Both fields are shared state: every wheel change reports the pair to
 * onTimeChangedListener, and setTime updates a field together with its wheel. The labels beside
 * the wheels are only made visible by tasks posted after layout, which also set their position.
 */
package com.beltezo.widget.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitTimePickerLayoutBinding
import java.util.Calendar
import unnamed.ArrayWheelAdapter
import unnamed.dipToPx

/**
 * 选择几点几分的选择器
 */
class SuiTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout and attaches it to this FrameLayout, so the wheels and labels exist
     * before init runs.
     */
    private val binding =
        UiKitTimePickerLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Last known hour, kept in 0-23; the listener always receives both fields, so each wheel's
     * callback reads the other wheel's value from here.
     */
    private var hour = 0

    private var minute = 0

    var onTimeChangedListener: OnTimeChangedListener? = null

    init {
        binding.hourOfDayWv.setCyclic(true)
        binding.minuteWv.setCyclic(true)
        val c = Calendar.getInstance()
        // HOUR_OF_DAY yields 0-23, matching the 24 hour items, so it can serve directly as the
        // wheel index.
        hour = c.get(Calendar.HOUR_OF_DAY)
        minute = c.get(Calendar.MINUTE)
        //第一行时间
        val hourStringAdapter =
            StringWheelViewAdapter(context, R.layout.ui_kit_time_picker_item_layout)
        hourStringAdapter.setItems(hours.asList())
        binding.hourOfDayWv.setViewAdapter(hourStringAdapter)
        binding.hourOfDayWv.addChangingListener { wheel, oldValue, newValue ->
            hour = newValue
            onTimeChangedListener?.onTimeChanged(this, hour, minute)
        }

        //将时间右对齐
        binding.hourOfDayWv.post {
            // Posted so it runs after measurement and measuredWidth is set; the margin is 64 dp
            // plus half the wheel width, e.g. if dipToPx returns 128 and the wheel is 300 px wide,
            // the margin is 278.
            val left = dipToPx(context, 64f) + binding.hourOfDayWv.measuredWidth / 2
            val layoutParams = binding.hourLabel.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = left
            binding.hourLabel.visibility = View.VISIBLE
            binding.hourLabel.requestLayout()
        }

        //第二行时间
        val minuteStringAdapter =
            StringWheelViewAdapter(context, R.layout.ui_kit_time_picker_item_layout)
        minuteStringAdapter.setItems(minutes.asList())
        binding.minuteWv.setViewAdapter(minuteStringAdapter)
        binding.minuteWv.addChangingListener { wheel, oldValue, newValue ->
            minute = newValue
            onTimeChangedListener?.onTimeChanged(this, hour, minute)
        }
        //将分钟右对齐
        binding.minuteWv.post {
            // Same rule, one wheel width further right: 64 dp plus one and a half times the minute
            // wheel's measured width.
            val left =
                dipToPx(
                    context, 64f
                ) + binding.minuteWv.measuredWidth + binding.minuteWv.measuredWidth / 2
            val layoutParams = binding.minuteLabel.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = left
            binding.minuteLabel.visibility = View.VISIBLE
            binding.minuteLabel.requestLayout()
        }

        //修改显示的时间
        binding.hourOfDayWv.setCurrentItem(hour)
        binding.minuteWv.setCurrentItem(minute)
    }

    /**
     * 设置显示的时间
     */
    fun setTime(hour: Int, minute: Int) {
        // Each part is checked on its own: setTime(25, 30) leaves the hour unchanged but still
        // moves the minute wheel to 30.
        if (hour in 0..23) {
            this.hour = hour
            binding.hourOfDayWv.setCurrentItem(hour)
        }
        if (minute in 0..59) {
            this.minute = minute
            binding.minuteWv.setCurrentItem(minute)
        }
    }

    //时间变化监听
    interface OnTimeChangedListener {

        /**
         * timePicker
         * hour 24小时制
         * minute 分钟
         */
        fun onTimeChanged(timePicker: SuiTimePicker?, hour: Int, minute: Int)
    }

    inner class StringWheelViewAdapter(context: Context, @get:LayoutRes private var itemResId: Int) :
        ArrayWheelAdapter<String?>(context, itemResId) {

        override fun getItemText(index: Int): String {
            return getItem(index) as String
        }

        override fun getItemView(index: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(index) as String
            var view = convertView
            val holder: ViewHolder
            // A row is inflated only when no recycled view is passed in; the holder kept in the
            // tag spares findViewById on reuse.
            if (view == null) {
                holder = ViewHolder()
                view = getLayoutInflater().inflate(itemResId, null, false)
                holder.textView = view?.findViewById<View>(R.id.name) as TextView?
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            // Pads one-digit values so "7" shows as "07", while "12" is shown unchanged.
            holder.textView?.text = if (item.length == 1) "0$item" else item
            return view
        }

        override fun getItemsCount(): Int {
            return getItems().size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        inner class ViewHolder {
            var textView: TextView? = null
        }
    }

    /**
     * Entries are unpadded numbers shared by every instance; the adapter adds the leading zero
     * when drawing.
     */
    companion object {
        /**
         * 24小时0-23点
         */
        private val hours: Array<out String?> = Array(24) { it.toString() }

        /**
         * 60分钟
         */
        private val minutes = Array(60) { it.toString() }
    }
}
