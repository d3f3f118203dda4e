package com.beltezo.biz.todocard.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.biz.todocard.activity.AddOrEditTodoJobActivity
import com.beltezo.biz.todocard.bean.TodoJobVo
import com.beltezo.trans.R
import unnamed.EventTracker6
import unnamed.TimeUtil

/**
 * mContext is used only to build and start the editor intent.
 */
class MoreTodoJobAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<TodoJobVo> = mutableListOf()

    private var onItemClickListener: ((index: Int) -> Unit)? = null

    /**
     * Sent as extra_todo_list_id with every edit launch, and holds whatever setTodoListId stored
     * last.
     */
    private var todoListId: String = ""

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return when (data.isFinished) {
            0 -> NOT_FINISHED
            1 -> FINISHED
            else -> FINISHED_TIPS
        }
    }

    /**
     * Puts the job's name, memo, notify time, finished flag and create time into extras, together
     * with mode 1 and the stored list id. These extras are all the editor receives about the job.
     */
    fun editTodoJob(data: TodoJobVo) {
        EventTracker6.logClickEvent("待办卡片_待办清单_编辑任务")
        val intent = Intent(mContext, AddOrEditTodoJobActivity::class.java)
        intent.putExtra("extra_todo_job_mode", 1)
        intent.putExtra("extra_todo_job_name", data.name)
        intent.putExtra("extra_todo_job_memo", data.memo)
        intent.putExtra("extra_todo_job_notify_time", data.notifyTime)
        intent.putExtra("extra_todo_job_finished", data.isFinished)
        intent.putExtra("extra_todo_job_create_time", data.createTime)
        intent.putExtra("extra_todo_list_id", todoListId)
        mContext.startActivity(intent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotFinishTodoJobViewHolder) {
            val data = items[position]
            // Each visibility is set in both branches because holders are recycled. Without that,
            // a view hidden for one job would stay hidden for the next job bound to the same
            // holder.
            if (data.notifyTime == 0L) {
                holder.timeTv.visibility = View.GONE
            } else {
                holder.timeTv.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(data.memo)) {
                holder.memoTv.visibility = View.GONE
            } else {
                holder.memoTv.visibility = View.VISIBLE
            }

            // For example, an empty memo with notifyTime 0 hides the content block and shows the
            // name-only row. A memo of "buy" with notifyTime 0 keeps the content block, showing
            // the memo and hiding the time.
            if (TextUtils.isEmpty(data.memo) && data.notifyTime == 0L) {
                holder.contentLayout.visibility = View.GONE
                holder.name2Layout.visibility = View.VISIBLE
            } else {
                holder.contentLayout.visibility = View.VISIBLE
                holder.name2Layout.visibility = View.GONE
            }

            // The name goes into both text views, so whichever layout is visible shows it.
            holder.nameTv.text = data.name
            holder.name2Tv.text = data.name

            holder.memoTv.text = data.memo
            // The time is formatted even when notifyTime is 0, but the check above keeps that text
            // hidden.
            holder.timeTv.text = TimeUtil.formatLongDate(data.notifyTime)

            // Both text areas open the editor for the job bound here. Only the checkbox goes to
            // the listener.
            holder.name2Layout.setOnClickListener {
                editTodoJob(data)
            }

            holder.contentLayout.setOnClickListener {
                editTodoJob(data)
            }

            // Logs a completion event and then passes the position on. The adapter does not change
            // isFinished, so the row's kind changes only after new items arrive through setItems.
            holder.checkboxLayout.setOnClickListener {
                if (position >= 0) {
                    EventTracker6.logClickEvent("待办卡片_待办清单_完成任务")

                    onItemClickListener?.invoke(position)
                }
            }
        } else if (holder is FinishedTodoJobViewHolder) {
            // Binds exactly like the unfinished row. The only difference is the event the checkbox
            // logs.
            val data = items[position]
            if (data.notifyTime == 0L) {
                holder.timeTv.visibility = View.GONE
            } else {
                holder.timeTv.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(data.memo)) {
                holder.memoTv.visibility = View.GONE
            } else {
                holder.memoTv.visibility = View.VISIBLE
            }

            if (TextUtils.isEmpty(data.memo) && data.notifyTime == 0L) {
                holder.contentLayout.visibility = View.GONE
                holder.name2Layout.visibility = View.VISIBLE
            } else {
                holder.contentLayout.visibility = View.VISIBLE
                holder.name2Layout.visibility = View.GONE
            }

            holder.name2Tv.text = data.name
            holder.nameTv.text = data.name
            holder.memoTv.text = data.memo
            holder.timeTv.text = TimeUtil.formatLongDate(data.notifyTime)

            holder.name2Layout.setOnClickListener {
                editTodoJob(data)
            }

            holder.contentLayout.setOnClickListener {
                editTodoJob(data)
            }

            holder.checkboxLayout.setOnClickListener {
                if (position >= 0) {
                    EventTracker6.logClickEvent("待办卡片_待办清单_取消完成任务")

                    onItemClickListener?.invoke(position)
                }
            }
        }
    }

    /**
     * viewType comes from getItemViewType, so 2 and any other value fall through to the tips
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NOT_FINISHED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.more_todo_not_finish_item_layout, parent, false)
                NotFinishTodoJobViewHolder(view)
            }
            FINISHED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.more_todo_finished_item_layout, parent, false)
                FinishedTodoJobViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.more_todo_finished_tips, parent, false)
                FinishedTipsViewHolder(view)
            }
        }
    }

    fun setItems(dataList: List<TodoJobVo>) {
        items = dataList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(l: ((index: Int) -> Unit)?) {
        onItemClickListener = l
    }

    /**
     * Affects every later edit tap, including taps on rows already shown, because editTodoJob
     * reads the field at tap time.
     */
    fun setTodoListId(id: String) {
        todoListId = id
    }

    /**
     * onBindViewHolder shows contentLayout and name2Layout alternately, and uses name2Layout when
     * a job has neither a memo nor a notify time.
     */
    class NotFinishTodoJobViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkboxLayout: RelativeLayout = itemView.findViewById(R.id.rl_cb)
        val nameTv: TextView = itemView.findViewById(R.id.name_tv)
        val memoTv: TextView = itemView.findViewById(R.id.memo_tv)
        val timeTv: TextView = itemView.findViewById(R.id.time_tv)
        val contentLayout: LinearLayout = itemView.findViewById(R.id.ll_layout)

        val name2Layout: LinearLayout = itemView.findViewById(R.id.ll_name2)
        val name2Tv: TextView = itemView.findViewById(R.id.name2_tv)
    }

    class FinishedTipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class FinishedTodoJobViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkboxLayout: RelativeLayout = itemView.findViewById(R.id.rl_cb)
        val nameTv: TextView = itemView.findViewById(R.id.name_tv)
        val memoTv: TextView = itemView.findViewById(R.id.memo_tv)
        val timeTv: TextView = itemView.findViewById(R.id.time_tv)
        val contentLayout: LinearLayout = itemView.findViewById(R.id.ll_layout)

        val name2Layout: LinearLayout = itemView.findViewById(R.id.ll_name2)
        val name2Tv: TextView = itemView.findViewById(R.id.name2_tv)
    }

    /**
     * Values 0 and 1 equal the isFinished values that select them, and 2 covers every other value.
     */
    companion object {
        private const val NOT_FINISHED = 0  //未完成类型
        private const val FINISHED = 1  //已完成类型
        private const val FINISHED_TIPS = 2 //已完成类型的提示
    }
}
