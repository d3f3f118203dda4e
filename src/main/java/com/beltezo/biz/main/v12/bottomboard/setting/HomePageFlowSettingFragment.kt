/*
 * Shows the current account book's home-page cards in a list where the user reorders them with
 * drag handles, adds or removes them and opens template screens. List state lives in
 * HomePageFlowSettingVM; the fragment forwards user actions and broadcast events to it and mirrors
 * its LiveData outputs onto the adapter. onActivityCreated must build the adapter and
 * ItemTouchHelper before observers are registered and before loadData runs, because the observers
 * and the spacing decoration read mAdapter. Budget-card events bypass the view model: the card is
 * rebuilt off the main thread and swapped into the adapter's list in place.
 */
package com.beltezo.biz.main.v12.bottomboard.setting

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.biz.supertrans.activity.UserTemplateAddActivity
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.ui.trans.filter.TransTemplateAddActivity
import com.beltezo.model.AccountBookVo
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.BudgetCardViewData
import unnamed.CardItem as ConfigurableItem
import unnamed.EventTracker2
import unnamed.TypedName as FlowItem
import unnamed.HomeBoardRepository
import unnamed.HomePageDataFetcher
import unnamed.JsonObjectWrapper
import unnamed.MainThreadScheduler
import io.reactivex.Observable
import unnamed.IoSchedulerProvider
import unnamed.dimensionToPx
import unnamed.observeEvents
import unnamed.AppExecutors

class HomePageFlowSettingFragment : BaseObserverFragment() {

    /**
     * The fragment keeps no list state of its own; every add, remove, move and reload goes through
     * this view model.
     */
    private val viewModel by ViewModelUtil.parentActivityViewModel(
        this,
        HomePageFlowSettingVM::class,
    )

