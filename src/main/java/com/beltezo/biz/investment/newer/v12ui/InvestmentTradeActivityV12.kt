/*
 * Hosts the add-or-edit form for fund, stock and p2p trades, picking which form fragment to show
 * from the trade type, the scene and whether a record id was passed. The launchers write intent
 * extras, readIntentExtras reads them back and, when editing, resets the scene from the stored
 * record's type, and updateTitle and setupPages then read that state. p2p forms are attached at
 * once in setupPages, while fund and stock forms are attached by DataLoadTask in onPostExecute,
 * after the background quote fetch. The toolbar save item forwards to whichever form fragment
 * field is set.
 */
package com.beltezo.biz.investment.newer.v12ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.book.db.model.invest.FundTransaction
import com.beltezo.book.db.model.invest.StockTransaction
import com.beltezo.service.common.impl.InvestmentRemoteServiceImpl
import com.beltezo.trans.R
import com.beltezo.trans.databinding.NewInvestmentTradeActivityV12Binding
import com.beltezo.widget.toolbar.SuiToolbar
import com.ixterio.worker.IOAsyncTask
import unnamed.BaseApplication
import unnamed.BookServiceHolder
import unnamed.InvestConfigHelper
import unnamed.NetworkUtils2
import unnamed.ProgressDialog2
import unnamed.ServiceManager
import unnamed.ThemeManager
import unnamed.ToastParams
import unnamed.applyDimensionToPx
import unnamed.dimensionToPx
import unnamed.isNotEmptyCollection
import unnamed.isValidIndex

/**
 * 基金、股票、理财交易的新增与编辑页面
 */
class InvestmentTradeActivityV12 : BaseToolBarActivity() {

    /**
     * Index of the last selected pager page, starting at the pager's first page. The page-change
     * listener uses it to hide the keyboard on the page being left.
     */
    private var currentPage: Int = 0
    /**
     * Set by attachFundFragment for every fund scene except 2. onCustomMenuClick checks it first
     * when dispatching the save.
     */
    private var purchaseFragment: FundTradeFragmentV12? = null
    private var bonusFragment: BonusFragmentV12? = null
    private var stockBuyFragment: NewStockTradeFragmentV12? = null
    private var stockSellFragment: NewStockTradeFragmentV12? = null
    private var p2pBuyFragment: P2pTradeBuyFragmentV12? = null
    private var p2pSellFragment: P2pTradeSellFragmentV12? = null
    /**
     * A value of 0 marks a new record (see isNewRecord). readIntentExtras overwrites this injected
     * value with the intent extra, which defaults to 0.
     */
    @JvmField
    @Autowired(name = "transId")
    var transId: Long = 0

    /**
     * 交易类型， 1: 基金，2：股票，3：理财
     */
    @JvmField
    @Autowired(name = "tradeType")
    var tradeType: Int = 1

    /**
     * 标题
     */
    @JvmField
    @Autowired(name = "title")
    var title: String? = null

    /**
     * For a new p2p record, 0 shows both buy pages in a tabbed pager. Any other value is forwarded
     * as the "type" argument of a single buy fragment.
     */
    @JvmField
    @Autowired(name = "p2pType")
    var p2pType: Int = 0

    /**
     * Used only when opening a new p2p sell form (sellP2pCurrent), as the argument of
     * P2pTradeSellFragmentV12.newInstance.
     */
    @JvmField
    @Autowired(name = "p2pHoldingId")
    var p2pHoldingId: Long = 0

    /**
     * For a new p2p record this selects the sell form over the buy form. When editing,
     * readIntentExtras turns it into scene 1.
     */
    @JvmField
    @Autowired(name = "sellP2pCurrent")
    var sellP2pCurrent: Boolean = false

    /**
     * When editing a p2p record, true selects the sell fragment and the edit-sell title. Otherwise
     * the edit-buy form is used.
     */
    @JvmField
    @Autowired(name = "editRedeemedP2pCurrent")
    var editRedeemedP2pCurrent: Boolean = false

