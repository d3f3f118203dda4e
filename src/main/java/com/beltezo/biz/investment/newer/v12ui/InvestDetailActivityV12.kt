/*
 * Shows one investment holding or one web-money product, lists its records, and lets the user add,
 * open or remove them. The mode is set once by readIntentExtras from the is_web_money flag. After
 * that, investDetailVo is read only on the investment path and webMoneyDetailVo only on the
 * web-money path. onCreate inflates the binding, starts the presenter and runs initData, which
 * asks the presenter for data. The presenter answers through onWebMoneyDetail, which fills the
 * adapter and rebuilds the add popup. Toolbar items switch between normal and edit mode, and in
 * edit mode a row tap goes to warnIfRecordInUse instead of openRecordDetail.
 */
package com.beltezo.biz.investment.newer.v12ui

import com.beltezo.biz.investment.model.body.BaseInvestmentDetailVo
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.investment.model.FundRecordWrapper
import com.beltezo.biz.investment.model.InvestmentDetailHeaderVo
import com.beltezo.biz.investment.model.InvestmentDetailWrapper
import com.beltezo.biz.investment.newer.vo.InvestDetailVo
import com.beltezo.biz.investment.newer.vo.P2pRecordWrapper
import com.beltezo.biz.investment.newer.vo.StockRecordWrapper
import com.beltezo.biz.investment.newer.vo.WebMoneyDetailVo
import com.beltezo.book.db.model.invest.FundTransaction
import com.beltezo.book.db.model.invest.StockTransaction
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.trans.databinding.InvestmentDetailActivityV12Binding
import com.beltezo.widget.v12.ScaleHeader
import unnamed.PopupMenuItem
import unnamed.BookRecordVo
import unnamed.BookServiceHolder
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.InvestConfigHelper
import unnamed.InvestRecordHelper
import unnamed.InvestmentDetailPresenter
import unnamed.PopupMenu
import unnamed.ProgressDialog2
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.WebMoneyDetailCallback
import unnamed.dimensionToPx
import unnamed.isEmptyCollection

/**
 * Acts as the presenter's callback target, the list's click listener and the adapter's delete
 * listener, so all three feed back into the same activity state.
 */
class InvestDetailActivityV12 : BaseToolBarActivity(), WebMoneyDetailCallback, AdapterView.OnItemClickListener, InvestmentDetailListAdapter.OnRecordDeleteListener{
    private lateinit var binding: InvestmentDetailActivityV12Binding
    /**
     * Non-null only in investment mode; the type checks and trade launchers dereference it with
     * !!, so it must come from the intent whenever is_web_money is false.
     */
    private var investDetailVo: InvestDetailVo? = null
    /**
     * Filled in initData from the P2P holding service and stays 0 if no holding is found, in which
     * case neither isP2pFixedPeriod nor isP2pCurrentPeriod is true.
     */
    private var p2pType: Int = 0
    private var adapter: InvestmentDetailListAdapter? = null
    private var loadingDialog: ProgressDialog2? = null
    /**
     * Built lazily; buildPopupMenu returns early in web-money mode, so this stays null there.
     */
    private var popupWindow: PopupMenu? = null
    private var webMoneyDetailVo: WebMoneyDetailVo? = null
    /**
     * Default used when web-money detail is absent from the intent; it is passed to the header
     * item as its type.
     */
    private var webMoneyType = 4
    /**
     * Copied from the loaded detail in showWebMoneyDetail. buildPopupMenu reads it to decide
     * whether a current-period product gets a sell item, so the menu is rebuilt after each load.
     */
    private var hasP2pCurrentEarnings: Boolean = false
    private var isWebMoney: Boolean = false
    /**
     * 是否处于编辑模式
     */
    private var isEditMode = false
    /**
     * Built at field initialization with this activity as callback, so it exists before onCreate
     * calls start().
     */
    private val presenter: InvestmentDetailPresenter = InvestmentDetailPresenter(this)
    /**
     * Needs readIntentExtras to have run first, because both branches dereference the vo chosen by
     * isWebMoney.
     */
    private fun initData() {
        if (!isWebMoney) {
            if (isP2pType()) {
                // Looks up the holding by id only to learn its P2P sub-type, which the popup menu
                // and the buy/sell intents need.
                val p2p = BookServiceHolder.getInstance().getInvestP2pHoldingService().getHoldingById(investDetailVo!!.holdingId)
                p2p?.let {
                    p2pType = it.getType()
                }
            }
            setBackTitle2(investDetailVo!!.name)
            // Has to run before loadDetail, so the monetary-fund flag is set on the vo the
            // presenter receives.
            updateStatusFlag()
            presenter.loadDetail(investDetailVo)
        } else {
            setBackTitle2(webMoneyDetailVo!!.productName)
            presenter.showDetail(webMoneyDetailVo)
        }
        if (isFundType()) {
            EventTracker6.logView("基金详情_首页")
        } else if (isStockType()) {
            EventTracker6.logView("股票详情_首页")
        }
    }

