/*
 * Presenter for a transaction list over a date period. It loads the saved template and filter,
 * queries transactions between startTime and endTime, builds summary, trend and budget header data
 * plus grouped list items into a TransactionSectionAdapter, and passes that to the view. Work runs
 * on the IO scheduler and results arrive on the main scheduler. Each subscription goes into
 * disposables, except the main load, which is kept in loadDisposable so a new load cancels the old
 * one. Fields such as template, transactions, summaries, result and lineChartData are shared
 * between the load pipeline and onStop. onDestroy disposes everything and clears view.
 */
package unnamed;



import io.reactivex.functions.Action;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import androidx.annotation.NonNull;

import com.beltezo.biz.supertrans.data.source.SuperTransKt;
import com.beltezo.biz.supertrans.data.source.SuperTransRepository;
import com.beltezo.biz.supertrans.data.source.TemplateRepository;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.SuperTransGroupVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SuperTransPresenter implements TransactionListener {
    /**
     * Set by the constructor and cleared in onDestroy; setEnabled and onStop check it before
     * starting work.
     */
    public AdTriggerCallback view;
    /**
     * Selected bottom-toolbar tab index. Each load overwrites it from the template's saved tab,
     * with 8 as the fallback.
     */
    public int periodMode = 8;
    /**
     * start() fills this with the setting service's month start day. isMonthMode treats 1 as month
     * mode, and the value is also passed as the date type to the adapter, the trend builder and
     * TransactionFilter2.
     */
    public int periodType;
    /**
     * startTime and endTime are the period bounds in epoch milliseconds; start() sets them and
     * onStart/onNext shift them by a month.
     */
    public long startTime;
    public long endTime;
    public long initialStartTime;
    public long initialEndTime;
    /**
     * The latest loadData subscription, disposed before the next load starts and by cancelAll.
     */
    public Disposable loadDisposable;

    /**
     * Created lazily in setEnabled and replaced from the repository on every load, after which the
     * time bounds are written back into it.
     */
    public TransFilterVo filter;
    public Map<Long, String> categoryNames = new HashMap<>();
    /**
     * Cached query result that is queried again only when it is null or a load is forced.
     */
    public List<TransactionVo> transactions;
    public TransactionListTemplateVo template;
    public TemplateRepository repository = new SuperTransRepository();
    /**
     * Header filter of the last adapter delivered to the view; onStop refills and resends it.
     */
    public TransactionSectionAdapter.FilterConfig result;

    public CompositeDisposable2 disposables = new CompositeDisposable2();
    /**
     * Stats from the summary panel. fillSummaries reads indices 0 to 2, so it needs at least three
     * entries.
     */
    public TransactionChartBuilder.StatResult[] summaries;
    public FilterConfig lineChartData;
    /**
     * View-port flags built by initPieStats; isRunning, hasNext and isCancelled read it, so they
     * need a load to have reached initPieStats.
     */
    public TransViewConfig pieStatistic;

    public SuperTransPresenter(AdTriggerCallback view) {
        super();
        this.view = view;
    }

    @Override
    public void start() {
        // Takes the current book's period bounds, keeps a copy of them, reads the month start day,
        // then forces a full load.
        AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
        startTime = AccountBookPeriodUtils.getPeriodStart(bookVo);
        endTime = AccountBookPeriodUtils.getPeriodEnd(bookVo);
        initialStartTime = startTime;
        initialEndTime = endTime;
        periodType = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();
        setEnabled(true);
    }

    @Override
    public long getTransactionId() {
        // -1 stands for "no template yet", which is the case before the first load has stored one.
        if (template != null) {
            return template.getId();
        } else {
            return -1L;
        }
    }

    @Override
    public long getDuration() {
        return startTime;
    }

    @Override
    public int getCount() {
        return periodMode;
    }

    @Override
    public boolean isPaused() {
        if (template != null) {
            return template.getConfig().getTopBoard().isChartSelected();
        } else {
            return false;
        }
    }

    @Override
    public void setEnabled(boolean forceRefresh) {
        // Does nothing once onDestroy has cleared view. forceRefresh decides whether transactions
        // are queried again and stats recomputed, and whether loading is shown.
        if (view != null) {
            if (filter == null) {
                filter = new TransFilterVo();
            }
            // Time period type 3 with the current bounds, the same values loadData reapplies to
            // the repository's filter.
            filter.getTransFilterDescription().setTimePeriodType(3);
            filter.setBeginTime(startTime);
            filter.setEndTime(endTime);
            loadData(forceRefresh);
        }
    }

    @Override
    public void setPosition(int mode) {
        EventTracker.logClickEvent("本月流水_流水底部工具条");
        // Choosing the tab already selected neither saves nor reloads, though the click is still
        // tracked.
        if (periodMode == mode) {
            return;
        }
        periodMode = mode;
        // The tab is saved as bottom-toolbar config before reloading, because loadData resets
        // periodMode from the template's saved tab. The reload runs unforced on success and on
        // error alike.
        Disposable disposable = AbstractSource.fromCallable(new Callable<ResultListener2>() {
            @Override
            public ResultListener2 call() throws Exception {
                SuperTransTemplateConfig.BottomToolbar toolbar = SuperTransTemplateConfig.BottomToolbar.create(getTransactionId(),
                        7, SuperTransKt.getTabNameByIndex(mode));
                repository.saveConfigBySourceType(7, toolbar);
                return AbstractSource.complete();
            }
        }).subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        setEnabled(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setEnabled(false);
                    }
                });
        disposables.insert(disposable);
    }

    @Override
    public TransFilterVo getFilter() {
        return filter;
    }

    @Override
    public void setFilter(TransFilterVo filter) {
        if (filter != null) {
            this.filter = filter;
            setEnabled(true);
        }
    }

    @Override
    public void onStart() {
        // Moves the period back one month. In month mode the end snaps to getMonthEnd of the
        // shifted date, so a period ending on the last day of March ends on February's month end
        // rather than on a shifted day number.
        startTime = DateUtil.getPreviousMonth(new Date(startTime)).getTime();

        if (isMonthMode()) {
            endTime = DateUtil.getMonthEnd(DateUtil.getPreviousMonth(new Date(endTime)).getTime());
        } else {
            endTime = DateUtil.getPreviousMonth(new Date(endTime)).getTime();
        }
        setEnabled(true);
    }

    @Override
    public void onNext() {
        // Mirror of onStart, moving both bounds forward one month with the same month-mode end
        // snapping.
        startTime = DateUtil.getNextMonth(new Date(startTime)).getTime();

        if (isMonthMode()) {
            endTime = DateUtil.getMonthEnd(DateUtil.getNextMonth(new Date(endTime)).getTime());
        } else {
            endTime = DateUtil.getNextMonth(new Date(endTime)).getTime();
        }
        setEnabled(true);
    }

    @Override
    public void onDestroy() {
        // Order matters: cancelAll calls view.dismissLoadingState, so view can only be cleared
        // after it.
        disposables.dispose();
        cancelAll();
        view = null;
    }

    @Override
    public void setLoading(boolean selected) {
        // Stores the chart-selected flag on the loaded template's top board, saving by template id
        // first and by source type 7 if that fails. With no template, true is emitted and nothing
        // is saved; the outcome and any error are ignored.
        Disposable disposable = Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() throws Exception {
                boolean success = true;
                if (template != null) {
                    SuperTransTemplateConfig.TopBoard topBoard = template.getConfig().getTopBoard();
                    topBoard.setChartSelected(selected);

                    success = repository.saveConfigByTemplateId(getTransactionId(), topBoard);
                    if (!success) {
                        success = repository.saveConfigBySourceType(7, topBoard);
                    }
                }
                return Observable.just(success);
            }
        }).subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        disposables.insert(disposable);
    }

    @Override
    public void onStop() {
        if (view != null) {
            // Reloads the template and recomputes summaries and trend from the cached transactions
            // into result without querying again. If no load has been delivered, result is null,
            // fillSummaries throws, and create routes the exception to the error consumer.
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    template = repository.getAllTransTemplate();
                    logDebugInfo();
                    computeSummariesList(transactions);
                    computeTrendList(transactions);
                    fillSummaries(result);
                    emitter.onNext(Boolean.TRUE);
                    emitter.onComplete();
                }
            }).subscribeOn(SchedulerProvider.getIo())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Placed after subscribeOn, so it runs on the subscribing thread when
                            // subscription starts rather than on IO.
                            view.showLoading();
                        }
                    })
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            view.updateFilter(result);
                            view.dismissLoadingState();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (view != null) {
                                view.dismissLoadingState();
                            }
                            LogHelper.logCaught("", "trans", "SUPER_TRANS", throwable);
                        }
                    });
            disposables.insert(disposable);
        }
    }

    @Override
    public boolean isRunning() {
        // isRunning, hasNext and isCancelled return the filter-toolbar, complete-view and
        // bottom-toolbar flags respectively.
        return pieStatistic.getShowFilterToolbar();
    }

    @Override
    public boolean hasNext() {
        return pieStatistic.getViewComplete();
    }

    @Override
    public boolean isCancelled() {
        return pieStatistic.getShowBottomToolbar();
    }

    @Override
    public void applyTemplate(final SuperTransTemplateConfig.SectionConfig sectionConfig) {
        // Saves the section config under source type 7, then reloads without forcing whether the
        // save succeeded or failed.
        Disposable disposable = AbstractSource.fromCallable(new Callable<ResultListener2>() {
            @Override
            public ResultListener2 call() throws Exception {
                repository.saveConfigBySourceType(7, sectionConfig);
                return AbstractSource.complete();
            }
        }).subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        loadData(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadData(false);
                    }
                });
        disposables.insert(disposable);
    }

    @Override
    public SuperTransTemplateConfig getTemplateConfig() {
        if (template != null) {
            return template.getConfig();
        } else {
            return null;
        }
    }

    public final void initPieStats() {
        // Built with type 2 and filled from the template's view port, so template must already be
        // loaded.
        pieStatistic = new TransViewConfig(2);
        SuperTransTemplateConfig.ViewPort viewPort = template.getConfig().getViewPort();
        pieStatistic.setViewComplete(viewPort.isCompleteView());
        pieStatistic.setShowBudgetToolbar(viewPort.isBudgetToolbarShown());
        pieStatistic.setShowBottomToolbar(viewPort.isBottomToolbarShown());
        pieStatistic.setShowFilterToolbar(viewPort.isFilterToolbarShown());
    }

    public final void cancelAll() {
        // Disposes only a load still in flight, then always dismisses loading, which needs view to
        // be non-null.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        view.dismissLoadingState();
    }

    public final boolean isMonthMode() {
        return periodType == 1;
    }

    public final void loadData(final boolean isForceRefresh) {
        // First step: builds the header from stats, the budget toolbar and the filter text. On a
        // forced load it first recomputes summaries and lineChartData; otherwise it reuses those
        // from an earlier forced load, so a first load without force would find summaries null.
        ThrowingFunction<List<TransactionVo>, TransactionSectionAdapter.FilterConfig> summaryFunc = new ThrowingFunction<List<TransactionVo>, TransactionSectionAdapter.FilterConfig>() {
            @Override
            public TransactionSectionAdapter.FilterConfig apply(List<TransactionVo> transactionVoList) throws Exception {
                TransactionSectionAdapter.AmountFilterConfig header = new TransactionSectionAdapter.AmountFilterConfig();
                if (isForceRefresh) {
                    computeSummariesList(transactionVoList);
                    computeTrendList(transactionVoList);
                }
                fillSummaries(header);
                fillMonthSummary(header);
                fillFilterFields(header);
                return header;
            }
        };

        // Second step: groups the transactions and builds the adapter, with category names rebuilt
        // only on forced loads.
        ThrowingFunction<TransactionSectionAdapter.FilterConfig, TransactionSectionAdapter> listFunc = new ThrowingFunction<TransactionSectionAdapter.FilterConfig, TransactionSectionAdapter>() {
            @Override
            public TransactionSectionAdapter apply(TransactionSectionAdapter.FilterConfig header) throws Exception {
                if (isForceRefresh) {
                    refreshCategoryNames();
                }

                // Must run before delivery because pieStatistic is handed to showTransGroups.
                initPieStats();
                TransactionGroupData data = buildQuery();

                if (template != null) {
                    SuperTransKt.groupTransactionsByTab(data, template.getConfig(), getPeriodLabel());
                }

                String bookName = getAccountBookName();

                TransactionSectionAdapter adapter = new TransactionSectionAdapter();
                adapter.addHeader(header);

                adapter.setGroupedTransactions(data.getTransactionsByKey());
                // The adapter's currencyCode receives the account book name from settings.
                adapter.currencyCode = bookName;
                adapter.setDateType(periodType);
                // With no groups the adapter is expanded and gets no items; otherwise it is
                // collapsed and gets one TransGroupItem per group.
                if (CollectionUtilsKt.isEmptyCollection(data.getGroups())) {
                    adapter.setExpanded(true);
                } else {
                    adapter.setExpanded(false);
                    for (SuperTransGroupVo groupVo : data.getGroups()) {
                        adapter.addItem(new TransGroupItem(groupVo));
                    }
                }
                return adapter;
            }
        };

        // Cancelling the previous load drops its pending result, so only the newest load reaches
        // the view.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<TransactionVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TransactionVo>> emitter) throws Exception {
                // The local template is also stored in the field, because later steps and other
                // methods read the field.
                TransactionListTemplateVo template = repository.getAllTransTemplate();
                SuperTransPresenter.this.template = template;
                logDebugInfo();

                // The saved tab name becomes the tab index, with 8 used when none matches, and
                // this overrides any periodMode set earlier.
                int defaultTab = SuperTransKt.getDefaultTabIndex(
                        template.getConfig().getBottomToolbar().getSelectTab(), 8);

                periodMode = defaultTab;

                // The saved filter replaces the current one, and the current bounds are then
                // reapplied so month navigation survives the reload.
                filter = repository.getFilterByTemplate(template);
                filter.getTransFilterDescription().setTimePeriodType(3);
                filter.setBeginTime(startTime);
                filter.setEndTime(endTime);

                if (transactions == null || isForceRefresh) {
                    transactions = queryTransactions(filter);
                }

                emitter.onNext(transactions);
                emitter.onComplete();
            }
        }).map(summaryFunc).map(listFunc).subscribeOn(SchedulerProvider.getIo())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading indicator appears only for forced loads; unforced reloads
                        // update silently.
                        if (isForceRefresh) {
                            view.showLoading();
                        }
                    }
                })
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Consumer<TransactionSectionAdapter>() {
                    @Override
                    public void accept(TransactionSectionAdapter adapter) throws Exception {
                        // The view may have been cleared before delivery. result keeps the header
                        // for onStop.
                        if (view != null) {
                            view.showTransGroups(adapter, periodMode, pieStatistic);
                            result = adapter.getHeaderFilter();
                            view.dismissLoadingState();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from any step, including a failed query, end here: loading is
                        // dismissed and the throwable is logged.
                        view.dismissLoadingState();
                        LogHelper.logCaught("", "trans", "SUPER_TRANS", throwable);
                    }
                });
    }

    public final List<TransactionVo> queryTransactions(TransFilterVo filter) {
        // Every filter criterion is passed by position, so this order has to match the service
        // method's parameter order.
        return ServiceRegistry.getDefault().getTransactionService().queryTransactionsFiltered(
                filter.getBeginTime(), filter.getEndTime(), filter.getTransTypes(), filter.getCategoryIds(),
                filter.getSecondLevelCategoryIds(), filter.getAccountIds(), filter.getMemberIds(), filter.getProjectIds(),
                filter.getCorporationIds(), filter.getMemo(), filter.getMinAmount(), filter.getMaxAmount(), filter.getKeyword());
    }

    public final void refreshCategoryNames() {
        // Clearing and refilling drops categories that no longer exist; a repeated id keeps the
        // last name listed.
        if (categoryNames == null) {
            categoryNames = new HashMap<>();
        } else {
            categoryNames.clear();
        }

        for (CategoryVo category : ServiceRegistry.getDefault().getCategoryService().listAllCategories()) {
            categoryNames.put(category.getCategoryId(), category.getName());
        }
    }

    public final void computeSummariesList(List<TransactionVo> transactionVoList) {
        // Uses the template's summary-panel values, so template must be set before this runs.
        summaries = TransactionChartBuilder.computeStats(transactionVoList, template.getConfig().getSummaryPanel().getPanelValues());
    }

    public final void computeTrendList(List<TransactionVo> transactions) {
        SuperTransTemplateConfig.TrendChart trendChart = template.getConfig().getTrendChart();
        // The trend chart's group, item and time ids choose the data item and period, and
        // periodType is passed as the month start setting.
        lineChartData = TransactionChartBuilder.buildPeriodBoard(transactions,
                DataItemCatalog.findItem(trendChart.getGroupId(), trendChart.getItemId()),
                PeriodType.fromId(trendChart.getTimeId()), periodType);
    }

    public final void logDebugInfo() {
        // Reads the template only in debug builds, but then it needs template set.
        if (DebugConfig.isDebug()) {
            SuperTransTemplateConfig.TrendChart trend = template.getConfig().getTrendChart();
            SuperTransTemplateConfig.ViewPort viewPort = template.getConfig().getViewPort();
            LogHelper.debug("SUPER_TRANS", "月流水数据项数据：" + SuperTransKt.describeSummaryPanel(template.getConfig().getSummaryPanel()) + "\n" +
                    "月流水趋势图数据：" + SuperTransKt.describeTrendChart(trend) + "\n" +
                    "流水是否显示完整模式：" + viewPort.isCompleteView() + "\n" +
                    "是否显示筛选条件：" + viewPort.isFilterToolbarShown() + "\n" +
                    "是否显示底部工具条：" + viewPort.isBottomToolbarShown());
        }
    }

    public final void fillMonthSummary(TransactionSectionAdapter.AmountFilterConfig amountFilterConfig) {
        // Sets amount A to the budget and amount B to budget minus usage, where stat.flag picks
        // value or count. For example, a budget of 1000 with flag true and value 1200 gives B =
        // -200, and an amount type then gets the over-budget label. A budget of 10 with flag false
        // and count 7 gives B = 3.
        SuperTransTemplateConfig.BudgetToolbar budgetToolbar = template.getConfig().getBudgetToolbar();

        double budgetValue = budgetToolbar.getBudgetValue();

        DataItemCatalog.DataItem item = DataItemCatalog.findItemByKey(budgetToolbar.getBudgetType());
        TransactionChartBuilder.StatResult stat = TransactionChartBuilder.computeStat(item.getGroup(), item.getSubType(),
                transactions);

        amountFilterConfig.setHasAmount(false);
        amountFilterConfig.setAmountA(budgetValue);
        amountFilterConfig.flagA = stat.flag;
        if (stat.flag) {
            amountFilterConfig.setAmountB(budgetValue - stat.value);
        } else {
            amountFilterConfig.setAmountB(budgetValue - stat.count);
        }

        // 设置预算控件标签
        String budgetLabel = "本月" + stat.description;
        amountFilterConfig.setFlagB2(true);
        budgetLabel += BaseApplication.getString(R.string.trans_common_res_id_735);
        budgetLabel += " ";
        // A zero budget replaces the composed label with a fixed resource string.
        amountFilterConfig.setLabelB(budgetValue == 0 ? BaseApplication.getString(R.string.NavMonthTransAdapter_res_id_1) : budgetLabel);

        budgetLabel = "";
        // 设置超支标签
        if ("expense".equals(budgetToolbar.getBudgetType())
                || "flow_out".equals(budgetToolbar.getBudgetType())
                || "income".equals(budgetToolbar.getBudgetType())
                || "flow_in".equals(budgetToolbar.getBudgetType())
                || "balance".equals(budgetToolbar.getBudgetType())
                || "amount".equals(budgetToolbar.getBudgetType())
                || "max_income".equals(budgetToolbar.getBudgetType())
                || "min_income".equals(budgetToolbar.getBudgetType())
                || "total_balance".equals(budgetToolbar.getBudgetType())
                || "total_liabilities".equals(budgetToolbar.getBudgetType())
                || "total_assets".equals(budgetToolbar.getBudgetType())
                || "max_expense".equals(budgetToolbar.getBudgetType())
                || "min_expense".equals(budgetToolbar.getBudgetType())) {//金额
            budgetLabel = BaseApplication.getString(R.string.trans_common_res_id_737);
            // A negative B, meaning usage has passed the budget, switches to the second label of
            // the pair.
            if (amountFilterConfig.getAmountB() < 0) {
                budgetLabel = BaseApplication.getString(R.string.trans_common_res_id_738);
            }
        } else if ("add_transaction_times".equals(budgetToolbar.getBudgetType())
                || "income_times".equals(budgetToolbar.getBudgetType())
                || "expense_times".equals(budgetToolbar.getBudgetType())) {//笔数
            budgetLabel = BaseApplication.getString(R.string.trans_common_res_id_739);
            if (amountFilterConfig.getAmountB() < 0) {
                budgetLabel = BaseApplication.getString(R.string.trans_common_res_id_740);
            }
        }
        amountFilterConfig.setLabelA(budgetLabel);
    }

    @NonNull
    public final String getPeriodLabel() {
        String period = SuperTransKt.getTabNameByIndex(periodMode);
        // An index with no tab name falls back to "week".
        if (period == null) {
            period = "week";
        }
        return period;
    }

    public final TransactionGroupData buildQuery() {
        // Filters the cached transactions by tab mode and the current bounds, and attaches
        // categoryNames to the result.
        TransactionFilter2 filter = new TransactionFilter2(periodMode,
                startTime, endTime);
        return filter.filter(transactions, categoryNames);
    }

    public final String getAccountBookName() {
        String accountBookName = ServiceRegistry.getDefault().getSettingService().getBookName();
        return accountBookName;
    }

    public final void fillFilterFields(TransactionSectionAdapter.FilterConfig amountFilterConfig) {
        // Each description goes into a header slot whose setter name differs from the source. For
        // example, the account description goes to setMemo and the memo to setCorp, so readers of
        // the header have to use the same pairing.
        TransFilterSummary filterSummary = new TransFilterSummary(filter, 2);
        amountFilterConfig.setTitle(filterSummary.getSummary());
        amountFilterConfig.setStartName(filterSummary.getTimeDesc());
        amountFilterConfig.setSubtitle(filterSummary.getTypeDesc());
        amountFilterConfig.setEndName(filterSummary.getCategoryDesc());
        amountFilterConfig.setMemo(filterSummary.getAccountDesc());
        amountFilterConfig.setAccountName(filterSummary.getProjectDesc());
        amountFilterConfig.setProject(filterSummary.getMemberDesc());
        amountFilterConfig.setTag(filterSummary.getCorporationDesc());
        amountFilterConfig.setCategoryName(filterSummary.getAmountDesc());
        amountFilterConfig.setCorp(filterSummary.getMemo());
    }

    public final void fillSummaries(TransactionSectionAdapter.FilterConfig p) {
        // Index 0 fills latitude and address, index 1 longitude and city, and index 2 accuracy and
        // district; counts and flags keep the order 0, 1, 2.
        p.setSortOrders(new int[]{summaries[0].count, summaries[1].count, summaries[2].count});
        p.setChecks(new boolean[]{summaries[0].flag, summaries[1].flag, summaries[2].flag});

        p.setLongtitude(summaries[1].value);
        p.setAccuracy(summaries[2].value);
        p.setLatitude(summaries[0].value);

        p.setCity(summaries[1].description);
        p.setDistrict(summaries[2].description);
        p.setAddress(summaries[0].description);

        // 设置列表显示模式
        p.setSortMode(8);
        p.setTemplate(lineChartData);
    }
}
