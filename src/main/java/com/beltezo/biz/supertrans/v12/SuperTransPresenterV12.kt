/*
 * Drives a transaction list screen. It resolves a template, or the shared cross-book or bank-card
 * setup, keeps the current time range and bottom-tab index, and queries transactions on the IO
 * scheduler. From those transactions it builds summary stats, a trend chart and grouped section
 * nodes, then hands the result to the fragment through its view interface. A normal run goes
 * start() → setNeedRefresh → loadTemplateData → applyTemplate → loadSuperTrans; tab, sort and
 * period changes re-enter loadSuperTrans either with a fresh query or with the cached transList.
 * Fields such as transList, summaryItems, trendChartData, templateVo and beginTime/endTime are
 * shared between background map steps and main-thread callbacks. Each template or list load first
 * disposes the previous pair, and onDestroy releases the jobs collected in compositeDisposable.
 */
package com.beltezo.biz.supertrans.v12

import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import com.chad.library.adapter.base.entity.node.BaseNode
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.api.CrossBookReport
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.biz.crossbook.CrossBookTransHelper
import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.data.source.getDefaultTabIndex
import com.beltezo.biz.supertrans.data.source.getTabNameByIndex
import com.beltezo.biz.supertrans.data.source.groupTransactionsByTab
import com.beltezo.biz.supertrans.v12.activity.SuperTransListFragment
import com.beltezo.biz.supertrans.v12.model.AccountModel
import com.beltezo.biz.supertrans.v12.model.CategoryIncomeModel
import com.beltezo.biz.supertrans.v12.model.CategoryPayoutModel
import com.beltezo.biz.supertrans.v12.model.CorpModel
import com.beltezo.biz.supertrans.v12.model.CreditBookModel
import com.beltezo.biz.supertrans.v12.model.CrossBookModel
import com.beltezo.biz.supertrans.v12.model.DefaultModel
import com.beltezo.biz.supertrans.v12.model.MemberModel
import com.beltezo.biz.supertrans.v12.model.ModelShareData
import com.beltezo.biz.supertrans.v12.model.ProjectModel
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.ext.addTo
import com.beltezo.ext.observeOnMain
import com.beltezo.ext.subscribeOnIo
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import unnamed.AbstractSource
import unnamed.AccountBalanceUtils
import unnamed.AccountBookManager
import unnamed.AccountBookPeriodUtils
import unnamed.BookSharedPreferences
import unnamed.AdConfigView
import unnamed.AdRequestManager
import unnamed.BankCardTransOperation
import unnamed.BaseApplication
import unnamed.CollectionUtils
import unnamed.AppContextHolder
import unnamed.SuperTransConfigRepository
import unnamed.DataItemCatalog
import unnamed.DateUtil
import unnamed.ScreenUtils
import unnamed.dipToPx
import unnamed.CompositeDisposable2 as DisposableBag
import unnamed.FilterCountItem
import unnamed.ProjectPairList
import unnamed.FilterShowUtil
import unnamed.TransactionFilter2
import unnamed.ListSorter
import unnamed.LogHelper
import unnamed.Logger2
import unnamed.PeriodType
import unnamed.TextLinkifier
import unnamed.RemainCostHelper
import io.reactivex.disposables.Disposable
import unnamed.SchedulerProvider as RxSchedulers
import io.reactivex.Observable
import unnamed.SchedulerProvider
import unnamed.ServiceRegistry
import unnamed.SuperTransContractPresenter
import unnamed.CommonPreferences
import unnamed.TransGroupItem
import unnamed.TransNodeBuilder
import unnamed.TransViewConfig
import unnamed.TransactionChartBuilder
import unnamed.TransactionGroupData
import unnamed.TransactionSectionAdapter
import unnamed.FilterConfig as TrendChartData

/**
 * 流水列表 Presenter v12 版本。
 *
 *  - 维护时间范围、筛选器、列表数据状态；
 *  - 通过 [SuperTransRepository] 读写模板配置，并将结果推送到 View 层；
 *  - 适配模板、跨账本以及信用卡账单等数据场景。
 */