    @JvmField
    @Autowired(name = "goMain")
    var goMain: Boolean = false

    /**
     * Read from the "from_investment_main" extra and copied into the arguments of every form
     * fragment this activity creates.
     */
    private var fromInvestmentMain: Boolean = false
    /**
     * 0 is buy, 1 is sell (fund adjust included) and 2 is fund bonus. It comes from the "scene"
     * extra and is replaced by the stored record's type when editing.
     */
    private var scene: Int = 0
    /**
     * Code preselected by the caller. It is passed to p2p fragments as "platform_code" and to fund
     * and stock fragments as "selectCode", and it picks which quote the background task fetches.
     */
    private var selectCode: String? = null

    /**
     * Assigned first thing in onCreate. Everything below that touches views runs after that point.
     */
    private lateinit var binding: NewInvestmentTradeActivityV12Binding

    /**
     * Kept so onDestroy can dismiss the task's loading dialog if the activity dies before
     * onPostExecute.
     */
    private var dataLoadTask: DataLoadTask? = null

    /**
     * Filled only for a new p2p record with p2pType 0, holding two pages in tab order. A non-empty
     * list makes onCustomMenuClick save the page currently shown in the pager.
     */
    private val p2pBuyFragments = mutableListOf<P2pTradeBuyFragmentV12>()

