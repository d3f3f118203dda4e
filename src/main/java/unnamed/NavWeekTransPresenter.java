/*
 * Drives a transaction list page that shows one week at a time. It keeps a [beginTime, endTime]
 * window and loads the template and filter from the repository. It queries transactions for that
 * window on the IO scheduler and turns them into header statistics, a trend chart and grouped
 * sections, which go to the view on the main scheduler. Navigation, filter and tab calls all pass
 * through setEnabled into loadData, which cancels any load still in flight. Template,
 * transactions, group statistics, trend data and display settings are shared fields that loadData
 * fills and later calls such as onStop and the toolbar getters reuse; start sets the window that
 * onStart and onNext shift.
 */
package unnamed;


import io.reactivex.functions.Action;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableOnSubscribe;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 导航条-以周为展示粒度的模板页-Presenter的实现 </p>
 */
public class NavWeekTransPresenter implements ContentCallback {
    /**
     * Selected tab index used to group the list. 9 is the fallback when the template's selected
     * tab cannot be resolved, and loadData overwrites this value from the template on every load.
     */
    public int periodType = 9;
    /**
     * Bounds of the displayed week. start sets them from the current account book's period, and
     * onStart and onNext move them a week at a time. They are copied into filter before every
     * query.
     */
    public long beginTime;
    public long endTime;
    /**
     * Week-start setting read in start. It is passed to the trend chart builder and to the section
     * adapter, so week boundaries follow the user's setting.
     */
    public int firstDayOfWeek;

    public TransFilterVo filter;
    /**
     * Cached between loads: it is re-queried only when it is null or a refresh is requested, so
     * non-refresh reloads reuse the last queried rows.
     */
    public List<TransactionVo> transactions;// 当前账本下周期时间范围内的流水
    /**
     * fillStatsData reads indexes 0 to 2, so this must hold at least three results. It must also
     * be computed, by a refresh load or by onStop, before any header is filled.
     */
    public TransactionChartBuilder.StatResult[] groupStats;// 三组统计数据
    public FilterConfig trendData; // 趋势图的数据
    /**
     * Header config from the last successful load. onStop refills its statistics in place and
     * hands it back to the view.
     */
    public TransactionSectionAdapter.FilterConfig viewData;// headerView上需要的数据
    /**
     * Assigned only by initDisplaySettings during loadData. isRunning, isCancelled and hasNext
     * read it directly, so a load must have reached that step before they are called.
     */
    public TransViewConfig chartSettings;

    public Map<Long, String> categoryNames = new HashMap<>();// 分类名称
    public TransactionListTemplateVo template;// 当前模板
    public TemplateRepository repository = new SuperTransRepository();
    /**
     * Holds short background saves and onStop work so onDestroy can cancel them together.
     * loadData's subscription is kept apart in loadDisposable, so a new load cancels only the
     * previous load.
     */
    public CompositeDisposable2 disposables = new CompositeDisposable2();

    public ItemListContract view;// 当前关联的View
    public Disposable loadDisposable;

    public NavWeekTransPresenter(ItemListContract view) {
        this.view = view;
    }

    @Override
    public boolean isRunning() {
        return chartSettings.getShowFilterToolbar();
    }

    @Override
    public boolean isCancelled() {
        return chartSettings.getShowBottomToolbar();
    }

    @Override
    public boolean isPaused() {
        return template!= null && template.getConfig().getTopBoard().isChartSelected();
    }

