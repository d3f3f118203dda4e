/*
 * Binds habit targets to rows that show an icon, a name and a completed-day count, plus either a
 * clock-in button or a done label. The adapter keeps its own list of items, exposed read-only
 * through data. It forwards row and button taps to an optional OnItemActionListener and does not
 * act on them itself.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.target

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.habit.target.TargetVo
import unnamed.HabitIconRegistry
import unnamed.ImageLoaderProvider as ImageLoader3

/**
 * @Description 用于下看板的打卡项目列表
 */
class TargetWidgetItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setItems replaces the contents of this list rather than the reference, so data always
     * reflects the current rows.
     */
    private val items: MutableList<TargetVo> = mutableListOf()
    private var previewMode: Boolean = false
    private var itemListener: OnItemActionListener? = null

    fun setItemListener(listener: OnItemActionListener?) {
        this.itemListener = listener
    }

    /**
     * Triggers a full rebind, because every row's right container depends on this flag.
     */
    fun setPreviewMode(previewMode: Boolean) {
        this.previewMode = previewMode
        notifyDataSetChanged()
    }

    fun setItems(targetList: List<TargetVo>) {
        items.clear()
        items.addAll(targetList)
        notifyDataSetChanged()
    }

    val data: List<TargetVo>
        get() = items

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.target_clock_in_item_layout, parent, false
        )
        return ItemViewHolder(view)
    }

    /**
     * Click listeners are reassigned on each bind so that they capture the target currently at
     * this position. With no listener set, taps are ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vo = items[position]

        val viewHolder = holder as ItemViewHolder
        ImageLoader3.getInstance(viewHolder.iconView.context)
            .enqueue(ImageRequest.Builder(viewHolder.iconView.context)
                .data(HabitIconRegistry.getIconResId(vo.icon)).target(viewHolder.iconView)
                .build())

        viewHolder.titleView.text = vo.name
        viewHolder.subtitleView.text = "已完成目标 ${vo.clockInSum}天"

        // Preview hides the whole right side, so no clock-in action can be reached. Otherwise
        // status 1 shows the done label and any other status shows the button.
        if (previewMode) {
            viewHolder.rightContainer.visibility = View.GONE
        } else {
            viewHolder.rightContainer.visibility = View.VISIBLE

            if (vo.status == 1) {
                viewHolder.clockInButton.visibility = View.GONE
                viewHolder.hasClockInView.visibility = View.VISIBLE
            } else {
                // 未打卡，显示打卡按钮
                viewHolder.clockInButton.visibility = View.VISIBLE
                viewHolder.hasClockInView.visibility = View.GONE
            }
        }

        viewHolder.itemView.setOnClickListener {
            itemListener?.onItemClick(vo)
        }
        viewHolder.clockInButton.setOnClickListener { v ->
            itemListener?.onClockInClick(v, vo)
        }
    }

    /**
     * Views are looked up once per holder. Each field has a non-null type, so a row layout missing
     * any of the six ids makes construction fail.
     */
    class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(com.beltezo.R.id.icon_iv)
        val titleView: TextView = itemView.findViewById(com.beltezo.R.id.title_tv)
        val subtitleView: TextView = itemView.findViewById(com.beltezo.R.id.subtitle_tv)
        val rightContainer: ViewGroup = itemView.findViewById(com.beltezo.R.id.right_container)
        val clockInButton: Button = itemView.findViewById(R.id.clock_in_btn)
        val hasClockInView: TextView = itemView.findViewById(R.id.has_clock_in)
    }

    interface OnItemActionListener {
        fun onItemClick(targetVo: TargetVo)

        fun onClockInClick(view: View, targetVo: TargetVo)
    }
}
