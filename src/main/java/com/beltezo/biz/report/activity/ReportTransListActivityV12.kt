/*
 * Shows the transaction list for a report filter, with an optional tendency-chart header and a
 * banner ad. onCreate reads the intent extras first, then builds the RecyclerView around an empty
 * ReportTransDataProvider and an adapter wrapped by SwipeManager, registers listeners and
 * observers, asks the view model to load, and requests the ad. The view model emits a new
 * provider, which replaces the shared dataProvider field and toggles the empty view; a second
 * stream pushes chart nodes into the header at position 0. The listed broadcast events reload the
 * data with the same filters.
 */
package com.beltezo.biz.report.activity

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.account.widget.AccountTendencyChartView
import com.beltezo.biz.report.adapter.ReportTransAdapterV12
import com.beltezo.biz.report.data.ReportTransDataProvider
import com.beltezo.biz.report.presenter.ReportTransListVM
import com.beltezo.book.db.model.ReportFilterVo
import com.beltezo.ext.addTo
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ReportTransListActivityBinding
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.beltezo.widget.v12.decoration.CardDecoration
import unnamed.AdRequestManager
import unnamed.AdViewController
import unnamed.BaseApplication
import unnamed.Logger2
import unnamed.SwipeConfig
import unnamed.SwipeManager
import unnamed.TransNavUtils
import unnamed.dipToPx
import unnamed.getScreenShortSide

/**
 * 收支明细 - V12 版本
 */
class ReportTransListActivityV12 : BaseToolBarActivity() {
    private var recyclerView: RecyclerView? = null
    private var emptyView: ViewGroup? = null
    private lateinit var binding: ReportTransListActivityBinding

    // ViewModel - 使用 ViewModelUtil 统一创建
    private val viewModel: ReportTransListVM by ViewModelUtil.activityViewModel(this, ReportTransListVM::class)

    // 适配器相关
    private var adapter: ReportTransAdapterV12? = null
    /**
     * Created empty in initRecyclerView and replaced by each non-empty provider the view model
     * emits; the click handlers, swipe menu and both decorations index into this field, so it must
     * always match what the adapter shows.
     */
    private var dataProvider: ReportTransDataProvider? = null
    /**
     * The RecyclerView holds this wrapper produced by SwipeManager, while notifications go to the
     * inner adapter.
     */
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null
    private var loadMoreHelper: SwipeManager? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var itemTouchHelper: SwipeConfig? = null

    // Intent 参数
    private var title: String? = null
    private var month = 0
    /**
     * The real default comes from extractIntentParams, which reads true when the extra is missing.
     */
    private var showTendency = false
    private var reportFilterVo: ReportFilterVo? = null

    /**
     * The screen shows its empty state itself in updateEmptyState, so the base state helper's
     * automatic loading and error views are turned off here.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setAutoShowLoading(false)
        stateHelper.setAutoShowError(false)
    }

    /**
     * Extras must be read before the list is built, because showTendency decides whether a header
     * is bound, and before loadData, which uses month and the filter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReportTransListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        extractIntentParams()

        setBackTitle2(title)

        initEmptyView()
        initListeners()
        observeViewModel()
        loadData()
        loadAd()
    }

    /**
     * 从 Intent 提取参数
     */
    private fun extractIntentParams() {
        val intent = intent
        intent.getLongExtra("id", -1)
        title = intent.getStringExtra("title")
        month = intent.getIntExtra("month", 0)
        showTendency = intent.getBooleanExtra("show_tendency", true)

        // Only a ReportFilterVo is kept; any other value leaves the field null, and loadData then
        // falls back to ReportFilterVo.getInstance().
        val filterVoSer = intent.getSerializableExtra("report_filter_vo")
        if (filterVoSer != null && filterVoSer is ReportFilterVo) {
            reportFilterVo = filterVoSer
        }
    }

    /**
     * 初始化空视图和 RecyclerView
     */
    private fun initEmptyView() {
        emptyView = findViewById(R.id.lv_empty_lvet)
        initRecyclerView()
    }

