/*
 * Drives a year-long transaction list: it holds the time range, the filter, the loaded template
 * and the transactions, and builds a sectioned adapter for the view on each load. start sets the
 * range from the current account book and calls setEnabled, which writes the range into the filter
 * and calls loadData. loadData fetches the template and transactions on the io scheduler and
 * computes statistics, the trend board and the grouped transactions, then hands the adapter to the
 * view on the main scheduler. onNext and onStart shift the range by one year, and settings changes
 * are saved in the background before the list reloads. Statistics are recomputed only on a reload,
 * so non-reload loads reuse the previous statResults and trendBoard.
 */
package unnamed;



import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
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

public class NavYearTransPresenter implements LayerContent {
    /**
     * Holds the current load, kept apart from compositeDisposable so that a new load can cancel
     * just the previous one.
     */
    public Disposable loadDisposable;
    /**
     * Maps category id to name for grouping, and is refilled only on reloads.
     */
    public Map<Long, String> categoryNames = new HashMap();
    /**
     * The trend board built by updateTrendData, which applyChartData attaches to the header.
     */
    public FilterConfig trendBoard;
    /**
     * The range start; it is written into the filter before each load and shifted by onNext and
     * onStart, together with endTime.
     */
    public long beginTime;
    public long endTime;
    /**
     * Set from the month-start-day setting in start; a value of 1 makes onNext and onStart move
     * the end to whole calendar years.
     */
    public int yearType;
    public TransactionListTemplateVo template;
    /**
     * Filled by updateGroups; applyChartData reads indexes 0 to 2, so at least three entries must
     * exist before a header is built.
     */
    public TransactionChartBuilder.StatResult[] statResults;
    /**
     * Rebuilt from the template's view port on every load, and read by the flag getters.
     */
    public TransViewConfig viewConfig;
    public TransFilterVo filter;
    public List<TransactionVo> transactions;
    /**
     * The grouping tab index, which stays 7 until the template's selected tab or setPosition
     * changes it.
     */
    public int displayType = 7;
    /**
     * The header config of the last adapter shown, kept so that onStop can refresh its chart
     * values in place.
     */
    public TransactionSectionAdapter.FilterConfig headerFilter;
    /**
     * Set to null in onDestroy, and most entry points check it before loading.
     */
    public ItemCallback view;
    public TemplateRepository repository = new SuperTransRepository();
    /**
     * Holds the save and refresh subscriptions so that onDestroy can cancel them together.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Fills the budget part of the header: amount A is the budget and amount B is what remains
     * after this year's measured value. For example, a budget of 5000 and a value of 3200 give
     * 1800. When the stat's flag is false, the count is used instead, so a budget of 10 with a
     * count of 12 gives -2.
     */
    public final void applySummaryText(TransactionSectionAdapter.AmountFilterConfig amountFilterConfig) {
        SuperTransTemplateConfig.BudgetToolbar budgetToolbar = this.template.getConfig().getBudgetToolbar();
        double budgetValue = budgetToolbar.getBudgetValue();
        DataItemCatalog.DataItem item = DataItemCatalog.findItemByKey(budgetToolbar.getBudgetType());
        TransactionChartBuilder.StatResult computeStat = TransactionChartBuilder.computeStat(item.getGroup(), item.getSubType(), this.transactions);
        amountFilterConfig.setHasAmount(false);
        amountFilterConfig.setAmountA(budgetValue);
        amountFilterConfig.flagA = computeStat.flag;
        if (computeStat.flag) {
            amountFilterConfig.setAmountB(budgetValue - computeStat.value);
        } else {
            amountFilterConfig.setAmountB(budgetValue - computeStat.count);
        }
        String str = "本年" + computeStat.description;
        amountFilterConfig.setFlagB2(true);
        String label = (str + BaseApplication.application.getString(R.string.trans_common_res_id_735)) + " ";
        // Label B is the stat description between a fixed prefix and a resource string, except
        // when the budget is 0, where a separate resource string is used.
        amountFilterConfig.setLabelB(budgetValue == 0.0d ? BaseApplication.application.getString(R.string.NavMonthTransAdapter_res_id_1) : label);
        String string;
        // Amount-like budget types take one pair of strings and count-like types take another; in
        // each pair, the second string is chosen when amount B is below zero. Any other type
        // leaves label A empty.
        if (!"expense".equals(budgetToolbar.getBudgetType()) && !"flow_out".equals(budgetToolbar.getBudgetType())
                && !"income".equals(budgetToolbar.getBudgetType()) && !"flow_in".equals(budgetToolbar.getBudgetType())
                && !"balance".equals(budgetToolbar.getBudgetType()) && !"amount".equals(budgetToolbar.getBudgetType())
                && !"max_income".equals(budgetToolbar.getBudgetType()) && !"min_income".equals(budgetToolbar.getBudgetType())
                && !"total_balance".equals(budgetToolbar.getBudgetType()) && !"total_liabilities".equals(budgetToolbar.getBudgetType())
                && !"total_assets".equals(budgetToolbar.getBudgetType()) && !"max_expense".equals(budgetToolbar.getBudgetType())
                && !"min_expense".equals(budgetToolbar.getBudgetType())) {
            if (!"add_transaction_times".equals(budgetToolbar.getBudgetType()) && !"income_times".equals(budgetToolbar.getBudgetType())
                    && !"expense_times".equals(budgetToolbar.getBudgetType())) {
                string = "";
            } else {
                string = BaseApplication.application.getString(R.string.trans_common_res_id_739);
                if (amountFilterConfig.getAmountB() < 0.0d) {
                    string = BaseApplication.application.getString(R.string.trans_common_res_id_740);
                }
            }
        } else {
            string = BaseApplication.application.getString(R.string.trans_common_res_id_737);
            if (amountFilterConfig.getAmountB() < 0.0d) {
                string = BaseApplication.application.getString(R.string.trans_common_res_id_738);
            }
        }
        amountFilterConfig.setLabelA(string);
    }

