/*
 * Shows the user's investment holdings in a pull-to-refresh expandable list and sends taps on
 * holdings either to detail screens or to delete confirmations. The activity is the view for
 * NewInvestmentCenterPresent: onCreate starts the presenter and asks it to load, and the presenter
 * reports back through setCallback, setHasZeroShares and the loading methods. The editMode flag
 * decides the toolbar menu (refresh, edit and add normally, a single save item while editing), and
 * every switch calls invalidateOptionsMenu so fillToolbarMenu rebuilds it. While the adapter is in
 * edit mode a child tap asks to delete that holding; otherwise it opens a detail screen chosen by
 * product type. An "invest.record.change" event triggers a reload.
 */
package com.beltezo.biz.investment.newer.v12ui

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.investment.WebMoneyDetailActivityV12
import com.beltezo.biz.investment.model.InvestmentChildWrapper
import com.beltezo.biz.investment.newer.activity.HistoryInvestmentActivity
import com.beltezo.biz.investment.newer.activity.NewSearchInvestActivity
import com.beltezo.biz.investment.newer.presenter.NewInvestmentCenterPresent
import com.beltezo.biz.investment.newer.vo.InvestDetailVo
import com.beltezo.trans.R
import com.beltezo.trans.databinding.NewInvestmentCenterActivityV12Binding
import com.beltezo.widget.v12.ScaleHeader
import unnamed.AccountBookManager
import unnamed.BookSharedPreferences
import unnamed.PopupMenuItem
import unnamed.BaseApplication
import unnamed.ChildSelectionInfo
import unnamed.DrawableUtils
import unnamed.EntryListBuilder
import unnamed.EventTracker
import unnamed.HeaderGroupItem
import unnamed.ProductBase
import unnamed.InvestConfigHelper
import unnamed.InvestDataLoader
import unnamed.InvestRecordHelper
import unnamed.PopupPresenterView
import unnamed.InvestmentProductWrapper
import unnamed.NetworkUtils2
import unnamed.P2pInvestmentItem
import unnamed.PopupMenu
import unnamed.ProductTypeItem
import unnamed.ProgressDialog2
import unnamed.StockHoldingChildWrapper
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.dimensionToPx