    @Override
    public void setLoading(final boolean isPaused) {
        // Persists the chart-selected flag off the main thread. defer builds the work only on
        // subscription, so the template is read at that moment rather than when setLoading is
        // called.
        Disposable disposable = Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() throws Exception {
                boolean isSuccess = true;
                if (template != null) {
                    SuperTransTemplateConfig.TopBoard topBoard = template.getConfig().getTopBoard();
                    topBoard.setChartSelected(isPaused);

                    // Saves against the current template's id first. Only when that returns false
                    // is the same top board stored under source type 6, the type every other save
                    // here uses.
                    isSuccess = repository.saveConfigByTemplateId(getTransactionId(), topBoard);
                    if (!isSuccess) {
                        isSuccess = repository.saveConfigBySourceType(6, topBoard);
                    }
                }
                return Observable.just(isSuccess);
            }
        }).subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Boolean>() {
                    // The save result and any error are discarded. isPaused reads the in-memory
                    // flag set above, whether or not persisting succeeded, until the next load
                    // replaces the template.
                    @Override
                    public void accept(Boolean isSuccess) throws Exception {

                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable ex) throws Exception {
                    }
                });

        // Tracked so onDestroy can cancel a save that is still running.
        disposables.insert(disposable);
    }

    @Override
    public void start() {
        // The first week window comes from the current account book's period boundaries; onStart
        // and onNext then shift these values.
        AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        beginTime = AccountBookPeriodUtils.getBeginTime(currentBook);
        endTime = AccountBookPeriodUtils.getEndTime(currentBook);
        firstDayOfWeek = ServiceRegistry.getInstance().getSettingService().getTimeSetting().getWeekStart();

        // true forces transactions to be re-queried for the new window.
        setEnabled(true);
    }

    @Override
    public void onStart() {
        // Shifts both bounds back one week and reloads with a fresh query, because the cached
        // transactions belong to the old window. onNext does the same one week later.
        beginTime = DateUtil.getWeekEarlier(beginTime);
        endTime = DateUtil.getWeekEarlier(endTime);
        setEnabled(true);
    }

    @Override
    public void onNext() {
        beginTime = DateUtil.getWeekLater(beginTime);
        endTime = DateUtil.getWeekLater(endTime);
        setEnabled(true);
    }

    @Override
    public void onStop() {
        // Recomputes statistics and the trend chart from the cached transactions without querying,
        // then refreshes only the header. It needs transactions and viewData from an earlier
        // successful load, since neither is created here.
        if (view != null) {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    // The template is reloaded first so the statistics follow any config saved
                    // since the last load.
                    template = repository.getIncomeTemplate();
                    logDebugInfoDetail();

                    computeGroupStats(transactions);

                    computeTrendChart(transactions);

                    fillStatsData(viewData);

                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }).subscribeOn(SchedulerProvider.getIo())
                    .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            view.showLoading();
                        }
                    })
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe(new ThrowingConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            view.updateFilter(viewData);
                            view.dismissLoadingState();
                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable ex) throws Exception {
                            // view may have been cleared by onDestroy before this runs.
                            if (view != null) {
                                view.dismissLoadingState();
                            }
                            LogHelper.logCaught("", "trans", "NavWeekTransPresenter", ex);
                        }
                    });

            disposables.insert(disposable);
        }
    }

    @Override
    public void setFilter(TransFilterVo filter) {
        // A null filter is ignored and triggers no reload.
        if (filter != null) {
            this.filter = filter;
            setEnabled(true);
        }
    }

    @Override
    public TransFilterVo getFilter() {
        return filter;
    }

    @Override
    public void applyTemplate(final SuperTransTemplateConfig.SectionConfig section) {
        // Saves the section config for source type 6 on IO. It then reloads without re-querying,
        // whether the save succeeded or failed, so the list is rebuilt from cached transactions
        // with the stored config.
        Disposable disposable = AbstractSource.defer(new Callable<ResultListener2>() {
            @Override
            public ResultListener2 call() throws Exception {
                repository.saveConfigBySourceType(6, section);

                return AbstractSource.complete();
            }
        }).subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        loadData(false);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadData(false);
                    }
                });
        disposables.insert(disposable);
    }

    @Override
    public void setEnabled(boolean refresh) {
        if (view != null) {
            // Created lazily so the week range and period type can be written before the first
            // load.
            if (filter == null) {
                filter = new TransFilterVo();
            }
            // Period type 4 and the current window are written here and again inside loadData,
            // where filter is replaced by the template's stored filter.
            filter.getTransFilterDescription().setTimePeriodType(4);
            filter.setBeginTime(beginTime);
            filter.setEndTime(endTime);
            loadData(refresh);
        }
    }

    @Override
    public void setPosition(final int position) {
        EventTracker6
                .logClickEvent("本周流水_流水底部工具条");
        // Selecting the tab that is already shown does nothing: no save and no reload.
        if (this.periodType == position) {
            return;
        }
        this.periodType = position;
        Disposable disposable = AbstractSource.defer(new Callable<ResultListener2>() {
            @Override
            public ResultListener2 call() throws Exception {
                // Stores the tab name for the new index under the current template id and source
                // type 6. loadData reads the selected tab back to set periodType, so the save has
                // to finish before the reload, which the subscribe callbacks ensure.
                SuperTransTemplateConfig.BottomToolbar bottomToolbar = SuperTransTemplateConfig.BottomToolbar.create(getTransactionId(), 6, SuperTransKt.getTabNameByIndex(position));
                repository.saveConfigBySourceType(6, bottomToolbar);
                return AbstractSource.complete();
            }
        }).subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Reloads without re-querying, since only the grouping by the new tab
                        // changes. The error path does the same.
                        setEnabled(false);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setEnabled(false);
                    }
                });
        disposables.insert(disposable);
    }

    @Override
    public int getCount() {
        return periodType;
    }

    @Override
    public boolean hasNext() {
        return chartSettings.getViewComplete();
    }

    @Override
    public long getTransactionId() {
        // -1 stands for no template loaded yet.
        return template != null ? template.getId() : -1L;
    }

    @Override
    public SuperTransTemplateConfig getTemplateConfig() {
        return template != null ? template.getConfig() : null;
    }

    /**
     * Main load pipeline. It cancels the previous load, then on IO reloads the template and
     * filter, queries transactions when needed, builds the header config and then the section
     * adapter, and finally shows them on the main thread. With refresh false it reuses cached
     * transactions, group statistics, trend data and category names, so a refresh load must have
     * run first.
     */
    public final void loadData(final boolean refresh) {
        // Cancels an in-flight load so an older, slower result cannot overwrite this one.
        releaseLoading();
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<TransactionVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TransactionVo>> emitter) throws Exception {
                template = repository.getIncomeTemplate();
                logDebugInfoDetail();
                // The tab index comes from the template's saved bottom toolbar, falling back to 9,
                // so a tab saved by setPosition is picked up here.
                periodType = SuperTransKt.getDefaultTabIndex(template.getConfig().getBottomToolbar().getSelectTab(), 9);

                // The filter is taken from the template's stored config on each load, replacing
                // whatever the filter field held. Only the period type and this presenter's week
                // bounds are then forced onto it.
                filter = repository.getFilterByTemplate(template);
                filter.getTransFilterDescription().setTimePeriodType(4);
                filter.setBeginTime(beginTime);
                filter.setEndTime(endTime);

                // Example: after applyTemplate, refresh is false and transactions is non-null, so
                // the cached list is grouped again without a query. The first load finds
                // transactions null and always queries.
                if (transactions == null || refresh) {
                    transactions = queryFilteredTransactions(filter);
                }

                emitter.onNext(transactions);
                emitter.onComplete();
            }
        }).map(new ThrowingFunction<List<TransactionVo>, TransactionSectionAdapter.FilterConfig>() {
            @Override
            public TransactionSectionAdapter.FilterConfig apply(List<TransactionVo> transes) throws Exception {
                // The amount variant is used so fillSummary can set budget fields; it is returned
                // as the base FilterConfig type.
                TransactionSectionAdapter.AmountFilterConfig headerConfig = new TransactionSectionAdapter.AmountFilterConfig();

                if (refresh) {
                    computeGroupStats(transes);
                    computeTrendChart(transes);
                }
                // fillStatsData reads groupStats and trendData, so on a non-refresh load it shows
                // values from the last refresh.
                fillStatsData(headerConfig);
                fillSummary(headerConfig);
                fillFilterData(headerConfig);
                return headerConfig;
            }
        }).map(new ThrowingFunction<TransactionSectionAdapter.FilterConfig, TransactionSectionAdapter>() {
            @Override
            public TransactionSectionAdapter apply(TransactionSectionAdapter.FilterConfig headerConfig) throws Exception {
                // Category names are reloaded only on refresh; createSummary passes them to the
                // grouping step.
                if (refresh) {
                    loadCategoryNames();
                }

                initDisplaySettings();
                TransactionGroupData summary = createSummary();
                if (template != null) {
                    SuperTransKt.groupTransactionsByTab(summary, template.getConfig(), resolvePeriodName());
                }
                String accountBookTitle = queryBookTitle();

                TransactionSectionAdapter sectionAdapter = new TransactionSectionAdapter();
                sectionAdapter.addHeader(headerConfig);
                sectionAdapter.setGroupedTransactions(summary.getTransactionsByKey());
                // This field receives the default currency code returned by queryBookTitle.
                sectionAdapter.currencyCode = accountBookTitle;
                sectionAdapter.setDateType(firstDayOfWeek);
                // With no groups the adapter is set expanded. Otherwise it is collapsed and gets
                // one TransGroupItem per group, in the summary's order.
                if (CollectionUtils.isEmpty(summary.getGroups())) {
                    sectionAdapter.setExpanded(true);
                } else {
                    sectionAdapter.setExpanded(false);
                    for (SuperTransGroupVo group : summary.getGroups()) {
                        sectionAdapter.addItem(new TransGroupItem(group));
                    }
                }

                return sectionAdapter;
            }
        }).subscribeOn(SchedulerProvider.getIo())
                .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only refresh loads show loading. releaseLoading has already dismissed
                        // any earlier indicator.
                        if (refresh) {
                            view.showLoading();
                        }
                    }
                })
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<TransactionSectionAdapter>() {
                    @Override
                    public void accept(TransactionSectionAdapter sectionAdapter) throws Exception {
                        // view is null after onDestroy, and the result is then dropped.
                        if (view != null) {
                            view.showTransGroups(sectionAdapter, periodType, chartSettings);
                            // Kept so onStop can refill its statistics later without rebuilding
                            // the header.
                            viewData = sectionAdapter.getHeaderFilter();
                            view.dismissLoadingState();
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable ex) throws Exception {
                        view.dismissLoadingState();
                        LogHelper.logCaught("", "trans", "NavWeekTransPresenter", ex);
                    }
                });
    }

    /**
     * 加载分类名称
     */
    public final void loadCategoryNames() {
        // The map is cleared and refilled rather than replaced. If category ids repeat, the last
        // name listed wins.
        if (categoryNames == null) {
            categoryNames = new HashMap<>();
        } else {
            categoryNames.clear();
        }

        for (CategoryVo categoryVo : ServiceRegistry.getInstance().getCategoryService().listAllCategories()) {
            categoryNames.put(categoryVo.getCategoryId(), categoryVo.getName());
        }
    }

    public final void initDisplaySettings() {
        // A new settings object is built on each load from the template's view-port flags; the
        // toolbar getters read these values.
        chartSettings = new TransViewConfig(1);
        SuperTransTemplateConfig.ViewPort config = template.getConfig().getViewPort();

        chartSettings.setViewComplete(config.isCompleteView());
        chartSettings.setShowBudgetToolbar(config.isBudgetToolbarShown());
        chartSettings.setShowBottomToolbar(config.isBottomToolbarShown());
        chartSettings.setShowFilterToolbar(config.isFilterToolbarShown());
    }

    /* 根据以当前时间范围为基础统计三组数据（以周为展示粒度）*/
    public final void computeGroupStats(final List<TransactionVo> transactions) {
        // 统计三组数据
        groupStats = TransactionChartBuilder.computeStats(transactions, template.getConfig().getSummaryPanel().getPanelValues());
    }

    /**
     * Builds the trend board from the data item, period type and time id in the template's
     * trend-chart config, with weeks starting on firstDayOfWeek.
     */
    public final void computeTrendChart(final List<TransactionVo> transactions) {
        SuperTransTemplateConfig.TrendChart trendChart = template.getConfig().getTrendChart();
        trendData = TransactionChartBuilder.buildPeriodBoard(transactions,
                DataItemCatalog.findItem(trendChart.getGroupId(), trendChart.getItemId()),
                PeriodType.fromTimeId(trendChart.getTimeId()), firstDayOfWeek);
    }

    // 运行在子线程
    public final List<TransactionVo> queryFilteredTransactions(TransFilterVo filter) {
        // Runs the query with the filter's window and every criterion it carries. It is called
        // from loadData's IO step.
        return ServiceRegistry.getInstance().getTransactionService().queryTransactionsFiltered(filter.getBeginTime(), filter.getEndTime(), filter
                .getTransTypes(), filter.getCategoryIds(), filter.getSecondLevelCategoryIds(), filter.getAccountIds(),
                filter.getMemberIds(), filter.getProjectIds(), filter.getCorporationIds(), filter.getMemo(),
                filter.getMinAmount(), filter.getMaxAmount(), filter.getKeyword());
    }

    /**
     * Fills the budget part of the header. The statistic is computed over the transactions field,
     * not a parameter, so it reflects the cached list.
     */
    public final void fillSummary(TransactionSectionAdapter.AmountFilterConfig headerConfig) {
        SuperTransTemplateConfig.BudgetToolbar toolbar = template.getConfig().getBudgetToolbar();
        double budgetValue = toolbar.getBudgetValue();

        DataItemCatalog.DataItem dataItem = DataItemCatalog.findItemByKey(toolbar.getBudgetType());
        TransactionChartBuilder.StatResult statResult = TransactionChartBuilder.computeStat(dataItem.getGroup(), dataItem.getSubType(), transactions);

        headerConfig.setHasAmount(false);

        headerConfig.setAmountA(budgetValue);
        headerConfig.flagA = statResult.flag;
        // 预算值-当前统计值=预算结余
        if (statResult.flag) {
            headerConfig.setAmountB(budgetValue - statResult.value);
        } else {
            headerConfig.setAmountB(budgetValue - statResult.count);
        }

        // 显示预算结余
        String labelB = "本周" + statResult.description;
        headerConfig.setFlagB2(true);
        labelB += BaseApplication.application.getString(R.string.trans_common_res_id_735);
        labelB += " ";
        // A zero budget replaces the whole label with a separate string, discarding the parts
        // built above.
        labelB = budgetValue == 0 ? BaseApplication.application.getString(R.string.NavMonthTransAdapter_res_id_1) : labelB;
        headerConfig.setLabelB(labelB);

        String labelA = "";
        // Money-valued budget types pick one pair of labels and count-valued types pick another.
        // In each pair, the second label is used when the remainder is negative. Any other type
        // leaves labelA empty.
        if ("expense".equals(toolbar.getBudgetType()) || "flow_out".equals(toolbar.getBudgetType()) ||
                "income".equals(toolbar.getBudgetType()) || "flow_in".equals(toolbar.getBudgetType()) ||
                "balance".equals(toolbar.getBudgetType()) || "amount".equals(toolbar.getBudgetType()) ||
                "max_income".equals(toolbar.getBudgetType()) || "min_income".equals(toolbar.getBudgetType()) ||
                "total_balance".equals(toolbar.getBudgetType()) || "total_liabilities".equals(toolbar.getBudgetType()) ||
                "total_assets".equals(toolbar.getBudgetType()) || "max_expense".equals(toolbar.getBudgetType()) ||
                "min_expense".equals(toolbar.getBudgetType())) {
            labelA = BaseApplication.application.getString(R.string.trans_common_res_id_737);
            if (headerConfig.getAmountB() < 0) {
                labelA = BaseApplication.application.getString(R.string.trans_common_res_id_738);
            }
        } else if ("add_transaction_times".equals(toolbar.getBudgetType()) ||
                "income_times".equals(toolbar.getBudgetType()) || "expense_times".equals(toolbar.getBudgetType())) {
            labelA = BaseApplication.application.getString(R.string.trans_common_res_id_739);
            if (headerConfig.getAmountB() < 0) {
                labelA = BaseApplication.application.getString(R.string.trans_common_res_id_740);
            }
        }
        headerConfig.setLabelA(labelA);
    }

    public final void fillFilterData(TransactionSectionAdapter.FilterConfig headerConfig) {
        // Each piece of the summary goes into the header setter paired with it here, for example
        // the time description into setStartName. The view reads the pieces from these slots, so
        // both sides must change together.
        TransFilterSummary filterSummary = new TransFilterSummary(filter, 1);
        headerConfig.setTitle(filterSummary.getSummary());
        headerConfig.setStartName(filterSummary.getTimeDesc());
        headerConfig.setSubtitle(filterSummary.getTypeDesc());
        headerConfig.setEndName(filterSummary.getCategoryDesc());
        headerConfig.setMemo(filterSummary.getAccountDesc());
        headerConfig.setAccountName(filterSummary.getProjectDesc());
        headerConfig.setProject(filterSummary.getMemberDesc());
        headerConfig.setTag(filterSummary.getCorporationDesc());
        headerConfig.setCategoryName(filterSummary.getAmountDesc());
        headerConfig.setCorp(filterSummary.getMemo());
    }

    public final void fillStatsData(TransactionSectionAdapter.FilterConfig headerConfig) {
        // Requires groupStats with at least three entries. Counts and flags keep group order 0, 1,
        // 2. Values and descriptions go to slots as follows: 0 to latitude and address, 1 to
        // longitude and city, 2 to accuracy and district.
        headerConfig.setSortOrders(new int[]{groupStats[0].count, groupStats[1].count, groupStats[2].count});
        headerConfig.setChecks(new boolean[]{groupStats[0].flag, groupStats[1].flag, groupStats[2].flag});

        headerConfig.setLongtitude(groupStats[1].value);
        headerConfig.setAccuracy(groupStats[2].value);
        headerConfig.setLatitude(groupStats[0].value);
        headerConfig.setCity(groupStats[1].description);
        headerConfig.setDistrict(groupStats[2].description);
        headerConfig.setAddress(groupStats[0].description);
        headerConfig.setSortMode(9);
        headerConfig.setTemplate(trendData);
    }

    public final void releaseLoading() {
        // Disposing stops the old pipeline before its callbacks can reach the view.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        // view must be non-null here; onDestroy calls this before clearing view.
        view.dismissLoadingState();
    }

    @Override
    public long getDuration() {
        return beginTime;
    }

    @Override
    public long getTimeout() {
        return endTime;
    }

    public final TransactionGroupData createSummary() {
        // Groups the cached transactions by the current tab index, passing categoryNames along.
        TransactionFilter2 transFilter = new TransactionFilter2(periodType);
        return transFilter.filter(transactions, categoryNames);
    }

    @NonNull
    public final String resolvePeriodName() {
        String periodName = SuperTransKt.getTabNameByIndex(this.periodType);
        // Falls back to "day" when the index has no tab name.
        return periodName != null ? periodName : "day";
    }

    public final String queryBookTitle() {
        return ServiceRegistry.getInstance().getSettingService().getDefaultCurrencyCode();
    }

    @Override
    public void onDestroy() {
        // Cancels pending saves and onStop work, then the current load. releaseLoading uses view,
        // so view is cleared last.
        disposables.dispose();
        releaseLoading();

        view = null;
    }

    public final void logDebugInfoDetail() {
        // Runs only in debug builds and needs template to be loaded, which both callers do just
        // before.
        if (DebugConfig.isDebug()) {
            SuperTransTemplateConfig.TrendChart trendChart = template.getConfig().getTrendChart();
            SuperTransTemplateConfig.ViewPort viewPort = template.getConfig().getViewPort();
            StringBuilder sb = new StringBuilder();
            sb.append("周流水数据项数据：" + SuperTransKt.describeSummaryPanel(template.getConfig().getSummaryPanel()));
            sb.append("\n周流水趋势图数据：" + SuperTransKt.describeTrendChart(trendChart));
            sb.append("\n流水是否显示完整模式：" + viewPort.isCompleteView());
            sb.append("\n是否显示筛选条件：" + viewPort.isFilterToolbarShown());
            sb.append("\n是否显示底部工具条：" + viewPort.isBottomToolbarShown());
            LogHelper.logDebug("NavWeekTransPresenter", sb.toString());
        }
    }
}
