/*
 * Builds the item list for one account-group screen and handles account deletion, running the work
 * on the IO scheduler and posting to main-thread LiveData. When investGroupData is set, loadItems
 * shows a top board plus the group's investment entries; otherwise it reads the group for
 * accountId, lists its child accounts, and puts a header first: a plain summary for one group id,
 * or a chart whose trend series comes from buildTrendData. checkDeleteAccount picks a deletion
 * call by account kind and posts a message string. Set accountId or investGroupData before
 * observeItemList, because observing starts a load immediately, and call observeMessage before
 * deleting so the message has a holder.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.viewmodel;

import android.util.LongSparseArray;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestGroupData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.AccountGroupCache;
import unnamed.AccountSelection2;
import unnamed.AccountDao;
import unnamed.ServiceRegistry;
import unnamed.AccountSortByNameComparator2;
import unnamed.TopBoardData;
import unnamed.AccountViewConfig;
import unnamed.AccountWrapper;
import unnamed.AppContextHolder;
import unnamed.BookManager;
import unnamed.ChartEntry;
import io.reactivex.functions.Consumer;
import unnamed.DateRangeAmount;
import unnamed.FilterConfig;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.LetterAvatarDrawable;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;
import unnamed.MoneyFormatUtil;
import io.reactivex.Observable;
import unnamed.TextLinkifier;
import unnamed.IoSchedulerProvider;

public class SingleGroupAccountViewModel extends BaseViewModel {
    public MutableLiveData<List<AccountInvestBase>> itemListLiveData;
    public MutableLiveData<String> messageLiveData3;
    /**
     * Looked up through AccountGroupCache and compared with fixed ids 12, 14 and 23 to choose
     * filtering, header kind and labels.
     */
    public long accountId;
    /**
     * Non-null switches loadItems to the investment branch; accountId is then ignored.
     */
    public AccountInvestGroupData investGroupData;

    /**
     * 设置账户ID
     */
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    /**
     * 设置投资组数据
     */
    public void setInvestGroupData(AccountInvestGroupData investGroupData) {
        this.investGroupData = investGroupData;
    }

    /**
     * 观察账户列表
     */
    public MutableLiveData<List<AccountInvestBase>> observeItemList() {
        // Every call starts a new load as well as returning the holder.
        if (itemListLiveData == null) {
            itemListLiveData = new MutableLiveData<>();
        }
        // 自动加载数据
        loadItems();
        return itemListLiveData;
    }

    /**
     * 观察消息
     */
    public MutableLiveData<String> observeMessage() {
        // This holder is only created here, so a delete result finishing before this call is lost.
        if (messageLiveData3 == null) {
            messageLiveData3 = new MutableLiveData<>();
        }
        return messageLiveData3;
    }

    /**
     * 加载账户列表数据
     */
    public void loadItems() {
        addDisposable(Observable.create(new ObservableOnSubscribe<List<AccountInvestBase>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<AccountInvestBase>> emitter) {
                        List<AccountInvestBase> dataList = new ArrayList<>();
                        // Icon and sort settings are read fresh on each load.
                        AccountViewConfig accountViewSetting = new AccountViewConfig();
                        boolean isShowIcon = accountViewSetting.getShowIcon();
                        boolean isSortByName = accountViewSetting.getSortByName();

                        if (investGroupData != null) {
                            // 投资组逻辑
                            dataList.addAll(buildInvestItems(isShowIcon));
                        } else {
                            // 常规账户逻辑
                            dataList.addAll(buildAccountItems(isShowIcon, isSortByName));
                        }

                        emitter.onNext(dataList);
                        emitter.onComplete();
                    }
                }).subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<List<AccountInvestBase>>() {
                    @Override
                    public void accept(List<AccountInvestBase> items) throws Exception {
                        // A load finishing before observeItemList created the holder is dropped.
                        if (itemListLiveData != null) {
                            itemListLiveData.setValue(items);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.logCaught("", "trans", "SingleGroupAccountViewModel", throwable);
                    }
                }));
    }

    /**
     * 构建投资组数据项
     */
    public final List<AccountInvestBase> buildInvestItems(boolean isShowIcon) {
        // Returns the top board first, then the group's investment entries in their given order.
        List<AccountInvestBase> dataList = new ArrayList<>();

        // 构建账户汇总项
        List<Pair<String, String>> summaryData = new ArrayList<>();
        String totalSumText = AppContextHolder.application.getString(R.string.trans_common_res_id_195);
        String operateText = AppContextHolder.application.getString(R.string.trans_common_res_id_196);
        String assetsSumText = AppContextHolder.application.getString(R.string.trans_common_res_id_194);

        // All three rows format investGroupData.assetsAmount with a sign, under three different
        // labels.
        summaryData.add(new Pair<>(assetsSumText, MoneyFormatUtil.formatMoneySigned(investGroupData.assetsAmount)));
        summaryData.add(new Pair<>(totalSumText, MoneyFormatUtil.formatMoneySigned(investGroupData.assetsAmount)));
        summaryData.add(new Pair<>(operateText, MoneyFormatUtil.formatMoneySigned(investGroupData.assetsAmount)));

        TopBoardData summaryItem = new TopBoardData();
        summaryItem.setData(summaryData);
        dataList.add(summaryItem);

        // 添加投资产品列表
        if (investGroupData.mFinanceInvestDatas != null) {
            // Successive entries get colour indexes 0, 1, 2, and so on, and a letter avatar from
            // the first character of their title.
            int color = 0;
            for (AccountInvestData investData : investGroupData.mFinanceInvestDatas) {
                // Modifies the shared entry objects in place, so the flag persists on them across
                // loads.
                investData.setShowIcon(isShowIcon);
                if (isShowIcon) {
                    String title = investData.title.substring(0, 1);
                    investData.mIconDrawable = new LetterAvatarDrawable(AppContextHolder.application, title, color++);
                }
            }
            dataList.addAll(investGroupData.mFinanceInvestDatas);
        }

        return dataList;
    }

    /**
     * 构建账户数据项
     */
    public final List<AccountInvestBase> buildAccountItems(boolean isShowIcon, boolean isSortByName) {
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        // Depth 1 marks a first-level group; that flag is passed to every query below and to
        // buildTrendData.
        AccountGroupVo accountGroupVo = AccountGroupCache.getVo(accountId);
        int accountType = accountGroupVo.getType();
        boolean isFirstLevel = accountGroupVo.getDepth() == 1;

        // 获取账户金额
        double assetSum = accountService.sumAccountAmountAlt(accountId, accountType, isFirstLevel, true);
        double debtSum = accountService.sumAccountAmount(accountId, accountType, isFirstLevel, true);

        // 获取子账户列表
        List<AccountVo> accountList = accountService.listChildAccounts(accountId, isFirstLevel, true, TextLinkifier.INSTANCE.isSimplifiedChinese());
        List<AccountInvestBase> resultList = new ArrayList<>();
        List<AccountSelection2> accountItems = new ArrayList<>();

        // Accumulates market value for debt-group accounts, before the id filter below, so a
        // skipped account still counts toward priceSum.
        double priceSum = 0;
        for (int i = 0; i < accountList.size(); i++) {
            AccountVo accountVo = accountList.get(i);
            if (accountVo.isInDebtGroup()) {
                priceSum += accountVo.getMarketValueExchange();
            }

            // 分组12下不显示属于分组14的账户
            if (accountId == 12L && accountVo.getAccountGroupVo().getId() == 14L) {
                continue;
            }

            AccountSelection2 accountItem = new AccountSelection2(new AccountWrapper(accountVo));
            accountItem.setShowIcon(isShowIcon);
            accountItems.add(accountItem);
        }

        // 排序
        if (isSortByName) {
            // Sorting happens before the header is added, so the header always stays first.
            Collections.sort(accountItems, new AccountSortByNameComparator2());
        }
        resultList.addAll(accountItems);

        // 构建图表数据
        if (accountId == 23L) {
            // 不显示图表,只显示汇总
            TopBoardData summaryItem = new TopBoardData();
            List<Pair<String, String>> summaryData = new ArrayList<>();
            // Example: assetSum 1000, debtSum 300, priceSum 200 gives rows 900, 700 and 200.
            double amountSum = assetSum - debtSum;
            summaryData.add(new Pair<>(AppContextHolder.application.getString(R.string.trans_common_res_id_194),
                    MoneyFormatUtil.formatMoneySigned(amountSum + priceSum)));
            summaryData.add(new Pair<>(AppContextHolder.application.getString(R.string.trans_common_res_id_195),
                    MoneyFormatUtil.formatMoneySigned(amountSum)));
            summaryData.add(new Pair<>(AppContextHolder.application.getString(R.string.trans_common_res_id_196),
                    MoneyFormatUtil.formatMoneySigned(priceSum)));
            summaryItem.setData(summaryData);
            // Inserted at index 0 so it precedes the sorted accounts.
            resultList.add(0, summaryItem);
        } else {
            // 构建图表数据
            ChartEntry chartEntry = new ChartEntry();
            ArrayList<Pair<String, ? extends Number>> chartData = new ArrayList<>();

            // isFirstLevel is passed as the filterZero argument.
            FilterConfig filterConfig = buildTrendData(accountId, isFirstLevel);

            // For ids 14 and 12 the first value is debt minus assets, e.g. assets 200 and debt 500
            // give 300; other groups get assets minus debt.
            if (accountId == 14L || accountId == 12L) {
                chartData.add(new Pair<>(AppContextHolder.application.getString(R.string.trans_common_res_id_191),
                        debtSum - assetSum));
                chartData.add(new Pair<>(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_192),
                        assetSum));
                chartData.add(new Pair<>(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_193),
                        debtSum));
            } else {
                chartData.add(new Pair<>(AppContextHolder.application.getString(R.string.trans_common_res_id_194),
                        assetSum - debtSum));
                chartData.add(new Pair<>(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_192),
                        assetSum));
                chartData.add(new Pair<>(AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_193),
                        debtSum));
            }

            // The chart entry is disabled while its FilterConfig style is enabled.
            chartEntry.setEnabled(false);
            chartEntry.setValues(chartData);
            chartEntry.setStyle(filterConfig);
            resultList.add(0, chartEntry);
        }

        return resultList;
    }

    /**
     * 构建趋势数据
     */
    public final FilterConfig buildTrendData(long accountId, boolean filterZero) {
        // Produces eight dated totals, the current period and the seven before it, labelled for
        // the chart.
        AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        List<Long> requires = new ArrayList<>(8);

        LongSparseArray<Long> dateMap = new LongSparseArray<>();
        Calendar calendar = Calendar.getInstance();

        // time is the start of the current book period, currentTime is now; together they bound
        // the first range.
        long time = AccountBookPeriodUtils.getStartOfPeriod(accountBookVo);
        long currentTime = calendar.getTimeInMillis();

        // 添加当前区间数据
        requires.add(currentTime);
        // dateMap links each end timestamp to its period start, so totals keyed by end can later
        // be turned into ranges.
        dateMap.put(currentTime, time);

        // 添加历史数据
        for (int i = 0; i < 7; i++) {
            time = AccountBookPeriodUtils.getPreviousPeriod(accountBookVo, time);
            currentTime = AccountBookPeriodUtils.getPreviousPeriodMillis(accountBookVo, currentTime);
            requires.add(0, currentTime);
            dateMap.put(currentTime, time);
        }

        // 获取金额数据
        Map<Long, BigDecimal> sumMap = accountService.mapAccountTotals(accountId, filterZero, requires, true);

        // 构建日期范围金额列表
        List<DateRangeAmount> dateRangeList = new ArrayList<>();
        // dateRangeList follows the returned map's iteration order; each key's start comes from
        // dateMap.
        for (Map.Entry<Long, BigDecimal> entry : sumMap.entrySet()) {
            long end = entry.getKey();
            long start = dateMap.get(end);
            dateRangeList.add(new DateRangeAmount(new Date(start), new Date(end), entry.getValue()));
        }

        // 构建配置
        FilterConfig config = new FilterConfig();
        // Ids 14 and 12 use the same alternate label as the chart's first value.
        if (accountId == 14L || accountId == 12L) {
            config.setName(AppContextHolder.application.getString(R.string.trans_common_res_id_191));
        } else {
            config.setName(AppContextHolder.application.getString(R.string.trans_common_res_id_194));
        }
        config.setEnabled(true);
        config.setItems(dateRangeList);

        return config;
    }

    /**
     * 检查是否可以删除账户
     */
    public void checkDeleteAccount(AccountVo accountVo) {
        // Tries to delete the account on the IO scheduler and posts either the success text or a
        // message explaining why not.
        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        String message;
                        BookManager.InvestAccountService investAccountService = BookManager.getDefault().getCategoryService();
                        boolean result = false;
                        try {
                            // Parent accounts are checked first, then debt-group accounts, then
                            // the plain deletion.
                            if (accountVo.isParentAccount()) {
                                result = investAccountService.deleteParentAccount(accountVo.getId(), TextLinkifier.INSTANCE.isSimplifiedChinese());
                            } else if (accountVo.isInDebtGroup()) {
                                result = investAccountService.deleteDebtAccount(accountVo.getId(), accountVo.getAccountGroupVo().getId(), true);
                            } else {
                                result = investAccountService.deleteAccount(accountVo.getId());
                            }

                            // If the service returns false without throwing, the message posted is
                            // an empty string.
                            message = "";
                        } catch (AclPermissionException e) {
                            // Permission failures show the exception's own message rather than the
                            // generic failure text.
                            message = e.getMessage();
                        } catch (Exception e) {
                            Logger2.logCaught("流水", "trans", "SingleGroupAccountViewModel", e);
                            message = AppContextHolder.application.getString(R.string.trans_common_res_id_233);
                        }

                        // A true result always posts the success text, ignoring message.
                        emitter.onNext(result ? AppContextHolder.application.getString(R.string.trans_common_res_id_232) : message);
                        emitter.onComplete();
                    }
                }).subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String message) throws Exception {
                        if (messageLiveData3 != null) {
                            messageLiveData3.setValue(message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.logCaught("", "trans", "SingleGroupAccountViewModel", throwable);
                    }
                }));
    }
}