    /**
     * 初始化 RecyclerView 和适配器
     */
    private fun initRecyclerView() {
        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView

        dataProvider = ReportTransDataProvider()
        adapter = ReportTransAdapterV12(dataProvider!!)
        loadMoreHelper = SwipeManager()
        itemTouchHelper = SwipeConfig().apply {
            setInterceptScrolling(true)
            setEnabled(true)
        }

        // The wrapper must exist before it is set on the RecyclerView and before either helper is
        // attached below.
        wrappedAdapter = loadMoreHelper!!.createWrappedAdapter(adapter!!)
        layoutManager = LinearLayoutManager(this)
        recyclerView!!.apply {
            this.layoutManager = this@ReportTransListActivityV12.layoutManager
            this.adapter = wrappedAdapter
            setHasFixedSize(false)
            setItemAnimator(null)
            addItemDecoration(SectionHeaderDecoration().apply {
                // An item starts a group when it is a type 1 ReportTransData with a non-empty
                // groupTitle; the same test is used by the bottom predicate and by getItemOffsets.
                setTopPredicate { itemPosition: Int? ->
                    val t = dataProvider!!.getItem(itemPosition!!)
                    t != null && t.type == 1
                            && t is ReportTransDataProvider.ReportTransData
                            && !TextUtils.isEmpty(t.groupTitle)
                }
                // An item ends a group when it is the last one or the next item starts a group;
                // with count 5, position 4 is always a bottom, and position 2 is one only if item
                // 3 has a group title.
                setBottomPredicate { itemPosition: Int? ->
                    val lastItem = dataProvider!!.count - 1
                    if (itemPosition == lastItem) {
                        true
                    } else {
                        val t = dataProvider!!.getItem(itemPosition!! + 1)
                        t != null && t.type == 1
                                && t is ReportTransDataProvider.ReportTransData
                                && !TextUtils.isEmpty(t.groupTitle)
                    }
                }
            })
        }

        // Enable Swipe
        itemTouchHelper!!.attachRecyclerView(recyclerView!!)
        loadMoreHelper!!.attachRecyclerView(recyclerView!!)

        // Header
        if (showTendency) {
            // updateTransList looks for a ReportTransHeader at provider position 0, so without
            // this header binding chart updates are skipped.
            bindRecyclerHeader(0, recyclerView, wrappedAdapter)
        }
    }

