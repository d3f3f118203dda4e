/*
 * Shows the day-by-day check-in list as rows that all carry the same target's name and icon, with
 * each row's date and check-in state taken from its own record. setRecords copies a list in and
 * redraws everything, setTarget supplies the shared name and icon, and setOnClockInListener
 * supplies the callback. Only today's row without a check-in shows the check-in button, and
 * pressing it passes the adapter's target, not the row's record, to the listener.
 */
package com.beltezo.babybook.biz.habit.target.detail

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.habit.target.TargetRecordVo
import com.beltezo.babybook.biz.habit.target.TargetVo
import unnamed.DateUtil
import unnamed.HabitIconRegistry

class TargetRecordAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    interface OnClockInListener{
        fun onClockIn(targetVo: TargetVo)
    }

    private var target: TargetVo? = null
    private var clockInListener: OnClockInListener? = null
    /**
     * Owned copy; setRecords replaces its contents and getData returns this same list.
     */
    private val records: MutableList<TargetRecordVo> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.target_record_item_layout, parent, false)
        return ItemViewHolder(itemView)
    }

    fun setOnClockInListener(listener: OnClockInListener?) {
        clockInListener = listener
    }

    fun setRecords(targetRecordList: List<TargetRecordVo>) {
        records.clear()
        records.addAll(targetRecordList)
        // Redraws every row since the new list may differ anywhere.
        notifyDataSetChanged()
    }

    fun getContext(): Context {
        return context
    }

    fun getData(): List<TargetRecordVo> {
        return records
    }


    override fun getItemCount(): Int {

        return records.size
    }

    /**
     * Only stored; rows show it the next time they are bound.
     */
    fun setTarget(target: TargetVo?){
        this.target = target
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val record = records[position]
        val itemViewHolder = holder as ItemViewHolder
        // The header above the first row appears only when there is more than one row.
        itemViewHolder.beforeTodayLayout.visibility = if (position == 0 && itemCount > 1) View.VISIBLE else View.GONE
        // When target is null the name and icon views keep whatever they held.
        target?.apply {
            itemViewHolder.targetName.text = name
            // 图标
            itemViewHolder.icon.load(HabitIconRegistry.getIconResId(icon))
        }

        // isToday decides the label here and, below, whether a missing check-in can still be made.
        if (DateUtil.isToday(record.checkInTime)) {
            itemViewHolder.majorDate.text = "今天"
        } else {
            // 3日
            itemViewHolder.majorDate.text = DateUtil.formatDate(record.checkInTime, "d日")
        }
        // 5.2023 周二
        itemViewHolder.minorDate.text =
            "${DateUtil.formatDate(record.checkInTime, "M.yyyy")} ${DateUtil.getShortWeekdayName(record.checkInTime)}"

        // A real check-in shows its time and the done label in light grey and hides the button.
        if (record.status == 1) {
            itemViewHolder.time.visibility = View.VISIBLE
            itemViewHolder.status.visibility = View.VISIBLE
            itemViewHolder.clockInButton.visibility = View.GONE
            itemViewHolder.status.text = "已打卡"
            itemViewHolder.status.setTextColor(Color.parseColor("#BBBBBB"))
            itemViewHolder.time.text = DateUtil.formatTime(record.checkInTime)
        } else {
            // Missing days before today show the grey missing label; today's missing row hides the
            // label and shows the button instead.
            itemViewHolder.time.visibility = View.GONE
            itemViewHolder.status.text = "未打卡"
            itemViewHolder.status.setTextColor(Color.parseColor("#808080"))
            itemViewHolder.status.visibility = if (DateUtil.isToday(record.checkInTime) ) View.GONE else View.VISIBLE
            itemViewHolder.clockInButton.visibility = if (!DateUtil.isToday(record.checkInTime)) View.GONE else View.VISIBLE
            // The listener is set only for today's row; other rows may keep one from a recycled
            // holder, but their button is hidden.
            if (DateUtil.isToday(record.checkInTime)) {
                itemViewHolder.clockInButton.setOnClickListener {
                    target?.let {
                        clockInListener?.onClockIn(it)
                    }
                }
            }
        }

    }


    /**
     * Looks up each child view once per holder so binding reuses them.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val majorDate: TextView = itemView.findViewById(R.id.major_date)
        val minorDate: TextView = itemView.findViewById(R.id.minor_date)
        val icon: ImageView = itemView.findViewById(R.id.icon_iv)
        val targetName: TextView = itemView.findViewById(R.id.target_name_tv)
        val time: TextView = itemView.findViewById(R.id.time_tv)
        val status: TextView = itemView.findViewById(R.id.status_tv)
        val clockInButton: Button = itemView.findViewById(R.id.clock_in_btn)
        val beforeTodayLayout: View = itemView.findViewById(R.id.before_today_ly)
    }
}
