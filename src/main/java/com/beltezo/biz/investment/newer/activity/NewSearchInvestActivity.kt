/*
 * Shows a searchable list of investment products (funds, stocks or P2P platforms), chosen by the
 * "searchType" intent extra, and opens the trade screen for the row the user taps. onCreate reads
 * the extras, sets up the action bar and listeners, then starts a SearchTask. The task's
 * doInBackground builds a flat list of InvestTypeWrapper rows: section headers, each followed by
 * items held and, for some types, a full catalogue. onPostExecute gives that list to a single
 * adapter that is created on the first run and reused later, and then reapplies the current
 * searchText through the adapter's filter. Broadcast events close the screen after a save, or
 * reload the list after a custom P2P platform is added.
 */
package com.beltezo.biz.investment.newer.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import com.beltezo.base.task.AsyncBackgroundTask
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.investment.model.InvestTypeWrapper
import com.beltezo.biz.investment.newer.v12ui.InvestmentTradeActivityV12
import com.beltezo.trans.R
import com.beltezo.trans.databinding.NewSearchInvestActivityBinding
import com.beltezo.book.db.model.invest.FundHolding as FundHoldingEntry
import unnamed.BaseApplication
import unnamed.BookRecord2
import unnamed.BookServiceHolder
import unnamed.FundItem
import unnamed.InvestConfigHelper
import unnamed.InvestTypeSearchAdapter
import unnamed.ItemRepository
import unnamed.PinyinConverter
import unnamed.ProgressDialog2
import unnamed.ServiceManager
import unnamed.SimpleTextWatcher
import unnamed.TitledItem
import unnamed.ToastParams
import unnamed.isEmptyCollection
import unnamed.isNotEmptyCollection

/**
 * 理财产品搜索
 */
