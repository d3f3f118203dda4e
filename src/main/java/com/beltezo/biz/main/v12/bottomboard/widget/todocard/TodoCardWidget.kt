package com.beltezo.biz.main.v12.bottomboard.widget.todocard

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.vendor.router.MRouter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.dipToPx
import unnamed.EventTracker2
import unnamed.MainThreadScheduler
import unnamed.IoSchedulerProvider
import unnamed.BoardExtraInfo as TodoCardFlowItem
import unnamed.TodoCard as TodoIdGenerator
import unnamed.TodoListCardItem

/**
 * 首页待办清单卡片
 */
class TodoCardWidget : BaseCardWidget {

    private var cardData: TodoListCardItem? = null
    private lateinit var adapter: TodoCardItemAdapter

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Every constructor calls this, so adapter is set before bindData or the divider provider use
     * it.
     */
    private fun initViews() {
        adapter = TodoCardItemAdapter(context)
        val layoutManager = LinearLayoutManager(context)
        widgetItemRecyclerView.layoutManager = layoutManager
        widgetItemRecyclerView.adapter = adapter
        widgetItemRecyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .drawableProvider { position, _ ->
                    if (position >= 0 && position < adapter.data.size) {
                        val itemViewType = adapter.getItemViewType(position)
                        if (itemViewType == 1) {
                            // 底部增加分割横线
                            if (cardData?.pinned == true) {
                                return@drawableProvider ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_margin_left_16_v12)
                            } else {
                                return@drawableProvider ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_margin_left_18_v12)
                            }
                        } else {
                            // 去掉分割横线
                            return@drawableProvider ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_none_v12)
                        }
                    }
                    ContextCompat.getDrawable(context, BaseR.drawable.recycler_line_divider_empty)
                }.build()
        )
    }

    override val emptyLayoutRes: Int
        get() = R.layout.main_page_todo_card_widget_empty_layout

    override fun onEmptyLayoutClick() {
        val cardData = cardData
        if (cardData != null) {
            val extraId = (cardData.config as TodoCardFlowItem).extraId
            EventTracker2.logClickEvent("首页_待办卡片_立即创建")
            MRouter.get().build("/trans/add_or_edit_todo_job")
                .withString("extra_todo_list_id", extraId)
                .navigation(context)
        }
    }

    /**
     * Has the same preconditions as onEmptyLayoutClick. It opens the full job list for this
     * extraId and logs two click events.
     */
    override fun onMoreClick() {
        val cardData = cardData
        if (cardData != null) {
            val extraId = (cardData.config as TodoCardFlowItem).extraId
            EventTracker2.logClickEvent("首页_待办卡片_查看更多")
            MRouter.get().build("/trans/more_todo_job")
                .withString("extra_todo_list_id", extraId)
                .navigation(context)

            // 埋点
            EventTracker2.logClickWithExtra("下看板点击", "旅游清单")
        }
    }

    fun bindData(data: TodoListCardItem) {
        this.cardData = data
        // Preview follows pinned here, but the visible branch below forces preview on regardless
        // of this value.
        setPreviewMode(data.pinned)
        val flowItem = data.config as TodoCardFlowItem
        adapter.setTodoListId(flowItem.extraId)

        if (data.pinned) {
            footerDividerView.visibility = View.VISIBLE
            val params: ViewGroup.MarginLayoutParams = footerDividerView.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = context.dipToPx(16f)

            adapter.setLargeTitle(true)
            titleContainer.visibility = View.VISIBLE
            titleTv.text = flowItem.name

            // A pinned card shows the loader's sample rows with a large title, never the stored
            // jobs.
            val sampleItems: List<MultiItemEntity> = TodoCardDataLoader.buildSampleItems()
            adapter.setNewData(sampleItems.toMutableList())
        } else if (data.visible) {
            setPreviewMode(true)
            titleContainer.visibility = View.GONE
            footerLayout.visibility = View.GONE
            // Builds one list row from name and extraId, so no jobs are read in this state.
            val todoListVo = TodoIdGenerator(flowItem.name, flowItem.extraId)
            val itemList: List<MultiItemEntity> = TodoCardDataLoader.buildTodoItems(todoListVo)
            adapter.setNewData(itemList.toMutableList())
        } else {
            val staticFlowItem = data.config as TodoCardFlowItem
            // name must be non-null, or the !! throws before any load starts. Results are observed
            // on the main thread because the callbacks change views.
            TodoCardDataLoader.loadTodoItems(staticFlowItem.name!!, staticFlowItem.extraId)
                .subscribeOn(IoSchedulerProvider.io())
                .observeOn(MainThreadScheduler.mainScheduler())
                .subscribe({ items ->
                    if (items.isEmpty()) {
                        titleContainer.visibility = View.GONE
                        moreView.visibility = View.GONE
                        showEmpty()

                        // These locals shadow the card's own title views and point into the empty
                        // layout, so tapping that title opens the more screen.
                        val titleContainer = emptyLayout.findViewById<RelativeLayout>(R.id.title_rl)
                        val titleTv = emptyLayout.findViewById<TextView>(R.id.name_tv)
                        titleContainer.setOnClickListener {
                            onMoreClick()
                        }

                        titleTv.text = staticFlowItem.name
                    } else {
                        titleContainer.visibility = View.GONE
                        footerDividerView.visibility = View.GONE
                        moreView.visibility = View.VISIBLE
                        showContent()
                    }

                    // An empty result leaves the adapter's previous rows untouched.
                    if (items.isNotEmpty()) {
                        adapter.setNewData(items.toMutableList())
                    }
                }) {
                    titleContainer.visibility = View.GONE
                    moreView.visibility = View.GONE
                    showEmpty()
                }
        }
    }

    override val initTitle: CharSequence
        get() {
        // Falls back to the fixed title when no card is bound or when its config name is null or
        // empty.
        val name = cardData?.config?.name
        return if (TextUtils.isEmpty(name)) {
            "旅游清单"
        } else {
            name.toString()
        }
    }

    companion object
}