    /**
     * Copies the three statistics into header slots. Entry 0 goes to latitude and address, entry 1
     * to longitude and city, and entry 2 to accuracy and district; counts become sort orders and
     * flags become checks.
     */
    public final void applyChartData(TransactionSectionAdapter.FilterConfig filterConfig) {
        filterConfig.setSortOrders(new int[]{this.statResults[0].count, this.statResults[1].count, this.statResults[2].count});
        TransactionChartBuilder.StatResult[] statResultArr = this.statResults;
        filterConfig.setChecks(new boolean[]{statResultArr[0].flag, statResultArr[1].flag, statResultArr[2].flag});
        filterConfig.setLongtitude(this.statResults[1].value);
        filterConfig.setAccuracy(this.statResults[2].value);
        filterConfig.setLatitude(this.statResults[0].value);
        filterConfig.setCity(this.statResults[1].description);
        filterConfig.setDistrict(this.statResults[2].description);
        filterConfig.setAddress(this.statResults[0].description);
        filterConfig.setSortMode(7);
        filterConfig.setTemplate(this.trendBoard);
    }

    /**
     * Copies text descriptions of the current filter (time, type, category, account and so on)
     * into the header's text fields; filter must already be set.
     */
    public final void applyStatistics(TransactionSectionAdapter.FilterConfig filterConfig) {
        TransFilterSummary transFilterSummary = new TransFilterSummary(this.filter, 3);
        filterConfig.setTitle(transFilterSummary.getSummary());
        filterConfig.setStartName(transFilterSummary.getTimeDesc());
        filterConfig.setSubtitle(transFilterSummary.getTypeDesc());
        filterConfig.setEndName(transFilterSummary.getCategoryDesc());
        filterConfig.setMemo(transFilterSummary.getAccountDesc());
        filterConfig.setAccountName(transFilterSummary.getProjectDesc());
        filterConfig.setProject(transFilterSummary.getMemberDesc());
        filterConfig.setTag(transFilterSummary.getCorporationDesc());
        filterConfig.setCategoryName(transFilterSummary.getAmountDesc());
        filterConfig.setCorp(transFilterSummary.getMemo());
    }

