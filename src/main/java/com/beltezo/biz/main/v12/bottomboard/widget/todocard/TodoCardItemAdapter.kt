/*
 * Binds a mixed list of to-do entries to four layouts in a multi-type RecyclerView adapter:
 * compact job cards, a card showing a list name, full job rows and a list header. convert chooses
 * a branch by view type and casts the item to the matching item class, so each item class must
 * report the type constant registered in init for its layout. Full job rows handle editing and
 * completion. Tapping the text opens the edit screen, and tapping the checkbox removes the row,
 * marks the job finished, saves it and broadcasts a change. The list id set through setTodoListId
 * is read when a click happens and is passed to the editor, the store and the "more" screen.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.todocard

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.biz.todocard.bean.TodoJobVo
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.todocard.TodoCardItemView
import unnamed.AccountBookManager
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.TimeUtil
import unnamed.TodoCard
import unnamed.TodoJobStore

class TodoCardItemAdapter(
    private var mContext: Context
) : BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(ArrayList()) {

    /**
     * When true, job cards get a 16f title size. It changes only through setLargeTitle.
     */
    private var largeTitle = false
    /**
     * Stays empty until setTodoListId is called, and is read only inside click handlers.
     */
    private var todoListId = ""

    init {
        // Pairs each item type constant with the layout inflated for it.
        addItemType(TODO_JOB_CARD, R.layout.main_page_todo_card_widget_setting_item_layout)
        addItemType(TODO_CARD, R.layout.main_page_todo_card_widget_setting_empty_layout)
        addItemType(TODO_JOB_ROW, R.layout.main_page_todo_card_widget_main_item_layout)
        addItemType(TODO_LIST_HEADER, R.layout.main_page_todo_card_widget_main_header_item_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when(helper.itemViewType){
            TODO_JOB_CARD->{
                val todoJobCardItem = item as TodoJobCardItem
                val todoJobVo = todoJobCardItem.todoJob
                val itemView = helper.itemView as TodoCardItemView
                // reset is called first on every bind because a recycled view may still carry an
                // earlier item's state. The large title size is applied only when largeTitle is
                // true.
                itemView.reset()
                if (largeTitle) {
                    itemView.setTitleTextSize(16.0f)
                }
                itemView.setTitle(todoJobVo.name)
                itemView.setSubTitle(todoJobVo.memo)
            }
            TODO_CARD->{
                val item2 = item as TodoListItem
                val todoListVo = item2.todoListVo
                val nameTv = helper.itemView.findViewById<TextView>(R.id.name_tv)
                nameTv.setText(todoListVo.cardName)
            }
            TODO_JOB_ROW->{
                val todoJobRowItem = item as TodoJobRowItem
                val todoJob = todoJobRowItem.todoJob
                val nameTv = helper.itemView.findViewById<TextView>(R.id.name_tv)
                val memoTv = helper.itemView.findViewById<TextView>(R.id.memo_tv)
                val timeTv = helper.itemView.findViewById<TextView>(R.id.time_tv)

                val llName2 = helper.itemView.findViewById<LinearLayout>(R.id.ll_name2)
                val nameTv2 = helper.itemView.findViewById<TextView>(R.id.name2_tv)
                val llLayout = helper.itemView.findViewById<LinearLayout>(R.id.ll_layout)

                val rlCb = helper.itemView.findViewById<RelativeLayout>(R.id.rl_cb)

                nameTv.text = todoJob.name
                nameTv2.text = todoJob.name
                memoTv.text = todoJob.memo
                timeTv.text = TimeUtil.formatLongDate(todoJob.notifyTime)
                if (TextUtils.isEmpty(todoJob.memo)) {
                    memoTv.visibility = View.GONE
                } else {
                    memoTv.visibility = View.VISIBLE
                }
                // A notifyTime of 0 means there is no reminder, so the time is hidden. A reminder
                // that has already passed shows in red, and a future one shows in grey.
                if (todoJob.notifyTime == 0L) {
                    timeTv.visibility = View.GONE
                } else {
                    if (todoJob.notifyTime < System.currentTimeMillis()) {
                        timeTv.setTextColor(Color.parseColor("#F1523A"))
                    } else {
                        timeTv.setTextColor(Color.parseColor("#AAAAAA"))
                    }
                    timeTv.visibility = View.VISIBLE
                }
                // With neither a memo nor a reminder, the single-line layout with the second name
                // view replaces the two-line layout. Exactly one of the two is visible.
                if (TextUtils.isEmpty(todoJob.memo) && todoJob.notifyTime == 0L) {
                    llName2.visibility = View.VISIBLE
                    llLayout.visibility = View.GONE
                } else {
                    llName2.visibility = View.GONE
                    llLayout.visibility = View.VISIBLE
                }
                llName2.setOnClickListener{
                    openEditTodo(todoJob,todoListId)
                    //主页卡片点击事件
                    EventTracker6.logClickWithExtra("下看板点击","旅游清单")
                }
                llLayout.setOnClickListener{
                    openEditTodo(todoJob,todoListId)
                    //主页卡片点击事件
                    EventTracker6.logClickWithExtra("下看板点击","旅游清单")
                }
                rlCb.setOnClickListener{
                    // The row leaves the adapter before the job is marked finished and saved.
                    remove(item)
                    val currentBook = AccountBookManager.getInstance().getCurrentBook()
                    todoJob.isFinished = 1;
                    // currentBook!! throws when no book is current, and by then the row has
                    // already been removed.
                    TodoJobStore.updateTodoJob(
                        currentBook!!, todoListId, todoJob
                    );
                    EventTracker6.logClickEvent("首页_待办卡片_完成任务")
                    val currentGroupId = AccountBookManager.getCurrentGroup()
                    EventBus.postToGroup(currentGroupId, "todo_card_job_change")
                    //主页卡片点击事件
                    EventTracker6.logClickWithExtra("下看板点击","旅游清单")
                }
            }

            TODO_LIST_HEADER->{
                val headerItem = item as HeaderItem
                val headerParentLl = helper.itemView.findViewById<LinearLayout>(R.id.header_parent_ll)
                val nameTv = helper.itemView.findViewById<TextView>(R.id.name_tv)
                val sizeTv = helper.itemView.findViewById<TextView>(R.id.size_tv)

                val name = headerItem.name
                val size = headerItem.size
                nameTv.text = name
                // The count text is set only when size is positive.
                if (size > 0) {
                    sizeTv.text = "${size}项"
                }
                // Opens the "more" screen for the list whose id is current at tap time.
                headerParentLl.setOnClickListener{
                    EventTracker6.logClickEvent("首页_待办卡片_查看更多")
                    MRouter.get()
                        .build("/trans/more_todo_job")
                        .withString("extra_todo_list_id", todoListId)
                        .navigation(mContext)
                    //主页卡片点击事件
                    EventTracker6.logClickWithExtra("下看板点击","旅游清单")
                }

            }
        }
    }

    /**
     * 跳转编辑todojob
     */
    private fun openEditTodo(todo: TodoJobVo, todoListId: String?) {
        EventTracker6.logClickEvent("首页_待办卡片_完成任务")
        // Opens the add-or-edit route in mode 1 and copies the job's name, memo, reminder time,
        // finished flag and creation time as extras, together with the list id.
        MRouter.get().build("/trans/add_or_edit_todo_job")
            .withInt("extra_todo_job_mode", 1)
            .withString("extra_todo_job_name", todo.name)
            .withString("extra_todo_job_memo", todo.memo)
            .withLong(
                "extra_todo_job_notify_time",
                todo.notifyTime
            )
            .withInt(
                "extra_todo_job_finished",
                todo.isFinished
            )
            .withLong(
                "extra_todo_job_create_time",
                todo.createTime
            )
            .withString("extra_todo_list_id", todoListId)
            .navigation(mContext)
    }

    fun setLargeTitle(largeTitle: Boolean) {
        this.largeTitle = largeTitle
        // Rebinds every row so that the new title size reaches the cards already on screen.
        notifyDataSetChanged()
    }

    fun setTodoListId(id: String) {
        // No rebind is needed, because the id is read only when a click handler runs.
        this.todoListId = id
    }

    /**
     * 单个 item，一个个任务小单item
     */
    class TodoJobCardItem(val todoJob: TodoJobVo) : MultiItemEntity {
        /**
         * Each item class reports the constant that convert uses to choose its branch and cast.
         */
        override val itemType=TODO_JOB_CARD
    }

    /**
     * 占位 item
     */
    class TodoListItem(val todoListVo: TodoCard) : MultiItemEntity {
        override val itemType= TODO_CARD

    }

    /**
     * 完整的 item
     */
    class TodoJobRowItem(val todoJob: TodoJobVo) : MultiItemEntity {
        override val itemType=TODO_JOB_ROW
    }

    /**
     * name may be null, and size drives the count text.
     */
    class HeaderItem(var name: String?, var size: Int) : MultiItemEntity {
        override val itemType=TODO_LIST_HEADER
    }

    companion object {
        /**
         * The values only need to be distinct from one another. They are the view types registered
         * in init.
         */
        private const val TODO_JOB_CARD = 1
        private const val TODO_CARD = 2
        private const val TODO_JOB_ROW = 3
        private const val TODO_LIST_HEADER = 4
    }
}
