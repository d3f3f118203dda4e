/*
 * Shows one year's bills in a list, and pull gestures either switch the displayed year or load
 * more bills. onCreate first requires a logged-in user and a cloud book. It then calls init, which
 * wires views, observers and listeners and makes the first load, in that order; a successful
 * upgrade result resumes the same init. The year field is shared state: the refresh listener
 * changes it, loadData asks BillSetVM for that year, and the bills observer redraws the title and
 * pull labels from it. hasMoreLiveData chooses which footer the refresh layout shows, and the bill
 * count decides whether the toolbar menu offers bulk editing.
 */
package com.beltezo.biz.billrecognize.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.billrecognize.adapter.BillSetAdapter
import com.beltezo.biz.billrecognize.viewmodel.BillSetVM
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullFooter
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullHeader
import com.beltezo.biz.theme.view.AccountMash
import com.beltezo.biz.theme.view.SkinImageView
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.R as TransR
import com.beltezo.trans.databinding.ActivityBillSetBinding
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.toolbar.HeaderToolbarCoordinateScrollListener
import com.beltezo.widget.v12.PageLoadPullFooter
import unnamed.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.DateUtil
import unnamed.dimensionToPx
import unnamed.dipToPx
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtil

class BillSetActivity : BaseToolBarActivity() {

    private val viewModel by ViewModelUtil.activityViewModel(this, BillSetVM::class)
    /**
     * True while the latest list holds at most one bill; fillToolbarMenu reads it, so bulk editing
     * stays hidden until a list with two or more bills arrives.
     */
    private var singleBillOnly = true
    private lateinit var binding: ActivityBillSetBinding
    /**
     * The displayed year; zero until initView sets it.
     */
    private var year = 0

    private lateinit var pullHeader: SuperTransPullHeader
    private lateinit var pullFooter: SuperTransPullFooter
    private lateinit var loadMoreFooter: PageLoadPullFooter
    private lateinit var billSetAdapter: BillSetAdapter
    private lateinit var itemSlideHelper: ItemSlideHelper

    companion object {}

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillSetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without an account the screen opens login and closes; the return keeps init from
        // touching lateinit fields.
        if (!AccountManager.hasUserAccount()) {
            ActivityNavHelper.openLogin(mContext)
            finish()
            return
        }

        // For a non-cloud book, init waits until the upgrade screen returns.
        if (!AccountBookManager.getInstance().currentBook.isCloudBook()) {
            // Request code 1 is handled in onActivityResult
            MRouter.get().build("/main/UpgradeAccountBookActivity").navigation(mContext, 1)
            return
        }