    companion object {

        /**
         * 启动基金交易Activity
         *
         * @param transId     基金交易id
         * @param recordType  基金交易类型
         */
        @JvmStatic
        fun launchFundTrade(context: Activity, recordType: FundTransaction.FundTransactionType?, transId: Long) {
            // Maps the fund record type to a scene: SELL or ADJUST gives 1, BONUS or BONUS_BUY
            // gives 2, and BUY, any other type or null keeps 0.
            var scene = 0
            when (recordType) {
                FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL, FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST -> scene =
                    1
                FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS,
                FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY -> scene =
                    2
                else -> {
                }
            }

            // The extra keys match those read in readIntentExtras. tradeType 1 marks a fund trade.
            val intent = Intent()
            intent.setClass(context, InvestmentTradeActivityV12::class.java)
            intent.putExtra("transId", transId)
            intent.putExtra("tradeType", 1)
            intent.putExtra("scene", scene)
            context.startActivity(intent)
        }

        /**
         * 启动理财交易Activity
         *
         * @param transId     理财交易id, 新增为0
         * @param p2pType  理财交易类型
         */
        fun launchP2pTrade(context: Activity, transId: Long, title: String?,
                           selectP2pCode: String?, p2pType: Int) {
            // Sends no "scene" extra, so readIntentExtras uses 0 unless sellP2pCurrent changes it
            // for an existing record. tradeType 3 marks p2p.
            val intent = Intent(context, InvestmentTradeActivityV12::class.java)
            intent.putExtra("transId", transId)
            intent.putExtra("tradeType", 3)
            intent.putExtra("title", title)
            intent.putExtra("selectCode", selectP2pCode)
            intent.putExtra("p2pType", p2pType)
            context.startActivity(intent)
        }

        /**
         * 启动股票交易Activity
         *
         * @param transId     股票交易id
         * @param recordType  股票交易类型
         */
        @JvmStatic
        fun launchStockTrade(
            context: Activity, recordType: StockTransaction.StockTransactionType?,
            transId: Long
        ) {
            // Both SELL and BONUS stock records open scene 1. Every other type, including null,
            // opens scene 0.
            var scene = 0
            when (recordType) {
                StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS -> scene =
                    1
                else -> {
                }
            }

            // tradeType 2 marks a stock trade.
            val intent = Intent()
            intent.setClass(context, InvestmentTradeActivityV12::class.java)
            intent.putExtra("transId", transId)
            intent.putExtra("scene", scene)
            intent.putExtra("tradeType", 2)
            context.startActivity(intent)
        }

        // Returns UNKNOWN when transId is 0 or no record is found. When the invest function is
        // enabled, the record's type is converted with valueOf, so it must be an exact enum
        // constant name. Otherwise the legacy fund transaction service supplies the enum directly.
        private fun loadFundType(transId: Long): FundTransaction.FundTransactionType {
            var transactionType = FundTransaction.FundTransactionType.FUND_TRANSACTION_UNKNOWN
            val bookService = BookServiceHolder.getInstance()
            if (transId != 0L) {
                if (InvestConfigHelper.isInvestFunctionEnabled()) {
                    val transaction = bookService.getInvestFundRecordService().findById(transId)
                    if (transaction != null) {
                        transactionType = FundTransaction.FundTransactionType.valueOf(transaction.type)
                    }
                } else {
                    val transaction = bookService.getFundTransactionService().findRecordById(transId)
                    if (transaction != null) {
                        transactionType = transaction.type
                    }
                }
            }
            return transactionType
        }

        // Same lookup as loadFundType for stock records: UNKNOWN for id 0 or no record, valueOf on
        // the stored type in the enabled invest mode, and the legacy service's enum otherwise.
        private fun loadStockType(transId: Long): StockTransaction.StockTransactionType {
            var transactionType = StockTransaction.StockTransactionType.STOCK_TRANSACTION_UNKNOWN
            val bookService = BookServiceHolder.getInstance()
            if (transId != 0L) {
                if (InvestConfigHelper.isInvestFunctionEnabled()) {
                    val transaction = bookService.getInvestStockRecordService().findById(transId)
                    if (transaction != null) {
                        transactionType = StockTransaction.StockTransactionType.valueOf(transaction.type)
                    }
                } else {
                    val transaction = BookServiceHolder.getInstance().getStockTransactionService().getStockTrade(transId)
                    if (transaction != null) {
                        transactionType = transaction.type
                    }
                }
            }
            return transactionType
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        getStateHelper().setEnabled(false)
    }

    /**
     * 启动异步加载数据线程，具体加载的数据由 #runInBackground 实现
     */
    private fun startDataLoad() {
        // The loading dialog is created in onPreExecute and dismissed in onPostExecute, or in
        // onDestroy if the activity is destroyed first.
        val task = DataLoadTask()
        dataLoadTask = task
        task.execute()
    }

    /**
     * Reads back every key the launch methods write, using the same defaults. A missing
     * "tradeType" gives 1, so the page falls back to a fund trade.
     */
    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            scene = intent.getIntExtra("scene", 0)
            transId = intent.getLongExtra("transId", 0)
            selectCode = intent.getStringExtra("selectCode")
            tradeType = intent.getIntExtra("tradeType", 1)
            title = intent.getStringExtra("title")
            p2pType = intent.getIntExtra("p2pType", 0)
            p2pHoldingId = intent.getLongExtra("p2pHoldingId", 0)
            sellP2pCurrent = intent.getBooleanExtra("sellP2pCurrent", false)
            editRedeemedP2pCurrent = intent.getBooleanExtra("editRedeemedP2pCurrent", false)

            goMain = intent.getBooleanExtra("goMain", false)
            fromInvestmentMain = intent.getBooleanExtra("from_investment_main", false)
        }