    /**
     * 基金类型时根据基金代码更新货币基金标识
     */
    private fun updateStatusFlag() {
        if (isWebMoney) return
        if (investDetailVo!!.investmentType == 1) {
            // The same helper result also hides the dividend entry in buildPopupMenu, so a fund
            // flagged here gets no dividend item.
            investDetailVo!!.isFundMonetary = InvestConfigHelper.isInvestEntryVisible(investDetailVo!!.code)
        }
    }

    private fun prepareDetail() {
        if (!isWebMoney) {
            investDetailVo!!.groupType
            investDetailVo!!.investmentType
        }
        isP2pType()
    }

    /**
     * 进入编辑模式
     */
    private fun enterEditMode() {
        isEditMode = true
        // Requests a toolbar rebuild so fillToolbarMenu can swap the edit and add items for the
        // single save item.
        invalidateOptionsMenu()
        adapter?.enterDeleteMode()
    }
    /**
     * 退出编辑模式
     */
    private fun exitEditMode() {
        isEditMode = false
        // Reverses enterEditMode: the toolbar returns to edit/add and the adapter leaves delete
        // mode.
        invalidateOptionsMenu()
        adapter?.exitDeleteMode()
    }

    /**
     * The order of items added here fixes the indices handled in onItemIndex: 0 buys, 1 sells, 2
     * records a dividend. A stock gets two items, a fund two or three, a fixed-period P2P one, and
     * a current-period P2P one or two.
     */
    private fun buildPopupMenu() {
        if (isWebMoney) return
        val labels: MutableList<PopupMenuItem> = ArrayList()
        if (isStockType()) {
            labels.add(
                DrawableUtils.applyPressedEffect(
                    mContext, ContextCompat.getDrawable(
                        mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_in
                    )
                ).let {
                    PopupMenuItem(title = getString(R.string.trans_common_res_id_668)).apply {
                        setIcon(it)
                    } // 转入
                })
            labels.add(
                DrawableUtils.applyPressedEffect(
                    mContext, ContextCompat.getDrawable(
                        mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_out
                    )
                ).let {
                    PopupMenuItem(title = getString(R.string.trans_common_res_id_669)).apply {
                        setIcon(it)
                    } // 转出
                })
        } else if (isFundType()) {
            labels.add(
                DrawableUtils.applyPressedEffect(
                    mContext, ContextCompat.getDrawable(
                        mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_in
                    )
                ).let {
                    PopupMenuItem(title = getString(R.string.trans_common_res_id_670)).apply {
                        setIcon(it)
                    } // 买入
                })
            labels.add(
                DrawableUtils.applyPressedEffect(
                    mContext, ContextCompat.getDrawable(
                        mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_out
                    )
                ).let {
                    PopupMenuItem(title = getString(R.string.trans_common_res_id_671)).apply {
                        setIcon(it)
                    } // 卖出
                })
            // The dividend item is added only for a fund whose code the helper does not flag,
            // which is the opposite of the isFundMonetary rule in updateStatusFlag.
            if (investDetailVo != null) {
                if (!InvestConfigHelper.isInvestEntryVisible(investDetailVo!!.code)) {
                    labels.add(
                        DrawableUtils.applyPressedEffect(
                            mContext, ContextCompat.getDrawable(
                                mContext, R.drawable.icon_popupwindow_invest_bonus
                            )
                        ).let {
                            PopupMenuItem(title = getString(R.string.trans_common_res_id_672)).apply {
                                setIcon(it)
                            } // 分红
                        })
                }
            }
        } else if (isP2pType()) {
            // With p2pType 0, neither branch matches and the menu for a P2P holding stays empty.
            if (isP2pFixedPeriod()) {
                labels.add(
                    DrawableUtils.applyPressedEffect(
                        mContext, ContextCompat.getDrawable(
                            mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_in
                        )
                    ).let {
                        PopupMenuItem(title = getString(R.string.trans_common_res_id_668)).apply {
                            setIcon(it)
                        } // 转入
                    })
            } else if (isP2pCurrentPeriod()) {
                labels.add(
                    DrawableUtils.applyPressedEffect(
                        mContext, ContextCompat.getDrawable(
                            mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_in
                        )
                    ).let {
                        PopupMenuItem(title = getString(R.string.trans_common_res_id_668)).apply {
                            setIcon(it)
                        } // 转入
                    })
                // Before the first detail load this flag is false, so the sell item appears only
                // once onWebMoneyDetail has stored a true value and rebuilt the menu.
                if (hasP2pCurrentEarnings)
                labels.add(
                    DrawableUtils.applyPressedEffect(
                        mContext, ContextCompat.getDrawable(
                            mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_out
                        )
                    ).let {
                        PopupMenuItem(title = getString(R.string.trans_common_res_id_669)).apply {
                            setIcon(it)
                        } // 转出
                    })
            }
        }
        popupWindow = PopupMenu(mContext, labels, false)
            .apply {
            // Indices follow insertion order, so index 1 means sell only where a second item was
            // added. Index 2 exists only for non-monetary funds.
            setSelectionListener(object : PopupMenu.ItemIndexListener{
                override
                fun onItemIndex(index: Int) {
                    when (index) {
                        0 -> {
                            if (isFundType()) {
                                EventTracker6.logClickEvent("基金详情_添加_买入")
                            } else if (isStockType()) {
                                EventTracker6.logClickEvent("股票详情_添加_买入")
                            } else if (isP2pType()) {
                                // Fixed-period products have a single item, so only index 0 logs a
                                // fixed-period event.
                                if (isP2pFixedPeriod()) {
                                    EventTracker6.logClickEvent("互联网理财详情（定期）_添加_买入")
                                } else if (isP2pCurrentPeriod()) {
                                    EventTracker6.logClickEvent("互联网理财详情（活期）_添加_买入")
                                }
                            }
                            startBuyTrade()
                        }
                        1 -> {
                            if (isFundType()) {
                                EventTracker6.logClickEvent("基金详情_添加_卖出")
                            } else if (isStockType()) {
                                EventTracker6.logClickEvent("股票详情_添加_卖出")
                            } else if (isP2pType()) {
                                if (isP2pCurrentPeriod()) {
                                    EventTracker6.logClickEvent("互联网理财详情（活期）_添加_卖出")
                                }
                            }
                            startSellTrade()
                        }
                        2 -> {
                            startDividendTrade()
                        }
                    }
                }
            })
        }
    }