class NewSearchInvestActivity : BaseToolBarActivity(), OnItemClickListener,
    OnEditorActionListener {
    /** 搜索类型：1-3 基金，4-5 股票，6 P2P */
    private var searchType = 1

    /**
     * Set once in onCreate from InvestConfigHelper; it decides whether holdings come from the
     * invest*HoldService sources (converted through toFundHoldings/toStockHoldings) or from the
     * plain holding services.
     */
    private var isVipUser = false

    private lateinit var binding: NewSearchInvestActivityBinding

    /**
     * Fetched in onCreate and used only by loadFunds for searchType 1 to append the full fund
     * catalogue, where it is dereferenced with !!.
     */
    private var fundService: ItemRepository? = null

    /**
     * Null until the first SearchTask finishes; after that it is reused by later searches, so its
     * row layout stays the one chosen for the searchType at creation.
     */
    private var adapter: InvestTypeSearchAdapter? = null

    /**
     * Keeps the last typed text so that a reload, for example after p2pCustomPlatformSuccess,
     * applies the same filter to the newly loaded items.
     */
    private var searchText: String = ""

    /**
     * Forwarded unchanged to the trade screen in onItemClick.
     */
    private var fromInvestmentMain: Boolean = false //是否是从理财tab页进入搜索页面的

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewSearchInvestActivityBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // With no intent, the defaults stay in place: searchType 1 (funds) and fromInvestmentMain
        // false.
        val intent = intent
        if (intent != null) {
            searchType =
                intent.getIntExtra("searchType", 1)
            fromInvestmentMain = intent.getBooleanExtra("from_investment_main", false)
        }

        isVipUser = InvestConfigHelper.isInvestFunctionEnabled()
        fundService = ServiceManager.getInstance().fundService

        // Must run after binding is assigned, because it touches binding views and sets the hint
        // and title for searchType.
        initActionBar()
        initListeners()

        // Starts the first load; the list stays empty until the task's onPostExecute runs.
        startSearch()
    }

    private fun initListeners() {
        binding.fundFilterList.onItemClickListener = this
        binding.searchKeywordEt.setOnEditorActionListener(this)
        binding.searchKeywordEt.addTextChangedListener(SearchTextWatcher())
        // Text is left-aligned while the field has focus; the hint is centred again only when
        // focus is lost with an empty field, so typed text stays left-aligned.
        binding.searchKeywordEt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.searchKeywordEt.setGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
            } else {
                if (TextUtils.isEmpty(binding.searchKeywordEt.text)) {
                    binding.searchKeywordEt.setGravity(Gravity.CENTER)
                }
            }
        }
    }

    /**
     * Each call runs a new SearchTask with its own empty result list, which at the end replaces
     * the adapter's items.
     */
    private fun startSearch() {
        SearchTask().execute()
    }

    /**
     * Values outside 1-6 leave hint and title unchanged; only type 6 also sets menuTitle, whose
     * click is handled by onCustomMenuClick.
     */
    private fun updateSearchHint() {
        when (searchType) {
            1, 2, 3 -> {
                binding.searchKeywordEt.setHint(
                    R.string.fund_search_view_res_id_0
                )
                setBackTitle2(
                    BaseApplication.context.getString(R.string.fund_search_view_res_id_3)
                )
            }

            4, 5 -> {
                binding.searchKeywordEt.setHint(
                    R.string.fund_search_view_res_id_1
                )
                setBackTitle2(
                    BaseApplication.context.getString(R.string.fund_search_view_res_id_4)
                )
            }

            6 -> {
                binding.searchKeywordEt.setHint(
                    R.string.fund_search_view_res_id_2
                )
                setBackTitle2(
                    BaseApplication.context.getString(R.string.fund_search_view_res_id_5)
                )
                menuTitle = getString(R.string.fund_search_view_res_id_6)
            }
        }
    }

    private inner class SearchTextWatcher : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            searchText = s.toString()
            // Before the first load finishes, the adapter is null; typing then only stores
            // searchText, which onPostExecute applies later.
            if (adapter != null) {
                adapter!!.getFilter().filter(s)
            }

            // Jumps back to the top so the first filtered match is visible.
            binding.fundFilterList.setSelection(0)
        }
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        // Any of the three save events closes the search, because the trade flow it opened has
        // completed.
        if ("fundSaveSuccess" == eventType || "stockSaveSuccess" == eventType || "p2pSaveSuccess" == eventType) {
            finish()
        } else if ("p2pCustomPlatformSuccess" == eventType) {
            // A new custom platform changes the P2P data, so the whole list is rebuilt and
            // refiltered with the current searchText.
            startSearch()
        }
    }

    override fun onCustomMenuClick(item: ToastParams) {
        super.onCustomMenuClick(item)
        // Only the P2P search (type 6) sets the menu title, so the other types ignore the click.
        if (searchType == 6) {
            startActivity(Intent(this, CustomPlatformActivity::class.java))
        }
    }

    /**
     * These keys are the events that onReceive2 compares against.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "fundSaveSuccess",
            "stockSaveSuccess",
            "p2pSaveSuccess",
            "p2pCustomPlatformSuccess"
        )
    }

    override fun onDestroy() {
        // Drops every pending message and callback of the inherited handler before the activity is
        // torn down.
        handler.removeCallbacksAndMessages(null)

        super.onDestroy()
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Because && binds tighter than ||, a hardware Enter counts only on ACTION_DOWN
        // (IME_NULL), while IME_ACTION_SEARCH counts whatever the event; for example, Enter key-up
        // gives false.
        val handled =
            actionId == EditorInfo.IME_NULL && event?.action == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_SEARCH

        // Only hides the keyboard; the filtering itself already happens in SearchTextWatcher as
        // the text changes.
        if (handled) {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                0, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

        return handled
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Maps the search type to the trade screen's type: 1 gives 1, 6 gives 3, and every other
        // value (2-5) gives 2, so searchType 4 opens tradeType 2.
        val tradeType = when (searchType) {
            1 -> 1
            6 -> 3
            else -> 2
        }

        val wrapper =
            parent.getItemAtPosition(position) as InvestTypeWrapper
        val intent = Intent(this, InvestmentTradeActivityV12::class.java)
        intent.putExtra("selectCode", wrapper.code)
        intent.putExtra("tradeType", tradeType)
        intent.putExtra("title", wrapper.name)
        intent.putExtra("from_investment_main", fromInvestmentMain)
        startActivity(intent)
    }

    private fun initActionBar() {
        val ab = supportActionBar

        // The !! throws if the activity has no support action bar; only the custom view is left
        // displayed.
        ab!!.setDisplayShowHomeEnabled(false)
        ab.setDisplayShowTitleEnabled(false)
        ab.setDisplayHomeAsUpEnabled(false)
        ab.setDisplayUseLogoEnabled(false)
        ab.setDisplayShowCustomEnabled(true)

        binding.fundFilterList.setShadowVisible(false)
        // Hidden from the start; SearchTask shows a progress dialog instead and hides this view
        // again when it finishes.
        binding.loadingTv.visibility = View.GONE

        updateSearchHint()
    }

    /**
     * Loads rows for searchType; the three phases share resultList and must run in order:
     * onPreExecute creates it, doInBackground fills it, onPostExecute publishes it.
     */
    private inner class SearchTask : AsyncBackgroundTask<Unit, Unit, Unit>() {
        private var resultList: MutableList<InvestTypeWrapper>? = null
        private var progressDialog: ProgressDialog2? = null

        override fun onPreExecute() {
            // No dialog is shown if the activity is already finishing, so progressDialog may stay
            // null.
            if (!isFinishing) {
                progressDialog = ProgressDialog2.createWithMessage(mContext,
                    getString(R.string.trans_common_res_id_471)
                )
            }

            // The load methods use resultList!!, so this allocation must come before
            // doInBackground.
            resultList = ArrayList()
        }

        override fun doInBackground(vararg params: Unit) {
            // A searchType outside 1-6 loads nothing, and onPostExecute then shows emptyTv.
            if (searchType == 1 || searchType == 2 || searchType == 3) {
                //加载基金
                loadFunds()
            } else if (searchType == 4 || searchType == 5) {
                //加载股票
                loadStocks()
            } else if (searchType == 6) {
                //加载P2P产品
                loadP2pItems()
            }
        }

        override fun onPostExecute(result: Unit) {
            if (progressDialog != null) {
                // Dismisses only while showing and while the activity is alive, to avoid touching
                // the window of a closing activity.
                if (progressDialog!!.isShowing && !mContext.isFinishing) {
                    progressDialog!!.dismiss()
                }
            }

            binding.loadingTv.visibility = View.GONE
            // The check runs on the unfiltered list; headers are added only together with items,
            // so emptyTv appears only when nothing at all was loaded.
            if (resultList.isNotEmptyCollection()) {
                binding.emptyTv.visibility = View.GONE
            } else {
                binding.emptyTv.visibility = View.VISIBLE
            }

            if (adapter == null) {
                // The P2P type uses its own row layout; the choice is made once, when the adapter
                // is first created.
                if (searchType == 6) {
                    adapter = InvestTypeSearchAdapter(
                        mContext, R.layout.new_search_invest_p2p_list_item, searchType
                    )
                } else {
                    adapter = InvestTypeSearchAdapter(
                        mContext, R.layout.new_search_invest_list_item, searchType
                    )
                }
                binding.fundFilterList.setAdapter(adapter)
            }
            // Replaces the previous items, then reapplies any typed text so that a reload keeps
            // the user's filter.
            adapter!!.setItems(resultList)
            if (!TextUtils.isEmpty(searchText)) {
                adapter!!.getFilter().filter(searchText)

                binding.fundFilterList.setSelection(0)
            }
        }

        /**
         * 加载基金
         */
        private fun loadFunds() {
            val holdingList: List<FundHoldingEntry>
            // VIP users read active holdings from investFundHoldService, converted to
            // FundHoldingEntry; others use fundHoldingService directly.
            if (isVipUser) {
                holdingList = toFundHoldings(BookServiceHolder.getInstance().investFundHoldService.listActive())
            } else {
                holdingList = BookServiceHolder.getInstance().fundHoldingService.listHoldings()
            }
            //加载持仓基金
            if (holdingList.isNotEmptyCollection()) {
                // At this point resultList is still empty, so inserting at 0 just puts the
                // type-specific header first.
                if (searchType == 1) {
                    resultList!!.add(
                        0,
                        InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_2))
                    )
                } else if (searchType == 2) {
                    resultList!!.add(
                        0,
                        InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_3))
                    )
                } else if (searchType == 3) {
                    resultList!!.add(
                        0,
                        InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_4))
                    )
                }
                for (xr in holdingList) {
                    var code: String? = xr.code
                    var codePinyin: String? = ""
                    // The code's pinyin is stored as the third field, presumably for the adapter's
                    // filter; an empty code keeps an empty string.
                    if (!TextUtils.isEmpty(code)) {
                        codePinyin = PinyinConverter.getInstance().convert(code!!)
                    }
                    val wrapper =
                        InvestTypeWrapper(xr.name, code, codePinyin)
                    // Only the first fund type marks its held rows.
                    if (searchType == 1) {
                        wrapper.setIsHolding(true)
                    }
                    resultList!!.add(wrapper)
                }
            }

            // Only type 1 appends the full catalogue, under its own header after the held funds,
            // so a fund can appear in both sections.
            if (searchType == 1) {
                val holdings =
                    fundService!!.getAllFunds()

                if (holdings.isNotEmptyCollection()) {
                    resultList!!.add(InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_5)))
                    for (holding in holdings) {
                        val code = holding.code
                        if (!TextUtils.isEmpty(code)) {
                            val pinyin: String? = PinyinConverter.getInstance().convert(code!!)
                            if (!TextUtils.isEmpty(pinyin)) {
                                // Overwrites the fetched item's label with the pinyin of its code;
                                // when the code or pinyin is empty, the stored label is kept.
                                holding.label = pinyin
                            }
                        }
                        val wrapper =
                            InvestTypeWrapper(
                                holding.getUnit(),
                                holding.code,
                                holding.label
                            )
                        resultList!!.add(wrapper)
                    }
                }
            }
        }

        /**
         * Returns an empty list for null or empty input; otherwise copies id, code and name into
         * new FundHoldingEntry objects in the same order.
         */
        fun toFundHoldings(investFundHoldVos: List<FundItem>?): ArrayList<FundHoldingEntry> {
            val fundHoldingEntries =
                ArrayList<FundHoldingEntry>()
            if (investFundHoldVos != null && !investFundHoldVos.isEmpty()) {
                for (wp in investFundHoldVos) {
                    val xr = FundHoldingEntry()
                    xr.setId(wp.id)
                    xr.setCode(wp.code)
                    xr.setName(wp.name)
                    fundHoldingEntries.add(xr)
                }
            }
            return fundHoldingEntries
        }

        /**
         * Puts id, code and title into bookId, bookIcon and bookName; loadStocks then reads
         * bookIcon back as the code and bookName as the display name.
         */
        private fun toStockHoldings(investStockHoldVos: List<TitledItem>?): ArrayList<BookRecord2> {
            val stockHoldingEntries =
                ArrayList<BookRecord2>()
            if (investStockHoldVos != null && !investStockHoldVos.isEmpty()) {
                for (pq in investStockHoldVos) {
                    val u =
                        BookRecord2()
                    u.setBookId(pq.id)
                    u.setBookIcon(pq.code)
                    u.setBookName(pq.title)

                    stockHoldingEntries.add(u)
                }
            }
            return stockHoldingEntries
        }

        /**
         * 加载股票
         */
        private fun loadStocks() {
            val stockHoldings: ArrayList<BookRecord2>
            if (isVipUser) {
                // VIP users take stocks from investStockHoldService, converted by toStockHoldings;
                // others use stockHoldingService.
                stockHoldings = toStockHoldings(BookServiceHolder.getInstance().investStockHoldService.items)
            } else {
                stockHoldings = BookServiceHolder.getInstance().stockHoldingService.listHoldings()
            }
            //加载持仓股票
            if (stockHoldings.isNotEmptyCollection()) {
                // Type 4 and type 5 each get their own header for held stocks, inserted first
                // while resultList is still empty.
                if (searchType == 4) {
                    resultList!!.add(
                        0,
                        InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_6))
                    )
                } else if (searchType == 5) {
                    resultList!!.add(
                        0,
                        InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_7))
                    )
                }
                for (holding in stockHoldings) {
                    val code = holding.getBookIcon()
                    var codePinyin: String? = ""
                    if (!TextUtils.isEmpty(code)) {
                        codePinyin = PinyinConverter.getInstance().convert(code!!)
                    }
                    val wrapper = InvestTypeWrapper(
                        holding.getBookName(),
                        code, codePinyin
                    )
                    if (searchType == 1) {
                        wrapper.setIsHolding(true)
                    }
                    resultList!!.add(wrapper)
                }
            }

            // Only type 4 appends every stock; a quote's url serves as the code, and its path is
            // overwritten with that code's pinyin when one is produced.
            if (searchType == 4) {
                val stockQuotes =
                    ServiceManager.getInstance().stockService.allStocks
                if (stockQuotes.isNotEmptyCollection()) {
                    resultList!!.add(InvestTypeWrapper(getString(R.string.SearchInvestActivity_res_id_8)))
                    for (quote in stockQuotes) {
                        val code = quote.getUrl()
                        if (!TextUtils.isEmpty(code)) {
                            val pinyin: String? = PinyinConverter.getInstance().convert(code!!)
                            if (!TextUtils.isEmpty(pinyin)) {
                                quote.path = pinyin
                            }
                        }
                        val wrapper = InvestTypeWrapper(
                            quote.name, quote.url, quote.path
                        )
                        resultList!!.add(wrapper)
                    }
                }
            }
        }

        /**
         * 加载P2P产品
         */
        private fun loadP2pItems() {
            val items =
                BookServiceHolder.getInstance().investP2pHoldingService.listP2pHoldings()
            // The "usually used" section appears only when P2P holdings exist; the platform
            // catalogue below is added regardless.
            if (!items.isEmptyCollection()) {
                if (searchType == 6) {
                    resultList!!.add(InvestTypeWrapper(getString(R.string.NewSearchInvestActivity_text_usually_used_p2p)))
                }
                val customPlatformService =
                    ServiceManager.getInstance().p2pService
                val codeSet: MutableSet<String> = HashSet()
                // codeSet keeps only the first holding for each title; for example, three holdings
                // titled with the same platform produce one row.
                for (assetHolding in items) {
                    if (codeSet.contains(assetHolding.title)) {
                        continue
                    }
                    val code: String = assetHolding.title
                    codeSet.add(code)
                    val summary = assetHolding.summary
                    var summaryPinyin: String? = ""
                    if (!TextUtils.isEmpty(summary)) {
                        // Unlike the other types, the pinyin here comes from the summary, which is
                        // also passed as the wrapper's code.
                        summaryPinyin = PinyinConverter.getInstance().convert(summary)
                    }
                    val wrapper = InvestTypeWrapper(
                        assetHolding.title,
                        summary, summaryPinyin
                    )
                    val item =
                        customPlatformService[assetHolding.title]
                    if (item != null) {
                        wrapper.domain = item.domain
                    }
                    resultList!!.add(wrapper)
                }
            }

            // Available platforms are appended after the commonly used ones and keep their stored
            // pinyin.
            val p2pAssets = ServiceManager.getInstance().p2pService.allAssets
            if (!p2pAssets.isEmptyCollection()) {
                resultList!!.add(InvestTypeWrapper(getString(R.string.NewSearchInvestActivity_text_usable_p2p)))
                for (asset in p2pAssets) {
                    // Arguments are passed as code, name, shortPinyin in that order, and the
                    // domain is copied from the asset.
                    val wrapper = InvestTypeWrapper(
                        asset.code,
                        asset.name, asset.shortPinyin
                    )
                    wrapper.domain = asset.domain
                    resultList!!.add(wrapper)
                }
            }
        }
    }

    companion object
}