class InvestmentCenterActivityV12 : BaseToolBarActivity(), PopupPresenterView,
    ExpandableListView.OnChildClickListener {

    /**
     * The presenter is handed this activity as its view, so its results come back through the
     * overridden callbacks below.
     */
    private val presenter: NewInvestmentCenterPresent = NewInvestmentCenterPresent(this, mContext)

    /**
     * Inflated once in initViews and opens the history screen when tapped; it is attached to the
     * list only while setHasZeroShares is given true.
     */
    private var footerView: View? = null
    private var popupMenu: PopupMenu? = null
    private var loadingDialog: ProgressDialog2? = null
    private var adapter: InvestmentHoldingAdapter? = null
    /**
     * Set only by enterEditMode and exitEditMode; it selects the toolbar items and makes back
     * press leave edit mode instead of closing.
     */
    private var editMode: Boolean = false
    /**
     * When true, fillToolbarMenu calls setCancelable(false) on the refresh item.
     */
    private var menuItemsHidden: Boolean = false
    private lateinit var binding: NewInvestmentCenterActivityV12Binding

    override fun initViews() {
        footerView = layoutInflater.inflate(R.layout.history_investment_list_item, null, false)
        footerView!!.setOnClickListener {
            startActivity(Intent(this@InvestmentCenterActivityV12, HistoryInvestmentActivity::class.java))
        }
        adapter = InvestmentHoldingAdapter(mContext)
        binding!!.investmentElv.setAdapter(adapter)
        binding.refreshLayout.setRefreshHeader(ScaleHeader(this))
        binding.refreshLayout.setEnableNestedScroll(true)
        binding.refreshLayout.setReboundInterpolator(DecelerateInterpolator())
        binding.refreshLayout.setHeaderHeight(450)
        binding.refreshLayout.setRefreshFooter {
            binding!!.refreshLayout.autoRefresh()
        }
        bindListHeader(0, binding!!.investmentElv)
    }

    override fun setupListeners() {
        binding!!.investmentElv.setOnChildClickListener(this)
        // Returning true marks every group click as handled, so tapping a group header never
        // collapses it and groups stay expanded.
        binding!!.investmentElv.setOnGroupClickListener { parent, v, groupPosition, id -> true }

        // The checker returns the success value that the applySortOption callback has written by
        // the time applySortOption returns, and false if the callback has not run by then.
        adapter?.setImportChecker {
            var result = false
            EventTracker.logClick("收益中心_投资记录_绑定")
            presenter.applySortOption { success ->
                if (success) {
                    // On success the cancel-bind flag is cleared on the current preferences, while
                    // the import flag is set on the preferences of the current account book.
                    BookSharedPreferences.getCurrent()
                        .isCancelBindFinanceInvestData = false
                    BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook())
                        .isImportInvestData = (true)
                    InvestRecordHelper.notifyRecordChanged()
                    ToastUtils.show(
                        BaseApplication.context.getString(R.string.AccountFragment_res_id_44)
                    )
                } else {
                    ToastUtils.show(
                        BaseApplication.context.getString(R.string.AccountFragment_res_id_45)
                    )
                }
                result = success
            }
            result
        }
    }

    /**
     * A null result is ignored, so the list keeps whatever it showed before.
     */
    override fun setCallback(result: InvestDataLoader.InvestDataResult?) {
        if (result == null) {
            return
        }
        var groups = result.groups
        // The first header is always a HeaderGroupItem built from the totals and trend data,
        // followed by the loaded group headers.
        var headerItems: ArrayList<ProductBase> = ArrayList<ProductBase>()
        headerItems.add(HeaderGroupItem(result.totals, result.trendData))
        headerItems.addAll(result.groupHeaders)
        // An empty child list goes in front so that children stay aligned with headers: with 3
        // group headers and 3 child lists, headerItems and groups both end up with 4 entries, and
        // group 0 (the totals header) has no children.
        groups.add(0, ArrayList())
        if (adapter != null) {
            adapter!!.setData(headerItems, groups, result.hasZeroShares)
            // Every group is expanded after new data arrives, because the group click listener
            // consumes clicks and the user cannot expand groups by tapping.
            for (i in 0 until adapter!!.getGroupCount()) {
                binding!!.investmentElv.expandGroup(i)
            }
        }
        refreshToolbarMenu()
    }

    override fun setHasZeroShares(visible: Boolean) {
        // Removal happens first so repeated calls leave at most one footer attached; any exception
        // from the removal is swallowed.
        try {
            binding!!.investmentElv.removeFooterView(footerView)
        } catch (ignored: Exception) {
        }
        if (visible) {
            binding!!.investmentElv.addFooterView(footerView)
        }
    }

    override fun showLoading() {
        // No dialog is created while the activity is finishing; the created one is kept so
        // dismissLoading can close it.
        if (!isFinishing) {
            loadingDialog = ProgressDialog2.FACTORY.createWithMessage(
                mContext, "正在加载"
            )
        }
    }

    override fun dismissLoading() {
        // The dialog is dismissed and cleared, also while the activity is finishing.
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Chooses the delete call by wrapper subtype: fund and stock holdings are deleted by their
     * title, P2P holdings by updateTime passed as the holding id. A null product or holding, or
     * any other subtype, shows no dialog.
     */
    fun confirmChildAction(wrapper: InvestmentChildWrapper) {
        if (wrapper is InvestmentProductWrapper) {
            val product = wrapper.getProduct()
            if (product != null) {
                val productName = product.getTitle()
                showDeleteConfirmDialog { dialog, which ->
                    presenter.deleteFundHold(
                        productName
                    )
                }
            }
        } else if (wrapper is StockHoldingChildWrapper) {
            val holding = wrapper.getHolding()
            if (holding != null) {
                val productName = holding.getTitle()
                showDeleteConfirmDialog { dialog, which ->
                    presenter.deleteStockHold(
                        productName
                    )
                }
            }
        } else if (wrapper is P2pInvestmentItem) {
            val product = wrapper.getP2pProduct()
            if (product != null) {
                showDeleteConfirmDialog { dialog, which -> presenter.deleteHoldById(product.updateTime) }
            }
        }
    }

    /**
     * Dispatches on getProductType: 1, 3 and 4 open the web money detail screen, 5, 6 and 7 open
     * InvestDetailActivityV12 with a stock, P2P or fund InvestDetailVo, and any other type does
     * nothing.
     */
    fun openChildDetail(wrapper: InvestmentChildWrapper?) {
        if (wrapper == null) {
            return
        }
        val productType = wrapper.getProductType()
        when (productType) {
            1, 3, 4 -> {
                // Tracking happens before the null check, so a click is logged even when no detail
                // screen opens.
                trackDetailClick(wrapper)
                val detailVo = wrapper.getDetailVo()
                if (detailVo != null) {
                    val intent = Intent(mContext, WebMoneyDetailActivityV12::class.java)
                    intent.putExtra("extra_web_money_name", detailVo.productName)
                    intent.putExtra("extra_web_money_type", detailVo.type)
                    intent.putExtra(
                        "extra_web_money_product_key", wrapper.getProductKey()
                    )
                    startActivity(intent)
                }
            }

            5 -> {
                // The cast assumes type 5 always comes with a StockHoldingChildWrapper; a
                // different wrapper would throw ClassCastException.
                val stockWrapper = wrapper as StockHoldingChildWrapper
                val holding = stockWrapper.getHolding()
                if (holding != null) {
                    trackDetailClick(wrapper)
                    val detailVo = InvestDetailVo()
                    // Investment type 2 is used for stocks here, 3 for P2P and 1 for funds.
                    detailVo.setInvestmentType(2)
                    detailVo.setCode(holding.getCode())
                    detailVo.setName(holding.getTitle())
                    detailVo.setGroupType(stockWrapper.getGroupType())
                    InvestDetailActivityV12.start(this@InvestmentCenterActivityV12, detailVo)
                }
            }

            6 -> {
                val p2pWrapper = wrapper as P2pInvestmentItem
                val product = p2pWrapper.getP2pProduct()
                // Unlike the other branches, the P2P branch logs no detail click; the title
                // becomes the code, the detail text the name, and updateTime the holding id.
                if (product != null) {
                    val detailVo = InvestDetailVo()
                    detailVo.setInvestmentType(3)
                    detailVo.setCode(product.getTitle())
                    detailVo.setName(product.getDetail())
                    detailVo.setGroupType(p2pWrapper.getGroupType())
                    detailVo.setHoldingId(product.updateTime)
                    InvestDetailActivityV12.start(this@InvestmentCenterActivityV12, detailVo)
                }
            }

            7 -> {
                val productWrapper = wrapper as InvestmentProductWrapper
                val product = productWrapper.getProduct()
                if (product != null) {
                    trackDetailClick(wrapper)
                    val detailVo = InvestDetailVo()
                    detailVo.setCode(product.getTitle())
                    detailVo.setName(product.getName())
                    detailVo.setInvestmentType(1)
                    detailVo.setGroupType(productWrapper.getGroupType())
                    InvestDetailActivityV12.start(this@InvestmentCenterActivityV12, detailVo)
                }
            }
        }
    }

    /**
     * Only group types 1 to 4 are logged, each with its own extra label under the same event name;
     * other group types are not tracked.
     */
    fun trackDetailClick(wrapper: InvestmentChildWrapper) {
        when (wrapper.getGroupType()) {
            1 -> EventTracker.logClickWithExtra("收益中心_列表详情", "互联网理财-活期")
            2 -> EventTracker.logClickWithExtra("收益中心_列表详情", "互联网理财-定期")
            3 -> EventTracker.logClickWithExtra("收益中心_列表详情", "基金")
            4 -> EventTracker.logClickWithExtra("收益中心_列表详情", "股票")
        }
    }

    /**
     * The positive button runs the given listener, which performs the delete; the negative button
     * has no listener and only closes the dialog.
     */
    fun showDeleteConfirmDialog(listener: DialogInterface.OnClickListener?) {
        TextContentDialog.Builder(mContext).setTitle(
            getString(R.string.trans_common_res_id_2)
        )
            .setContent(getString(R.string.NewInvestmentCenterActivity_res_id_11))
            .setPositiveButton(getString(R.string.NewInvestmentCenterActivity_res_id_12), listener)
            .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
            .createDialog().show()
    }

    /**
     * Builds the add menu in a fixed order of fund, stock and P2P, and the selection listener
     * relies on that order: index 0 opens fund search, 1 stock search and 2 P2P search.
     */
    fun initPopupMenu() {
        val menuItems: MutableList<PopupMenuItem> = ArrayList()
        val fundItem = PopupMenuItem(title = getString(R.string.NewInvestmentCenterActivity_res_id_7))
        fundItem.setIcon(
            DrawableUtils.applyPressedEffect(
                mContext,
                ContextCompat.getDrawable(mContext, R.drawable.icon_popupwindow_invest_fund)
            )
        )
        val stockItem = PopupMenuItem(title = getString(R.string.NewInvestmentCenterActivity_res_id_8))
        stockItem.setIcon(
            DrawableUtils.applyPressedEffect(
                mContext,
                ContextCompat.getDrawable(mContext, R.drawable.icon_popupwindow_invest_stock)
            )
        )
        val p2pItem = PopupMenuItem(title = getString(R.string.NewInvestmentCenterActivity_popup_item_title_p2p))
        p2pItem.setIcon(
            DrawableUtils.applyPressedEffect(
                mContext,
                ContextCompat.getDrawable(mContext, R.drawable.icon_popupwindow_invest_p2p)
            )
        )
        menuItems.add(fundItem)
        menuItems.add(stockItem)
        menuItems.add(p2pItem)
        popupMenu = PopupMenu(mContext, menuItems, false)
        // The null check is always true directly after construction.
        if (popupMenu != null) {
            popupMenu!!.setSelectionListener(object : PopupMenu.ItemIndexListener {
                override fun onItemIndex(pos: Int) {
                    when (pos) {
                        0 -> {
                            EventTracker.logClick("收益中心_添加_基金")
                            openFundSearch()
                        }

                        1 -> {
                            EventTracker.logClick("收益中心_添加_股票")
                            openStockSearch()
                        }

                        2 -> {
                            EventTracker.logClick("收益中心_添加_互联网理财")
                            openP2pSearch()
                        }
                    }
                }
            })
        }
    }

    /**
     * The menu is built lazily in case onCreate's initPopupMenu has not yet created it.
     */
    fun showPopupMenu() {
        if (popupMenu == null) {
            initPopupMenu()
        }
        val window = window
        val decorView = window.decorView
        val frame = Rect()
        decorView.getWindowVisibleDisplayFrame(frame)
        // The vertical offset is the top of the visible window frame plus dimensionToPx of 30, so
        // the menu opens below that top edge rather than over it.
        val offsetY = frame.top + dimensionToPx(mContext, 30f)
        val offsetX = dimensionToPx(mContext, 2f)
        if (popupMenu != null) {
            popupMenu!!.showAtBottomRight(decorView, offsetX, offsetY)
        }
    }

    /**
     * The three search launchers differ only in the searchType extra: 1 for funds, 4 for stocks
     * and 6 for P2P.
     */
    private fun openFundSearch() {
        startActivity(
            Intent(
                this@InvestmentCenterActivityV12,
                NewSearchInvestActivity::class.java
            ).putExtra("searchType", 1)
        )
    }

    private fun openStockSearch() {
        startActivity(
            Intent(
                this@InvestmentCenterActivityV12,
                NewSearchInvestActivity::class.java
            ).putExtra("searchType", 4)
        )
    }

    private fun openP2pSearch() {
        startActivity(
            Intent(
                this@InvestmentCenterActivityV12,
                NewSearchInvestActivity::class.java
            ).putExtra("searchType", 6)
        )
    }

    /**
     * These presenter callbacks are left empty; this screen gets its list data through setCallback
     * instead.
     */
    override fun onInvestmentLoaded(
        childWrappers: ArrayList<ProductTypeItem>?,
        groups: MutableList<MutableList<InvestmentChildWrapper>>?
    ) {
    }

    override fun onTotalsLoaded(
        dq: ChildSelectionInfo?,
        kp: EntryListBuilder?
    ) {
    }

    /**
     * The third ToastParams argument takes the values 1 to 4 that onMenuItemSelect switches on
     * through getGravity, so the two methods must change together. Always returns true.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        if (editMode) {
            // In edit mode the save item, value 4, is the only entry, so refresh, edit and add are
            // hidden until editing ends.
            val doneItem = ToastParams(
                applicationContext,
                0,
                4,
                0,
                getString(com.zenlanix.lib.base.R.string.alert_dialog_save)
            )
            doneItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12)
            menuItemList.add(doneItem)
        } else {
            val refreshItem =
                ToastParams(applicationContext, 0, 1, 0, getString(R.string.trans_common_res_id_479))
            refreshItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_refresh_v12)
            menuItemList.add(refreshItem)

            val editItem =
                ToastParams(applicationContext, 0, 2, 1, getString(com.zenlanix.lib.base.R.string.action_edit))
            editItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_write_v12)
            menuItemList.add(editItem)

            val addItem =
                ToastParams(applicationContext, 0, 3, 1, getString(R.string.trans_common_res_id_352))
            addItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12)
            menuItemList.add(addItem)

            if (menuItemsHidden) {
                refreshItem.setCancelable(false)
            }
        }
        return true
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // The translucent status bar is turned off before the base class creates the window.
        getStateHelper().setTranslucentStatusBar(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setContentView and before any method that touches
        // the list.
        binding = NewInvestmentCenterActivityV12Binding.inflate(layoutInflater)
        setContentView(binding!!.getRoot())
        setBackTitle2(getString(R.string.trans_common_res_id_645))
        initPopupMenu()
        // The presenter is started before the first load; loadData(true, true) is the only call
        // that passes true as its second argument.
        presenter.start()
        presenter.loadData(true, true)
    }

    fun onDestroyHook() {
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        when (suiMenuItem.getGravity()) {
            // A refresh is refused with a toast when no network is available, so the presenter is
            // only asked to reload while online.
            1 -> if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                ToastUtils.show(getString(R.string.trans_common_res_id_647))
            } else {
                presenter.loadData(false, false)
            }

            // Edit mode is entered only when the adapter exists, because the adapter carries the
            // per-row edit state.
            2 -> if (adapter != null) {
                enterEditMode()
            }

            3 -> {
                EventTracker.logClick("收益中心_添加")
                showPopupMenu()
            }

            4 -> exitEditMode()
            else -> return super.onMenuItemSelect(suiMenuItem)
        }
        return true
    }

    /**
     * The flag is set before invalidateOptionsMenu so the rebuilt menu shows the save item, and
     * groups are re-expanded after the adapter switches mode.
     */
    fun enterEditMode() {
        editMode = true
        invalidateOptionsMenu()
        if (adapter != null) {
            adapter!!.enterEditMode()
            for (i in 0 until adapter!!.getGroupCount()) {
                binding!!.investmentElv.expandGroup(i)
            }
        }
    }

    /**
     * Mirrors enterEditMode: the flag is cleared first so the rebuilt menu shows refresh, edit and
     * add again.
     */
    fun exitEditMode() {
        editMode = false
        invalidateOptionsMenu()
        if (adapter != null) {
            adapter!!.exitEditMode()
            for (i in 0 until adapter!!.getGroupCount()) {
                binding!!.investmentElv.expandGroup(i)
            }
        }
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        // Record changes reload with loadData(true, false), and only while the invest function is
        // enabled.
        if ("invest.record.change" == eventType && InvestConfigHelper.isInvestFunctionEnabled()) {
            presenter.loadData(true, false)
        }
    }

    /**
     * Lists the event keys this activity wants delivered to onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("invest.record.change")
    }

    override fun onBackPressed() {
        // In edit mode back only leaves edit mode; otherwise RESULT_OK is set before the activity
        // closes.
        if (editMode) {
            exitEditMode()
        } else {
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        // Every child click is consumed, including when there is no adapter, in which case nothing
        // happens.
        if (adapter == null) {
            return true
        }
        val wrapper = adapter!!.getChild(groupPosition, childPosition)
        // The adapter's own edit state decides the action, not the editMode field; both are
        // switched together in enterEditMode and exitEditMode.
        if (adapter!!.isEditMode()) {
            // The non-null assertion means a missing child throws here, whereas openChildDetail
            // returns quietly on null.
            confirmChildAction(wrapper!!)
        } else {
            openChildDetail(wrapper)
        }
        return true
    }
}