    /**
     * 初始化点击和滑动事件监听器
     */
    private fun initListeners() {
        // Tapping a selected item only clears its selection; tapping an unselected one opens the
        // transaction. Both cases redraw the whole list.
        adapter!!.setOnItemClickListener(object : ReportTransAdapterV12.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int) {
                val data = dataProvider!!.getItem(position) as ReportTransDataProvider.ReportTransData
                if (data.isSelected) {
                    data.isSelected = false
                } else {
                    TransNavUtils.openTransaction(mContext, data.transaction)
                }
                adapter!!.notifyDataSetChanged()
            }
        })

        adapter!!.setOnSwipeOperateListener(object : ReportTransAdapterV12.OnSwipeOperateListener {
            override fun onSwipeStarted() {
                // When a swipe starts, any swipe already open in SwipeManager is cancelled, with
                // 300L passed to the call.
                loadMoreHelper!!.cancelSwipe(300L)
            }

            override fun onSwipeMenuClick(view: View, transPosition: Int) {
                val transData = dataProvider!!.getItem(transPosition) as ReportTransDataProvider.ReportTransData
                val trans = transData.transaction
                val id = trans.id
                val transType = trans.type
                val loanType = trans.loanType
                // The clicked view's id picks the action, copy, edit menu or delete, using the
                // transaction's id, type and loan type; any other id does nothing.
                if (view.id == R.id.item_copy_ly) {
                    //复制
                    TransNavUtils.copyTransaction(mContext, id, transType, loanType)
                } else if (view.id == R.id.item_edit_ly) {
                    //编辑
                    TransNavUtils.showTransactionMenu(mContext, id, transType, loanType)
                } else if (view.id == R.id.item_delete_fl) {
                    //删除
                    TransNavUtils.deleteTransaction(id, loanType)
                }
            }
        })
    }

    /**
     * 加载广告
     */
    private fun loadAd() {
        // Closing the ad hides the whole ad view instead of leaving empty space.
        binding.adView.onCloseAd = { binding.adView.visibility = View.GONE }
        // Requests the config for one ad position sized to the screen's short side by 48dp. The
        // subscription is tied to the view model with addTo, and errors are only logged under TAG.
        AdRequestManager().buildRequest()
            .withProductName("MyMoney")
            .addPositionIndexes("SSJTBTBXQY")
            .withPositionSize(
                "SSJTBTBXQY",
                getScreenShortSide(this),
                dipToPx(this, 48f)
            )
            .requestFirstConfig()
            .subscribe({ configBean ->
                if (configBean.adPlatform == AdPlatform.VIS) {
                    // A VIS config is shown through AdViewController at height 65; any other
                    // platform goes through ThirdAdHelper, and its result is applied only when a
                    // controller comes back.
                    val agc = AdViewController(configBean!!)
                    agc.height = 65
                    binding.adView.setAdConfig(agc)
                } else {
                    ThirdAdHelper.loadBannerAd(
                        this, configBean!!, AdCode.REPORT_DETAIL_AD,
                        ThirdAdHelper.AdSize(0f, 65f)
                    ) { viewController ->
                        if (viewController != null) {
                            binding.adView.setAdConfig(viewController)
                        }
                    }
                }
            }, { e ->
                Logger2.error("广告", "", TAG, e)
            })
            .addTo(viewModel)
    }

    /**
     * 观察 ViewModel 中的数据变化
     */
    private fun observeViewModel() {
        // Each emitted provider goes through updateEmptyState, which decides whether it replaces
        // the current one.
        viewModel.getTransListDataValue().observe(this) { dataProvider ->
            updateEmptyState(dataProvider)
        }

        viewModel.getTendencyDataValue().observe(this) { transList ->
            updateTransList(transList)
        }
    }

    /**
     * 更新空状态显示
     */
    private fun updateEmptyState(dataProvider: ReportTransDataProvider?) {
        // A null provider or adapter changes nothing. An empty provider shows the empty view but
        // leaves the old provider in place.
        if (dataProvider != null && adapter != null) {
            if (dataProvider.count == 0) {
                emptyView!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
            } else {
                emptyView!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                // The field is set before the adapter so that the listeners and decorations index
                // the same data the adapter binds.
                this.dataProvider = dataProvider
                adapter!!.setDataProvider(dataProvider)
            }
        }
    }

    /**
     * 更新头部数据
     */
    private fun updateTransList(transList: List<AccountTendencyChartView.ChartNode>?) {
        if (transList == null) {
            return
        }

        // Applies only when item 0 is a header, so with showTendency false, or before the provider
        // is loaded, the nodes are dropped.
        val headerData = dataProvider?.getItem(0)
        if (headerData is ReportTransDataProvider.ReportTransHeader) {
            headerData.setChartNodes(transList)
            adapter?.notifyItemChanged(0)
        }
    }

    /**
     * 接收广播事件时重新加载数据
     */
    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        // The event type and arguments are ignored; each supported event reloads the list with the
        // current month and filter.
        loadData()
    }

    /**
     * 获取支持的事件类型
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "addTransaction",
            "updateTransaction",
            "deleteTransaction",
            "syncFinish"
        )
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        val filterVo = reportFilterVo ?: ReportFilterVo.getInstance()
        viewModel.loadTransListTask(showTendency, month, filterVo!!)
    }

    /**
     * 分组装饰器，在带分组标题的条目上方留出间距
     */
    private inner class SectionHeaderDecoration : CardDecoration() {
        /**
         * outRect.set replaces every offset from CardDecoration, so a group's first item gets only
         * a 4dp top gap with zero sides and bottom. An empty provider keeps the base offsets.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (dataProvider!!.count == 0) {
                return
            }
            val position = parent.getChildLayoutPosition(view)
            val t = dataProvider!!.getItem(position)
            if (t.type == 1 &&
                t is ReportTransDataProvider.ReportTransData && !TextUtils.isEmpty(t.groupTitle)) {
                outRect.set(0, dipToPx(BaseApplication.context, 4f), 0, 0)
            }
        }
    }

    companion object {
        /**
         * Used as the tag when an ad error is logged.
         */
        private const val TAG = "ReportTransListActivity"
    }
}
