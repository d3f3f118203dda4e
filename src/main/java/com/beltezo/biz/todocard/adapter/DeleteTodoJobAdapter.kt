package com.beltezo.biz.todocard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.biz.todocard.bean.TodoJobVo
import com.beltezo.trans.R

class DeleteTodoJobAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only setItems replaces this list, and nothing here changes its contents.
     */
    private var items: List<TodoJobVo> = mutableListOf()

    private var onItemClickListener: ((index: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        // An isFinished of 0 or 1 gets its own row kind. Any other value, such as 2 or -1, becomes
        // the tips row, which gets no data and no click handler.
        return when (data.isFinished) {
            0 -> NOT_FINISHED
            1 -> FINISHED
            else -> FINISHED_TIPS
        }
    }

    /**
     * Keeps the given list reference rather than a copy and redraws every row, because no per-item
     * change is worked out.
     */
    fun setItems(dataList: List<TodoJobVo>) {
        items = dataList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(l: ((index: Int) -> Unit)?) {
        onItemClickListener = l
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DeleteNotFinishTodoJobViewHolder) {
            val data = items[position]
            // The icon reflects selected only when the row is bound, so a changed flag appears
            // only after the row is bound again.
            if (data.selected) {
                holder.selectIv.setImageResource(BaseR.drawable.icon_check_box_sel_v12)
            } else {
                holder.selectIv.setImageResource(BaseR.drawable.icon_check_box_nor_v12)
            }
            holder.nameTv.text = data.name

            // The listener receives the position this row was bound at, which is an index into
            // items.
            holder.itemView.setOnClickListener {
                if (position >= 0) {
                    onItemClickListener?.invoke(position)
                }
            }
        } else if (holder is DeleteFinishedTodoJobViewHolder) {
            val data = items[position]
            if (data.selected) {
                holder.selectIv.setImageResource(BaseR.drawable.icon_check_box_sel_v12)
            } else {
                holder.selectIv.setImageResource(BaseR.drawable.icon_check_box_nor_v12)
            }
            holder.nameTv.text = data.name

            holder.itemView.setOnClickListener {
                if (position >= 0) {
                    onItemClickListener?.invoke(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NOT_FINISHED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.delete_todo_job_not_finish_item_layout, parent, false)
                DeleteNotFinishTodoJobViewHolder(view)
            }
            FINISHED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.delete_todo_job_finished_item_layout, parent, false)
                DeleteFinishedTodoJobViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.more_todo_finished_tips, parent, false)
                FinishedTipsViewHolder(view)
            }
        }
    }

    class DeleteNotFinishTodoJobViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectIv: ImageView = itemView.findViewById(R.id.select_iv)
        val nameTv: TextView = itemView.findViewById(R.id.name_tv)
    }

    class FinishedTipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class DeleteFinishedTodoJobViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectIv: ImageView = itemView.findViewById(R.id.select_iv)
        val nameTv: TextView = itemView.findViewById(R.id.name_tv)
    }

    /**
     * Values 0 and 1 match the isFinished values that select them, and 2 stands for every other
     * isFinished value.
     */
    companion object {
        private const val NOT_FINISHED = 0  //未完成类型
        private const val FINISHED = 1  //已完成类型
        private const val FINISHED_TIPS = 2 //已完成类型的提示
    }
}