class SuperTransPresenterV12(
    fragment: SuperTransListFragment,
    templateId: Long,
    model: SuperTransContractV12.Model
) : SuperTransContractPresenter {
    /**
     * The fragment passed in acts as the view; each result of the loads below reaches the screen
     * through this reference on the main scheduler.
     */
    private var view: AdConfigView = fragment
    private var model: SuperTransContractV12.Model = model
    /**
     * The same fragment supplies the transactions for bank-card lists (template type 15), read in
     * buildBankCardTrans by bankCardId.
     */
    private val bankCardTransProvider: BankCardTransOperation = fragment
    /**
     * Set by applyTemplate. It is a fresh empty TransFilterVo for cross-book models and null when
     * the model loads no template. Most paths dereference it with !!, so they need a template load
     * to have produced one first.
     */
    private var filterVo: TransFilterVo? = null
    /**
     * The last template applied. Cross-book models never set it, and when a later load returns no
     * template only filterVo is cleared, so this keeps its previous value.
     */
    private var templateVo: TransactionListTemplateVo? = null

    /** 顶部汇总数据 */
    private var summaryItems: Array<TransactionChartBuilder.StatResult>? = null

    /** 顶部汇总的头部数据 */
    private var superTransHeader: TransactionSectionAdapter.FilterConfig? = null

    /** 趋势图数据 */
    private var trendChartData: TrendChartData? = null
    /**
     * Replaced by setTemplateId and by applyTemplate with the id of the template just applied;
     * used as the key when saving sort, tab and toolbar config.
     */
    private var templateId: Long = templateId
    private var templateName: String = ""
    /**
     * Start and end of the shown range in epoch milliseconds; 0 means not chosen yet. Paging
     * shifts both, and for account templates (types 6, 7, 8) a nonzero value wins over the
     * template's range in applyTemplate.
     */
    private var beginTime: Long = 0
    private var endTime: Long = 0
    /**
     * Copied from the template; it picks the branch in shiftRangeByType and getDateRange, and type
     * 6 makes isFilterRangeValid return false.
     */
    private var timePeriodType = 0

    /** 当前筛选类型 */
    private var filterType: Int = 7
    /**
     * Reset to 0 on a forced refresh, raised by onNext and lowered by onPrevious, so it holds the
     * net number of period steps since the last refresh.
     */
    private var refreshCount = 0

    /**
     * Passed to the section adapter's date type and to the trend chart builder; start() sets it
     * before the first load.
     */
    private var sortOrder = 1
    /**
     * Rebuilt by initBoardState during every list load; hasAd, hasNext and isLoading read it with
     * !!, so they need at least one finished load.
     */
    private var boardState: TransViewConfig? = null
    /**
     * Created only in init for template type 9. For every other type it stays null, so
     * toggleRemainCost and refreshIfNeeded, which use !!, apply only to type 9 lists.
     */
    private var remainCostHelper: RemainCostHelper? = null
    private var account: AccountVo? = null
    private var bankCardId: Long = 0
    /**
     * The transactions of the last load. A fresh query replaces it; loads with reloadTrans false,
     * tab switches and top-board updates rebuild from it as it is.
     */
    private var transList: List<TransactionVo> = ArrayList()
    /**
     * Cached combined report, reused by cross-book loads that are not asked to reload, so a tab
     * switch filters it again without refetching.
     */
    private var crossBookReport: CrossBookReport? = null
    /**
     * Category id to name map passed to TransactionFilter2; applyTemplate rebuilds it, and
     * buildTransWrapper fills it when it is empty.
     */
    private var categoryNameMap: MutableMap<Long, String> = HashMap()
    private var loadTemplateSubscription: Disposable? = null
    private var loadTransSubscription: Disposable? = null
    /**
     * Created on first use by scheduleReloadTrans; onDestroy removes any delayed reload still
     * pending on it.
     */
    private var reloadHandler: Handler? = null

    /**
     * 所有Disposable集合
     */
    private val compositeDisposable = DisposableBag()
    /**
     * Begin time of the first applied filter. fillBudgetInfo shows budget amounts only while the
     * range still starts at this instant.
     */
    private var initialBeginTime: Long = 0

    /**
     * 是否是第一次加载数据
     */
    private var firstLoad: Boolean = true

    /**
     * 数据仓库，用于读写模板配置
     */
    private val repository: SuperTransRepository = SuperTransRepository()

    /**
     * For type 9 the model is cast to AccountModel, and a placeholder AccountVo holding only id,
     * name and parent id is built; applyTemplate and buildTransStatistics later replace it with
     * the stored account. Type 15 casts to CreditBookModel for the card id. Cross-book models
     * start on tab 100.
     */
    init {
        //初始化账户(账户流水用)
        if (model.getTemplateType() == 9) {
            val accountModel = this.model as AccountModel
            val accountVo = AccountVo()
            accountVo.setId(accountModel.id)
            accountVo.setName(accountModel.accountName)
            accountVo.setParentId(accountModel.parentId)
            val helper = RemainCostHelper(accountVo)
            remainCostHelper = helper
            // The remaining-balance column starts in the state the user last chose, read from
            // shared preferences.
            helper.isEnabled = CommonPreferences.isAccountBookShowRemainCost()
            this.account = accountVo
        } else {
            account = AccountVo.createDefault()
        }
        if (this.model.getTemplateType() == 15) {
            this.bankCardId = (this.model as CreditBookModel).bankCardId
        }
        if (isCrossBookModel()) {
            this.filterType = 100
        }
    }

    /**
     * With true, the period step count is reset and the template is reloaded before the list. With
     * false, the template reload is skipped, but loadTemplateData is still asked to requery
     * transactions.
     */
    override fun setNeedRefresh(needRefresh: Boolean) {
        if (needRefresh) {
            this.refreshCount = 0
        }

        //加载模板
        this.loadTemplateData(needRefresh, true)
    }

    /**
     * Flips the remaining-balance display and stores the choice. Turning it on while another tab
     * is selected switches to tab 7 and reloads instead of only refreshing, so the balances shown
     * match that tab's list.
     */
    override fun toggleRemainCost() {
        remainCostHelper!!.toggle()
        CommonPreferences.setAccountBookShowRemainCost(remainCostHelper!!.isEnabled)
        if (filterType != 7) {
            if (remainCostHelper!!.isEnabled) {
                updateTransFilterTypeAndUpdateTrans(7)
                return
            }
        }
        refreshIfNeeded()
    }

    override fun closeBudgetToolbar() {
        // Hides the budget bar by changing the cached template's viewPort and saving it on IO.
        // Nothing is reloaded, and it does nothing when no template is loaded.
        val disposable = AbstractSource.defer {
            val templateVo = this.templateVo
            if (templateVo != null) {
                templateVo.config.viewPort.isBudgetToolbarShown = false
                repository.saveConfigByTemplateId(templateId, templateVo.config.viewPort)
            }
            AbstractSource.complete()
        }
            .subscribeOn(RxSchedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ }, { throwable: Throwable ->
                Logger2.error("流水", "trans", "SuperTransPresenterV12", throwable)
            })
        compositeDisposable.insert(disposable)
    }

    override fun getModel(): SuperTransContractV12.Model {
        return model
    }

    /**
     * Cross-book lists store sort config in the shared config repository under id 0; other lists
     * use this presenter's repository and templateId. The template is then applied again, so
     * filterVo and filterType come from the saved state.
     */
    override fun updateTransSort(newSortConfig: SuperTransTemplateConfig.SectionConfig) {
        val disposable = AbstractSource.defer {
            if (isCrossBookModel()) {
                SuperTransConfigRepository.instance.saveConfigByTemplateId(0L, newSortConfig)
            } else {
                repository.saveConfigByTemplateId(templateId, newSortConfig)
            }
            applyTemplate(model.loadTemplateVo())
            AbstractSource.complete()
        }
            .subscribeOn(RxSchedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ loadSuperTrans(false, this.filterVo!!, true) },
                { throwable: Throwable ->
                    Logger2.error("流水", "trans", "SuperTransPresenterV12", throwable)
                    loadSuperTrans(false, this.filterVo!!, true)
                })
        compositeDisposable.insert(disposable)
    }

    /**
     * Only DefaultModel lists can change template. The model's templateId is updated so
     * loadTemplateVo returns the new template, and a repeated id is ignored before the full
     * refresh.
     */
    override fun setTemplateId(templateId: Long) {
        val model = this.model
        if (model is DefaultModel) {
            if (this.templateId != templateId) {
                this.templateId = templateId
                model.templateId = templateId
                this.model = model
                setNeedRefresh(true)
            }
        }
    }

    /**
     * Falls back to the cross-book config stored under id 0 when no template is loaded; for other
     * models without a template the result is null.
     */
    override fun getTemplateConfig(): SuperTransTemplateConfig? {
        val templateVo = this.templateVo
        return if (templateVo != null) {
            templateVo.config
        } else {
            if (isCrossBookModel()) {
                SuperTransConfigRepository.instance.getConfigByTemplateId(0L)
            } else {
                null
            }
        }
    }

    /**
     * Asks for the first ad config of the given position, sized to screen width by 68dp, and hands
     * it to the view. The request is released with compositeDisposable.
     */
    override fun loadAd() {
        AdRequestManager().buildRequest()
            .withProductName("APP_ID_PLACEHOLDER")
            .addPositionIndexes("AD_POSITION_ID_PLACEHOLDER")
            .withPositionSize("AD_POSITION_ID_PLACEHOLDER",
                ScreenUtils.getScreenWidth(AppContextHolder.getContext()),
                AppContextHolder.getContext().dipToPx(68f))
            .requestFirstConfig()
            .subscribe({ configBean: ConfigBean ->
                view.showAdConfig(configBean)
            }, { throwable: Throwable ->
                Logger2.error("流水", "trans", "SuperTransPresenterV12", throwable)
            })
            .addTo(compositeDisposable)
    }

    /**
     * Reads viewComplete from boardState, which needs a prior list load; calling earlier throws on
     * the !!.
     */
    override fun hasAd(): Boolean {
        return boardState!!.viewComplete
    }

    /**
     * Template type 0 stores its templateId as the last shown template. The two active loads,
     * pending delayed reloads and every job in compositeDisposable are then released, in that
     * order.
     */
    override fun onDestroy() {
        // Only template type 0 is stored as the last-shown template on close.
        if (model.getTemplateType() == 0) {
            BookSharedPreferences.getDefault().setSuperTransTemplateLastShow(templateId)
        }
        disposeSubscriptions()
        reloadHandler?.removeCallbacksAndMessages(null)
        compositeDisposable.dispose()
    }

    /**
     * Returns showFilterToolbar from boardState; like hasAd it needs a finished load.
     */
    override fun hasNext(): Boolean {
        return boardState!!.showFilterToolbar
    }

    /**
     * Returns showBottomToolbar from boardState; it needs a finished load.
     */
    override fun isLoading(): Boolean {
        return boardState!!.showBottomToolbar
    }

    /**
     * 刷新列表
     */
    private fun refreshViewData() {
        // refreshIfNeeded routes here once the list may be redrawn.
        this.view.showAdPlaceholder()
    }

    /**
     * Applies the template again on IO, then redraws from the cached transList without a new
     * query. The redraw also runs after an error, so the view is not left waiting.
     */
    override fun updateTransView() {
        AbstractSource.defer {
            applyTemplate(model.loadTemplateVo())
            AbstractSource.complete()
        }
            .subscribeOn(RxSchedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ loadSuperTrans(false, this.filterVo!!, true) },
                { throwable: Throwable ->
                    Logger2.error("流水", "trans", "SuperTransPresenterV12", throwable)
                    loadSuperTrans(false, this.filterVo!!, true)
                })
            .addTo(compositeDisposable)
    }

    /**
     * 切换到下一个周期
     */
    override fun onNext() {
        // Moves the range one period forward for timePeriodType and writes it into both filterVo
        // and the model's shared data, so the query and other readers of modelData agree. The
        // reload itself is delayed.
        refreshCount += 1
        shiftRangeByType(timePeriodType, 0)
        filterVo!!.beginTime = beginTime
        filterVo!!.endTime = endTime
        val modelData: ModelShareData = model.modelData
        modelData.beginTime = beginTime
        modelData.endTime = endTime
        scheduleReloadTrans()
    }

    /**
     * 切换到上一个周期
     */
    override fun onPrevious() {
        // Mirror of onNext: shiftRangeByType with index 1 moves the range one period back before
        // the same delayed reload.
        refreshCount -= 1
        shiftRangeByType(timePeriodType, 1)
        filterVo!!.beginTime = beginTime
        filterVo!!.endTime = endTime
        val modelData: ModelShareData = model.modelData
        modelData.beginTime = beginTime
        modelData.endTime = endTime
        scheduleReloadTrans()
    }

    /**
     * 延迟 350ms 后重新加载流水
     */
    private fun scheduleReloadTrans() {
        // Handler() with no argument binds to the looper of the thread that first gets here, so
        // delayed reloads run on that thread.
        val handler = reloadHandler ?: Handler().also { reloadHandler = it }
        // Each call posts its own reload, and filterVo is read when the runnable runs. After rapid
        // taps every pending reload therefore queries the latest range, and because loadSuperTrans
        // disposes the earlier load first, the last reload's result is the one shown.
        handler.postDelayed({ loadSuperTrans(true, this.filterVo!!, false) },
            350L)
    }

    /**
     * Returns the current book's month-start-day setting, which is passed as the first argument to
     * every AccountBookPeriodUtils call below.
     */
    private fun getBookIdForPeriod(): Int {
        return ServiceRegistry.getInstance(AccountBookManager.getInstance().getCurrentBook())
            .getSettingService()
            .getMonthStartDay()
    }

    /**
     * Does nothing if the tab is already selected. Non-cross-book lists go through filterTrans;
     * cross-book lists store the tab with saveConfigBySourceType(9, …) and reload.
     */
    private fun updateTransFilterTypeAndUpdateTrans(newFilterType: Int) {
        if (filterType != newFilterType) {
            if (!isCrossBookModel()) {
                // Non-cross-book models save the tab to the template as a tab tap does, since a
                // template reload sets filterType again from the saved tab name.
                filterTrans(newFilterType)
                return
            }
            filterType = newFilterType
            val disposable = AbstractSource.defer {
                val filterTypeConfig = SuperTransTemplateConfig.BottomToolbar.create(
                    getTemplateId(), 9, getTabNameByIndex(newFilterType))
                repository.saveConfigBySourceType(9, filterTypeConfig)
                AbstractSource.complete()
            }
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe({ loadTemplateData(true, false) },
                    { throwable: Throwable ->
                        LogHelper.logWarnWithThrowable("流水",
                            "trans",
                            "SuperTransPresenterV12",
                            "updateTransFilterTypeAndUpdateTrans() fail,不影响运行",
                            throwable)
                        loadTemplateData(true, false)
                    })
            compositeDisposable.insert(disposable)
        }
    }

    /**
     * 加载流水
     *
     * @param reloadTrans 是否重新查询流水
     * @param filterVo 筛选条件
     * @param showLoading 是否显示加载状态
     */
    override fun loadSuperTrans(reloadTrans: Boolean, filterVo: TransFilterVo?, showLoading: Boolean) {
        // Disposing both active loads first keeps a slower earlier load from overwriting this
        // one's result.
        disposeSubscriptions()
        //信用卡账单单独构建
        if (isBankCardTemplate()) {
            buildBankCardTrans(reloadTrans, showLoading)
            return
        }

        val transSource: Observable<List<TransactionVo>>
        if (isCrossBookModel()) {
            //跨账本且不需要重新加载数据时，复用已加载的结果
            transSource = Observable.just(reloadTrans)
                .flatMap { reload: Boolean ->
                    if (!reload && crossBookReport != null) {
                        Observable.just(crossBookReport!!)
                    } else {
                        CrossBookTransHelper.getCombinedReport()
                    }
                }
                .map { crossReport: CrossBookReport ->
                    crossBookReport = crossReport
                    transList = crossReport.getTransVoByFilterType(filterType)
                    transList
                }
        } else if (!reloadTrans) {
            // No requery: the previous list is grouped again, which is enough when only the tab,
            // sort or view config changed.
            transSource = Observable.just(transList)
        } else if (filterVo != null) {
            // The query runs on the IO scheduler at subscription time and stores its result in
            // transList before emitting it.
            transSource = Observable.create { emitter ->
                transList = queryTransList(filterVo)
                emitter.onNext(transList)
                emitter.onComplete()
            }
        } else {
            // Without a filter the source emits nothing, so neither map step nor the success
            // callback runs.
            transSource = Observable.empty()
        }

        // Summary and trend data are recomputed only for a fresh list. A redraw reuses
        // summaryItems and trendChartData, so fillHeaderSummary needs an earlier load to have
        // filled summaryItems.
        loadTransSubscription = transSource
            .map { trans: List<TransactionVo> ->
                if (reloadTrans) {
                    buildTransStatistics(trans)
                    buildTrendChart(trans)
                }
                // A list with a template carries its target for the header's target card.
                val header = if (templateVo == null) TransactionSectionAdapter.FilterConfig() else TransactionSectionAdapter.AmountFilterConfig().also { fillTargetInfo(it) }
                fillHeaderSummary(header)
                header
            }
            .map { header: TransactionSectionAdapter.FilterConfig ->
                initBoardState()
                val startTime = System.currentTimeMillis()
                val wrapper = buildTransWrapper()
                val wrapperTime = System.currentTimeMillis()
                // Cross-book lists take their grouping config from the shared repository under id
                // 0. With no config at all, the wrapper keeps the groups TransactionFilter2
                // produced.
                val config: SuperTransTemplateConfig? = if (isCrossBookModel()) {
                    SuperTransConfigRepository.instance.getConfigByTemplateId(0L)
                } else {
                    templateVo?.config
                }
                if (config != null) {
                    groupTransactionsByTab(wrapper, config, getTabName())
                }
                val sectionData = TransactionSectionAdapter()
                sectionData.currencyCode = getDefaultCurrencyCode()
                sectionData.addHeader(header)
                sectionData.groupType = wrapper.getGroupIndex()
                sectionData.setDateType(sortOrder)
                sectionData.setModel(remainCostHelper)
                // An empty result is shown expanded; otherwise the adapter starts collapsed with
                // one TransGroupItem per group.
                if (CollectionUtils.isNullOrEmpty(wrapper.getGroups())) {
                    sectionData.setExpanded(true)
                } else {
                    sectionData.setExpanded(false)
                    for (group in wrapper.getGroups()) {
                        sectionData.addItem(TransGroupItem(group))
                    }
                }
                // The footer uses the presenter's filterVo, not the parameter; for cross-book
                // lists this is the empty filter from applyTemplate.
                sectionData.setFooter(buildFilterShowInfo(this.filterVo!!))
                if (isCrossBookModel()) {
                    sectionData.crossBookDisplayInfo = CrossBookTransHelper.getBookFilters()
                }
                val nodeTime = System.currentTimeMillis()
                val nodeList: ArrayList<BaseNode> = TransNodeBuilder.buildNodes(wrapper, filterType, sectionData,
                    transList, account)
                Logger2.logDebug("CrossBookLoading",
                    "use time: a:${wrapperTime - startTime} b:${nodeTime - wrapperTime} c:${System.currentTimeMillis() - nodeTime}")
                // The footer node is put first, ahead of the group and transaction nodes from
                // TransNodeBuilder.
                nodeList.add(0, sectionData.getFooter())
                sectionData.setNodes(nodeList)
                sectionData
            }
            .subscribeOn(RxSchedulers.io())
            .doOnSubscribe {
                // doOnSubscribe sits after subscribeOn, so it runs on the thread that calls
                // subscribe, before the work moves to IO.
                if (showLoading) {
                    view.showLoading()
                }
            }
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ sectionData: TransactionSectionAdapter ->
                view.setLoading(isFilterRangeValid())
                view.hideLoading()
                view.onAdItemClicked(sectionData, filterType, boardState)
                superTransHeader = sectionData.getHeaderFilter()
                // Remaining balances are recalculated only when transList was refetched; a redraw
                // keeps the helper's existing values.
                if (reloadTrans) {
                    calculateRemainCost(transList)
                }
            }, { throwable: Throwable ->
                view.hideLoading()
                Logger2.logException("流水", "trans", "SuperTransPresenterV12", throwable)
            })
    }

    override fun getTemplateId(): Long {
        return templateId
    }

    /**
     * Builds the label of the next or previous period without changing any state. Each branch
     * mirrors the shift done by shiftRangeByType for the same type, so the label matches what
     * onNext or onPrevious will show. The pair holds a short and a full label; they differ only
     * for year periods.
     */
    override fun getDateRange(isNext: Boolean): Pair<String, String> {
        val label: String
        val fullLabel: String
        when (timePeriodType) {
            0 -> {
                // For custom ranges the step equals the span. For example, a range from
                // 00:00:00.000 of day 1 to 23:59:59.999 of day 7 gives interval = 7 × 86,400,000
                // ms, so the next label covers days 8 to 14.
                val interval = endTime - beginTime + 1L
                val startTime1: Long
                val endTime1: Long
                if (isNext) {
                    startTime1 = beginTime + interval
                    endTime1 = endTime + interval
                } else {
                    startTime1 = beginTime - interval
                    endTime1 = endTime - interval
                }
                label = "${DateUtil.getMonth(startTime1) + 1}.${DateUtil.getDayOfMonth(startTime1)}--" +
                        "${DateUtil.getMonth(endTime1) + 1}.${DateUtil.getDayOfMonth(endTime1)}"
                fullLabel = label
            }
            // Year periods label just the year; the full label appends a string resource to it.
            1, 13 -> {
                val year: Int = if (isNext) {
                    DateUtil.getYear(beginTime) + 1
                } else {
                    DateUtil.getYear(beginTime) - 1
                }
                label = "$year"
                fullLabel = year.toString() + BaseApplication.application.getString(R.string.trans_common_res_id_197)
            }
            // Types 2 and 12 use the book's month-start-day setting through
            // AccountBookPeriodUtils, as expandRangeToForwardPeriod and expandRangeToFullPeriod
            // do.
            2, 12 -> {
                val startTime1: Long
                val endTime1: Long
                if (isNext) {
                    startTime1 = computeForwardPeriodStart()
                    endTime1 = computeForwardPeriodEnd()
                } else {
                    startTime1 = computeBackwardPeriodStart()
                    endTime1 = computeBackwardPeriodEnd()
                }
                label = "${DateUtil.getMonth(startTime1) + 1}.${DateUtil.getDayOfMonth(startTime1)}--" +
                        "${DateUtil.getMonth(endTime1) + 1}.${DateUtil.getDayOfMonth(endTime1)}"
                fullLabel = label
            }
            // Month periods label only the month of the shifted begin time, followed by a string
            // resource.
            3, 11 -> {
                val monthTime: Long = if (isNext) {
                    DateUtil.nextMonth(Date(beginTime)).time
                } else {
                    DateUtil.previousMonth(Date(beginTime)).time
                }
                label = "${DateUtil.getMonth(monthTime) + 1}${
                    BaseApplication.application.getString(
                        com.beltezo.book.R.string.trans_common_res_id_132)}"
                fullLabel = label
            }
            // Types 4 and 10 shift both bounds by one week with DateUtil, as alignRangeToDayEnd
            // and alignRangeToQuarter do.
            4, 10 -> {
                val startTime1: Long
                val endTime1: Long
                if (isNext) {
                    startTime1 = DateUtil.nextWeek(beginTime)
                    endTime1 = DateUtil.nextWeek(endTime)
                } else {
                    startTime1 = DateUtil.previousWeek(beginTime)
                    endTime1 = DateUtil.previousWeek(endTime)
                }
                label = "${DateUtil.getMonth(startTime1) + 1}${
                    BaseApplication.application.getString(
                        com.beltezo.book.R.string.trans_common_res_id_132)}${
                    DateUtil.getDayOfMonth(startTime1)}${
                    BaseApplication.application.getString(R.string.trans_common_res_id_369)}~${
                    DateUtil.getMonth(endTime1) + 1}${
                    BaseApplication.application.getString(
                        com.beltezo.book.R.string.trans_common_res_id_132)}${
                    DateUtil.getDayOfMonth(endTime1)}${
                    BaseApplication.application.getString(R.string.trans_common_res_id_369)}"
                fullLabel = label
            }
            // Types 5 and 7 label a single day, the begin time moved one day.
            5, 7 -> {
                val startTime1: Long = if (isNext) {
                    DateUtil.nextDay(beginTime)
                } else {
                    DateUtil.previousDay(beginTime)
                }
                label = "${DateUtil.getMonth(startTime1) + 1}${
                    BaseApplication.application.getString(
                        com.beltezo.book.R.string.trans_common_res_id_132)}${
                    DateUtil.getDayOfMonth(startTime1)}${
                    BaseApplication.application.getString(R.string.trans_common_res_id_369)}"
                fullLabel = label
            }
            // Types 8 and 9 move both bounds by fixed day counts, 7 and 30, matching the
            // Calendar-based shifts below.
            8 -> {
                val interval = if (isNext) {
                    7
                } else {
                    -7
                }
                val startTime1 = DateUtil.addDays(beginTime, interval)
                val endTime1 = DateUtil.addDays(endTime, interval)
                label = "${DateUtil.getMonth(startTime1) + 1}.${DateUtil.getDayOfMonth(startTime1)}--" +
                        "${DateUtil.getMonth(endTime1) + 1}.${DateUtil.getDayOfMonth(endTime1)}"
                fullLabel = label
            }
            9 -> {
                val interval = if (isNext) {
                    30
                } else {
                    -30
                }
                val startTime1 = DateUtil.addDays(beginTime, interval)
                val endTime1 = DateUtil.addDays(endTime, interval)
                label = "${DateUtil.getMonth(startTime1) + 1}.${DateUtil.getDayOfMonth(startTime1)}--" +
                        "${DateUtil.getMonth(endTime1) + 1}.${DateUtil.getDayOfMonth(endTime1)}"
                fullLabel = label
            }
            else -> {
                label = ""
                fullLabel = label
            }
        }
        return Pair(label, fullLabel)
    }

    /**
     * Uses the model's title when it is non-empty; otherwise it returns the
     * BaseR.string.action_back resource.
     */
    override fun getPageTitle(): String {
        val defaultTitle = BaseApplication.application.getString(
            BaseR.string.action_back,
        )
        return if (TextUtils.isEmpty(model.getPageTitle())) defaultTitle else model.getPageTitle()
    }

    /**
     * 构建顶部汇总数据
     */
    private fun buildTopData(): Array<TransactionChartBuilder.StatResult> {
        var data = arrayOf(TransactionChartBuilder.StatResult(),
            TransactionChartBuilder.StatResult(),
            TransactionChartBuilder.StatResult())
        if (AccountBalanceUtils.isCreditAccount(account)) {
            val result1 = TransactionChartBuilder.StatResult()
            result1.description = BaseApplication.application.getString(R.string.trans_common_res_id_194)
            result1.value = account!!.getBalance() + account!!.getCreditAmount()

            val result2 = TransactionChartBuilder.StatResult()
            result2.description = BaseApplication.application.getString(R.string.trans_common_res_id_195)
            result2.value = account!!.getBalance()

            val result3 = TransactionChartBuilder.StatResult()
            result3.description = BaseApplication.application.getString(R.string.trans_common_res_id_196)
            result3.value = account!!.getCreditAmount()

            data[0] = result1
            data[1] = result2
            data[2] = result3
        } else {
            val config = templateVo!!.config.summaryPanel.getPanelValues()
            data = TransactionChartBuilder.computeStats(transList, config)
            //负债类账户取反
            if (account!!.isDebtAccount()) {
                if (DataItemCatalog.isAmountItem(config[0], config[1])) {
                    val r1 = data[0]
                    r1.value = -r1.value
                } else if (DataItemCatalog.isAmountItem(config[2], config[3])) {
                    val r2 = data[1]
                    r2.value = -r2.value
                } else if (DataItemCatalog.isAmountItem(config[4], config[5])) {
                    val r3 = data[2]
                    r3.value = -r3.value
                }
            }
        }
        return data
    }

    /**
     * Falls back to "month" when the index has no tab name, as for cross-book index 100 when
     * getTabNameByIndex has none.
     */
    private fun getTabName(): String {
        return getTabNameByIndex(filterType)
            ?: "month"
    }

    private fun isBankCardTemplate(): Boolean {
        return getModel().getTemplateType() == 15
    }

    private fun isCrossBookModel(): Boolean {
        return model is CrossBookModel
    }

    /**
     * Types 0, 6, 7 and 8 make the footer's budget part visible in buildFilterShowInfo.
     */
    private fun isSummaryTemplateType(sourceType: Int): Boolean {
        return sourceType == 0 || sourceType == 6 || sourceType == 7 || sourceType == 8
    }

    /**
     * Rebuilds the map from all categories; if two entries share an id, the later one's name wins.
     */
    private fun loadCategoryNames() {
        categoryNameMap.clear()
        val list = ServiceRegistry.getInstance().getCategoryService().listAllCategories()
        for (categoryVo in list) {
            val categoryName = categoryVo.name

            categoryNameMap[categoryVo.getCategoryId()] = categoryName
        }
    }

    /**
     * Type 9 refetches the account so that buildTopData works on current balances; buildTopData
     * reads transList, which holds the same list at every call site here. Other types take the
     * summary panel from the template, then the cross-book config, then a default panel created
     * with (0L, 0).
     */
    private fun buildTransStatistics(trans: List<TransactionVo>) {
        val config: IntArray
        //账户流水特殊，统计的值从账户中来
        if (model.getTemplateType() == 9) {
            //重新获取账户
            account = ServiceRegistry.getInstance().getAccountService()
                .getAccount(account!!.getId(), TextLinkifier.isSimplifiedChinese())

            summaryItems = buildTopData()
        } else {
            val templateVo = this.templateVo
            if (templateVo != null) {
                config = templateVo.config.summaryPanel.getPanelValues()
            } else {
                if (isCrossBookModel()) {
                    val opt = SuperTransConfigRepository.instance.getConfigByTemplateId(0L)
                    config = opt?.summaryPanel
                        ?.getPanelValues()
                        ?: SuperTransTemplateConfig.SummaryPanel.create(0L,
                            0)
                        .getPanelValues()
                } else {
                    config = SuperTransTemplateConfig.SummaryPanel.create(0L,
                        0)
                        .getPanelValues()
                }
            }
            summaryItems = TransactionChartBuilder.computeStats(trans,
                config)
        }
    }

    /**
     * The chart config falls back in the same order as the summary panel. The board is built from
     * its data item, period type and the presenter's sortOrder.
     */
    private fun buildTrendChart(trans: List<TransactionVo>) {
        val templateVo = this.templateVo
        val chart: SuperTransTemplateConfig.TrendChart = if (templateVo != null) {
            templateVo.config.trendChart
        } else if (isCrossBookModel()) {
            SuperTransConfigRepository.instance.getConfigByTemplateId(0L)?.trendChart
                ?: SuperTransTemplateConfig.TrendChart.create(0L, 0)
        } else {
            SuperTransTemplateConfig.TrendChart.create(0L, 0)
        }
        trendChartData = TransactionChartBuilder.buildPeriodBoard(trans,
            DataItemCatalog.findItem(chart.groupId, chart.itemId),
            PeriodType.fromId(chart.timeId),
            sortOrder)
    }

    /**
     * Type 9 filters with the account id and whether it is a parent account, so the grouping can
     * allow for sub-accounts; other lists pass only the tab.
     */
    private fun buildTransWrapper(): TransactionGroupData {
        val account = this.account
        val parse: TransactionFilter2
        if (model.getTemplateType() == 9 && account != null) {
            parse = TransactionFilter2(filterType,
                account.getId(),
                account.isParentAccount())
        } else {
            parse = TransactionFilter2(filterType)
        }
        // The category map is filled on demand, since bank-card and cross-book loads may reach
        // here without applyTemplate having loaded names.
        if (CollectionUtils.isMapNullOrEmpty(categoryNameMap)) {
            loadCategoryNames()
        }
        return parse.filter(transList,
            categoryNameMap)
    }

    /**
     * Runs applyTemplate on IO only when asked, then on the main thread either enables the ad slot
     * and stops (no filter and not a bank-card list) or copies the range into the model's shared
     * data and loads the list.
     */
    private fun loadTemplateData(reloadTemplate: Boolean, reloadTrans: Boolean) {
        disposeSubscriptions()
        loadTemplateSubscription = Observable.create<Boolean> { emitter ->
            if (reloadTemplate) {
                applyTemplate(model.loadTemplateVo())
            }
            emitter.onNext(true)
            emitter.onComplete()
        }
            .subscribeOn(RxSchedulers.io())
            .doOnSubscribe { view.showLoading() }
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe(
                {
                    // With no template filter nothing is listed; the view only gets the ad
                    // enabled.
                    if (this.filterVo == null && !isBankCardTemplate()) {
                        view.setAdEnabled(true)
                    } else {
                        // Bank-card lists may have no filter, so the range copy is skipped for
                        // them; their load path does not read filterVo.
                        if (!isBankCardTemplate()) {
                            val modelData: ModelShareData = model.modelData
                            modelData.beginTime = this.filterVo!!.beginTime
                            modelData.endTime = this.filterVo!!.endTime
                        }
                        view.setAdEnabled(false)
                        loadSuperTrans(reloadTrans, this.filterVo, true)
                    }
                },
                { throwable: Throwable ->
                    Logger2.error("流水", "trans", "SuperTransPresenterV12", throwable)
                })
    }

    /**
     * Resolves filter, id, name and period type from the template, loads category names, restricts
     * the filter to sub-accounts for parent accounts, records the first begin time and chooses the
     * tab. Cross-book models get an empty filter and stop there; a null template clears filterVo
     * and stops.
     */
    private fun applyTemplate(newTemplateVo: TransactionListTemplateVo?) {
        if (isCrossBookModel()) {
            this.filterVo = TransFilterVo()
            return
        }
        if (newTemplateVo == null) {
            this.filterVo = null
            return
        }
        this.filterVo = repository.getFilterByTemplate(newTemplateVo)
        this.templateVo = newTemplateVo
        this.templateId = newTemplateVo.id
        this.templateName = newTemplateVo.name
        this.timePeriodType = newTemplateVo.timePeriodType
        //已选择过的时间优先
        // Else the list's own period, as the filter resolved it from the period type: the template's stored
        // times were resolved by the template service, whose period codes differ (its 1 is a month, here a year).
        if (isAccountTemplate()) {
            // For account templates a range already chosen, by paging or an earlier load, survives
            // a template reload; a zero bound is taken from the template's filter instead.
            if (beginTime != 0L) {
                filterVo!!.beginTime = beginTime
            } else {
                beginTime = filterVo!!.beginTime
            }

            if (endTime != 0L) {
                filterVo!!.endTime = endTime
            } else {
                endTime = filterVo!!.endTime
            }
        } else {
            // Other templates always reset the range to the template's, so paging does not survive
            // a reload for them.
            beginTime = filterVo!!.beginTime
            endTime = filterVo!!.endTime
        }
        loadCategoryNames()
        // The account is reloaded by id so the parent check and sub-account list reflect stored
        // data, not the placeholder built in init.
        if (model.getTemplateType() == 9) {
            account = ServiceRegistry.getInstance().getAccountService().getAccountById(
                account!!.getId(),
                TextLinkifier.isSimplifiedChinese(),
                false)
            val subAccounts = account!!.getSubAccounts()
            //父账户按其所有子账户筛选
            if (account!!.isParentAccount()) {
                val accountIds: LongArray
                // A parent with no sub-accounts filters on its own id alone; otherwise only
                // sub-account ids are used.
                if (subAccounts.isEmpty()) {
                    accountIds = LongArray(1)
                    accountIds[0] = account!!.getId()
                } else {
                    val size = subAccounts.size
                    accountIds = LongArray(size)
                    for (index in 0 until size) {
                        accountIds[index] = subAccounts[index].getId()
                    }
                }
                filterVo!!.accountIds = accountIds
            }
        }
        // 记录初始开始时间
        if (this.firstLoad) {
            initialBeginTime = filterVo!!.beginTime
            this.firstLoad = false
        }

        // The fallback tab is 9 for type 6, 8 for type 7 and 7 for every other type; a tab saved
        // in the template's bottom toolbar is passed first and used when getDefaultTabIndex
        // resolves it.
        val templateType = model.getTemplateType()
        var defaultTab = 9
        if (templateType != 6) {
            defaultTab = 7
            if (templateType == 7) {
                defaultTab = 8
            }
        }
        this.filterType = getDefaultTabIndex(newTemplateVo.config.bottomToolbar.selectTab, defaultTab)
    }

    override fun getSelectedPosition(): Int {
        return filterType
    }

    /**
     * The index is set at once so the following redraw groups by it. The cached template's
     * selected tab is updated and the tab is saved under templateId on IO, then the list is
     * redrawn from cached transList, on failure too.
     */
    override fun filterTrans(newFilterType: Int) {
        if (filterType != newFilterType) {
            filterType = newFilterType
            val disposable = AbstractSource
                .defer {
                    val tabName = getTabNameByIndex(newFilterType)
                    val templateVo = this.templateVo
                    if (templateVo != null) {
                        templateVo.config.bottomToolbar.selectTab = tabName
                    }
                    val filterTypeConfig = SuperTransTemplateConfig.BottomToolbar.create(0L, 0, tabName)
                    repository.saveConfigByTemplateId(templateId, filterTypeConfig)
                    AbstractSource.complete()
                }
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(
                    { loadSuperTrans(false, this.filterVo!!, true) },
                    { throwable: Throwable ->
                        Logger2.error("流水", "trans", "SuperTransPresenterV12", throwable)
                        loadSuperTrans(false, this.filterVo!!, true)
                    })
            compositeDisposable.insert(disposable)
        }
    }

    /**
     * Types 6, 7 and 8 keep a user-chosen range across template reloads in applyTemplate.
     */
    private fun isAccountTemplate(): Boolean {
        val templateType = model.getTemplateType()
        return templateType == 8 || templateType == 7 || templateType == 6
    }

    /**
     * With remaining balance on, the redraw waits until the helper reports its balances
     * calculated; otherwise it redraws at once.
     */
    private fun refreshIfNeeded() {
        if (remainCostHelper!!.isEnabled) {
            //余额计算完成后才刷新
            if (remainCostHelper!!.isCalculated) {
                refreshViewData()
            }
        } else {
            refreshViewData()
        }
    }

    override fun getFilter(): TransFilterVo? {
        return filterVo
    }

    /**
     * Type 9 checks the stored account balance in the background without waiting for it.
     * Cross-book lists use sortOrder 1 and others the month-start-day setting, then a full refresh
     * starts.
     */
    override fun start() {
        //加载账户流水的账户数据
        if (model.getTemplateType() == 9) {
            verifyAccountBalance()
        }
        if (isCrossBookModel()) {
            sortOrder = 1
        } else {
            sortOrder = ServiceRegistry.getInstance().getSettingService().getMonthStartDay()
        }
        this.setNeedRefresh(true)
    }

    /**
     * Updates the account balance in the database on IO; the result is only logged, and nothing
     * waits on it.
     */
    private fun verifyAccountBalance() {
        Observable.create<Boolean> { emitter ->
            val accountService = ServiceRegistry.getInstance().getAccountService()
            val verified = AccountBalanceUtils.updateBalanceInDb(
                accountService.getAccount(account!!.getId(), TextLinkifier.isSimplifiedChinese()))
            LogHelper.logInfo("流水", "trans", "SuperTransPresenterV12", "verifyAccountBalance:$verified")
            emitter.onNext(verified)
            emitter.onComplete()
        }
            .subscribeOn(RxSchedulers.io())
            .subscribe()
    }

    /**
     * Recomputes summary and trend from cached transList after applying the template again, and
     * refills the existing header. superTransHeader must come from a previous load, or the !!
     * throws.
     */
    override fun updateTopBoard() {
        Observable.create<Boolean> { emitter ->
            applyTemplate(model.loadTemplateVo())
            buildTransStatistics(transList)
            buildTrendChart(transList)
            fillHeaderSummary(superTransHeader!!)
            emitter.onNext(true)
            emitter.onComplete()
        }
            .subscribeOnIo()
            .doOnSubscribe { view.showLoading() }
            .observeOnMain()
            .subscribe({
                view.showAdItem(superTransHeader)
                view.hideLoading()
            }, { throwable: Throwable ->
                Logger2.error("流水", "trans", "SuperTransPresenterV12", throwable)
            })
            .addTo(compositeDisposable)
    }

    /**
     * Runs only for BasicDataModel ids of 0 or below; positive ids return at once. The replacement
     * id is looked up on IO.
     */
    override fun updateId() {
        val model = this.model
        if (model is SuperTransContractV12.BasicDataModel) {
            val id = model.id
            if (id > 0L) {
                return
            }
            Observable.create<Long> { emitter ->
                val serviceFactory = ServiceRegistry.getInstance()
                var newId = id
                // Accounts ask the account service, income and payout categories the category
                // service, corporations the corporation service, and members and projects the tag
                // service; any other kind keeps its id.
                if (model is AccountModel) {
                    newId = serviceFactory.getAccountService().getAccountParentId(id)
                } else if (model !is CategoryIncomeModel && model !is CategoryPayoutModel) {
                    if (model is CorpModel) {
                        newId = serviceFactory.getCorporationService().getParentId(id)
                    } else if (model is MemberModel || model is ProjectModel) {
                        newId = serviceFactory.getTagService().getParentId(id)
                    }
                } else {
                    newId = serviceFactory.getCategoryService().getParentId(id)
                }
                emitter.onNext(newId)
                emitter.onComplete()
            }
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe({ newId: Long ->
                    model.id = newId
                }, { throwable: Throwable ->
                    Logger2.error("流水", "trans", "SuperTransPresenterV12", throwable)
                })
        }
    }

    /**
     * A new TransViewConfig(0) is made on every load. Template lists copy four view flags, and
     * cross-book lists copy two and force the filter and budget bars off; without either config
     * the defaults of TransViewConfig(0) stay.
     */
    private fun initBoardState() {
        this.boardState = TransViewConfig(0)
        val state = boardState!!
        if (!isBankCardTemplate()) {
            val templateVo = this.templateVo
            if (templateVo != null) {
                val viewConfig = templateVo.config.viewPort
                state.viewComplete = viewConfig.isCompleteView
                state.showBottomToolbar = viewConfig.isBottomToolbarShown
                state.showFilterToolbar = viewConfig.isFilterToolbarShown
                state.showBudgetToolbar = viewConfig.isBudgetToolbarShown
            } else if (isCrossBookModel()) {
                val opt = SuperTransConfigRepository.instance.getConfigByTemplateId(0L)
                val viewConfig = opt?.viewPort
                if (viewConfig != null) {
                    state.viewComplete = viewConfig.isCompleteView
                    state.showBottomToolbar = viewConfig.isBottomToolbarShown
                    // Cross-book lists never show the filter bar or the budget bar.
                    state.showFilterToolbar = false
                    state.showBudgetToolbar = false
                }
            }
        } else {
            state.viewComplete = true
            state.transComplete = false
            state.showBottomToolbar = false
            state.showFilterToolbar = false
            state.showBudgetToolbar = false
        }
    }

    /**
     * Moves both bounds one week forward with DateUtil.nextWeek; used for period types 4 and 10.
     */
    private fun alignRangeToDayEnd() {
        beginTime = DateUtil.nextWeek(beginTime)
        endTime = DateUtil.nextWeek(endTime)
    }

    /**
     * Moves both bounds one week back with DateUtil.previousWeek; used for period types 4 and 10.
     */
    private fun alignRangeToQuarter() {
        beginTime = DateUtil.previousWeek(beginTime)
        endTime = DateUtil.previousWeek(endTime)
    }

    /**
     * Moves begin one month forward; used for period types 3 and 11.
     */
    private fun alignRangeToMonthEnd() {
        beginTime = DateUtil.nextMonth(Date(beginTime)).time
        // With calendar months, the end is recomputed as the month end of the new begin instead of
        // being shifted.
        if (ServiceRegistry.getInstance().getSettingService().isNaturalMonth()) {
            endTime = DateUtil.getMonthEnd(beginTime)
        } else {
            endTime = DateUtil.nextMonth(Date(endTime)).time
        }
    }

    /**
     * Backward mirror of alignRangeToMonthEnd; with calendar months the end is again taken as the
     * month end of the new begin.
     */
    private fun alignRangeToMonthStart() {
        beginTime = DateUtil.previousMonth(Date(beginTime)).time
        if (ServiceRegistry.getInstance().getSettingService().isNaturalMonth()) {
            endTime = DateUtil.getMonthEnd(beginTime)
        } else {
            endTime = DateUtil.previousMonth(Date(endTime)).time
        }
    }

    /**
     * Moves begin one year forward; used for period types 1 and 13.
     */
    private fun alignRangeToNextMonth() {
        beginTime = DateUtil.nextYear(Date(beginTime)).time
        if (ServiceRegistry.getInstance().getSettingService().isNaturalMonth()) {
            // With calendar months, the end becomes the year end of the end's year plus one.
            // Otherwise it is shifted a year, like begin.
            endTime = DateUtil.getYearEnd(DateUtil.getYear(endTime) + 1)
        } else {
            endTime = DateUtil.nextYear(Date(endTime)).time
        }
    }

    /**
     * Moves begin one year back. With calendar months the end becomes the year end of the end's
     * year minus one; otherwise it is shifted a year.
     */
    private fun alignRangeToPreviousMonth() {
        beginTime = DateUtil.previousYear(Date(beginTime)).time
        if (ServiceRegistry.getInstance().getSettingService().isNaturalMonth()) {
            endTime = DateUtil.getYearEnd(DateUtil.getYear(endTime) - 1)
        } else {
            endTime = DateUtil.previousYear(Date(endTime)).time
        }
    }

    /**
     * Moves both bounds one day back; used for period types 5 and 7.
     */
    private fun alignRangeToWeek() {
        beginTime = DateUtil.previousDay(beginTime)
        endTime = DateUtil.previousDay(endTime)
    }

    /**
     * Moves both bounds one day forward; used for period types 5 and 7.
     */
    private fun alignRangeToWeekEnd() {
        beginTime = DateUtil.nextDay(beginTime)
        endTime = DateUtil.nextDay(endTime)
    }

    /**
     * Moves both bounds to the next period as set by the book's month start day; used for types 2
     * and 12.
     */
    private fun expandRangeToForwardPeriod() {
        beginTime = computeForwardPeriodStart()
        endTime = computeForwardPeriodEnd()
    }

    /**
     * Each helper reads only its own bound, so computing the end before the begin gives the same
     * result.
     */
    private fun expandRangeToFullPeriod() {
        endTime = computeBackwardPeriodEnd()
        beginTime = computeBackwardPeriodStart()
    }

    private fun computeForwardPeriodStart(): Long {
        return AccountBookPeriodUtils.nextPeriodStart(getBookIdForPeriod(), beginTime)
    }

    private fun computeForwardPeriodEnd(): Long {
        return AccountBookPeriodUtils.nextPeriodEnd(getBookIdForPeriod(), endTime)
    }

    private fun computeBackwardPeriodStart(): Long {
        return AccountBookPeriodUtils.previousPeriodStart(getBookIdForPeriod(), beginTime)
    }

    private fun computeBackwardPeriodEnd(): Long {
        return AccountBookPeriodUtils.previousPeriodEnd(getBookIdForPeriod(), endTime)
    }

    private fun shiftRangeForwardDays() {
        // The span counts whole days plus one. From 00:00:00.000 of day 1 to 23:59:59.999 of day 7
        // the difference is 7 × 86,400,000 − 1 ms, which divides down to 6, so days = 7.
        val days = (((endTime - beginTime) / (24 * 3600 * 1000)).toInt()) + 1
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(beginTime)
        calendar.add(Calendar.DATE, days)
        // After the shift, begin is snapped to the start of its day and the end to its last
        // millisecond, so a range not on day boundaries comes out as full days.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        beginTime = calendar.getTimeInMillis()
        val endCalendar = Calendar.getInstance()
        endCalendar.setTimeInMillis(endTime)
        endCalendar.add(Calendar.DATE, days)
        endCalendar[Calendar.HOUR_OF_DAY] = 23
        endCalendar[Calendar.MINUTE] = 59
        endCalendar[Calendar.SECOND] = 59
        endCalendar[Calendar.MILLISECOND] = 999
        endTime = endCalendar.getTimeInMillis()
    }

    private fun shiftRangeToPreviousSpan() {
        // Same day count as the forward shift, applied negatively, with the same snapping of both
        // bounds to day boundaries.
        val days = (((endTime - beginTime) / (24 * 3600 * 1000)).toInt()) + 1
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(beginTime)
        calendar.add(Calendar.DATE, -days)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        beginTime = calendar.getTimeInMillis()
        val endCalendar = Calendar.getInstance()
        endCalendar.setTimeInMillis(endTime)
        endCalendar.add(Calendar.DATE, -days)
        endCalendar[Calendar.HOUR_OF_DAY] = 23
        endCalendar[Calendar.MINUTE] = 59
        endCalendar[Calendar.SECOND] = 59
        endCalendar[Calendar.MILLISECOND] = 999
        endTime = endCalendar.getTimeInMillis()
    }

    /**
     * Adds 7 calendar days to both bounds without snapping them, so their time of day is kept;
     * used for type 8.
     */
    private fun shiftRangeForwardWeek() {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(beginTime)
        calendar.add(Calendar.DATE, 7)
        beginTime = calendar.getTimeInMillis()
        val endCalendar = Calendar.getInstance()
        endCalendar.setTimeInMillis(endTime)
        endCalendar.add(Calendar.DATE, 7)
        endTime = endCalendar.getTimeInMillis()
    }

    /**
     * Subtracts 7 calendar days from both bounds, keeping their time of day.
     */
    private fun shiftRangeBackwardWeek() {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(beginTime)
        calendar.add(Calendar.DATE, -7)
        beginTime = calendar.getTimeInMillis()
        val endCalendar = Calendar.getInstance()
        endCalendar.setTimeInMillis(endTime)
        endCalendar.add(Calendar.DATE, -7)
        endTime = endCalendar.getTimeInMillis()
    }

    /**
     * Adds a fixed 30 days, not a calendar month, to both bounds; used for type 9.
     */
    private fun shiftRangeForwardMonth() {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(beginTime)
        calendar.add(Calendar.DATE, 30)
        beginTime = calendar.getTimeInMillis()
        val endCalendar = Calendar.getInstance()
        endCalendar.setTimeInMillis(endTime)
        endCalendar.add(Calendar.DATE, 30)
        endTime = endCalendar.getTimeInMillis()
    }

    /**
     * Subtracts a fixed 30 days from both bounds.
     */
    private fun shiftRangeBackwardMonth() {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(beginTime)
        calendar.add(Calendar.DATE, -30)
        beginTime = calendar.getTimeInMillis()
        val endCalendar = Calendar.getInstance()
        endCalendar.setTimeInMillis(endTime)
        endCalendar.add(Calendar.DATE, -30)
        endTime = endCalendar.getTimeInMillis()
    }

    /**
     * index 0 moves forward and 1 moves back; any other index or period type leaves the range
     * unchanged. The type-to-helper mapping matches the branches of getDateRange.
     */
    private fun shiftRangeByType(type: Int, index: Int) {
        //index: 0:下个周期 1:上个周期
        when (type) {
            0 -> {
                if (index == 0) {
                    shiftRangeForwardDays()
                } else if (index == 1) {
                    shiftRangeToPreviousSpan()
                }
            }

            1, 13 -> {
                if (index == 0) {
                    alignRangeToNextMonth()
                } else if (index == 1) {
                    alignRangeToPreviousMonth()
                }
            }

            2, 12 -> {
                if (index == 0) {
                    expandRangeToForwardPeriod()
                } else if (index == 1) {
                    expandRangeToFullPeriod()
                }
            }

            3, 11 -> {
                if (index == 0) {
                    alignRangeToMonthEnd()
                } else if (index == 1) {
                    alignRangeToMonthStart()
                }
            }

            4, 10 -> {
                if (index == 0) {
                    alignRangeToDayEnd()
                } else if (index == 1) {
                    alignRangeToQuarter()
                }
            }

            5, 7 -> {
                if (index == 0) {
                    alignRangeToWeekEnd()
                } else if (index == 1) {
                    alignRangeToWeek()
                }
            }

            8 -> {
                if (index == 0) {
                    shiftRangeForwardWeek()
                } else if (index == 1) {
                    shiftRangeBackwardWeek()
                }
            }

            9 -> {
                if (index == 0) {
                    shiftRangeForwardMonth()
                } else if (index == 1) {
                    shiftRangeBackwardMonth()
                }
            }

            else -> {}
        }
    }

    /**
     * Counts the ids in an optional array, treating null as zero selections.
     */
    private fun countPlaceholder(area: LongArray?): Int {
        return area?.size ?: 0
    }

    /**
     * Disposes only the current template load and list load; other jobs stay in
     * compositeDisposable until onDestroy.
     */
    private fun disposeSubscriptions() {
        loadTemplateSubscription?.dispose()
        loadTransSubscription?.dispose()
    }

    /**
     * Period type 6 is never pageable. Type 0 is pageable only when both filter bounds are set, so
     * begin = 0 returns false. Every other type returns true.
     */
    private fun isFilterRangeValid(): Boolean {
        val filterBegin = filterVo!!.beginTime
        val filterEnd = filterVo!!.endTime
        val type = timePeriodType
        return type != 6 && (type != 0 || (filterBegin != 0L && filterEnd != 0L))
    }

    /**
     * Refetches from the fragment only when reloadTrans is true. The adapter is put in bank-card
     * mode and receives the builder's nodes directly, with no header, footer, statistics or trend
     * chart.
     */
    private fun buildBankCardTrans(reloadTrans: Boolean, showLoading: Boolean) {
        loadTransSubscription = Observable.create<TransactionSectionAdapter> { emitter ->
            if (reloadTrans) {
                transList = bankCardTransProvider.getBankCardTrans(bankCardId)
            }
            initBoardState()
            val wrapper = buildTransWrapper()
            val sectionData = TransactionSectionAdapter()
            sectionData.groupType = wrapper.getGroupIndex()
            sectionData.currencyCode = getDefaultCurrencyCode()
            sectionData.setModel(remainCostHelper)
            sectionData.bankCardMode = true
            if (CollectionUtils.isNullOrEmpty(wrapper.getGroups())) {
                sectionData.setExpanded(true)
            } else {
                sectionData.setExpanded(false)
                for (group in wrapper.getGroups()) {
                    sectionData.addItem(TransGroupItem(group))
                }
            }
            sectionData.setNodes(TransNodeBuilder.buildNodes(wrapper, filterType, sectionData, transList, account))
            emitter.onNext(sectionData)
            emitter.onComplete()
        }
            .subscribeOn(RxSchedulers.io())
            .doOnSubscribe {
                if (showLoading) {
                    view.showLoading()
                }
            }
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe(
                { sectionData: TransactionSectionAdapter ->
                    view.setLoading(false)
                    if (showLoading) {
                        view.hideLoading()
                    }
                    view.onAdItemClicked(sectionData, filterType, boardState)
                    superTransHeader = sectionData.getHeaderFilter()
                    if (reloadTrans) {
                        calculateRemainCost(transList)
                    }
                },
                { throwable: Throwable ->
                    if (showLoading) {
                        view.hideLoading()
                    }
                    Logger2.logException("流水", "trans", "SuperTransPresenterV12", throwable)
                }
            )
    }

    /**
     * 按时间倒序累计每笔流水后的账户余额
     */
    private fun calculateRemainCost(list: List<TransactionVo>?) {
        // Needs both a list and an account; the running totals start at 0.0, not at the account
        // balance.
        if (list != null && account != null) {
            Observable.create<Map<Long, Double>> { emitter ->
                val map = HashMap<Long, Double>(list.size)
                var remain = 0.0
                // Walking from the last element to the first gives each transaction the total of
                // itself and every element after it. For [A: type 1, 50; B: type 0, 20], B maps to
                // −20 and A to 30.
                for (index in list.size - 1 downTo 0) {
                    val trans = list[index]
                    val amount = RemainCostHelper.computeAmount(account!!.isParentAccount(), trans)
                    when (trans.type) {
                        0 -> remain -= amount
                        1 -> remain += amount
                        // Type 2 adds for a parent account, or for a single account only when it
                        // is the destination; type 3 subtracts for a parent, or only when it is
                        // the source account.
                        2 -> {
                            if (!account!!.isParentAccount()) {
                                if (trans.getToAccount().getId() == account!!.getId()) {
                                    remain += amount
                                }
                            } else {
                                remain += amount
                            }
                        }
                        3 -> {
                            if (account!!.isParentAccount()) {
                                remain -= amount
                            } else if (trans.getAccount().getId() == account!!.getId()) {
                                remain -= amount
                            }
                        }
                        8, 10 -> remain += amount
                        9 -> remain -= amount
                        else -> {}
                    }
                    // Every transaction gets an entry, even types that leave the total unchanged;
                    // entries are keyed by transaction id, so a repeated id keeps the value met
                    // last in the walk.
                    map[trans.getId()] = remain
                }
                emitter.onNext(map)
                emitter.onComplete()
            }
                .subscribeOn(RxSchedulers.computation())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe({ map: Map<Long, Double> ->
                    remainCostHelper?.clear()
                    // The helper is cleared and refilled on the main thread, then the list is
                    // refreshed.
                    remainCostHelper?.updateRemainCosts(map)
                    if (remainCostHelper != null) {
                        refreshIfNeeded()
                    }
                }, { throwable: Throwable ->
                    Logger2.error("流水", "trans", "SuperTransPresenterV12", throwable)
                })
                .addTo(compositeDisposable)
        }
    }

    /**
     * Both calls send the same filter fields. Type 9 uses the conditions query, whose argument
     * order starts with the transaction types; other types use the filtered query, which starts
     * with the time bounds.
     */
    private fun queryTransList(filter: TransFilterVo): List<TransactionVo> {
        val queryHandler = ServiceRegistry.getInstance().getTransactionService()
        return if (model.getTemplateType() == 9) {
            queryHandler.queryTransactionsByConditions(
                filter.transTypes,
                filter.beginTime,
                filter.endTime,
                filter.categoryIds,
                filter.secondLevelCategoryIds,
                filter.accountIds,
                filter.memberIds,
                filter.projectIds,
                filter.corporationIds,
                filter.memo,
                filter.minAmount,
                filter.maxAmount,
                filter.keyword
            )
        } else {
            queryHandler.queryTransactionsFiltered(
                filter.beginTime,
                filter.endTime,
                filter.transTypes,
                filter.categoryIds,
                filter.secondLevelCategoryIds,
                filter.accountIds,
                filter.memberIds,
                filter.projectIds,
                filter.corporationIds,
                filter.memo,
                filter.minAmount,
                filter.maxAmount,
                filter.keyword
            )
        }
    }

    /**
     * 构建筛选条件的展示信息，取数量最多的两类筛选项
     */
    private fun buildFilterShowInfo(filterVo: TransFilterVo): ProjectPairList {
        // The time range is always shown. The dimensions counted are categories (first and second
        // level together) as 1, accounts 2, corporations 3, members 4, projects 5 and transaction
        // types 6; after ListSorter orders them, the first two give the labels.
        val showInfo = ProjectPairList()
        showInfo.addTimeRange(FilterShowUtil.formatDateRange(filterVo.beginTime, filterVo.endTime))
        val countItems = ArrayList<FilterCountItem>()
        countItems.add(FilterCountItem(1,
            countPlaceholder(filterVo.categoryIds) + countPlaceholder(filterVo.secondLevelCategoryIds)))
        countItems.add(FilterCountItem(2, countPlaceholder(filterVo.accountIds)))
        countItems.add(FilterCountItem(3, countPlaceholder(filterVo.corporationIds)))
        countItems.add(FilterCountItem(4, countPlaceholder(filterVo.memberIds)))
        countItems.add(FilterCountItem(5, countPlaceholder(filterVo.projectIds)))
        countItems.add(FilterCountItem(6, TransFilterVo.getTransTypeCount(filterVo.transTypes)))
        ListSorter.sort(countItems)
        showInfo.addPair(FilterShowUtil.buildFilterLabel(countItems[0].type, filterVo))
        showInfo.addPair(FilterShowUtil.buildFilterLabel(countItems[1].type, filterVo))
        showInfo.isBudgetVisible = isSummaryTemplateType(model.getTemplateType())
        return showInfo
    }

    /**
     * Budget amounts are shown only while the range starts at initialBeginTime. remain = budget −
     * spent, capped at the budget: with budget 1000 and sum 300 it is 700, and with sum −50 it
     * would be 1050 and is capped to 1000.
     */
    private fun fillBudgetInfo(item: TransactionSectionAdapter.AmountFilterConfig, startTime: Long, finishTime: Long) {
        if (initialBeginTime == startTime) {
            val serviceFactory = ServiceRegistry.getInstance()
            val totalBudget = serviceFactory.getAccountBudgetService().getBudgetAmount(1, 2, false)
            val remain = totalBudget - serviceFactory.getTransactionService().sumAmount(startTime, finishTime)
            val budgetRemain = if (remain > totalBudget) totalBudget else remain
            item.setMaxAmount(totalBudget)
            item.setMinAmount(budgetRemain)
            item.setHasAmount(true)
        } else {
            item.setHasAmount(false)
        }
    }

    /**
     * The target's data item is evaluated over the current transList, which loadSuperTrans has
     * already replaced when this runs. templateVo must be set, which loadSuperTrans checks before
     * calling.
     */
    private fun fillTargetInfo(item: TransactionSectionAdapter.AmountFilterConfig) {
        val targetConfig = templateVo!!.config.budgetToolbar
        val targetAmount = targetConfig.budgetValue
        val dataItem = DataItemCatalog.findItemByKey(targetConfig.budgetType)
        val statResult = TransactionChartBuilder.computeStat(dataItem.getGroup(), dataItem.getSubType(), transList)
        item.setHasAmount(false)
        item.setAmountA(targetAmount)
        var title = templateName + statResult.description +
                BaseApplication.application.getString(R.string.trans_common_res_id_736) + " "
        // A target of exactly 0 replaces the built title with a fixed string resource.
        if (targetAmount == 0.0) {
            title = BaseApplication.application.getString(R.string.NavMonthTransAdapter_res_id_1)
        }
        item.setLabelB(title)
        val type = targetConfig.budgetType
        var desc: String
        // Amount-type targets show target minus the computed value: a target of 500 against 620
        // gives −120, so the second label resource is used. Count-type targets do the same with
        // the transaction count; any other type gets an empty label.
        if (type == "income" || type == "flow_in" || type == "expense" || type == "flow_out" ||
            type == "balance" || type == "amount" || type == "max_income" || type == "min_income" ||
            type == "total_balance" || type == "total_liabilities" || type == "total_assets" ||
            type == "max_expense" || type == "min_expense") {
            //金额类目标
            item.flagA = true
            item.setAmountB(targetAmount - statResult.value)
            desc = BaseApplication.application.getString(R.string.trans_common_res_id_737)
            if (item.getAmountB() < 0.0) {
                desc = BaseApplication.application.getString(R.string.trans_common_res_id_738)
            }
        } else if (type == "add_transaction_times" || type == "income_times" || type == "expense_times") {
            //次数类目标
            item.flagA = false
            item.setAmountB(targetAmount - statResult.count)
            desc = BaseApplication.application.getString(R.string.trans_common_res_id_739)
            if (item.getAmountB() < 0.0) {
                desc = BaseApplication.application.getString(R.string.trans_common_res_id_740)
            }
        } else {
            desc = ""
        }
        item.setLabelA(desc)
    }

    /**
     * Needs summaryItems with at least three entries. Slot 0 goes to the latitude and address
     * setters, slot 1 to longtitude and city, and slot 2 to accuracy and district, alongside
     * counts and shown flags in the same order.
     */
    private fun fillHeaderSummary(header: TransactionSectionAdapter.FilterConfig) {
        val counts = IntArray(3)
        counts[0] = summaryItems!![0].count
        counts[1] = summaryItems!![1].count
        counts[2] = summaryItems!![2].count
        header.setSortOrders(counts)
        val shownFlags = BooleanArray(3)
        shownFlags[0] = summaryItems!![0].flag
        shownFlags[1] = summaryItems!![1].flag
        shownFlags[2] = summaryItems!![2].flag
        header.setChecks(shownFlags)
        header.setLongtitude(summaryItems!![1].value)
        header.setAccuracy(summaryItems!![2].value)
        header.setLatitude(summaryItems!![0].value)
        header.setCity(summaryItems!![1].description)
        header.setDistrict(summaryItems!![2].description)
        header.setAddress(summaryItems!![0].description)
        header.setSortMode(0)
        // The trend chart built by buildTrendChart rides on the header, so it is replaced only
        // when the header is refilled.
        header.setTemplate(trendChartData)
    }

    private fun getDefaultCurrencyCode(): String {
        return ServiceRegistry.getInstance().getSettingService().getDefaultCurrencyCode()
    }

    /**
     * Gives code in the same module access to the private view and to loadTemplateData without
     * widening their visibility.
     */
    companion object {
        internal fun getViewOf(presenter: SuperTransPresenterV12): AdConfigView = presenter.view

        internal fun loadTemplateDataOf(presenter: SuperTransPresenterV12, reloadTemplate: Boolean, reloadTrans: Boolean) =
            presenter.loadTemplateData(reloadTemplate, reloadTrans)
    }
}
