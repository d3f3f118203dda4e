/*
 * Shows one month's report transactions for a filter, with copy, edit and delete swipe actions, an
 * optional chart header and a banner ad below. onCreate reads the title, month, show_tendency and
 * report_filter_vo extras, builds the RecyclerView around a TransactionListHolder, wires the
 * adapter callbacks, subscribes to the view model and then asks for the first page. New holders
 * arriving through getTransListData replace dataProvider and feed the adapter. Chart nodes from
 * chartData go into the ChartItem at position 0. Transaction add, edit and delete events reset
 * paging and reload the list.
 */
package com.beltezo.cloud.ui.report

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.ReportTransListActivityCloudBinding
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.report.adapter.CloudReportTransAdapterV12
import com.beltezo.cloud.ui.report.bean.CloudReportFilterVo
import com.beltezo.cloud.ui.report.vm.CloudReportTransListVM
import com.beltezo.widget.v12.decoration.CardDecoration
import unnamed.AdRequestManager
import unnamed.BaseApplication
import unnamed.BookKeepingNavigator
import unnamed.SwipeConfig
import unnamed.SwipeManager
import unnamed.ToastUtils
import unnamed.TransactionListHolder
import unnamed.TransactionListHolder.ChartItem
import unnamed.TransactionListHolder.TransactionItem
import unnamed.dipToPx
import unnamed.getScreenShortSide

class CloudReportTransListActivityV12 : BaseToolBarActivity() {
    var pageTitle: String? = null
    var month = 0
    /**
     * Read from the intent before the views are built, because initRecycleView uses it to decide
     * whether a header row is bound.
     */
    var showTendency = true
    /**
     * Stays null when the intent carries no CloudReportFilterVo, and loadData then falls back to
     * CloudReportFilterVo.getInstance().
     */
    private var filterVo: CloudReportFilterVo? = null
    private var emptyView: ViewGroup? = null
    internal lateinit var binding: ReportTransListActivityCloudBinding
    private val viewModel: CloudReportTransListVM by ViewModelUtil.activityViewModel(this, CloudReportTransListVM::class)