        init()
    }

    /**
     * Order matters: initView creates billSetAdapter and itemSlideHelper, which setListeners
     * assigns to, and observers are registered before loadData so the first result is received.
     */
    private fun init() {
        initView()
        observeViewModel()
        setListeners()
        loadData()
    }

    /**
     * onReceive2 ignores which of these events arrived and always reloads the current year.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "bill_delete",
            "bill_update",
            "bill_export",
            "reimbursement_create"
        )
    }

    private fun loadData() {
        viewModel.loadBillsByPeriod(year)
    }

    private fun setListeners() {
        billSetAdapter.onItemClickListener = { invoice ->
            BillEditActivity.startActivity(mContext, false, invoice)
        }

        // A long press opens the row's slide actions.
        billSetAdapter.onItemLongClickListener = { holder ->
            itemSlideHelper.startSlide(holder)
        }

        // Starts a reimbursement holding just this invoice, then closes the open row.
        billSetAdapter.onReimburseChangedListener = { invoice ->
            ReimbursementAddActivity.startActivity(this@BillSetActivity, mutableListOf(invoice))
            itemSlideHelper.closeOpened()
        }

        // A bill already in a reimbursement needs confirmation, since deleting it also removes it
        // from that reimbursement; other bills are deleted at once. In both cases the row closes
        // immediately, before the dialog is answered.
        billSetAdapter.onDeleteClickListener = { billId, isInReimbursementList ->
            if (isInReimbursementList) {
                TextContentDialog.Builder(mContext)
                    .setTitle(R.string.tips)
                    .setContent("该发票正在报销中，如果删除，会同时从报销单中移除，是否要继续？")
                    .setPositiveButton(R.string.action_ok) { _, _ -> viewModel.deleteBill(billId) }
                    .setNegativeButton(R.string.action_cancel) { _, _ -> }
                    .show()
            } else {
                viewModel.deleteBill(billId)
            }
            itemSlideHelper.closeOpened()
        }

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pulling down moves to the next year, matching the header label of year + 1; for
                // year N, bills for N + 1 are requested and the labels update when they arrive.
                year++
                viewModel.loadBillsByPeriod(year)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (viewModel.hasMoreLiveData?.value != true) {
                    viewModel.loadMoreBills()
                } else {
                    year--
                    viewModel.loadBillsByPeriod(year)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 comes from the upgrade navigation; success runs the deferred init, and
        // any other result, including back, closes the screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                init()
            } else {
                finish()
            }
        }
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        loadData()
    }

    fun initView() {
        // Starts at the stored first bill year. A stored zero, a negative value or a year after
        // the current one falls back to the current year.
        year = AccountBookKv.getDefault().firstBillYear
        if (year <= 0 || year > DateUtil.getCurrentYear()) {
            year = DateUtil.getCurrentYear()
        }
        setBackTitle2("${year}年发票")
        setHeaderHeight(mContext.dimensionToPx(134f))

        billSetAdapter = BillSetAdapter()
        binding.recyclerView.let {
            it.adapter = billSetAdapter
            it.layoutManager = LinearLayoutManager(mContext)
            it.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(mContext)
                    .drawableProvider { _, _ -> ContextCompat.getDrawable(mContext, R.drawable.recycler_line_divider_margin_left_18_v12) }
                    .build()
            )
            // A zero remove duration makes deleted rows vanish at once, and with change animations
            // off, rebound rows are not cross-faded.
            it.itemAnimator!!.removeDuration = 0
            if (it.itemAnimator is SimpleItemAnimator) {
                (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
            // The callback reads itemSlideHelper only when invoked, after this assignment has
            // finished. Every row may slide, and bill_view is the part of each row that moves.
            itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
                override fun getSlideHelper() = itemSlideHelper
                override fun getSlideViewId() = TransR.id.bill_view
                override fun canSlide(holder: RecyclerView.ViewHolder): Boolean = true
            })
            itemSlideHelper.attachToRecyclerView(it)
        }

        pullHeader = findViewById(TransR.id.pullHeader)
        pullFooter = findViewById(TransR.id.pullFooter)
        pullHeader.dataType = "发票"
        pullFooter.dataType = "发票"
        loadMoreFooter = PageLoadPullFooter(this).also {
            it.pullToUpLoadTips = "上拉加载更多"
            it.releaseToLoadTips = "松开即可加载更多"
        }
        // Hands the header image, its mash view and the toolbar background, found under the
        // content root, to the pull header and footer. The header's visibility callback shows or
        // hides the adapter's header.
        if (mContext is BaseToolBarActivity) {
            val rootView = mContext.findViewById<ViewGroup>(android.R.id.content)
            val decorChild = rootView?.getChildAt(0)!!
            val imageView = decorChild.findViewById<ImageView>(R.id.header_background)
            val headerMash = decorChild.findViewById<AccountMash>(R.id.header_background_mash)
            val toolbarBackgroundIv = decorChild.findViewById<SkinImageView>(R.id.toolbar_background)
            pullHeader.headToolbarIv = imageView
            pullHeader.accountMash = headerMash
            pullHeader.setVisibilityListener { hidden ->
                billSetAdapter.headerVisible = !hidden
            }

            pullFooter.headToolbarIv = imageView
            pullFooter.toolbarBg = toolbarBackgroundIv

            // bindRecyclerHeader returns a listener that ties the header to list scrolling; the
            // footer shares it and caps its drag height at the same 134dp value.
            val headerHeight = (this@BillSetActivity).dipToPx(134f)
            val headerScrollListener: HeaderToolbarCoordinateScrollListener = (mContext as BaseToolBarActivity)
                .bindRecyclerHeader(headerHeight, binding.recyclerView, billSetAdapter)
            pullFooter.headerToolbarScrollListener = headerScrollListener
            pullFooter.maxHeight = headerHeight
        }
        setLoadMode(true)
    }

    /**
     * True uses the page-loading footer with a 1.3 drag rate; false uses the year-switch footer
     * capped at 1. The hasMore observer passes !hasMore.
     */
    private fun setLoadMode(loadMoreMode: Boolean) {
        if (loadMoreMode) {
            binding.refreshLayout.setRefreshFooter(loadMoreFooter)
            binding.refreshLayout.setFooterMaxDragRate(1.3f)
        } else {
            binding.refreshLayout.setRefreshFooter(pullFooter)
            binding.refreshLayout.setFooterMaxDragRate(1f)
        }
    }

    private fun observeViewModel() {
        viewModel.billsLiveData.observe(this@BillSetActivity) { billList ->
            singleBillOnly = billList.size <= 1
            invalidateOptionsMenu()
            billSetAdapter.setItems(billList)
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            updateYearLabels()
        }

        viewModel.deleteResultLiveData.observe(this@BillSetActivity) { success ->
            if (success) {
                ToastUtil.showToast("删除成功")
            } else {
                ToastUtil.showToast("删除失败")
            }
        }

        // Only stops the refresh indicator; the bills themselves still arrive through
        // billsLiveData.
        viewModel.loadMoreLiveData.observe(this@BillSetActivity) {
            binding.refreshLayout.finishRefresh()
        }

        viewModel.hasMoreLiveData.observe(this) { hasMore ->
            setLoadMode(!hasMore)
        }
    }

    /**
     * For year N the title shows N, the header label shows N + 1 and the footer shows N - 1.
     */
    private fun updateYearLabels() {
        setBackTitle2("${year}年发票")
        pullHeader.timeLabel = "${year + 1}年"
        pullHeader.calendarTime = (year + 1).toString()
        pullFooter.timeLabel = "${year - 1}年"
        pullFooter.setCalendarTime((year - 1).toString())
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>?): Boolean {
        // The bulk-edit entry is added only when the list holds two or more bills.
        if (!singleBillOnly) {
            val editMenu = ToastParams(applicationContext, 0, 0, 0, getString(TransR.string.trans_common_res_id_375))
            editMenu.iconRes = R.drawable.icon_popupwindow_multi_management
            menuItemList?.add(editMenu)
        }
        return true
    }

    /**
     * Any item with gravity 0 opens the multi-edit route, and the base handler still runs
     * afterward.
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        if (suiMenuItem?.gravity == 0) {
            MRouter.get().build("/trans/bill_multi_edit").navigation(mContext)
        }
        return super.onMenuItemSelect(suiMenuItem)
    }
}
