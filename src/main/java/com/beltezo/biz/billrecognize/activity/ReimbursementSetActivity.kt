/*
 * Shows one year of reimbursement forms at a time. Pulling down moves to the next year, and
 * pulling up pages within the year, then moves to the previous one. onCreate gates the page: with
 * no user account it opens login and finishes, and with a non-cloud book it opens the upgrade page
 * with request code 1 and waits for onActivityResult. init then builds the views, wires the
 * listeners, observes the view model and loads the first page for the field year. LiveData from
 * the view model fills the adapter, picks the footer and updates the year labels. Create, update
 * and delete events reload the current year.
 */
package com.beltezo.biz.billrecognize.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.billrecognize.adapter.ReimbursementSetAdapter
import com.beltezo.biz.billrecognize.viewmodel.ReimbursementSetVM
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullFooter
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullHeader
import com.beltezo.biz.theme.view.AccountMash
import com.beltezo.biz.theme.view.SkinImageView
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityReimbursementSetBinding
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.v12.PageLoadPullFooter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.DateUtil
import unnamed.EventBus
import unnamed.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.dipToPx

/**
 * 报销单列表页：按年显示报销单
 */
class ReimbursementSetActivity : BaseToolBarActivity() {

    private val viewModelDelegate = ViewModelUtil.activityViewModel(this, ReimbursementSetVM::class)
    /**
     * The year whose forms are listed. onRefresh increments it, and onLoadMore decrements it once
     * every page is loaded. For 2024 the header offers 2025 and the footer offers 2023.
     */
    private var year: Int = DateUtil.getCurrentYear()

    private lateinit var binding: ActivityReimbursementSetBinding

    private lateinit var reimSetAdapter: ReimbursementSetAdapter
    private lateinit var itemSlideHelper: ItemSlideHelper
    private lateinit var pullHeader: SuperTransPullHeader
    private lateinit var pullFooter: SuperTransPullFooter
    private lateinit var loadMoreFooter: PageLoadPullFooter

