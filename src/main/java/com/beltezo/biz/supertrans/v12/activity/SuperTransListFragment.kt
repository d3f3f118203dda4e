/*
 * Shows a transaction list for one template or filter model in a RecyclerView, with a pull-down
 * header, a pull-up footer, a bottom filter tab, a floating section header, card decorations and
 * row slide actions. In onActivityCreated the fragment reads its arguments, builds the views, then
 * creates and starts a SuperTransPresenterV12 with itself as the view. From then on the presenter
 * calls back into the view methods, and onAdItemClicked is the one that delivers new list data and
 * view settings. Broadcast events arrive through onReceive2 and either reload now or mark the
 * presenter for a later refresh. Every member that reads mPresenter throws if used before
 * onActivityCreated has run.
 */
package com.beltezo.biz.supertrans.v12.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.account.activity.SubTransAccountActivityV12
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.biz.supertrans.v12.ExtensionViewHolder
import com.beltezo.biz.supertrans.v12.SuperTransContractV12
import com.beltezo.biz.supertrans.v12.SuperTransMainAdapter
import com.beltezo.biz.supertrans.v12.SuperTransPresenterV12
import com.beltezo.biz.supertrans.v12.model.AccountModel
import com.beltezo.biz.supertrans.v12.model.CrossBookModel
import com.beltezo.biz.supertrans.v12.model.DefaultModel
import com.beltezo.biz.supertrans.v12.slide.ItemSlideHelper
import com.beltezo.biz.supertrans.v12.slide.SlideActionCallback
import com.beltezo.biz.supertrans.v12.widget.FlowHeaderDecoration
import com.beltezo.biz.supertrans.v12.widget.FlowHeaderTouchListener
import com.beltezo.biz.supertrans.v12.widget.SuperTransBottomTab
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullFooter
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullHeader
import com.beltezo.biz.theme.view.AccountMash
import com.beltezo.biz.theme.view.SkinImageView
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.beltezo.widget.v12.decoration.CardDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import unnamed.AdConfigView
import unnamed.AdViewController
import unnamed.BankCardTransOperation
import unnamed.BaseListItem
import unnamed.ProgressDialog2
import unnamed.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.SuperTransContractPresenter
import unnamed.TransViewConfig
import unnamed.TransactionSectionAdapter
import unnamed.dimensionToPx

/**
 * Serves as the presenter's view: the presenter is built with this instance and calls back the
 * AdConfigView methods, while the adapter calls onItemLongClick.
 */