    /**
     * Skipped while the activity is finishing, so no dialog is created for a window that is going
     * away.
     */
    override fun showLoading() {
        if (!isFinishing) {
            loadingDialog = ProgressDialog2.createWithMessage(mContext, getString(R.string.trans_common_res_id_673))
        }
    }

    override fun hideLoading() {
        // Dismisses only a dialog that exists and is showing, which makes repeated calls and calls
        // before showLoading do nothing.
        if (null != loadingDialog &&
            loadingDialog!!.isShowing &&
            !isFinishing
        ) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onLoadComplete() {
    }

    /**
     * Builds the menu on first use if initViews or onWebMoneyDetail has not already done so.
     */
    private fun showPopupWindow() {
        if (popupWindow == null) {
            buildPopupMenu()
        }
        val parent: View = window.decorView
        val frame = Rect()
        parent.getWindowVisibleDisplayFrame(frame)
        // The visible frame's top is taken as the status-bar height so the popup opens below it;
        // for example, a top of 72 px plus 30 converted to 90 px gives a y offset of 162.
        val statusBarHeight = frame.top
        val yOffset = statusBarHeight + dimensionToPx(mContext, 30f)
        val xOffset = dimensionToPx(mContext, .4f)
        popupWindow!!.showAtBottomRight(parent, xOffset, yOffset)
    }

    /**
     * Reads the intent and builds the first popup before the adapter exists. The delete listener
     * is attached so the adapter can call onDeleteRecord.
     */
    override fun initViews() {
        readIntentExtras()
        buildPopupMenu()
        prepareDetail()

        adapter = InvestmentDetailListAdapter(mContext).also {
            it.setOnDeleteListener(this)
        }
        binding.transList.adapter = adapter

        binding.refreshLayout.setRefreshHeader(ScaleHeader(this))
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setReboundInterpolator(DecelerateInterpolator())
        binding.refreshLayout.setReboundDuration(450)
        // The refresh callback finishes at once without asking the presenter for data, so pulling
        // down only plays the header animation.
        binding.refreshLayout.setOnRefreshListener{
            binding.refreshLayout.finishRefresh()
        }

        bindListHeader(0, binding.transList)
    }

    private fun readIntentExtras() {
        // start() puts only detail_invest_vo, so activities launched through it keep is_web_money
        // false and use the investment path.
        if (intent != null) {
            isWebMoney = intent.getBooleanExtra("is_web_money", false)
            if (!isWebMoney) {
                investDetailVo = intent.getParcelableExtra(
                    "detail_invest_vo"
                )
            } else {
                webMoneyDetailVo = intent.getParcelableExtra(
                    "detail_data"
                )
                // If the parcel is missing, webMoneyType keeps its default of 4.
                webMoneyDetailVo?.let {
                    webMoneyType = it.type
                }
            }
        }
    }

    override fun setupListeners() {
        binding.transList.onItemClickListener = this
    }

    /**
     * First finds the smallest remainingDay among type-5 P2P records, then flags every record with
     * that value as the last date. For days 3, 7 and 3, last becomes 3 and two records are
     * flagged. With no such records, last stays Int.MAX_VALUE and nothing is flagged.
     */
    private fun showWebMoneyDetail(webMoney: Boolean, type: Int, data: WebMoneyDetailVo?) {
        if (data == null) return
        var last = Int.MAX_VALUE
        for (iv in data.mInvestmentDetailWrappers) {
            if (iv.type == 5 && iv is P2pRecordWrapper) {
                val w = iv as P2pRecordWrapper
                last = if (w.remainingDay <= last) w.remainingDay else last
            }
        }
        for (iv in data.mInvestmentDetailWrappers) {
            if (iv.type == 5 && iv is P2pRecordWrapper) {
                val w = iv as P2pRecordWrapper
                w.setLastDate(w.remainingDay == last)
            }
        }
        // The header divider is shown only for fund and stock holdings; P2P and web-money pages
        // hide it.
        adapter!!.setShowHeaderDivider(isFundType() || isStockType())

        val infoList: MutableList<BaseInvestmentDetailVo> = ArrayList()
        // The header item always sits at position 0, ahead of the record wrappers. In web-money
        // mode investDetailVo is null, so the investment type falls back to 0.
        infoList.add(InvestmentDetailHeaderVo(investDetailVo?.investmentType ?: 0, type, webMoney, p2pType, data))
        infoList.addAll(data.mInvestmentDetailWrappers)
        adapter!!.setItems(infoList)
        // Once the last record is gone there is nothing left to delete, so edit mode is closed.
        if (data.mInvestmentDetailWrappers.isEmptyCollection()) {
            if (isEditMode) {
                exitEditMode()
            }
        }
        val hasP2pCurrentRecord = data.isP2pCurrentEarningsExist
        hasP2pCurrentEarnings = hasP2pCurrentRecord
    }

    /**
     * 买入交易录入页面
     */
    fun startBuyTrade() {
        // The trade screen gets scene 0 for a buy, and tradeType 1, 2 or 3 following
        // investmentType. For a P2P holding, the title and p2pType go along too.
        if (isWebMoney) return
        val intent = Intent(this, InvestmentTradeActivityV12::class.java)
        //基金代码
        if (!investDetailVo!!.code.isNullOrEmpty()) {
            intent.putExtra("selectCode", investDetailVo!!.code)
        }
        //交易场景
        intent.putExtra("scene", 0)

        //交易标识
        if (isFundType()) {
            intent.putExtra(
                "tradeType",
                1
            )
        } else if (isStockType()) {
            intent.putExtra(
                "tradeType",
                2
            )
        } else if (isP2pType()) {
            intent.putExtra(
                "tradeType",
                3
            )
            intent.putExtra("title", investDetailVo!!.name)
            intent.putExtra(
                "p2pType",
                p2pType
            )
        }
        startActivity(intent)
    }

    /**
     * Opens the add-transaction screen prefilled from the record: cost from paidInterest, time
     * from endTime, account from bookId, memo from tag. The record id is passed as p2pRecordId,
     * and the screen is started for result with request code 1.
     */
    override fun onDeleteRecord(vo: BookRecordVo?) {
        if (vo == null) return
        val i = TransActivityNavHelper.createAddTransIntent(this)
        //cost
        i.putExtra("cost", vo.paidInterest)
        //主类型
        i.putExtra("transactionType", 1)
        i.putExtra(
            "fragmentType",
            1
        )
        //交易时间
        i.putExtra("tradeTime", vo.endTime)
        i.putExtra("accountId", vo.bookId)
        i.putExtra("memo", vo.tag)
        i.putExtra("p2pRecordId", vo.recordId)
        startActivityForResult(i, 1)
    }

    /**
     * 点击购买分红按钮事件
     */
    fun startDividendTrade() {
        // Scene 2 marks a dividend entry. tradeType is always 1 because the dividend item is only
        // offered for funds.
        if (isWebMoney) return
        EventTracker6.logClickEvent("基金详情_添加_分红")
        val intent = Intent(this, InvestmentTradeActivityV12::class.java)
        //基金代码
        if (!investDetailVo!!.code.isNullOrEmpty()) {
            intent.putExtra("selectCode", investDetailVo!!.code)
        }
        //交易场景
        intent.putExtra("scene", 2)
        //交易标识
        intent.putExtra(
            "tradeType",
            1
        )
        startActivity(intent)
    }

    /**
     * 卖出交易录入页面
     */
    fun startSellTrade() {
        // Scene 1 marks a sell. For P2P holdings, the holding id and sellP2pCurrent=true are
        // passed as well, matching the current-period sell item.
        if (isWebMoney) return
        val intent = Intent(this, InvestmentTradeActivityV12::class.java)
        //基金代码
        if (!investDetailVo!!.code.isNullOrEmpty()) {
            intent.putExtra("selectCode", investDetailVo!!.code)
        }
        //交易场景
        intent.putExtra(
            "scene",
            1
        )

        //交易标识
        if (isFundType()) {
            intent.putExtra(
                "tradeType",
                1
            )
        } else if (isStockType()) {
            intent.putExtra(
                "tradeType",
                2
            )
        } else if (isP2pType()) {
            intent.putExtra(
                "tradeType",
                3
            )
            intent.putExtra("title", investDetailVo!!.name)
            intent.putExtra("p2pHoldingId", investDetailVo!!.holdingId)
            intent.putExtra("sellP2pCurrent",true)
            intent.putExtra(
                "p2pType",
                p2pType
            )
        }
        startActivity(intent)
    }

    fun isFundType(): Boolean {
        // The !isWebMoney test runs first, so in web-money mode the null investDetailVo is never
        // dereferenced. In investment mode a null vo would throw here.
        return !isWebMoney && 1 == investDetailVo!!.investmentType
    }

    fun isStockType(): Boolean {
        return !isWebMoney && 2 == investDetailVo!!.investmentType
    }

    fun isP2pType(): Boolean {
        return !isWebMoney && 3 == investDetailVo!!.investmentType
    }

    /**
     * 点击该网贷产品是否属于固定收益类型
     */
    fun isP2pFixedPeriod(): Boolean {
        // Relies on p2pType already being filled by initData; before that it is 0 and this returns
        // false.
        return p2pType == 1
    }

    /**
     * 点击该网贷产品是否属于活期类型
     */
    fun isP2pCurrentPeriod(): Boolean {
        return p2pType == 2
    }

    /**
     * In delete mode the row goes to warnIfRecordInUse, otherwise to openRecordDetail. Both
     * receive the adapter item cast to InvestmentDetailWrapper.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val adapter = parent!!.adapter as InvestmentDetailListAdapter
        val obj = adapter.getItem(position)
        //edit mode
        if (adapter.isDeleteMode) {
            warnIfRecordInUse(obj as InvestmentDetailWrapper)
        } else {
            openRecordDetail(obj as InvestmentDetailWrapper)
        }
    }

    /**
     * A null result is ignored, so the earlier list and menu stay as they were. Otherwise the list
     * is filled first and the menu rebuilt afterwards, so the menu sees the updated
     * hasP2pCurrentEarnings.
     */
    override fun onWebMoneyDetail(vo: WebMoneyDetailVo?) {
        if (vo != null) {
            showWebMoneyDetail(isWebMoney, webMoneyType, vo)
            buildPopupMenu()
        }
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        // 监听到事件之后刷新数据
        if ("invest.record.change" == eventType) {
            // Reloads only in investment mode and only while the helper reports the function
            // enabled; web-money pages never reload on this event.
            if (!isWebMoney && InvestConfigHelper.isInvestFunctionEnabled()) {
                presenter.loadDetail(investDetailVo)
            }
        }
    }

    /**
     * Must contain the same key that onReceive2 checks, or that reload branch is never reached.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("invest.record.change")
    }

    /**
     * 检测对应的记录被交易占用
     */
    private fun warnIfRecordInUse(wrapper: InvestmentDetailWrapper?) {
        if (wrapper is FundRecordWrapper) {
            wrapper.fundRecord?.let {
                val transId = it.incomeTotal
                if (0L != transId) {
                    val inUse = BookServiceHolder.getInstance().getInvestFundRecordService().exists(transId)
                    // The record's trade is deleted (the fund service's exists() is its delete, as
                    // InvestRecordHelper.deleteRecordById uses it); on success a change is announced.
                    if (inUse) {
                        InvestRecordHelper.notifyRecordChanged()
                        ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19))
                    }
                }
            }
        } else if (wrapper is StockRecordWrapper) {
            wrapper.stockTransVo?.let {
                val transId = it.incomeTotal
                if (0L != transId) {
                    // Same flow as the fund branch, but through the stock record service's
                    // deleteById.
                    val inUse = BookServiceHolder.getInstance().getInvestStockRecordService().deleteById(transId)
                    if (inUse) {
                        InvestRecordHelper.notifyRecordChanged()
                        ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19))
                    }
                }
            }
        } else if (wrapper is P2pRecordWrapper) {
            wrapper.p2pRecordVo?.let {
                val transId = it.recordId
                if (0L != transId) {
                    // For P2P records the id comes from recordId, not incomeTotal.
                    val inUse = BookServiceHolder.getInstance().getInvestP2pRecordService().deleteRecord(transId)
                    if (inUse) {
                        InvestRecordHelper.notifyRecordChanged()
                        ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19))
                    }
                }
            }
        }
    }

    /**
     * Fund and stock rows open the trade screen from the record's stored type name and its
     * incomeTotal id. The enum valueOf throws if the stored name is not a constant of that enum.
     */
    private fun openRecordDetail(wrapper: InvestmentDetailWrapper?) {
        if (wrapper is FundRecordWrapper) {
            wrapper.fundRecord?.let {
                InvestmentTradeActivityV12.launchFundTrade(
                    this, FundTransaction.FundTransactionType.valueOf(it.type),
                    it.incomeTotal
                )
            }
        } else if (wrapper is StockRecordWrapper) {
            wrapper.stockTransVo?.let {
                InvestmentTradeActivityV12.launchStockTrade(
                    this, StockTransaction.StockTransactionType.valueOf(it.type),
                    it.incomeTotal
                )
            }
        } else if (wrapper is P2pRecordWrapper) {
            wrapper.p2pRecordVo?.let {
                val p2pStatus = it.status
                // A type-2 record with status 2 or 3 opens the trade screen in edit-redeem mode.
                // It passes the holding, p2pType and the record id as transId. All other P2P
                // records go through launchP2pTrade.
                if(it.type==2&&(p2pStatus ==2||p2pStatus==3)){
                    //edit redeem p2p current records
                    val intent = Intent(this@InvestDetailActivityV12, InvestmentTradeActivityV12::class.java)
                    if (!investDetailVo!!.code.isNullOrEmpty()) {
                        intent.putExtra("selectCode", investDetailVo!!.code)
                    }
                    intent.putExtra(
                        "tradeType", 3
                    )
                    intent.putExtra("title", resources.getString(R.string.NewInvestmentTradeActivity_title_text_edit_sell))
                    intent.putExtra("p2pHoldingId", investDetailVo!!.holdingId)
                    intent.putExtra("p2pType", this.p2pType)
                    intent.putExtra("editRedeemedP2pCurrent", true)
                    intent.putExtra("transId", it.recordId)
                    startActivity(intent)
                }else{
                    // Status 2 or 3 still selects the edit-sell title for records of other types.
                    // For example, type 1 with status 3 opens launchP2pTrade with that title,
                    // while status 1 passes an empty title.
                    val intentTitle = if (it.status == 2 || it.status == 3) {
                        resources.getString(R.string.NewInvestmentTradeActivity_title_text_edit_sell)
                    } else ""
                    // Nothing opens when the record has no asset, because its code is needed by
                    // launchP2pTrade.
                    it.asset?.let { asset ->
                        InvestmentTradeActivityV12.launchP2pTrade(
                            this, it.recordId,
                            intentTitle, asset.code,
                            it.category.type
                        )
                    }
                }

            }
        }
    }

    companion object {
        /**
         * 开启理财详情页面。
         *
         * @param context context
         * @param data    数据
         */
        fun start(context: Context, data: InvestDetailVo) {
            val intent = Intent(context, InvestDetailActivityV12::class.java)
            intent.putExtra(
                "detail_invest_vo",
                data
            )
            context.startActivity(intent)
        }
    }

    /**
     * Web-money pages get no items, so neither editing nor the add popup can be reached there. In
     * edit mode, save (6) replaces edit (1) and add (5); these are the values onMenuItemSelect
     * dispatches on.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        if (isWebMoney) return true
        if (isEditMode) {
            menuItemList.add(ToastParams(getApplicationContext(), 0, 6, 0, getString(com.zenlanix.lib.base.R.string.alert_dialog_save)).apply {
                iconRes = com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12
            })
        } else {
            menuItemList.add(
                ToastParams(
                    getApplicationContext(),
                    0,
                    1,
                    1,
                    getString(com.zenlanix.lib.base.R.string.action_edit)
                ).apply {
                    iconRes = com.zenlanix.lib.base.R.drawable.icon_write_v12
                })
            menuItemList.add(
                ToastParams(
                    getApplicationContext(),
                    0,
                    5,
                    1,
                    getString(R.string.trans_common_res_id_352)
                ).apply {
                    iconRes = com.zenlanix.lib.base.R.drawable.icon_add_v12
                })
        }
        return true
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        val result: Boolean
        // Dispatches on gravity, which here carries the same 1, 5 and 6 given to the ToastParams
        // built in fillToolbarMenu. Any other value goes to the base class.
        when (suiMenuItem.gravity) {
            1 -> {
                // 编辑
                if (adapter != null) {
                    enterEditMode()
                }
                result = true
            }
            5 -> {
                if (isFundType()) {
                    EventTracker6.logClickEvent("基金详情_添加")
                } else if (isStockType()) {
                    EventTracker6.logClickEvent("股票详情_添加")
                }
                showPopupWindow()
                result = true
            }
            6 -> {
                exitEditMode()
                result = true
            }
            else -> {
                result = super.onMenuItemSelect(suiMenuItem)
            }
        }
        return result
    }
    
    /**
     * In edit mode, back only leaves edit mode; a second back press closes the page.
     */
    override fun onBackPressed(){
        //edit finish
        if(isEditMode){
            exitEditMode()
        }else{
            super.onBackPressed()
        }
    }

    override fun onSupportActionModeFinished(mode: ActionMode) {
        super.onSupportActionModeFinished(mode)
        // Keeps the adapter out of delete mode whenever a support action mode ends. It assumes
        // initViews has already created the adapter.
        adapter!!.exitDeleteMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned after super.onCreate, and initData, which needs the intent
        // extras, runs only after presenter.start().
        binding = InvestmentDetailActivityV12Binding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.start()
        initData()
    }
}