        // 编辑已有交易时，按交易记录的类型确定 scene
        if (transId != 0L) {
            // Example: a fund launched with scene 0 whose stored record is BONUS_BUY ends up with
            // scene 2. An UNKNOWN type leaves the scene from the intent unchanged.
            if (isFundTradeType) {
                when (loadFundType(transId)) {
                    FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY -> scene = 0
                    FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL,
                    FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST -> scene = 1
                    FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY,
                    FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS -> scene = 2
                    else -> {
                    }
                }
            } else if (isStockTradeType) {
                // Only BUY and SELL are remapped. A stored stock BONUS keeps the intent's scene,
                // which launchStockTrade sets to 1 for that type.
                when (loadStockType(transId)) {
                    StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY -> scene = 0
                    StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL -> scene = 1
                    else -> {
                    }
                }
            } else if (isP2pTradeType) {
                // A p2p record has no type lookup here. Its scene depends only on the
                // sellP2pCurrent extra.
                scene = if (sellP2pCurrent) 1 else 0
            }
        }
    }

    /**
     * 根据「财富交易类型」，重新设定 title
     */
    private fun updateTitle() {
        // A new fund record picks its title from isSellScene, then scene 2, then the buy title. An
        // edited record uses one title per scene 0, 1 and 2, and any other scene leaves the
        // toolbar title unchanged.
        if (isFundTradeType) {//FundTransaction
            if (isNewRecord) {// 新增
                val title =
                    if (isSellScene) BaseApplication.context.getString(com.beltezo.book.R.string.FundTransactionServiceImpl_res_id_3)
                    else if (scene == 2) BaseApplication.context.getString(R.string.NewInvestmentTradeActivity_title_text_add_bonus)
                    else BaseApplication.context.getString(R.string.fund_search_view_res_id_3)
                setBackTitle2(title)
            } else {//编辑
                if (scene == 0) {
                    setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_9))
                } else if (scene == 1) {
                    setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_11))
                } else if (scene == 2) {
                    setBackTitle2(getString(R.string.InvestmentTradeActivity_res_id_13))
                }
            }
            return
        }

        // Stock titles cover scenes 0 and 1 only. Any other scene value sets no title.
        if (isStockTradeType) {
            if (isNewRecord) {
                when (scene) {
                    0 -> {
                        setBackTitle2(getString(R.string.NewInvestmentTradeActivity_title_text_add_stock))
                    }
                    1 -> {
                        setBackTitle2(getString(R.string.NewInvestmentTradeActivity_title_text_sell_stock))
                    }
                }
            } else {
                when {
                    scene == 0 -> {
                        setBackTitle2(getString(R.string.NewInvestmentTradeActivity_title_text_edit_stock_buying))
                    }
                    scene == 1 -> {
                        setBackTitle2(getString(R.string.NewInvestmentTradeActivity_title_text_edit_stock_selling))
                    }
                }
            }
            return
        }

        // A new p2p record with p2pType 0 shows both buy tabs, so it gets the general title
        // instead of a scene-based one. Editing chooses on editRedeemedP2pCurrent, not on scene.
        if (isP2pTradeType) {
            if (isNewRecord) {
                if (p2pType == 0) {
                    setBackTitle2(getString(R.string.NewInvestmentTradeActivity_title_text_p2p))
                } else {
                    when {
                        scene == 0 -> {
                            setBackTitle2(getString(R.string.NewInvestmentTradeActivity_title_text_buy))
                        }
                        scene == 1 -> {
                            setBackTitle2(getString(R.string.NewInvestmentTradeActivity_title_text_sell))
                        }
                    }
                }
            } else {
                if (editRedeemedP2pCurrent) {
                    setBackTitle2(getString(R.string.NewInvestmentTradeActivity_title_text_edit_sell))
                } else {
                    setBackTitle2(getString(R.string.NewInvestmentTradeActivity_title_text_edit_buy))
                }
            }
        }
    }

    /**
     * Only p2p trades add fragments here, with a plain commit during onCreate. Fund and stock
     * trades just show the empty container, and DataLoadTask fills it later.
     */
    private fun setupPages() {
        if (isP2pTradeType) {
            if (isNewRecord) {
                if (p2pType == 0) {
                    binding.fragmentContainer.visibility = View.GONE
                    binding.tabLayout.visibility = View.VISIBLE
                    binding.viewPager.visibility = View.VISIBLE

                    // Builds the two pager pages, with types 1 and 2 in that order. Their tab
                    // titles come from TradePagerAdapter.getPageTitle positions 0 and 1.
                    var args = Bundle()
                    args.putInt("type", 1)
                    args.putString("platform_code", selectCode)
                    args.putLong("record_id", transId)
                    args.putBoolean("go_main", true)
                    args.putBoolean("from_investment_main", fromInvestmentMain)
                    p2pBuyFragments.add(P2pTradeBuyFragmentV12.newInstance(args))

                    args = Bundle()
                    args.putInt("type", 2)
                    args.putString("platform_code", selectCode)
                    args.putLong("record_id", transId)
                    args.putBoolean("go_main", true)
                    args.putBoolean("from_investment_main", fromInvestmentMain)
                    p2pBuyFragments.add(P2pTradeBuyFragmentV12.newInstance(args))
                    // The pager keeps the list order, so viewPager.currentItem can index
                    // p2pBuyFragments directly in onCustomMenuClick and in the page listener.
                    val adapter = TradePagerAdapter(supportFragmentManager, p2pBuyFragments)
                    binding.viewPager.adapter = adapter

                    setupTabLayout()
                } else {
                    binding.fragmentContainer.visibility = View.VISIBLE
                    binding.tabLayout.visibility = View.GONE
                    binding.viewPager.visibility = View.GONE

                    // A new p2p record with non-zero p2pType opens either the sell form for
                    // p2pHoldingId or a single buy form. The buy form also gets
                    // use_last_updated_data set to true.
                    if (sellP2pCurrent) {
                        p2pSellFragment = P2pTradeSellFragmentV12.newInstance(p2pHoldingId)
                        supportFragmentManager.beginTransaction()
                            .add(R.id.fragmentContainer, p2pSellFragment!!)
                            .commit()
                    } else {
                        val args = Bundle()
                        args.putLong("record_id", transId)
                        args.putString("platform_code", selectCode)
                        args.putInt("type", p2pType)
                        args.putBoolean("use_last_updated_data", true)
                        args.putBoolean("from_investment_main", fromInvestmentMain)
                        p2pBuyFragment = P2pTradeBuyFragmentV12.newInstance(args)
                        supportFragmentManager.beginTransaction()
                            .add(R.id.fragmentContainer, p2pBuyFragment!!)
                            .commit()
                    }
                }
            } else {
                binding.fragmentContainer.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.GONE
                binding.viewPager.visibility = View.GONE

                // Editing a p2p record: the sell fragment receives only the record id, while the
                // buy fragment also gets the platform code and p2pType.
                if (editRedeemedP2pCurrent) {
                    val args = Bundle()
                    args.putLong("record_id", transId)
                    p2pSellFragment = P2pTradeSellFragmentV12()
                    p2pSellFragment!!.arguments = args
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragmentContainer, p2pSellFragment!!)
                        .commit()
                } else {
                    val args = Bundle()
                    args.putLong("record_id", transId)
                    args.putString("platform_code", selectCode)
                    args.putInt("type", p2pType)
                    args.putBoolean("from_investment_main", fromInvestmentMain)
                    p2pBuyFragment = P2pTradeBuyFragmentV12.newInstance(args)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragmentContainer, p2pBuyFragment!!)
                        .commit()
                }
            }
        } else {
            // Fund and stock pages show the container now, and it stays empty until
            // DataLoadTask.onPostExecute attaches the form.
            binding.fragmentContainer.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
        }
    }

    /**
     * Sets the menu item's message to the save label, then saves through the first non-null form
     * in this order. If nothing above is set, the call falls to bonusFragment, and the safe call
     * makes it a no-op when that is null too, for example before the data load has finished.
     */
    override fun onCustomMenuClick(item: ToastParams) {
        item.message = getString(com.zenlanix.lib.base.R.string.alert_dialog_save)
        when {
            purchaseFragment != null -> purchaseFragment!!.onTopSaveClicked()
            stockBuyFragment != null -> stockBuyFragment!!.onTopSaveClick()
            stockSellFragment != null -> stockSellFragment!!.onTopSaveClick()
            p2pBuyFragments.isNotEmptyCollection() -> {
                // The current pager index selects the page to save. isValidIndex skips the save if
                // the index is outside the list.
                val position = binding.viewPager.currentItem
                if (p2pBuyFragments.isValidIndex(position)) {
                    p2pBuyFragments[position].saveFromTopRight()
                }
            }
            p2pBuyFragment != null -> p2pBuyFragment!!.saveFromTopRight()
            p2pSellFragment != null -> {
                p2pSellFragment!!.save()
            }
            else -> bonusFragment?.save(false)
        }
    }

    /**
     * @return 是否为基金交易
     */
    val isFundTradeType: Boolean
        get() = 1 == tradeType

    val isP2pTradeType: Boolean
        get() = 3 == tradeType

    private val isSellScene: Boolean
        get() = scene == 1

    /**
     * transId 0 means the page is creating a record rather than editing one.
     */
    private val isNewRecord: Boolean
        get() = transId == 0L

    /**
     * @return 是否为股票交易
     */
    val isStockTradeType: Boolean
        get() = 2 == tradeType

    /**
     * Applies the normal text, selected text and indicator colors to the tab strip. It runs at
     * setup and again on every skin toggle.
     */
    private fun applyTabColors(isDefaultSkin: Boolean) {
        // Tab Colors
        if (binding.tabLayout != null) {
            binding.tabLayout.setTextColorResource(com.beltezo.widget.R.color.color_b)
            binding.tabLayout.setSelectedTextColorResource(com.zenlanix.lib.base.R.color.color_h)
            binding.tabLayout.setIndicatorColorResource(com.zenlanix.lib.base.R.color.color_h)
        }
    }

    /**
     * Called only from setupPages after the pager adapter is assigned, so the tab strip is linked
     * to a pager that already has its two pages.
     */
    private fun setupTabLayout() {
        binding.tabLayout.setShouldExpand(true)
        binding.tabLayout.setTextSize(applyDimensionToPx(this, TypedValue.COMPLEX_UNIT_SP, 14f))
        binding.tabLayout.setTabMargins(0,
            0,
            0,
            dimensionToPx(mContext, 3f))
        binding.tabLayout.setAllCaps(false)

        applyTabColors(ThemeManager.getInstance().isDefaultSkin())

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Example: swiping from page 0 to page 1 hides the keyboard of page 0, then sets
        // currentPage to 1. The size check keeps the index inside the list.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.tabLayout.updateAllTabs()
                if (p2pBuyFragments.size > currentPage) {
                    p2pBuyFragments[currentPage].hideKeyboard()
                }
                currentPage = position
            }
        })
    }

    /**
     * Reapplies the tab colors after the base class handles the skin change.
     */
    override fun onToggled(isDefaultSkin: Boolean) {
        super.onToggled(isDefaultSkin)
        applyTabColors(isDefaultSkin)
    }

    /**
     * The order matters: the extras must be read before updateTitle and setupPages, which both
     * depend on scene, tradeType and transId. The data load starts last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NewInvestmentTradeActivityV12Binding.inflate(layoutInflater)
        setContentView(binding.root)

        setMenuIcon(ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12))

        readIntentExtras()

        updateTitle()

        // After recreation the fragment manager restores the old form fragments into the
        // container. They are removed with commitNow, which finishes at once, so the fresh ones
        // added by setupPages or DataLoadTask are not stacked on top of them.
        if (savedInstanceState != null) {
            val transaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.filter {
                it is FundTradeFragmentV12 || it is BonusFragmentV12 || it is NewStockTradeFragmentV12 ||
                    it is P2pTradeBuyFragmentV12 || it is P2pTradeSellFragmentV12
            }.forEach { transaction.remove(it) }
            transaction.commitNow()
        }

        setupPages()

        startDataLoad()
    }

    /**
     * Turns off menu-icon tinting before the base class styles the toolbar. The background and
     * text/icon colors are set after super, so they are the last ones applied here.
     */
    override fun styleToolbar(toolbar: SuiToolbar?) {
        toolbar!!.setTintMenuIcon(false)
        super.styleToolbar(toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface))
        toolbar.setTextAndIconColor(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312C2C))
    }

    /**
     * Dismisses any loading dialog still held by the task before the activity goes away.
     */
    override fun onDestroy() {
        dataLoadTask?.dismissLoadingDialog()
        super.onDestroy()
    }

    /**
     * Fetches data in doInBackground and attaches the fund or stock form in onPostExecute. Between
     * them it holds the loading dialog created in onPreExecute.
     */
    private inner class DataLoadTask : IOAsyncTask<Void, Void, Unit>() {
        private var loadingDialog: ProgressDialog2? = null

        /**
         * Clears the dialog reference even when the dialog is not showing, so a later call does
         * nothing.
         */
        fun dismissLoadingDialog() {
            if (loadingDialog?.isShowing == true) {
                loadingDialog!!.dismiss()
            }
            loadingDialog = null
        }

        /**
         * Creates the loading dialog before the background work starts. It is kept in
         * loadingDialog until one of the two dismissal paths clears it.
         */
        override fun onPreExecute() {
            loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext,
                getString(R.string.trans_common_res_id_673))
        }

        /**
         * The dialog is dismissed here only while the activity is alive. If the activity is
         * finishing, the method returns before any fragment transaction, and onDestroy handles the
         * dialog.
         */
        override fun onPostExecute(result: Unit) {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing && !mContext.isFinishing) {
                    loadingDialog!!.dismiss()
                    loadingDialog = null
                }
            }

            if (mContext.isFinishing) {
                return
            }

            when {
                isFundTradeType -> {
                    attachFundFragment()
                }
                isStockTradeType -> {
                    attachStockFragment()
                }
                isP2pTradeType -> {
                    refreshP2pData()
                }
            }
        }

        /**
         * Runs the fetch for the current trade type. Each fetch resyncs the full local list only
         * when the network is available and that list is empty.
         */
        override fun doInBackground(vararg params: Void?) {
            when {
                isFundTradeType -> {
                    fetchFundQuotes()
                }
                isStockTradeType -> {
                    fetchStockQuotes()
                }
                isP2pTradeType -> {
                    fetchP2pData()
                }
            }
        }

        /**
         * Scene 2 gets the bonus form and every other scene gets the purchase form, both with the
         * same arguments. commitAllowingStateLoss lets the add go through even if the activity
         * state was already saved while the task ran.
         */
        private fun attachFundFragment() {
            val arg = Bundle()
            arg.putLong("transId", transId)
            arg.putString("selectCode", selectCode)
            arg.putInt("tradeType", tradeType)
            arg.putInt("scene", scene)
            arg.putBoolean("from_investment_main", fromInvestmentMain)
            if (scene == 2) {
                bonusFragment = BonusFragmentV12.newInstance(arg)
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, bonusFragment!!).commitAllowingStateLoss()
            } else {
                purchaseFragment = FundTradeFragmentV12.newInstance(arg)
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, purchaseFragment!!)
                    .commitAllowingStateLoss()
            }
        }

        /**
         * A new record gets the buy form for scene 0 and the sell form for any other scene. An
         * edited record gets a form only for scene 0 or 1, so any other scene leaves the container
         * empty.
         */
        private fun attachStockFragment() {
            val arg = Bundle()
            arg.putLong("transId", transId)
            arg.putString("selectCode", selectCode)
            arg.putInt("tradeType", tradeType)
            arg.putBoolean("from_investment_main", fromInvestmentMain)
            if (isNewRecord) {
                if (scene == 0) {
                    // The buy form is built with its constructor and the arguments are set
                    // directly. The sell form uses newInstance with the same arguments plus
                    // "scene" 1.
                    stockBuyFragment = NewStockTradeFragmentV12()
                    arg.putInt("scene", 0)
                    stockBuyFragment!!.arguments = arg
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragmentContainer, stockBuyFragment!!)
                        .commitAllowingStateLoss()
                } else {
                    arg.putInt("scene", 1)
                    stockSellFragment = NewStockTradeFragmentV12.newInstance(arg)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragmentContainer, stockSellFragment!!)
                        .commitAllowingStateLoss()
                }
            } else if (scene == 0) {
                stockBuyFragment = NewStockTradeFragmentV12()
                arg.putInt("scene", 0)
                stockBuyFragment!!.arguments = arg
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, stockBuyFragment!!)
                    .commitAllowingStateLoss()
            } else if (scene == 1) {
                arg.putInt("scene", 1)
                stockSellFragment = NewStockTradeFragmentV12.newInstance(arg)
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, stockSellFragment!!)
                    .commitAllowingStateLoss()
            }
        }

        private fun refreshP2pData() {
        }

        /**
         * Resyncs the fund list when online and nothing is stored locally. It then requests quotes
         * for one code: selectCode, or a fixed code when selectCode is null or empty.
         */
        private fun fetchFundQuotes() {
            val remoteService = InvestmentRemoteServiceImpl.getInstance()
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.context) && ServiceManager.getInstance().getFundService().getFundCount() <= 0) {
                // 如果基金净值/指数为空，则重新拉取
                remoteService.syncFundRecords()
            }

            // 拉取所选代码的净值/指数
            val selectCodes: MutableList<String> = mutableListOf()
            if (TextUtils.isEmpty(selectCode)) {
                selectCodes.add("000198")
            } else {
                selectCodes.add(selectCode!!)
            }
            remoteService.fetchQuotesForFunds(selectCodes)
        }

        /**
         * Fetches the p2p list only when online and no p2p data is stored locally. No per-code
         * request is made here.
         */
        private fun fetchP2pData() {
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.context) && ServiceManager.getInstance().getP2pService().getP2pCount() <= 0) {
                // 如果理财数据为空，则重新拉取
                InvestmentRemoteServiceImpl.getInstance().fetchP2pList()
            }
        }

        /**
         * Same flow as fetchFundQuotes, but for the stock list and stock quotes, with its own
         * fixed code used when selectCode is null or empty.
         */
        private fun fetchStockQuotes() {
            val remoteService = InvestmentRemoteServiceImpl.getInstance()
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.context) && ServiceManager.getInstance().getStockService().getStockCount() <= 0) {
                // 如果股票数据为空，则重新拉取
                remoteService.syncStockRecords()
            }

            // 拉取所选代码的行情
            val selectCodes: MutableList<String> = mutableListOf()
            if (TextUtils.isEmpty(selectCode)) {
                selectCodes.add("000001")
            } else {
                selectCodes.add(selectCode!!)
            }
            remoteService.fetchQuotesForStocks(selectCodes)
        }
    }

    /**
     * Serves the prebuilt fragment instances from pages instead of creating new ones, so the pager
     * shows the same objects held in p2pBuyFragments.
     */
    private inner class TradePagerAdapter(fm: FragmentManager?, internal val pages: List<P2pTradeBuyFragmentV12>) :
        FragmentPagerAdapter(fm!!) {

        override fun getCount(): Int = pages.size

        override fun getItem(position: Int): Fragment {
            return pages[position]
        }

        /**
         * Position 0 gets the fixed-type title and position 1 the current-type title. Any other
         * position gets an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return getString(R.string.NewInvestmentTradeActivity_page_title_fixed)
                1 -> return getString(R.string.NewInvestmentTradeActivity_page_title_current)
            }
            return ""
        }
    }
}