class SuperTransListFragment : BaseObserverFragment(), AdConfigView,
        SuperTransMainAdapter.ItemLongClickListener, BankCardTransOperation {
    /**
     * Supplied by the host through setTemplateCallback; while it is null, every title and
     * template-list update is skipped through the safe calls.
     */
    interface TemplateCallback {
        fun setPageTitle(title: String, isDefault: Boolean)
        fun showTemplateList(templates: List<TransactionListTemplateVo?>, templateId: Long)
    }

    /**
     * Event names that getSupportedKeys registers and onReceive2 compares by string equality, so
     * each value must match the name the sender broadcasts.
     */
    companion object {
        private const val MSG_LOAD_FULL_TASK = "addTransactionListTemplate"
        private const val MSG_EDIT_FULL_TASK = "editTransactionListTemplate"
        private const val MSG_DELETE_FULL_TASK = "deleteTransactionListTemplate"
        private const val MSG_CHANGE_FULL_TASK = "changeTransactionListTemplate"
        private const val MSG_ADD_TASK = "addTransaction"
        private const val MSG_MODIFY_TASK = "updateTransaction"
        private const val MSG_DELETE_TASK = "deleteTransaction"
        private const val MSG_MODIFY_ACCOUNT = "updateAccount"
        private const val MSG_MARKET_VALUE_FOR_ACCOUNT_CHANGED = "marketValueForAccountChanged"
        private const val MSG_MODIFY_PROJECT_TASK = "updateProject"
        private const val MSG_MODIFY_MEMBER_TASK = "updateMember"
        private const val MSG_MODIFY_CORPORATION_TASK = "updateCorporation"
        private const val MSG_MODIFY_CATEGORY_TASK = "updateCategory"
        private const val MSG_ADD_BUDGET = "addBudgetItem"
        private const val MSG_MODIFY_BUDGET = "updateBudgetItem"
        private const val MSG_DELETE_BUDGET = "deleteBudgetItem"
        /**
         * 同步结束时候
         */
        private const val MSG_SYNC_FINISH = "syncFinish"
        private const val CROSS_BOOK_FILTER_CHANGE = "cross_book_filter_change"
        // 修改图片文件名称消息
        private const val MSG_PHOTO_FILE_NAME_CHANGE = "trans_photo_file_name_change"
        // 切换模板
        private const val MSG_CHANGE_TEMPLATE = "changeTransactionListTemplate"
    }
    private var templateCallback: TemplateCallback? = null
    /**
     * Assigned only in onActivityCreated; any getter below that is read before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: SuperTransContractPresenter
    /**
     * Created lazily by showLoading and set back to null by hideLoading once it has been
     * dismissed.
     */
    private var loadingDialog: ProgressDialog2? = null
    /**
     * Holds only controllers delivered by the third-party ad callback; the VIS path in
     * showAdConfig never stores its controller here.
     */
    private var adView: AdViewController? = null
    /**
     * Returns the presenter's hasAd() result, so it needs onActivityCreated to have run first.
     */
    fun isPresenterReady(): Boolean {
        return mPresenter.hasAd()
    }

    /**
     * 关闭广告栏
     */
    private fun dismissAd() {
        // Does nothing when no third-party ad controller has been stored.
        adView?.notifyShown()
    }

    override fun showLoading() {
        // Skipped while the page is hidden and opened from a group account; otherwise the dialog
        // is built once and reused on later calls.
        if (!userVisible && fromGroupAccount) return
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog2.createWithMessage(mContext, "正在加载")
        }
    }

    override fun hideLoading() {
        // Does nothing once the host activity is gone.
        if (mContext == null) {
            return
        }
        // The dialog is dismissed and released only while it is showing; one that was created but
        // never shown keeps its reference for reuse.
        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun showAdPlaceholder() {
        // Rebinds every row so the adapter redraws with its current ad data.
        mAdapter?.notifyDataSetChanged()
    }

    override fun setAdEnabled(enabled: Boolean) {
        // With true, the loading dialog is closed and the template manager opens through mContext
        // with request code 3, so the result goes to that context's onActivityResult.
        if (enabled) {
            // 打开模板管理页面
            hideLoading()
            val intent = Intent(mContext, SuperTransTemplateManagerActivity::class.java)
            mContext.startActivityForResult(intent, 3)
        } else {
            // Template type 0 is taken to mean the model is a DefaultModel; the cast throws for
            // any other model with that type.
            if (isTemplateTypeDefault) {
                templateCallback?.setPageTitle(mPresenter.getPageTitle(), true)
                val model = mPresenter.getModel() as DefaultModel
                mAdapter?.templateId = mPresenter.getTemplateId()
                templateCallback?.showTemplateList(
                        model.templateVoList, mPresenter.getTemplateId())
            } else {
                templateCallback?.setPageTitle(mPresenter.getPageTitle(), false)
            }
        }
    }

    override fun showAdConfig(config: ConfigBean) {
        // Stops when there is no context, because the third-party loader needs one.
        val activity = mContext ?: return
        // A VIS ad is built right away and handed to the adapter hidden; the other platforms load
        // asynchronously and reach the adapter only in the callback.
        if (config.adPlatform === AdPlatform.VIS) {
            val controller = AdViewController(config)
            controller.gravity = Gravity.NO_GRAVITY
            controller.visibility = View.INVISIBLE
            mAdapter?.adData = controller
        } else {
            ThirdAdHelper.loadInterstitialAd(activity, config, AdCode.TRANS_LIST_AD) { controller: AdViewController? ->
                dismissAd()
                // QQ ads get fixed bounds as well as being hidden, TT ads are only hidden, and
                // other platforms keep the controller's own visibility.
                if (config.adPlatform === AdPlatform.QQ) {
                    controller?.bounds = Rect(16, 9, 0, 9)
                    controller?.visibility = View.INVISIBLE
                } else if (config.adPlatform === AdPlatform.TT) {
                    controller?.visibility = View.INVISIBLE
                }
                adView = controller
                mAdapter?.adData = controller
            }
        }
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        // Template add, edit and delete only flag the presenter to refresh later, while
        // transaction events reload at once using the current filter.
        if (MSG_LOAD_FULL_TASK == eventType || MSG_EDIT_FULL_TASK == eventType || MSG_DELETE_FULL_TASK == eventType) {
            mPresenter.setNeedRefresh(true)
        } else if (MSG_ADD_TASK == eventType || MSG_MODIFY_TASK == eventType || MSG_DELETE_TASK == eventType ||
                MSG_PHOTO_FILE_NAME_CHANGE == eventType) {
            // 来自账户组时不处理此消息
            if (!fromGroupAccount) {
                filterVo?.let {
                    mPresenter.loadSuperTrans(true, it, false)
                }
            }
        } else if (MSG_CHANGE_TEMPLATE == eventType) {
            // When the event has no id, -1 is passed to the presenter unchanged.
            val templateId = eventArgs.getLong("id", -1)
            mPresenter.setTemplateId(templateId)
        } else if (MSG_SYNC_FINISH == eventType) {
            // After a sync the presenter updates its id before the list is reloaded with the
            // current filter.
            mPresenter.updateId()
            filterVo?.let {
                mPresenter.loadSuperTrans(true, it, false)
            }
        } else if (CROSS_BOOK_FILTER_CHANGE == eventType &&
                "SuperTransListFragment" == eventArgs.getString("pre_activity")) {
            filterVo?.let {
                mPresenter.loadSuperTrans(true, it, true)
            }
        }

        // Runs apart from the chain above; none of these names appear there, so an event triggers
        // at most one branch of each chain.
        if (MSG_MODIFY_ACCOUNT == eventType || MSG_MODIFY_PROJECT_TASK == eventType
                || MSG_MODIFY_MEMBER_TASK == eventType
                || MSG_MODIFY_CORPORATION_TASK == eventType
                || MSG_MODIFY_CATEGORY_TASK == eventType
                || MSG_MARKET_VALUE_FOR_ACCOUNT_CHANGED == eventType) {

            if (!fromGroupAccount) {
                mPresenter.setNeedRefresh(true)
            }
        }
        // Budget events clear the refresh request even when the page comes from a group account.
        if (MSG_ADD_BUDGET == eventType || MSG_DELETE_BUDGET == eventType || MSG_MODIFY_BUDGET == eventType) {
            mPresenter.setNeedRefresh(false)
        }

    }

    /**
     * A key listed here has an effect only if onReceive2 compares against it; MSG_CHANGE_FULL_TASK
     * is handled through MSG_CHANGE_TEMPLATE's branch because the two strings are equal.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
                // 模板
                MSG_LOAD_FULL_TASK,
                MSG_EDIT_FULL_TASK,
                MSG_DELETE_FULL_TASK,
                MSG_CHANGE_FULL_TASK,
                // 新增 编辑 删除
                MSG_ADD_TASK,
                MSG_MODIFY_TASK,
                MSG_DELETE_TASK,
                MSG_MODIFY_ACCOUNT,
                MSG_MARKET_VALUE_FOR_ACCOUNT_CHANGED,
                MSG_MODIFY_PROJECT_TASK,
                MSG_MODIFY_MEMBER_TASK,
                MSG_MODIFY_CORPORATION_TASK,
                MSG_MODIFY_CATEGORY_TASK,
                // 预算
                MSG_ADD_BUDGET,
                MSG_DELETE_BUDGET,
                MSG_MODIFY_BUDGET,
                // 同步
                MSG_SYNC_FINISH,
                // 多账本
                CROSS_BOOK_FILTER_CHANGE,
                MSG_PHOTO_FILE_NAME_CHANGE
        )
    }

    /**
     * Set in bindViews and initView, which onActivityCreated calls before the presenter exists.
     */
    private lateinit var mAdapter: SuperTransMainAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mBottomTab: SuperTransBottomTab
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mPtrFrameLayout: SmartRefreshLayout
    private lateinit var mPullHeader: SuperTransPullHeader
    private lateinit var mPullFooter: SuperTransPullFooter
    private lateinit var mItemSlideHelper: ItemSlideHelper
    private lateinit var mHeaderDecoration: FlowHeaderDecoration

    /**
     * These flags are read from the arguments before initView, so the adapter's readOnly setting
     * and canSlide see their final values.
     */
    private var fromBankCard = false
    private var userVisible = false
    private var fromGroupAccount = false

    private var crossBookMode = false // 多账本模式
    /**
     * Becomes true only after mPresenter.start(); onDestroy checks it so that a fragment destroyed
     * earlier never touches the uninitialized presenter.
     */
    private var presenterStarted = false
    fun changeTemplate(templateId: Long) {
        mPresenter.setTemplateId(templateId)
    }

    /**
     * The layout's refresh header and footer must be SuperTransPullHeader and
     * SuperTransPullFooter, because the casts throw ClassCastException for any other type.
     */
    fun bindViews() {
        mRecyclerView = findViewTyped(R.id.recycler_view)
        mBottomTab = findViewTyped(R.id.super_trans_bottom_tab)
        mPtrFrameLayout = findViewTyped(R.id.ptr_layout)
        mPullHeader = mPtrFrameLayout.refreshHeader as SuperTransPullHeader
        mPullFooter = mPtrFrameLayout.refreshFooter as SuperTransPullFooter
    }

    /**
     * Tab taps change the presenter's filter type; pulling down calls onPrevious and pulling up
     * calls onNext, which matches the ranges that updateHeaderTimeLabels puts on the header and
     * footer.
     */
    fun initListeners() {
        mBottomTab.setTabClickListener(object : SuperTransBottomTab.TabClickListener {
            override fun onTabSelected(filterType:Int) {
                mPresenter.filterTrans(filterType)
            }
        })
        mPtrFrameLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mPresenter.onPrevious()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mPresenter.onNext()
            }
        })
    }

    fun initView() {
        // Pulling stays disabled until the presenter calls setLoading(true); auto load-more stays
        // off, so onNext runs only on a real pull.
        mPtrFrameLayout?.setEnabled(false)
        mPtrFrameLayout?.setEnableAutoLoadMore(false)
        mPtrFrameLayout?.setDragRate(1.0f)
        mPtrFrameLayout?.setFooterMaxDragRate(1.0f)
        mAdapter = SuperTransMainAdapter(TransactionSectionAdapter())
        // Rows opened from a bank card are read-only, and the same flag blocks sliding in
        // canSlide.
        mAdapter?.readOnly = fromBankCard
        mAdapter?.crossBook = crossBookMode
        // Closing from the adapter is handled by closing the budget toolbar in the presenter.
        mAdapter?.closeAdCallback = { mPresenter.closeBudgetToolbar() }
        mLinearLayoutManager = LinearLayoutManager(mContext)
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.setLayoutManager(mLinearLayoutManager)
        mRecyclerView?.adapter = mAdapter
        // 支持斜拉
        mItemSlideHelper = ItemSlideHelper(object : SlideActionCallback() {
            override fun getSlideHelper(): ItemSlideHelper = mItemSlideHelper
            override fun getSlideViewId(): Int = R.id.slide_item_view

            // Only view type 6 rows can slide, and never when the page comes from a bank card.
            override fun canSlide(viewHolder: RecyclerView.ViewHolder): Boolean {
                // 仅仅在非bankCard的时候才可以斜拉
                return !fromBankCard && viewHolder.getItemViewType() == 6
            }

            override fun onSlideStarted(holder: RecyclerView.ViewHolder?, direction: Int) {
                super.onSlideStarted(holder, direction)
                // The holder is assumed non-null here; its accessibility state stays switched
                // until onSlideEnded resets it.
                mAdapter.updateHolderAccessibility(holder!!, true)
            }

            override fun onSlideEnded(view: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {
                super.onSlideEnded(view, viewHolder)
                mAdapter.updateHolderAccessibility(viewHolder, false)
            }
        })
        mItemSlideHelper.attachToRecyclerView(mRecyclerView)
        mAdapter?.itemLongClickListener = this
        // Adds 4dp below a row when the row after it is a BaseListItem of kind 0; the first and
        // last positions and NO_POSITION (-1) are skipped. For example, with 10 items, position 3
        // checks data[4].
        mRecyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                val adapter = parent.adapter
                val itemCount = adapter!!.itemCount
                val itemPosition = parent.getChildAdapterPosition(view)
                if (itemPosition < itemCount - 1 && itemPosition > 0) {
                    // Indexes mAdapter.data by the RecyclerView position, which assumes that the
                    // adapter attached to parent is mAdapter.
                    val curData = mAdapter.data[itemPosition + 1] as BaseNode
                    if (curData is BaseListItem && curData.kind() == 0) {
                        outRect.bottom = dimensionToPx(mContext, 4F)
                    }
                }
            }
        })
        val cardDecoration = CardDecoration()
        // 设置Predicate
        cardDecoration.setTopPredicate { pos -> isCardAt(pos) }
        cardDecoration.setBottomPredicate { pos -> isSlidableAt(pos) }
        mRecyclerView?.addItemDecoration(cardDecoration)
        // 悬浮头部
        mHeaderDecoration = FlowHeaderDecoration(mAdapter!!)
        mRecyclerView?.addItemDecoration(mHeaderDecoration)
        mRecyclerView.addOnItemTouchListener(FlowHeaderTouchListener(mRecyclerView, mHeaderDecoration))
        // Removed rows disappear without animation, and with change animations off, changed rows
        // rebind in place with no cross-fade.
        mRecyclerView.itemAnimator!!.removeDuration = 0

        if (mRecyclerView?.itemAnimator is SimpleItemAnimator) {
            (mRecyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        val rootActivity = mContext
        if (rootActivity is BaseToolBarActivity) {
            // Finds the toolbar background views in the first child of the activity's content
            // root; the !! throws if that root has no child.
            val rootLayout: ViewGroup? = rootActivity.findViewById<ViewGroup>(android.R.id.content)
            val childView: View = rootLayout?.getChildAt(0)!!
            val headerBg: ImageView? = childView.findViewById(com.zenlanix.lib.base.R.id.header_background)
            val mask: AccountMash? = childView.findViewById(com.zenlanix.lib.base.R.id.header_background_mash)
            val headBg: SkinImageView? = childView.findViewById(com.zenlanix.lib.base.R.id.toolbar_background)
            mPullHeader.headToolbarIv = headerBg
            mPullHeader.accountMash = mask
            // While the pull header is visible, the adapter's own header is hidden, and the
            // reverse.
            mPullHeader.setVisibilityListener { visible: Boolean ->
                mAdapter.headerVisible = !visible
            }
            mPullFooter.headToolbarIv = headerBg
            mPullFooter.toolbarBg = headBg
            // The maximum header height is 174dp under SubTransAccountActivityV12 and 134dp in
            // every other toolbar activity.
            val maxHeaderHeight =
                if (mContext is SubTransAccountActivityV12) dimensionToPx(mContext, 174F)
                else dimensionToPx(mContext, 134F)
            val headerToolbarScrollListener =
                rootActivity.bindRecyclerHeader(maxHeaderHeight, mRecyclerView, mAdapter) // 将recyclerView与toolbar以及背景绑定在一起
            mPullFooter.headerToolbarScrollListener = headerToolbarScrollListener
            mPullFooter.maxHeight = maxHeaderHeight
        }
        // Filter clicks go to the host only when it implements FilterClickListener; otherwise the
        // adapter keeps its current listener.
        if (mContext is SuperTransMainAdapter.FilterClickListener) {
            mAdapter?.filterListener = mContext as SuperTransMainAdapter.FilterClickListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.super_trans_list_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without arguments, template 0 is used and every flag stays false.
        var templateId: Long = 0
        var showTenderPage = false
        val args = arguments
        if (args != null) {
            templateId = args.getLong("args_template_id", 0L)
            showTenderPage = args.getBoolean("args_show_tender_page", false)
            fromBankCard = args.getBoolean("args_from_bank_card", false)
            fromGroupAccount = args.getBoolean("args_from_group_account", false)
        }
        // A serialized model in the arguments wins; otherwise a DefaultModel is built for
        // templateId.
        val model = (arguments?.getSerializable("args_dao_model")
                as? SuperTransContractV12.Model) ?: DefaultModel(templateId)
        crossBookMode = model is CrossBookModel
        // Views and the adapter must exist before the presenter starts, because start can already
        // call back into them.
        bindViews()
        initListeners()
        initView()

        // An account model makes the adapter filter by that account's id.
        if (model is AccountModel) {
            mAdapter?.filterId = model.id
        }
        mAdapter?.hideTrendPage = showTenderPage
        mPresenter = SuperTransPresenterV12(this, templateId, model)
        mPresenter.start()
        presenterStarted = true

        // The template type is read only after start, from the model the presenter holds.
        mAdapter.templateType = mPresenter.getModel().getTemplateType()
        mBottomTab.setMode(crossBookMode)
        // The ad request is made only when the arguments ask for it.
        if (arguments?.getBoolean("args_show_ad", false) == true) {
            mPresenter.loadAd()
        }
    }

    /**
     * These properties delegate to the presenter, so they can be read only after
     * onActivityCreated.
     */
    val templateConfig: SuperTransTemplateConfig?
        get() = mPresenter.getTemplateConfig()

    fun reloadData() {
        mPresenter.updateTopBoard()
    }

    val templateId: Long
        get() = mPresenter.getTemplateId()
    /**
     * Returns the presenter's selected position.
     */
    val sortType: Int
        get() = mPresenter.getSelectedPosition()
    val filterVo: TransFilterVo?
        get() = mPresenter.getFilter()

    /**
     * Passes the new section sort settings to the presenter, which reorders the list.
     */
    fun applySortConfig(newSortConfig: SuperTransTemplateConfig.SectionConfig) {
        mPresenter.updateTransSort(newSortConfig)
    }

    fun resetFilter() {
        mPresenter.updateTransView()
    }

    /**
     * The ad is notified before super.onDestroy and the dialog is closed after it; the presenter
     * is torn down only if it was started.
     */
    override fun onDestroy() {
        dismissAd()
        super.onDestroy()
        hideLoading()
        if (presenterStarted) {
            mPresenter.onDestroy()
        }
    }

    /**
     * One flag enables or disables pulling, refresh and load-more together, and the pull header's
     * mask is hidden each time.
     */
    override fun setLoading(loading: Boolean) {
        mPtrFrameLayout?.setEnabled(loading)
        mPtrFrameLayout?.setEnableRefresh(loading)
        mPtrFrameLayout?.setEnableLoadMore(loading)
        mPullHeader.hideMask()
    }

    fun updatePageTitle() {
        // 模版标题修改
        if (isTemplateTypeDefault == false) {
            templateCallback?.setPageTitle(mPresenter.getPageTitle(), false)
        }
    }

    fun setTemplateCallback(callback: TemplateCallback?) {
        templateCallback = callback
    }

    /**
     * Ends whichever pull is running, refreshes the range labels, applies the view settings, and
     * then replaces the list data.
     */
    override fun onAdItemClicked(data: TransactionSectionAdapter?, filterType: Int, viewConfig : TransViewConfig?){
        // 设置刷新或加载完成
        if (mPtrFrameLayout?.getState() == RefreshState.Refreshing) {
            mPtrFrameLayout?.finishRefresh()
        }
        if (mPtrFrameLayout?.getState() == RefreshState.Loading) {
            mPtrFrameLayout?.finishLoadMore()
        }
        updateHeaderTimeLabels()
        if (viewConfig != null) {
            // The bottom tab is hidden with GONE, so it leaves no gap, and it is told the active
            // filter type either way.
            if (viewConfig.showBottomToolbar) {
                mBottomTab?.visibility = View.VISIBLE
            } else {
                mBottomTab?.visibility = View.GONE
            }
            mBottomTab?.setFilterType(filterType)
            mAdapter?.showTransDetail = viewConfig.viewComplete
            mAdapter?.showTags = viewConfig.transComplete
            mAdapter?.showFilterBar = viewConfig.showFilterToolbar
            mAdapter?.showBudget = viewConfig.showBudgetToolbar
            mAdapter?.periodType = filterType
        }
        // With null data, the current list and floating header state are kept and only the
        // settings above change.
        if (data != null) {
            mHeaderDecoration.reset()
            mAdapter?.dataProvider = data
        }
        updatePageTitle()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stored so that showLoading can decide whether to skip.
        userVisible = isVisibleToUser
    }

    fun loadNextPage() {
        mPresenter.onNext()
    }

    /**
     * getDateRange(true) gives the range for the pull header and false the range for the footer;
     * in each pair, first is the calendar time and second is the label.
     */
    fun updateHeaderTimeLabels() {
        val dateRange = mPresenter.getDateRange(true)
        mPullHeader.calendarTime = dateRange.first
        mPullHeader.timeLabel = dateRange.second
        val nextDateRange = mPresenter.getDateRange(false)
        mPullFooter.setCalendarTime(nextDateRange.first)
        mPullFooter.timeLabel = nextDateRange.second
    }

    override fun showAdItem(filterConfig: TransactionSectionAdapter.FilterConfig?) {
        // A null config throws NullPointerException because of the !!.
        mAdapter.setHeaderData(filterConfig!!)
    }

    fun refreshData() {
        mPresenter.onPrevious()
    }

    fun hasMoreData(): Boolean {
        // Returns the presenter's isLoading() result.
        return mPresenter.isLoading()
    }

    val isDataEmpty: Boolean
        get() = mPresenter.hasNext()

    fun reloadFilteredData() {
        // Does nothing when the presenter has no filter.
        filterVo?.let { mPresenter.loadSuperTrans(true, it, false) }
    }

    fun clearData() {
        // Calls the presenter's toggleRemainCost.
        mPresenter.toggleRemainCost()
    }

    /**
     * Hands the lookup to the host activity; if the host does not implement
     * BankCardTransOperation, the result is an empty list.
     */
    override fun getBankCardTrans(bankCardId: Long): List<TransactionVo> {
        val parent = activity
        return (parent as? BankCardTransOperation)?.getBankCardTrans(bankCardId) ?: arrayListOf()
    }

    val isTemplateTypeDefault: Boolean
        get() = mPresenter.getModel().getTemplateType() == 0

    /**
     * Position 0 is never a card bottom and the last position always is; in between, a row is a
     * card bottom when the next row is a BaseListItem of kind 0. With 5 items, position 4 returns
     * true and position 2 checks data[3].
     */
    private fun isSlidableAt(pos: Int) : Boolean {
        // 过滤header
        if (pos == 0) return false
        val footer = mAdapter.data.size - 1 // 过滤footer
        if (pos == footer) return true

        if (pos < footer && pos >= 0) {
            val curData = mAdapter.data[pos + 1] as BaseNode
            if (curData is BaseListItem) {
                if (curData.kind() == 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * A long press opens the slide actions for that row, and returning true consumes the event so
     * no click follows.
     */
    override fun onItemLongClick(viewHolder: ExtensionViewHolder): Boolean {
        mItemSlideHelper.startSlide(viewHolder)
        return true
    }

    /**
     * True only for an in-range BaseListItem that reports isCard(); negative or past-the-end
     * positions give false.
     */
    private fun isCardAt(pos: Int) : Boolean {
        val footer = mAdapter.data.size - 1
        if (pos >= 0 && pos <= footer) {
            val curData = mAdapter.data[pos] as BaseNode
            if (curData is BaseListItem){
                return curData.isCard()
            }
        }
        return false
    }
}