    /**
     * Assigned only in setupRecyclerView, so any path that touches it earlier, including a budget
     * event handled in onReceive2, throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: HomePageFlowSettingAdapter

    /**
     * 拖拽 item helper
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun getGroup(): String {
        return AccountBookManager.getCurrentGroup()
    }

    /**
     * Every key listed here has a matching branch in onReceive2; the else branch there only
     * catches keys outside this list.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "topBoardTemplateUpdate",
            "addTransactionListTemplate",
            "barChartWidgetConfigChange",
            "budget_card_mode_changed",
            "addBudgetItem",
            "updateBudgetItem",
            "deleteBudgetItem",
            "budgetTypeChange",
            "todo_card_list_add",
            "todo_card_list_edit",
            "todo_card_list_delete"
        )
    }

    override fun onReceive2(code: String, data: Bundle) {
        when (code) {
            "topBoardTemplateUpdate" -> {
                viewModel.updateTopBoardData()
            }

            "addTransactionListTemplate" -> {
                // Bundle.getLong returns 0 when the key is absent, so a missing id reaches
                // deleteBoardById as 0.
                val id = data.getLong("add_template_id")
                viewModel.deleteBoardById(id)
            }

            "barChartWidgetConfigChange" -> {
                // Only marks the view model as modified; the list itself is not reloaded here.
                viewModel.modified = true
            }
            "budget_card_mode_changed", "addBudgetItem", "updateBudgetItem", "deleteBudgetItem", "budgetTypeChange" -> updateBudgetCardWidgetData()
            "todo_card_list_add" -> {
                val name = data.getString("extra_todo_list_name") ?: ""
                val id = data.getString("extra_todo_list_id") ?: ""
                viewModel.addNonCloudBoard(name, id)
            }
            "todo_card_list_edit" -> {
                val name = data.getString("extra_todo_list_name") ?: ""
                val id = data.getString("extra_todo_list_id") ?: ""
                viewModel.updateNonCloudBoard(name, id)
            }
            "todo_card_list_delete" -> {
                val name = data.getString("extra_todo_list_name") ?: ""
                val id = data.getString("extra_todo_list_id") ?: ""
                viewModel.deleteNonCloudBoard(name, id)
            }
            else -> {

            }
        }
    }

    /**
     * Must run after setupRecyclerView because every callback here uses mAdapter. A null list from
     * boardsLiveData is ignored, moveEvent carries a (from, to) pair, and updateIndexEvent carries
     * one position to rebind.
     */
    private fun observeUI() {
        viewModel.boardsLiveData.observe(viewLifecycleOwner) { list ->
            list?.let {
                mAdapter.setItems(list)
            }
        }

        viewModel.moveEvent.observe(viewLifecycleOwner) {
            mAdapter.notifyItemMoved(it.first, it.second)
        }

        viewModel.updateIndexEvent.observe(viewLifecycleOwner) { index ->
            mAdapter.notifyItemChanged(index)
        }

        // Events without a bundle or without a CloudTransFilter under "data" are dropped.
        observeEvents("trans_filter_add") {
            it.second?.getParcelable<CloudTransFilter>("data")?.let { cloudTransFilter ->
                viewModel.addSuperTransForCloud(cloudTransFilter)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home_page_flow_setting, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecyclerView()
        observeUI()
        viewModel.loadData()
    }

    private fun addSpacingDecoration(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Computed once per decoration instance and reused for every row.
            private val spacingPx = mContext.dimensionToPx(6f)
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)

                // Safe to force here because the decoration is added only after the adapter is set
                // on this RecyclerView.
                val itemCount = parent.adapter!!.itemCount

                val position = parent.getChildAdapterPosition(view)

                // Returns early for position 0, for NO_POSITION (-1) and for positions past the
                // end; the last item is still evaluated, since itemCount - 1 is not greater than
                // itemCount - 1.
                val isFirstOrLast = position > itemCount - 1 || position <= 0

                if (isFirstOrLast) {
                    return
                }

                // From here position is at least 1, so position - 1 is a valid index for every
                // comparison below.
                val uiBean = mAdapter.getItem(position)

                // Top spacing depends on the item type and the type of the item before it
                if ((
                            uiBean.getCardType() == 6 ||
                                    uiBean.getCardType() == 11 ||
                                    uiBean.getCardType() == 12 ||
                                    uiBean.getCardType() == 16 ||
                                    uiBean.getCardType() == 15 ||
                                    uiBean.getCardType() == 14 ||
                                    uiBean.getCardType() == 17 ||
                                    uiBean.getCardType() == 22 ||
                                    uiBean.getCardType() == 29 ||
                                    uiBean.getCardType() == 25 ||
                                    uiBean.getCardType() == 26 ||
                                    uiBean.getCardType() == 27 ||
                                    uiBean.getCardType() == 28 ||
                                    uiBean.getCardType() == 19 ||
                                    uiBean.getCardType() == 20 ||
                                    uiBean.getCardType() == 21 ||
                                    uiBean.getCardType() == 30) &&
                    (mAdapter.getItem(position - 1).getCardType() != 2 &&
                            mAdapter.getItem(position - 1).getCardType() != 1)
                ) {
                    outRect.top = spacingPx
                } else if (uiBean.getCardType() == 2 &&
                    mAdapter.getItem(position - 1).getCardType() != 1
                ) {
                    outRect.top = spacingPx
                } else if ((
                            uiBean.getCardType() == 8 ||
                                    uiBean.getCardType() == 9 ||
                                    uiBean.getCardType() == 10 ||
                                    uiBean.getCardType() == 7 ||
                                    uiBean.getCardType() == 23
                            ) &&
                    (mAdapter.getItem(position - 1).getCardType() != 8 &&
                            mAdapter.getItem(position - 1).getCardType() != 9 &&
                            mAdapter.getItem(position - 1).getCardType() != 10 &&
                            mAdapter.getItem(position - 1).getCardType() != 7 &&
                            mAdapter.getItem(position - 1).getCardType() != 23 &&
                            mAdapter.getItem(position - 1).getCardType() != 2 &&
                            mAdapter.getItem(position - 1).getCardType() != 1)
                ) {
                    outRect.top = spacingPx
                } else if (uiBean.getCardType() == 33 &&
                    mAdapter.getItem(position - 1).getCardType() != 1
                ) {
                    outRect.top = spacingPx
                }

            }
        })
    }

    companion object

    /**
     * Builds a fresh budget card on the IO scheduler and swaps it in on the main thread. The first
     * BudgetCardViewData in the adapter list is replaced, and its selection flag and config carry
     * over to the new card. Because index becomes non-negative only when oldBean is set, the
     * carried-over config always replaces the one set from the repository.
     */
    private fun updateBudgetCardWidgetData() {
        Observable.create<BudgetCardViewData?> { emitter ->
            val bean = HomePageDataFetcher.getInstance().buildBudgetCard()
            bean.setConfig(HomeBoardRepository().getFlowBean2("budget_card", "预算卡片"))
            emitter.onNext(bean)
            emitter.onComplete()
        }.subscribeOn(IoSchedulerProvider.getIo())
            .observeOn(MainThreadScheduler.getMainScheduler())
            .subscribe { newFlow ->
                if (newFlow == null) return@subscribe
                val list = mAdapter.getItems()
                var index: Int = -1

                var oldBean: BudgetCardViewData? = null
                for (i in list.indices) {
                    val item = list[i]
                    if (item is BudgetCardViewData) {
                        index = i
                        oldBean = item
                        break
                    }
                }

                // No budget card in the list means nothing is changed or notified.
                if (index == -1) return@subscribe

                oldBean?.let {
                    newFlow.setSelected(it.isSelected())
                    newFlow.setConfig(it.getConfig())
                }
                // Writes directly into the list the adapter returned, then rebinds only that one
                // row.
                list[index] = newFlow
                mAdapter.notifyItemChanged(index)
            }
    }

    private fun setupRecyclerView() {
        mAdapter = HomePageFlowSettingAdapter(mContext)

        // For ConfigurableItem rows, each action logs a click named from the card title, with the
        // encoded config as extra data. Add only acts on unselected cards and remove only acts on
        // selected ones, so repeated taps do not add or remove the same card twice.
        mAdapter.setActionListener(object : HomePageFlowSettingAdapter.onItemActionListener {
            override fun onDragStart(viewHolder: RecyclerView.ViewHolder) {
                val bean = mAdapter.getItem(viewHolder.adapterPosition)
                if (bean is ConfigurableItem) {
                    EventTracker2.logClickWithExtra(
                        "首页_自定义首页_移动_" + bean.getTitle(),
                        encodeCardConfig(bean.getConfig())
                    )
                }
                // Drags start only from here, through the adapter's handle, because long-press
                // dragging is disabled in the callback below.
                itemTouchHelper!!.startDrag(viewHolder)
            }

            override fun onAdd(pos: Int) {
                val bean = mAdapter.getItem(pos)
                if (bean is ConfigurableItem) {
                    EventTracker2.logClickWithExtra(
                        "首页_自定义首页_添加_" + bean.getTitle(),
                        encodeCardConfig(bean.getConfig())
                    )
                    if (!bean.isSelected()) {
                        viewModel.addBoard(bean)
                    }
                }
            }

            override fun onRemove(pos: Int) {
                val bean = mAdapter.getItem(pos)

                if (bean is ConfigurableItem) {
                    EventTracker2.logClickWithExtra(
                        "首页_自定义首页_删除_" + bean.getTitle(),
                        encodeCardConfig(bean.getConfig())
                    )
                    if (bean.isSelected()) {
                        viewModel.removeBoard(bean)
                    }
                }
            }
        })

        val recyclerView = findView(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        addSpacingDecoration(recyclerView)
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

            private var selectedViewHolder: RecyclerView.ViewHolder? = null
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Only vertical dragging is allowed; swipe flags are 0, so no swipe is ever
                // detected.
                return makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                    0
                )
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val position = viewHolder.adapterPosition
                val targetPosition = target.adapterPosition
                // The view model reorders its list and emits moveEvent, which the observer turns
                // into notifyItemMoved. Returning false skips ItemTouchHelper's own onMoved.
                viewModel.moveBoard(position, targetPosition)
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            // Marks the dragged row's view as selected while it is held. Only the first holder of
            // a drag is recorded, and the mark is cleared when the state returns to idle.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)

                if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (selectedViewHolder == null) {
                        selectedViewHolder = viewHolder
                        selectedViewHolder!!.itemView.setSelected(true)
                    }
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (selectedViewHolder != null) {
                        selectedViewHolder!!.itemView.setSelected(false)
                        selectedViewHolder = null
                    }
                    // Posting defers the full refresh until after this callback returns. All rows
                    // then rebind, and the spacing decoration, which depends on each row's
                    // neighbour, is recomputed for the new order.
                    AppExecutors.getInstance().getMainHandler().post(Runnable { mAdapter.notifyDataSetChanged() })
                }
            }
        })

        itemTouchHelper!!.attachToRecyclerView(recyclerView)

        // Only the "super_transaction" tag is handled. It opens one of two template-add screens
        // depending on AccountBookUtils.isCurrentBookFlag(), and does nothing when the fragment
        // has no activity.
        mAdapter.setKeyClickListener { tag ->
            val activity = this@HomePageFlowSettingFragment.activity ?: return@setKeyClickListener
            if ("super_transaction" == tag) {
                if (AccountBookUtils.isCurrentBookFlag()) {
                    TransTemplateAddActivity.start(activity)
                } else {
                    UserTemplateAddActivity.start(activity)
                }
            }
        }
    }

    /**
     * Builds the analytics payload from the current account book's name and sync id, plus the
     * card's name, or an empty string when that name is null.
     */
    private fun encodeCardConfig(config: FlowItem): String {
        val book: AccountBookVo = AccountBookManager.getInstance().getCurrentAccountBook()

        return JsonObjectWrapper()
            .addField("name", book.getAccountBookName())
            .addField("bookid", book.getSyncAccountBookID())
            .addField("card", config.name.orEmpty())
            .toJsonString()
    }

}