    /**
     * Cancels a pending load and clears the loading indicator; because it dereferences view, it
     * must run before view is set to null.
     */
    public final void disposeLoading() {
        Disposable disposable = this.loadDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.loadDisposable.dispose();
        }
        this.view.dismissLoadingState();
    }

    /**
     * Logs the template's summary, trend and view-port settings only when debug output is on, and
     * needs the template to be loaded.
     */
    public final void printDebugInfo() {
        if (DebugConfig.isEnabled()) {
            SuperTransTemplateConfig.TrendChart trendChart = this.template.getConfig().getTrendChart();
            SuperTransTemplateConfig.ViewPort viewPort = this.template.getConfig().getViewPort();
            LogHelper.logDebug("NavYearTransPresenter", "年流水数据项数据：" + SuperTransKt.describeSummaryPanel(this.template.getConfig().getSummaryPanel()) + "\n年流水趋势图数据：" + SuperTransKt.describeTrendChart(trendChart) + "\n流水是否显示完整模式：" + viewPort.isCompleteView() + "\n是否显示筛选条件：" + viewPort.isFilterToolbarShown() + "\n是否显示底部工具条：" + viewPort.isBottomToolbarShown());
        }
    }

    @NonNull
    public final String getTimeUnitText() {
        String tabNameByIndex = SuperTransKt.getTabNameByIndex(this.displayType);
        // Falls back to "month" when the current display type has no tab name.
        return tabNameByIndex == null ? "month" : tabNameByIndex;
    }

    // Loads the template and transactions in the background, then hands the built report to the view.
    public final void loadData(final boolean reload) {
        // Cancelling first means only the newest load can reach the view, so overlapping loads
        // cannot overwrite each other's result.
        disposeLoading();
        this.loadDisposable = Observable.create(new ObservableOnSubscribe<List<TransactionVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TransactionVo>> observableEmitter) throws Exception {
                NavYearTransPresenter navYearTransPresenter = NavYearTransPresenter.this;
                // The template is read again on every load so that saved settings take effect.
                navYearTransPresenter.template = navYearTransPresenter.repository.getExpenseTemplate();
                NavYearTransPresenter.this.printDebugInfo();
                // The tab selected in the template's bottom toolbar overrides displayType, with 7
                // as the fallback.
                NavYearTransPresenter.this.displayType = SuperTransKt.getDefaultTabIndex(NavYearTransPresenter.this.template.getConfig().getBottomToolbar().getSelectTab(), 7);
                NavYearTransPresenter navYearTransPresenter2 = NavYearTransPresenter.this;
                // The filter is rebuilt from the template and then forced to the presenter's own
                // range with period type 1.
                navYearTransPresenter2.filter = navYearTransPresenter2.repository.getFilterByTemplate(NavYearTransPresenter.this.template);
                NavYearTransPresenter.this.filter.getTransFilterDescription().setTimePeriodType(1);
                NavYearTransPresenter.this.filter.setBeginTime(NavYearTransPresenter.this.beginTime);
                NavYearTransPresenter.this.filter.setEndTime(NavYearTransPresenter.this.endTime);
                // Transactions are queried only on the first load or on a reload; otherwise the
                // cached list is regrouped without a query.
                if (NavYearTransPresenter.this.transactions == null || reload) {
                    NavYearTransPresenter navYearTransPresenter3 = NavYearTransPresenter.this;
                    navYearTransPresenter3.transactions = navYearTransPresenter3.queryTransactions(navYearTransPresenter3.filter);
                }
                observableEmitter.onNext(NavYearTransPresenter.this.transactions);
                observableEmitter.onComplete();
            }
        }).map(new Function<List<TransactionVo>, TransactionSectionAdapter.FilterConfig>() {
            @Override
            public TransactionSectionAdapter.FilterConfig apply(List<TransactionVo> list) throws Exception {
                TransactionSectionAdapter.AmountFilterConfig amountFilterConfig = new TransactionSectionAdapter.AmountFilterConfig();
                if (reload) {
                    // Statistics and the trend board are recomputed only with fresh data; without
                    // a reload, the previous results are reused.
                    NavYearTransPresenter.this.updateGroups(list);
                    NavYearTransPresenter.this.updateTrendData(list);
                }
                // One AmountFilterConfig receives the chart values, the budget text and the filter
                // descriptions, and then becomes the adapter header.
                NavYearTransPresenter.this.applyChartData(amountFilterConfig);
                NavYearTransPresenter.this.applySummaryText(amountFilterConfig);
                NavYearTransPresenter.this.applyStatistics(amountFilterConfig);
                return amountFilterConfig;
            }
        }).map(new Function<TransactionSectionAdapter.FilterConfig, TransactionSectionAdapter>() {
            @Override
            public TransactionSectionAdapter apply(TransactionSectionAdapter.FilterConfig filterConfig) throws Exception {
                if (reload) {
                    // Category names are reloaded only together with the transactions.
                    NavYearTransPresenter.this.refreshCategoryNames();
                }
                // viewConfig is rebuilt here, before the success callback passes it to the view.
                NavYearTransPresenter.this.initStatistics();
                TransactionGroupData createReportQuery = NavYearTransPresenter.this.createReportQuery();
                if (NavYearTransPresenter.this.template != null) {
                    // Tab-specific grouping is applied only when a template is present.
                    SuperTransKt.groupTransactionsByTab(createReportQuery, NavYearTransPresenter.this.template.getConfig(), NavYearTransPresenter.this.getTimeUnitText());
                }
                String readBookName = NavYearTransPresenter.this.readBookName();
                TransactionSectionAdapter transactionSectionAdapter = new TransactionSectionAdapter();
                transactionSectionAdapter.addHeader(filterConfig);
                transactionSectionAdapter.setGroupedTransactions(createReportQuery.getTransactionsByKey());
                transactionSectionAdapter.currencyCode = readBookName;
                transactionSectionAdapter.setDateType(NavYearTransPresenter.this.yearType);
                // With no groups, the adapter starts expanded; otherwise each group becomes its
                // own item.
                if (CollectionUtilsKt.isEmptyCollection(createReportQuery.getGroups())) {
                    transactionSectionAdapter.setExpanded(true);
                } else {
                    transactionSectionAdapter.setExpanded(false);
                    for (SuperTransGroupVo superTransGroupVo : createReportQuery.getGroups()) {
                        transactionSectionAdapter.addItem(new TransGroupItem(superTransGroupVo));
                    }
                }
                return transactionSectionAdapter;
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The loading indicator is shown only for reloads.
                if (reload) {
                    NavYearTransPresenter.this.view.showLoading();
                }
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<TransactionSectionAdapter>() {
            @Override
            public void accept(TransactionSectionAdapter transactionSectionAdapter) throws Exception {
                // The view may be gone if onDestroy ran while the load was in flight.
                if (NavYearTransPresenter.this.view != null) {
                    NavYearTransPresenter.this.view.dismissLoadingState();
                    NavYearTransPresenter.this.view.showTransGroups(transactionSectionAdapter, NavYearTransPresenter.this.displayType, NavYearTransPresenter.this.viewConfig);
                    // Kept so that onStop can later update this same header in place.
                    NavYearTransPresenter.this.headerFilter = transactionSectionAdapter.getHeaderFilter();
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                NavYearTransPresenter.this.view.dismissLoadingState();
                // Failures are only logged, and the previously shown content stays.
                LogHelper.logCaught("", "trans", "NavYearTransPresenter", throwable);
            }
        });
    }

    @Override
    public TransFilterVo getFilter() {
        return this.filter;
    }

    @Override
    public SuperTransTemplateConfig getTemplateConfig() {
        // Returns null until the first load has fetched a template.
        TransactionListTemplateVo transactionListTemplateVo = this.template;
        if (transactionListTemplateVo != null) {
            return transactionListTemplateVo.getConfig();
        }
        return null;
    }

    @Override
    public long getTransactionId() {
        TransactionListTemplateVo transactionListTemplateVo = this.template;
        if (transactionListTemplateVo != null) {
            return transactionListTemplateVo.getId();
        }
        // -1 stands for "no template", and setLoading and setPosition pass it to the repository as
        // it is.
        return -1L;
    }

    @Override
    public void onDestroy() {
        // The subscriptions are disposed first, disposeLoading still needs view, and view is
        // cleared last.
        this.compositeDisposable.dispose();
        disposeLoading();
        this.view = null;
    }

    @Override
    public void onNext() {
        // Moves the range one year forward. In year mode, the end becomes the end of the next
        // calendar year, computed from the year number; otherwise the end date itself shifts by
        // one year. A full reload follows.
        this.beginTime = DateUtil.getNextYear(new Date(this.beginTime)).getTime();
        if (isYearMode()) {
            this.endTime = DateUtil.getYearEnd(DateUtil.getYear(this.endTime) + 1);
        } else {
            this.endTime = DateUtil.getNextYear(new Date(this.endTime)).getTime();
        }
        setEnabled(true);
    }

    @Override
    public void onStart() {
        // Mirrors onNext, but moves one year back.
        this.beginTime = DateUtil.getPreviousYear(new Date(this.beginTime)).getTime();
        if (isYearMode()) {
            this.endTime = DateUtil.getYearEnd(DateUtil.getYear(this.endTime) - 1);
        } else {
            this.endTime = DateUtil.getPreviousYear(new Date(this.endTime)).getTime();
        }
        setEnabled(true);
    }

    @Override
    public void onStop() {
        // Without a view, nothing is refreshed.
        if (this.view != null) {
            this.compositeDisposable.insert(Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                    NavYearTransPresenter navYearTransPresenter = NavYearTransPresenter.this;
                    // Reads the template again and recomputes statistics and trend from the cached
                    // transactions without querying, then writes them into the header kept from
                    // the last load; this needs that load to have finished.
                    navYearTransPresenter.template = navYearTransPresenter.repository.getExpenseTemplate();
                    NavYearTransPresenter.this.printDebugInfo();
                    NavYearTransPresenter navYearTransPresenter2 = NavYearTransPresenter.this;
                    navYearTransPresenter2.updateGroups(navYearTransPresenter2.transactions);
                    NavYearTransPresenter navYearTransPresenter3 = NavYearTransPresenter.this;
                    navYearTransPresenter3.updateTrendData(navYearTransPresenter3.transactions);
                    NavYearTransPresenter navYearTransPresenter4 = NavYearTransPresenter.this;
                    navYearTransPresenter4.applyChartData(navYearTransPresenter4.headerFilter);
                    observableEmitter.onNext(true);
                    observableEmitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).doOnSubscribe(new ThrowingConsumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    NavYearTransPresenter.this.view.showLoading();
                }
            }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
                @Override
                public void accept(Boolean bool) throws Exception {
                    // The view updates the existing header instead of rebuilding the whole list.
                    NavYearTransPresenter.this.view.updateFilter(NavYearTransPresenter.this.headerFilter);
                    NavYearTransPresenter.this.view.dismissLoadingState();
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    NavYearTransPresenter.this.view.dismissLoadingState();
                    LogHelper.logCaught("", "trans", "NavYearTransPresenter", throwable);
                }
            }));
        }
    }

    @Override
    public void setEnabled(boolean reload) {
        // Without a view no load runs, so calls made after onDestroy are ignored.
        if (this.view != null) {
            // A missing filter is created so that the range can be written before loadData.
            if (this.filter == null) {
                this.filter = new TransFilterVo();
            }
            this.filter.getTransFilterDescription().setTimePeriodType(1);
            this.filter.setBeginTime(this.beginTime);
            this.filter.setEndTime(this.endTime);
            loadData(reload);
        }
    }

    @Override
    public void setFilter(TransFilterVo transFilterVo) {
        // A null filter is ignored and the current one is kept.
        if (transFilterVo != null) {
            this.filter = transFilterVo;
            setEnabled(true);
        }
    }

    @Override
    public void setLoading(final boolean selected) {
        // defer runs the save at subscription time on the io scheduler; both callbacks are empty,
        // so the result and any failure are discarded.
        this.compositeDisposable.insert(Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() throws Exception {
                TransactionListTemplateVo transactionListTemplateVo = NavYearTransPresenter.this.template;
                boolean saved = true;
                // With no template loaded, nothing is saved and the stream just emits true.
                if (transactionListTemplateVo != null) {
                    SuperTransTemplateConfig.TopBoard topBoard = transactionListTemplateVo.getConfig().getTopBoard();
                    topBoard.setChartSelected(selected);
                    saved = NavYearTransPresenter.this.repository.saveConfigByTemplateId(NavYearTransPresenter.this.getTransactionId(), topBoard);
                    // When saving by template id returns false, the board is saved under source
                    // type 8 instead.
                    if (!saved) {
                        saved = NavYearTransPresenter.this.repository.saveConfigBySourceType(8, topBoard);
                    }
                }
                return Observable.just(Boolean.valueOf(saved));
            }
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean bool) throws Exception {
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }

    @Override
    public void start() {
        // The first range is the current account book's period, and yearType comes from the
        // month-start-day setting.
        AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        this.beginTime = AccountBookPeriodUtils.getStartTime(currentBook);
        this.endTime = AccountBookPeriodUtils.getEndTime(currentBook);
        this.yearType = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();
        setEnabled(true);
    }

    public NavYearTransPresenter(ItemCallback transListView) {
        this.view = transListView;
    }

    @Override
    public void setPosition(final int type) {
        // The click is logged even when the tab stays the same.
        EventTracker6.logClickEvent("流水详情页_流水底部工具条");
        // Picking the current tab does nothing; otherwise displayType changes at once, so the
        // following load groups by the new tab.
        if (this.displayType != type) {
            this.displayType = type;
            this.compositeDisposable.insert(AbstractSource.fromCallable(new Callable<ResultListener2>() {
                @Override
                public ResultListener2 call() throws Exception {
                    // The new tab is saved under source type 8; both success and failure then
                    // reload without querying again or recomputing statistics.
                    SuperTransTemplateConfig.BottomToolbar bottomToolbar = SuperTransTemplateConfig.BottomToolbar.create(NavYearTransPresenter.this.getTransactionId(), 8, SuperTransKt.getTabNameByIndex(type));
                    NavYearTransPresenter.this.repository.saveConfigBySourceType(8, bottomToolbar);
                    return AbstractSource.emptyResult();
                }
            }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    NavYearTransPresenter.this.setEnabled(false);
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    NavYearTransPresenter.this.setEnabled(false);
                }
            }));
        }
    }

    @Override
    public void applyTemplate(final SuperTransTemplateConfig.SectionConfig sectionConfig) {
        // Saves the section settings in the background, then regroups the cached data whether or
        // not the save succeeded.
        this.compositeDisposable.insert(AbstractSource.fromCallable(new Callable<ResultListener2>() {
            @Override
            public ResultListener2 call() throws Exception {
                NavYearTransPresenter.this.repository.saveConfigBySourceType(8, sectionConfig);
                return AbstractSource.emptyResult();
            }
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                NavYearTransPresenter.this.loadData(false);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                NavYearTransPresenter.this.loadData(false);
            }
        }));
    }

    @Override
    public boolean isCancelled() {
        // Like isRunning and hasNext, this reads a flag captured in viewConfig at the last load.
        return this.viewConfig.getShowBottomToolbar();
    }

    @Override
    public boolean isPaused() {
        TransactionListTemplateVo transactionListTemplateVo = this.template;
        // Returns false when no template is loaded.
        return transactionListTemplateVo != null && transactionListTemplateVo.getConfig().getTopBoard().isChartSelected();
    }

    @Override
    public boolean isRunning() {
        return this.viewConfig.getShowFilterToolbar();
    }

    public final String readBookName() {
        // The result is stored as the adapter's currency code.
        return ServiceRegistry.getDefault().getSettingService().getDefaultCurrencyCode();
    }

    public final void initStatistics() {
        // A new config is created on each load, so no flag carries over from an older template.
        this.viewConfig = new TransViewConfig(3);
        SuperTransTemplateConfig.ViewPort viewPort = this.template.getConfig().getViewPort();
        this.viewConfig.setViewComplete(viewPort.isCompleteView());
        this.viewConfig.setShowBudgetToolbar(viewPort.isBudgetToolbarShown());
        this.viewConfig.setShowBottomToolbar(viewPort.isBottomToolbarShown());
        this.viewConfig.setShowFilterToolbar(viewPort.isFilterToolbarShown());
    }

    public final boolean isYearMode() {
        return this.yearType == 1;
    }

    public final TransactionGroupData createReportQuery() {
        // Groups the cached transactions by the current tab, with categoryNames passed along.
        return new TransactionFilter2(this.displayType).filter(this.transactions, this.categoryNames);
    }

    @Override
    public boolean hasNext() {
        return this.viewConfig.getViewComplete();
    }

    public final void refreshCategoryNames() {
        // The existing map is reused when present; duplicate category ids keep the last name.
        Map<Long, String> map = this.categoryNames;
        if (map == null) {
            this.categoryNames = new HashMap();
        } else {
            map.clear();
        }
        for (CategoryVo categoryVo : ServiceRegistry.getDefault().getCategoryService().listAllCategories()) {
            this.categoryNames.put(Long.valueOf(categoryVo.getId()), categoryVo.getName());
        }
    }

    public final List<TransactionVo> queryTransactions(TransFilterVo transFilterVo) {
        // Every criterion of the filter goes to the service in a single query.
        return ServiceRegistry.getDefault().getTransactionService().queryTransactionsFiltered(transFilterVo.getBeginTime(), transFilterVo.getEndTime(), transFilterVo.getTransTypes(), transFilterVo.getCategoryIds(), transFilterVo.getSecondLevelCategoryIds(), transFilterVo.getAccountIds(), transFilterVo.getMemberIds(), transFilterVo.getProjectIds(), transFilterVo.getCorporationIds(), transFilterVo.getMemo(), transFilterVo.getMinAmount(), transFilterVo.getMaxAmount(), transFilterVo.getKeyword());
    }

    @Override
    public long getDuration() {
        // Returns the range start, not a length.
        return this.beginTime;
    }

    @Override
    public int getCount() {
        // Returns the current tab index.
        return this.displayType;
    }

    public final void updateGroups(List<TransactionVo> list) {
        // Produces one result per summary-panel value of the template; applyChartData expects at
        // least three.
        this.statResults = TransactionChartBuilder.computeStats(list, this.template.getConfig().getSummaryPanel().getPanelValues());
    }

    public final void updateTrendData(List<TransactionVo> list) {
        SuperTransTemplateConfig.TrendChart trendChart = this.template.getConfig().getTrendChart();
        // Builds the trend board from the template's chart group, item and time ids, together with
        // yearType.
        this.trendBoard = TransactionChartBuilder.buildPeriodBoard(list, DataItemCatalog.findItem(trendChart.getGroupId(), trendChart.getItemId()), PeriodType.fromTimeId(trendChart.getTimeId()), this.yearType);
    }
}