    /**
     * onReceive2 reloads the first page for each of these keys. This includes EVENT_DELETE, which
     * this activity posts itself after a successful delete.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(EVENT_CREATE, EVENT_UPDATE, EVENT_DELETE)
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            EVENT_CREATE, EVENT_UPDATE, EVENT_DELETE -> loadData()
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>?): Boolean {
        menuItemList?.add(ToastParams(this, 0, 0, 0, "添加").apply { iconRes = com.zenlanix.lib.base.R.drawable.icon_add_v12})
        return true
    }


    /**
     * A null item or a null gravity skips navigation, but the base handler is still called.
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        suiMenuItem?.gravity?.let {
            if (it == 0) {
                // 点击菜单中的添加选项，进入账单批量编辑页
                MRouter.get().build("/trans/bill_multi_edit").navigation(mContext)
            }
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the upgrade navigation in onCreate. A successful upgrade runs the
        // init that onCreate skipped, and any other result closes the page.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                init()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReimbursementSetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 未登录
        if (!AccountManager.hasUserAccount()) {
            ActivityNavHelper.openLogin(mContext)
            finish()
            return
        }

        // 旧账本需先升级
        if (!AccountBookManager.getInstance().currentBook.isCloudBook()) {
            MRouter.get().build("/main/UpgradeAccountBookActivity").navigation(mContext, 1)
            return
        }

        // The flag is set before navigating, so the batch-edit page opens automatically only on
        // the first visit. init still runs afterwards.
        if (!AccountBookKv.getDefault().isIntoReimbursementSet) {
            AccountBookKv.getDefault().isIntoReimbursementSet = true
            MRouter.get().build("/trans/bill_multi_edit").navigation(mContext)
        }

        init()
    }


    private fun init() {
        initViews()
        setListeners()
        observeViewModel()
        loadData()
    }

    private fun initViews() {
        reimSetAdapter = ReimbursementSetAdapter()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ReimbursementSetActivity.reimSetAdapter
            addItemDecoration(HorizontalDividerItemDecoration.Builder(mContext)
                .drawableProvider{ _, _ ->
                    ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                }
                .build())
            // A zero remove duration makes deleted rows disappear at once.
            itemAnimator!!.removeDuration = 0;

            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        // The callback returns the helper by reading the field at call time, so the value is
        // assigned by the time the helper asks for it. Every row may slide, using the view with id
        // reimbursement_view.
        itemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getSlideHelper(): ItemSlideHelper = itemSlideHelper

            override fun getSlideViewId(): Int= R.id.reimbursement_view

            override fun canSlide(viewHolder: RecyclerView.ViewHolder): Boolean = true
        })
        itemSlideHelper.attachToRecyclerView(binding.recyclerView)

        pullHeader = findViewById(R.id.pullHeader)
        pullFooter = findViewById(R.id.pullFooter)
        pullHeader.dataType = "报销单"
        pullFooter.dataType = "报销单"

        loadMoreFooter = PageLoadPullFooter(this)
        loadMoreFooter.pullToUpLoadTips = "上拉加载更多"
        loadMoreFooter.releaseToLoadTips = "松开即可加载更多"


        // Links the pull header and footer to the toolbar background views in the activity's
        // content root, so that overscrolling can drive the header. The 134dp maximum height goes
        // to both bindRecyclerHeader and the footer.
        if (mContext is BaseToolBarActivity) {
            val rootView =
                mContext.findViewById<ViewGroup>(android.R.id.content)
            val childAt = rootView?.getChildAt(0)!!
            val headerBackgroundIv: ImageView =
                childAt.findViewById(com.zenlanix.lib.base.R.id.header_background)
            val headerBackgroundMash: AccountMash =
                childAt.findViewById(com.zenlanix.lib.base.R.id.header_background_mash)
            val toolbarBackgroundIv: SkinImageView =
                childAt.findViewById(com.zenlanix.lib.base.R.id.toolbar_background)
            pullHeader.headToolbarIv = headerBackgroundIv
            pullHeader.accountMash = headerBackgroundMash
            pullFooter.headToolbarIv = headerBackgroundIv
            pullFooter.toolbarBg = toolbarBackgroundIv
            val maxHeight = dipToPx(this, 134f)
            val bindTopOverScroll = (mContext as BaseToolBarActivity).bindRecyclerHeader(
                maxHeight,
                binding.recyclerView,
                reimSetAdapter
            )
            pullFooter.headerToolbarScrollListener = bindTopOverScroll
            pullFooter.maxHeight = maxHeight
        }

        // The page starts with the load-more footer. The allLoaded observer swaps in pullFooter
        // once the year has no more pages.
        switchFooter(true);
    }

    private fun setListeners() {
        reimSetAdapter.onItemClickListener = { reimbursement ->
            ReimbursementAddActivity.startActivity(
                mContext,
                reimbursement.id
            )
        }

        reimSetAdapter.onItemLongClickListener = { holder ->
            itemSlideHelper.startSlide(holder)
        }

        // The open slide closes right after the delete is requested. The outcome arrives later
        // through deleteSuccess.
        reimSetAdapter.onDeleteListener = { id, position ->
            viewModel.deleteReimbursement(id, position)
            itemSlideHelper.closeOpened()
        }

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // year changes before the load starts. When data arrives, updateYearLabels already
                // reflects the new year: 2024 becomes 2025.
                viewModel.loadFirstPage(++year)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // A null allLoaded counts as not loaded, so paging continues. Only a true value
                // turns the same gesture into a jump to the previous year.
                if (viewModel.allLoaded?.value != true) {
                    viewModel.loadMore()
                } else {
                    viewModel.loadFirstPage(--year)
                }
            }

        })
    }

    private val viewModel: ReimbursementSetVM
        get() = viewModelDelegate.value

    /**
     * The load-more footer can be dragged to 1.3 times its height, while the year-switching footer
     * stops at 1.0.
     */
    private fun switchFooter(canLoadMore: Boolean) {
        if (canLoadMore) {
            binding.refreshLayout.setRefreshFooter(loadMoreFooter)
            binding.refreshLayout.setFooterMaxDragRate(1.3f)
        } else {
            binding.refreshLayout.setRefreshFooter(pullFooter)
            binding.refreshLayout.setFooterMaxDragRate(1f)
        }
    }

    private fun observeViewModel() {
        // Each emission ends both the load-more and the refresh animations, whichever gesture
        // started the load.
        viewModel.reimbursements.observe(this) { data ->
            reimSetAdapter.setItems(data)
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.finishRefresh()
            updateYearLabels()
        }
        viewModel.deleteSuccess.observe(this) { data ->
            if (data) {
                // Posting the delete event makes onReceive2 reload the current year's first page.
                EventBus.post(EVENT_DELETE)
                ToastUtils.show("删除成功")
            } else {
                ToastUtils.show("删除失败")
            }
        }
        viewModel.loadMoreComplete.observe(this) { data ->
            binding.refreshLayout.finishLoadMore()
        }
        // When all pages are loaded, the footer becomes the pull footer that offers the previous
        // year.
        viewModel.allLoaded.observe(this) { data -> switchFooter(!data) }
    }

    private fun loadData() {
        viewModel.loadFirstPage(year)
    }

    /**
     * The title shows the current year, the header shows the next year and the footer shows the
     * previous year.
     */
    private fun updateYearLabels() {
        setBackTitle2("$year" + "年报销单")
        pullHeader.timeLabel = "${year + 1}年"
        pullHeader.calendarTime = "${year + 1}"
        pullFooter.timeLabel = "${year - 1}年"
        pullFooter.setCalendarTime("${year - 1}")
    }

    /**
     * The same keys serve both to subscribe in getSupportedKeys and to post after a delete.
     */
    companion object {
        private const val EVENT_CREATE = "reimbursement_create"
        private const val EVENT_UPDATE = "reimbursement_update"
        private const val EVENT_DELETE = "reimbursement_delete"
    }

}