    //**********************************RecyclerView**********************************//
    private var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var loadMoreHelper: SwipeManager? = null
    private var touchHelper: SwipeConfig? = null
    private var adapter: CloudReportTransAdapterV12? = null
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Starts as an empty holder and is replaced by each non-empty holder the view model publishes,
     * so the decorations and callbacks always read the current list.
     */
    private var dataProvider: TransactionListHolder? = null

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    /**
     * Adds 4dp above every type-1 TransactionItem that has a non-empty title, on top of the
     * CardDecoration offsets, so each titled group is set apart from the row above.
     */
    inner class HeaderOffsetDecoration() : CardDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // With an empty holder there is no item to look up, so only the base offsets apply.
            if (dataProvider!!.getItemCount() == 0) {
                return
            }
            val childAdapterPosition = parent.getChildLayoutPosition(view)
            val item = dataProvider!!.getItem(childAdapterPosition)
            if (item != null && item.type == 1 && item is TransactionItem && !TextUtils.isEmpty(item.title)) {
                val offset = dipToPx(BaseApplication.context, 4f)
                outRect.top += offset
            }
        }
    }

    private fun bindAdapterListeners() {
        adapter!!.setOnItemClickListener(object : CloudReportTransAdapterV12.OnItemClickListener {
            override fun onMoreClick() {
                loadData()
            }

            override fun onItemClick(itemView: View, pos: Int) {
                // Assumes the clicked position holds a TransactionItem, because the cast throws
                // for any other item type.
                val item = dataProvider!!.getItem(pos) as TransactionItem
                // A selected row is only deselected; an unselected row opens the transaction
                // editor instead.
                if (item.selected) {
                    item.selected = false
                } else {
                    BookKeepingNavigator.openTransactionEditor(mContext, item.transaction)
                }
                // Every row is redrawn so the cleared selection shows.
                adapter!!.notifyDataSetChanged()
            }
        })

        adapter!!.setOnSwipeOperateListener(object : CloudReportTransAdapterV12.OnSwipeOperateListener {
            override fun onSwipeStart() {
                loadMoreHelper!!.resetSwipe(300L)
            }

            // Each action first checks its own sub-permission and shows the no-permission toast
            // when the check fails.
            override fun onSwipeOperate(view: View, pos: Int) {
                val transItem = dataProvider!!.getItem(pos)

                val item = transItem as TransactionItem
                val trans = item.transaction
                val id: String = trans.id
                when (view.id) {
                    //复制
                    R.id.item_copy_ly -> {
                        if (PermissionManager.checkSubPermission(Option.ADD_SUB)) {
                            // The extra true argument makes the editor open on a copy of the
                            // transaction rather than on the transaction itself.
                            BookKeepingNavigator.openTransactionEditor(mContext, trans, true)
                        } else {
                            showNoPermissionTip()
                        }
                    }
                    //编辑
                    R.id.item_edit_ly -> {
                        if (PermissionManager.checkSubPermission(Option.UPDATE_SUB)) {
                            BookKeepingNavigator.openTransactionEditor(mContext, trans)
                        } else {
                            showNoPermissionTip()
                        }
                    }
                    //删除
                    R.id.item_delete_fl -> {
                        if (PermissionManager.checkSubPermission(Option.DELETE)) {
                            viewModel.deleteTransaction(id)
                        } else {
                            showNoPermissionTip()
                        }
                    }
                }
            }
        })
    }

    private fun initRecycleView() {
        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        dataProvider = TransactionListHolder()
        adapter = CloudReportTransAdapterV12(dataProvider!!)
        loadMoreHelper = SwipeManager()
        touchHelper = SwipeConfig().apply {
            setInterceptScrolling(true)
            setEnabled(true)
        }
        // The RecyclerView is given the SwipeManager's wrapped adapter, not the bare adapter, so
        // swipe handling sits between the list and CloudReportTransAdapterV12.
        wrappedAdapter = loadMoreHelper!!.createWrappedAdapter(adapter!!)
        layoutManager = LinearLayoutManager(this)
        recyclerView!!.setLayoutManager(layoutManager)
        recyclerView!!.setAdapter(wrappedAdapter)
        recyclerView!!.setHasFixedSize(false)
        recyclerView!!.setItemAnimator(null)
        // Marks the first row of a titled group, using the same test as HeaderOffsetDecoration.
        val topPredicate = fun(position: Int?): Boolean {
            val item = dataProvider!!.getItem(position!!)
            return item != null && item.type == 1 && item is TransactionItem && !TextUtils.isEmpty(item.title)
        }
        // True for the last row or for a row whose next row starts a titled group; for items
        // [chart, titled, plain, titled], positions 2 and 3 both return true.
        val bottomPredicate = fun(position: Int?): Boolean {
            return if (position == dataProvider!!.getItemCount() - 1) {
                true
            } else {
                val item = dataProvider!!.getItem(position!! + 1)
                item != null && item.type == 1 && item is TransactionItem && !TextUtils.isEmpty(item.title)
            }
        }
        recyclerView!!.addItemDecoration(HeaderOffsetDecoration().apply {
            setTopPredicate(topPredicate)
            setBottomPredicate(bottomPredicate)
        })
        touchHelper!!.attachRecyclerView(recyclerView!!)
        loadMoreHelper!!.attachRecyclerView(recyclerView!!)
        // The header row is bound only when show_tendency is true.
        if (showTendency) {
            bindRecyclerHeader(0, recyclerView, wrappedAdapter)
        }
    }

    private fun observeViewModel() {
        viewModel.getTransListData().observe(this) { newDataProvider ->
            newDataProvider?.let {
                // Results are applied only once initRecycleView has created the adapter, which
                // onCreate does before subscribing.
                if (adapter != null) {
                    //更新数据
                    if (newDataProvider.getItemCount() == 0) {
                        emptyView!!.setVisibility(View.VISIBLE)
                        recyclerView!!.setVisibility(View.GONE)
                    } else {
                        emptyView!!.setVisibility(View.GONE)
                        recyclerView!!.setVisibility(View.VISIBLE)
                        dataProvider = newDataProvider
                        adapter!!.setFilterTransDataProvider(newDataProvider)
                    }
                }
            }
        }

        viewModel.chartData.observe(this) { list ->
            if (list == null) {
                return@observe
            }

            // Chart nodes are applied only when the first item of the current holder is a
            // ChartItem, and only that row is refreshed.
            val item = dataProvider?.getItem(0) as? ChartItem
            item?.let {
                it.chartNodes = list
                adapter?.notifyItemChanged(0)
            }
        }
    }

    private fun showNoPermissionTip() {
        ToastUtils.show("无此操作权限")
    }

    /**
     * Any of the supported transaction events restarts paging from the beginning before reloading.
     */
    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        //流水相关事件有变化时，重新查询流水
        viewModel.resetPaging()
        loadData()
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "biz_trans_edit",
            "biz_trans_add",
            "biz_trans_delete"
        )
    }

    /**
     * Also serves the "more" click, which loads again without resetting paging, unlike onReceive2.
     */
    private fun loadData() {
        viewModel.loadTransListTask(
            showTendency, month, filterVo ?: CloudReportFilterVo.getInstance()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before initViews, loadAd and the LoadAd helpers touch binding.
        binding = ReportTransListActivityCloudBinding.inflate(layoutInflater)
        setContentView(binding.root)

        pageTitle = intent.getStringExtra("title")
        month = intent.getIntExtra("month", 0)
        showTendency = intent.getBooleanExtra("show_tendency", true)
        (intent.getSerializableExtra("report_filter_vo")?.let { it ->
            filterVo = it as? CloudReportFilterVo
        })
        setBackTitle2(pageTitle)

        // The order matters: initViews creates the adapter that bindAdapterListeners and the
        // observers use, and the observers are in place before the first load.
        initViews()
        bindAdapterListeners()
        observeViewModel()
        loadData()
        loadAd()
    }

    /** The report detail ad under the list (its pieces: LoadAd1 close, LoadAd2 show, LoadAd3 log). */
    private fun loadAd() {
        // Closing the ad hides the ad view.
        binding.adView.onCloseAd = CloudReportTransListActivityV12LoadAd1(this)
        // The request is registered with the view model through addDisposable. The requested slot
        // is the screen's short side wide and 48dp high. A config goes to LoadAd2 and an error to
        // LoadAd3.
        viewModel.addDisposable(
            AdRequestManager().buildRequest()
                .withProductName("MyMoney")
                .addPositionIndexes("SSJTBTBXQY")
                .withPositionSize("SSJTBTBXQY", getScreenShortSide(this), dipToPx(this, 48f))
                .requestFirstConfig()
                .subscribe(
                    { config -> CloudReportTransListActivityV12LoadAd2(this).invoke(config) },
                    { e -> CloudReportTransListActivityV12LoadAd3.invoke(e) }
                )
        )
    }

    internal fun initViews() {
        emptyView = findViewById(R.id.lv_empty_lvet)
        initRecycleView()
    }

    companion object {
        /**
         * Used as the log tag when an ad request fails.
         */
        internal val TAG = "ReportTransListActivity"
    }
}
