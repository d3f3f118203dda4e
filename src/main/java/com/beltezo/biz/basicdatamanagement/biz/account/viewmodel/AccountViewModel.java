/*
 * Builds the rows of an account list screen and publishes them through LiveData, choosing a server
 * path for books with a special occasion and a local database path for all others.
 * loadAccountListData is the entry point: it creates accountListData, requests an ad configuration
 * for books without the special occasion, and loads the accounts. The local path groups the DAO
 * rows, appends the rows from buildInvestItems and puts a summary chart entry first. It may then
 * call loadInvestAccounts, which triggers one more reload once investment data arrives. The
 * account, delete and trend loads compute on the io scheduler and publish on the main thread,
 * while accountList, headerItem, investLoaded and totalInvestAssets carry state between these
 * loads.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.viewmodel;

import android.util.LongSparseArray;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.beltezo.api.BizAccountApi;
import com.beltezo.api.BizAccountApiKt;
import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.base.mvvm.EventLiveData;
import com.beltezo.biz.adrequester.response.ConfigBean;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestGroupData;
import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.InvestData;
import com.beltezo.trans.R;
import com.beltezo.vendor.rxcache.model.CacheMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.BookSharedPreferences;
import unnamed.AccountBookService;
import unnamed.AccountDao;
import unnamed.AccountDetailVo;
import unnamed.AccountGroupCache;
import unnamed.AccountInvestConverter;
import unnamed.AccountSelection2;
import unnamed.AccountSortByNameComparator2;
import unnamed.AccountWrapper;
import unnamed.AdConfigItem;
import unnamed.AdRequestManager;
import unnamed.AdViewController;
import unnamed.BaseApplication;
import unnamed.BasicDataIconHelper;
import unnamed.ChartEntry;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.DataService;
import unnamed.DateRangeAmount;
import unnamed.AccountViewConfig;
import unnamed.FilterConfig;
import unnamed.InvestConfigHelper;
import unnamed.InvestDataRepository;
import unnamed.LetterAvatarDrawable;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.TextLinkifier;
import unnamed.ServiceRegistry;
import unnamed.BookManager;
import unnamed.WidgetManager;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

public class AccountViewModel extends BaseViewModel {

    /**
     * Created lazily by loadAccountListData; setAdViewController, removeInvestItems and
     * loadBizAccounts read it without a null check, so it must exist before they run.
     */
    public MutableLiveData<List<AccountInvestBase>> accountListData;
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Created only by getOperationMessageData; until that has been called, deleteAccount's result
     * is dropped because its subscriber checks for null.
     */
    public MutableLiveData<String> operationMessage; // 用于外部判断账户是否删除成功

    /**
     * Cached rows from the account DAO, where a header-only row opens each group;
     * loadLocalAccounts refills it on the io thread when reload is true or it is still null, and
     * otherwise reuses it.
     */
    public List<AccountWrapper> accountList;
    /**
     * Null until setAdViewController runs and cleared again by removeInvestItems; while it is
     * null, insertHeaderItem inserts nothing.
     */
    public AdConfigItem headerItem; // 广告item
    /**
     * Created lazily by getChartLiveData; loadTrendChart discards its result while this is still
     * null.
     */
    public MutableLiveData<FilterConfig> chartData;

    public EventLiveData<ConfigBean> adConfigEvent = new EventLiveData<>();  // 存放广告配置信息的

    /**
     * 投资信息是否已加载
     */
    public volatile boolean investLoaded = false;
    /**
     * 投资账户总资产
     */
    public double totalInvestAssets = 0;

    /**
     * 设置广告控制器并插入广告项
     *
     * @param controller 广告控制器
     */
    public void setAdViewController(AdViewController controller) {
        // A null controller keeps any earlier headerItem in place.
        if (controller == null) {
            return;
        }

        //将AdViewController包装为广告item
        headerItem = new AdConfigItem(controller);
        // The ad goes into the list object that is already published, which is then set again so
        // observers refresh; a missing or empty list is left alone, since loadLocalAccounts
        // inserts headerItem into each new result itself.
        List<AccountInvestBase> items = accountListData.getValue();
        if (items != null && items.size() > 0 && this.insertHeaderItem(items)) {
            accountListData.setValue(items);
        }
    }

    /**
     * Creates the LiveData only once and returns the same instance on later calls; accounts always
     * load with reload and investment fetching both switched on.
     */
    public MutableLiveData<List<AccountInvestBase>> loadAccountListData() {
        if (accountListData == null) {
            accountListData = new MutableLiveData<>();
        }

        if (!isBizAccountBook()) {
            loadAdConfig();
        }

        loadAccountData(true, true);
        return accountListData;
    }

    /**
     * Type 1 gets the liability label, while 0, 2 and any other value get the assets label;
     * loadLocalAccounts passes the type of the cached group entry.
     */
    public final String getAccountTypeName(int type) {
        switch (type) {
            case 0:
                return BaseApplication.application.getString(R.string.account_fragment_account_type_assets);
            case 1:
                return BaseApplication.application.getString(R.string.account_fragment_account_type_liability);
            case 2:
                return BaseApplication.application.getString(R.string.account_fragment_account_type_assets);
            default:
                return BaseApplication.application.getString(R.string.account_fragment_account_type_assets);
        }
    }

    public MutableLiveData<String> getOperationMessageData() {
        if (operationMessage == null) {
            operationMessage = new MutableLiveData<>();
        }

        return operationMessage;
    }

    public MutableLiveData<String> getErrorMessageData() {
        return errorMessage;
    }

    public MutableLiveData<FilterConfig> getChartLiveData() {
        if (chartData == null) {
            chartData = new MutableLiveData<>();
        }

        return chartData;
    }

    /**
     * 在进行显示广告的账户中插入广告数据
     *
     * @param data 列表数据
     * @return 插入成功/失败
     */
    public final boolean insertHeaderItem(List<AccountInvestBase> data) {
        // Returns false without touching the list when no ad item has been set or no list is
        // given.
        if (headerItem == null || data == null) {
            return false;
        }

        // Scans for the first item of type 4 whose account is in group 14 and places the ad right
        // after it; for example, if that item sits at index 3, the ad goes to index 4 and later
        // items shift down by one.
        int size = data.size();
        int existIndex = -1;
        for (int i = 0; i < size; i++) {
            AccountInvestBase itemVo = data.get(i);

            // Any item of type 4 is assumed to be an AccountSelection2. Another class with that
            // type would fail the cast.
            if (itemVo.getType() == 4) {
                AccountSelection2 itemAccountVo = (AccountSelection2) itemVo;
                AccountVo accountVo = itemAccountVo.getItem().getAccountVo();
                // Items of type 4 without an AccountVo are passed over and the scan goes on.
                if (accountVo != null) {
                    AccountGroupVo groupVo = accountVo.getAccountGroupVo();
                    if (groupVo.getId() == 14) { //需要显示广告的account group的ID
                        // 广告插在该账户之后
                        existIndex = i + 1;
                        break;
                    }
                }
            }
        }

        // With no matching account the list stays as it was and the result is false;
        // setAdViewController republishes only when the result is true.
        if (existIndex >= 0) {
            data.add(existIndex, headerItem);
            return true;
        }

        return false;
    }

    public boolean isSharedBook() {
        return AccountBookManager.getInstance()
                .getCurrentBook()
                .isOccasionFive();
    }

    /**
     * Same hasSpecialOccasion test that loadAccountData uses to choose the server path over the
     * local one.
     */
    public boolean isBizAccountBook() {
        return AccountBookManager.getInstance()
                .getCurrentBook()
                .hasSpecialOccasion();
    }

    /**
     * keepExpanded becomes the reload flag of loadLocalAccounts, so false reuses the cached
     * accountList; the server path ignores both flags.
     */
    public void loadAccountData(boolean keepExpanded, boolean loadInvestList) {
        if (AccountBookManager.getInstance()
                .getCurrentBook()
                .hasSpecialOccasion()) {
            loadBizAccounts();
        } else {
            loadLocalAccounts(keepExpanded, loadInvestList);
        }
    }

    public void removeInvestItems() {
        List<AccountInvestBase> items = accountListData.getValue();
        List<AccountInvestBase> newData = new ArrayList<>();
        // Nothing happens when no list has been published; otherwise a new filtered list replaces
        // the old one, which is not changed.
        if (items == null || items.isEmpty()) {
            return;
        }

        for (AccountInvestBase data : items) {
            // Drops every item whose type is 9 and keeps all others in their order.
            if (data.getType() != 9) {
                newData.add(data);
            }
        }

        // With headerItem cleared, later loads no longer insert the ad.
        this.headerItem = null;  // 置空广告item
        accountListData.setValue(newData);
    }

    /**
     * 删除账户，结果消息通过 operationMessage 发出
     *
     * @param account 要删除的账户
     */
    public void deleteAccount(final AccountVo account) {
        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // Runs on the io scheduler; the resulting message is delivered on the main thread.
                BookManager.InvestAccountService accountService = BookManager.getDefault().getCategoryService();
                boolean deleted = false;
                String message;
                try {
                    // Parent accounts, then sub-accounts, then all other accounts each use a
                    // different service call; the sub-account call also passes the account's group
                    // id and true.
                    deleted = account.isParentAccount()
                            ? accountService.deleteParentAccount(account.getId(), TextLinkifier.INSTANCE.isSimplifiedChinese())
                            : account.isSubAccount()
                            ? accountService.deleteDebtAccount(account.getId(), account.getAccountGroupVo().getId(), true)
                            : accountService.deleteAccount(account.getId());
                    // Stays empty if the service returns false without throwing; a permission
                    // failure emits the exception's own message, and any other exception is logged
                    // and mapped to a generic string.
                    message = "";
                } catch (AclPermissionException e) {
                    message = e.getMessage();
                } catch (Exception e) {
                    LogHelper.logCaught("流水", "trans", AccountViewModel.class.getSimpleName(), e);
                    message = BaseApplication.application.getString(R.string.trans_common_res_id_233);
                }
                // A true result always emits the success string, whatever the message holds.
                emitter.onNext(deleted ? BaseApplication.application.getString(R.string.trans_common_res_id_232) : message);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String message) throws Exception {
                        if (operationMessage != null) {
                            operationMessage.setValue(message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("账户", "trans", AccountViewModel.class.getSimpleName(), throwable);
                    }
                }));
    }

    public final void loadBizAccounts() {
        // Only a biz widget context without list permission stops here; an empty list with no
        // chart entry replaces the old rows.
        if (WidgetManager.getCurrent().isForBiz() && !WidgetManager.getCurrent().canShowAccountList()) {
            //不具有权限，则填充空数据
            List<AccountInvestBase> emptyData = new ArrayList<>();
            accountListData.setValue(emptyData);
            return;
        }

        // Captured once, so the error handler logs the same book id that was requested.
        final long bookId = AccountBookService.getCurrentBookId();
        addDisposable(BizAccountApiKt.getAccountsWithCache(BizAccountApi.Companion.create()
                , bookId
                , CacheMode.CACHEANDREMOTEDISTINCT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BizAccountApi.AccountInfo>() {
                    @Override
                    public void accept(BizAccountApi.AccountInfo info) throws Exception {
                        //图表数据
                        ChartEntry chartEntry = new ChartEntry();
                        chartEntry.setEnabled(false);
                        ArrayList<Pair<String, ? extends Number>> chartDataList = new ArrayList<>();
                        chartDataList.add(new Pair<>("账户总额", info.getTotalAmount()));
                        chartEntry.setValues(chartDataList);

                        List<AccountInvestBase> accountData = new ArrayList<>();
                        accountData.add(chartEntry);

                        // One group object of type 0 is shared by every child built below, so all
                        // children report the same group.
                        AccountGroupVo accountGroupVo = new AccountGroupVo();
                        accountGroupVo.setType(0);

                        for (BizAccountApi.Account aa : info.getAccountList()) {
                            AccountDetailVo accountHeaderVo = new AccountDetailVo();
                            accountHeaderVo.setName(aa.getName());
                            accountHeaderVo.setAmount(aa.getAmount());
                            // Every top-level detail row gets the same fixed type name, whatever
                            // the account's amount.
                            accountHeaderVo.setTypeName("收入");
                            accountData.add(accountHeaderVo);
                            List<AccountSelection2> childrenList = new ArrayList<>();

                            for (BizAccountApi.Account childAccount : aa.getAccountList()) {
                                AccountVo accountVo = new AccountVo();
                                accountVo.setName(childAccount.getName());
                                accountVo.setIconName(childAccount.getIconName());
                                accountVo.setAccountGroupVo(accountGroupVo);
                                accountVo.setBalance(childAccount.getAmount());
                                // Children are always marked with CNY as their currency.
                                accountVo.setCurrencyType("CNY");
                                childrenList.add(new AccountSelection2(new AccountWrapper(accountVo)));
                            }

                            accountData.addAll(childrenList);
                        }

                        accountListData.setValue(accountData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure a list holding only a chart entry with a total of 0 is
                        // published, so no account rows are shown.
                        ChartEntry chartEntry = new ChartEntry();
                        chartEntry.setEnabled(false);
                        ArrayList<Pair<String, ? extends Number>> chartDataList = new ArrayList<>();
                        chartDataList.add(new Pair<>("账户总额", 0));
                        chartEntry.setValues(chartDataList);
                        List<AccountInvestBase> accountData = new ArrayList<>();
                        accountData.add(chartEntry);
                        accountListData.setValue(accountData);

                        // The failure is logged with the book id only while the network is up;
                        // when offline, the user gets the network tip instead.
                        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                            Map<String, String> valueMap = new HashMap<>();
                            valueMap.put("bookId", String.valueOf(bookId));
                            LogHelper.logInternal("生意", "trans", AccountViewModel.class.getSimpleName()
                                    , "获取账户信息失败", throwable, valueMap);
                            errorMessage.setValue("获取账户信息失败");
                        } else {
                            errorMessage.setValue(BaseApplication.getString(com.zenlanix.lib.base.R.string.network_unavailable_tips));
                        }
                    }
                }));
    }

    /**
     * 获取广告预配置
     */
    public final void loadAdConfig() {
        // The ad slot is the width of the screen's short side and 63 dp high, converted to pixels.
        int screenShortSide = ContextDimensionsKt.getScreenShortSide(BaseApplication.application);
        int height = ContextDimensionsKt.dipToPx(BaseApplication.application, 63.0F);
        addDisposable(new AdRequestManager().buildRequest()
                .withProductName("MyMoney")
                .addPositionIndexes("SSJZHSYYYW")
                .withPositionSize("SSJZHSYYYW", screenShortSide, height)
                .withBookId(AccountBookManager.getInstance()
                        .getCurrentBook()
                        .getStoreID())
                .requestFirstConfig()
                .subscribe(new Consumer<ConfigBean>() {
                    @Override
                    public void accept(ConfigBean bean) {
                        // The received config is forwarded to adConfigEvent for the view; errors
                        // are only logged.
                        adConfigEvent.setValue(bean);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogHelper.logCaught("广告", "", "AccountViewModel", throwable);
                    }
                }));
    }

    /**
     * 加载本地账户
     *
     * @param reload 是否重新加载
     */
    public final void loadLocalAccounts(boolean reload, boolean loadInvestList) {
        addDisposable(Observable.create(new ObservableOnSubscribe<List<AccountInvestBase>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountInvestBase>> emitter) {
                // Runs on the io scheduler; the grouped list is published on the main thread.
                AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();

                // reload false reuses the earlier rows, so a second load does not query the
                // accounts again.
                if (reload || (accountList == null)) {
                    accountList = accountDao.listAccountItems(true, TextLinkifier.INSTANCE.isSimplifiedChinese());
                }

                // netAssets starts from the summed balances and liabilities from the summed
                // totals; the investment amounts below are added to netAssets only.
                double netAssets = accountDao.sumAccountBalances(true);
                double liabilities = accountDao.sumAccountTotals(true);

                AccountViewConfig displayConfig = new AccountViewConfig();

                boolean isFlat = !displayConfig.getShowHierarchy();
                boolean nameOrderEnabled = displayConfig.getSortByName();
                boolean showIcon = displayConfig.getShowIcon();

                // 重新组装成 accountVo/List<accountVo> 分组格式
                Map<AccountSelection2, List<AccountSelection2>> maps = new LinkedHashMap<>();
                // childs points at the list of the latest header row, and rows before the first
                // header are dropped. For example, rows [H1, a, b, H2, H3, c] give H1 → [a, b], H2
                // → [] and H3 → [c], with header order kept by the LinkedHashMap.
                List<AccountSelection2> childs = null;
                for (AccountWrapper item : accountList) {
                    AccountSelection2 accountSelection = new AccountSelection2(item);

                    if (item.isHeaderOnly()) {
                        // header vo
                        childs = new ArrayList<>();
                        maps.put(accountSelection, childs);
                        continue;
                    }

                    if (childs != null) {
                        childs.add(accountSelection);
                    }
                }

                Iterator<AccountSelection2> iterator = maps.keySet().iterator();
                List<AccountInvestBase> itemVoList = new ArrayList<>();

                while (iterator.hasNext()) {
                    AccountSelection2 accountVoToggleVO = iterator.next();
                    List<AccountSelection2> childVoList = maps.get(accountVoToggleVO);
                    // A header with no children, such as H2 above, yields no rows in either mode.
                    if (childVoList != null && childVoList.size() > 0) {

                        if (isFlat) {
                            // 平铺模式 => 主账户视图
                            int resId = BasicDataIconHelper.getIconResByAccountType(accountVoToggleVO.getItem()
                                    .getAccountListHeaderVo()
                                    .getSortIndex());
                            // In flat mode the header row stands for its whole group and gets an
                            // icon resource id picked by its sort index, stored via setLevel; its
                            // children are not added.
                            accountVoToggleVO.setLevel(resId);
                            itemVoList.add(accountVoToggleVO);
                        } else {
                            // 经典模式 => 分组视图
                            AccountDetailVo pair = new AccountDetailVo();
                            // In classic mode a detail row with the group's name, balance and type
                            // label comes before its children.
                            pair.setName(accountVoToggleVO.getItem()
                                    .getAccountListHeaderVo()
                                    .getAccountGroupName());
                            pair.setAmount(accountVoToggleVO.getItem()
                                    .getAccountListHeaderVo()
                                    .getBalance());

                            String accountTypeName = getAccountTypeName(AccountGroupCache.getEntry(accountVoToggleVO.getItem()
                                    .getAccountListHeaderVo()
                                    .getSortIndex())
                                    .getType());
                            pair.setTypeName(accountTypeName);
                            itemVoList.add(pair);

                            if (nameOrderEnabled) {
                                // Sorts the group's child list in place, so the cached grouping
                                // order is changed as well.
                                Collections.sort(childVoList, new AccountSortByNameComparator2());
                            }

                            itemVoList.addAll(childVoList);
                        }
                    }
                }

                // With the invest function off, the market values of accounts from
                // listAccountsByType(false) that are not counted out of assets are summed as
                // BigDecimal and added to netAssets as one double.
                if (!InvestConfigHelper.isInvestFunctionEnabled()) {
                    List<AccountVo> list = accountDao.listAccountsByType(false);

                    BigDecimal investMarketValue = BigDecimal.ZERO;
                    if (list != null) {
                        for (AccountVo vo : list) {
                            if (!vo.isCountedOutAssets()) {
                                investMarketValue = investMarketValue.add(BigDecimal.valueOf(vo.getMarketValueExchange()));
                            }
                        }
                    }

                    netAssets += investMarketValue.doubleValue();
                }

                // Must run before the next step, because it sets totalInvestAssets, which is then
                // added to netAssets.
                List<AccountInvestBase> investData = buildInvestItems(isFlat);
                itemVoList.addAll(investData);

                netAssets += totalInvestAssets;  // 加上投资账户总资产

                // 为投资项按顺序生成文字头像
                int avatarColorIndex = 0;
                // avatarColorIndex advances only for investment group and investment rows, so the
                // n-th such row gets colour index n−1 whatever rows sit between them; each avatar
                // takes the first character of the title, which must not be empty.
                for (AccountInvestBase data : itemVoList) {
                    data.setShowIcon(showIcon);
                    if (showIcon) {
                        if (data instanceof AccountInvestGroupData) {
                            AccountInvestGroupData groupData = (AccountInvestGroupData) data;
                            String letterText = groupData.title.substring(0, 1);
                            groupData.mIconDrawable = new LetterAvatarDrawable(BaseApplication.application, letterText, avatarColorIndex);
                            avatarColorIndex++;
                        } else if (data instanceof AccountInvestData) {
                            AccountInvestData investAccountData = (AccountInvestData) data;
                            String letterText = investAccountData.title.substring(0, 1);
                            investAccountData.mIconDrawable = new LetterAvatarDrawable(BaseApplication.application, letterText, avatarColorIndex);
                            avatarColorIndex++;
                        }
                    }
                }

                ChartEntry chartEntry = new ChartEntry();

                ArrayList<Pair<String, ? extends Number>> chartDataList = new ArrayList<>();
                // Net assets are assets minus liabilities: with netAssets 1000 and liabilities
                // 300, the entries are 700, 1000 and 300 in that order.
                chartDataList.add(new Pair<>(BaseApplication.application.getString(R.string.trans_common_res_id_687), netAssets - liabilities));  // 净资产
                chartDataList.add(new Pair<>(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_558), netAssets));  // 资产
                chartDataList.add(new Pair<>(BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_166), liabilities));  // 负债
                chartEntry.setValues(chartDataList);
                // Inserted at index 0 after all other rows are built, so it heads the list, and
                // insertHeaderItem's index search counts it.
                itemVoList.add(0, chartEntry);

                emitter.onNext(itemVoList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AccountInvestBase>>() {
                    @Override
                    public void accept(List<AccountInvestBase> accountInvestBases) throws Exception {
                        // The result is dropped if the list LiveData was never created; the ad is
                        // inserted before publishing, and the investment fetch starts only after
                        // the rows are shown.
                        if (accountListData != null) {
                            insertHeaderItem(accountInvestBases);
                            accountListData.setValue(accountInvestBases);
                            if (loadInvestList) {
                                loadInvestAccounts();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("账户", "trans", AccountViewModel.class.getSimpleName(), throwable);
                    }
                }));
    }

    /**
     * 加载投资账户
     */
    public final void loadInvestAccounts() {
        // The checks run in order: network, then the wallet-invest setting, then the investLoaded
        // flag, which allows at most one successful fetch per view model.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }

        if (!InvestConfigHelper.isWalletInvestEnabled()) {
            return;
        }

        if (investLoaded) {
            return;
        }

        // Fetches only after investment data has been imported; otherwise buildInvestItems already
        // shows the add prompt.
        if (BookSharedPreferences.getCurrent()
                .isImportInvestData()) {
            //如果已导入过投资信息，则进行数据加载
            addDisposable(DataService.fetchInvestAccounts()
                    .subscribe(new Consumer<List<AccountInvestData>>() {
                        @Override
                        public void accept(List<AccountInvestData> data) throws Exception {
                            // An empty result leaves investLoaded false, so a later
                            // loadAccountData(..., true) tries again.
                            if (data == null || data.isEmpty()) {
                                return;
                            }

                            // The flag is set first and the reload passes loadInvestList false, so
                            // it does not fetch again; reload false reuses the cached accountList.
                            investLoaded = true;
                            loadAccountData(false, false);
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failure sets the flag too, so failed fetches are not retried for
                            // the life of this view model.
                            investLoaded = true;
                            LogHelper.logCaught("账户", "trans", AccountViewModel.class.getSimpleName(), throwable);
                        }
                    }));
        }
    }

    public void loadTrendChart() {
        final AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        // Books with the special occasion get no trend chart, and chartData keeps its old value.
        if (book.hasSpecialOccasion()) {
            return;
        }

        addDisposable(Observable.create(new ObservableOnSubscribe<FilterConfig>() {
            @Override
            public void subscribe(ObservableEmitter<FilterConfig> emitter) {
                AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();

                BigDecimal investMarketValue = BigDecimal.ZERO;
                // Added only to the newest period below, with the same rule as the
                // invest-function-off step in loadLocalAccounts.
                if (!InvestConfigHelper.isInvestFunctionEnabled()) {
                    List<AccountVo> list = accountDao.listAccountsByType(false);
                    if (CollectionUtilsKt.isNotEmptyCollection(list)) {
                        for (AccountVo vo : list) {
                            if (!vo.isCountedOutAssets()) {
                                investMarketValue = investMarketValue.add(BigDecimal.valueOf(vo.getMarketValueExchange()));
                            }
                        }
                    }
                }

                // Eight period ends are collected, today's plus seven earlier ones, each new one
                // inserted at the front so the list runs from oldest to newest; dateRanges maps
                // each end to its period start.
                List<Long> ends = new ArrayList<>(8);
                LongSparseArray<Long> dateRanges = new LongSparseArray<>();

                Calendar calendar = Calendar.getInstance();
                // Holds the current period's start, and inside the loop each earlier start in
                // turn.
                long thisYearFirstDay = AccountBookPeriodUtils.getPeriodStart(book);
                long today = calendar.getTimeInMillis();
                ends.add(today);
                dateRanges.put(today, thisYearFirstDay);

                for (int i = 0; i < 7; i++) {
                    // Each step takes the previous start from the current start and the previous
                    // end from the current end, then moves both back one period.
                    final long startTime = AccountBookPeriodUtils.getPreviousPeriodStart(book, thisYearFirstDay);
                    final long endTime = AccountBookPeriodUtils.getPreviousPeriodEnd(book, today);
                    ends.add(0, endTime);
                    dateRanges.put(endTime, startTime);
                    thisYearFirstDay = startTime;
                    today = endTime;
                }

                Map<Long, BigDecimal> results = accountDao.mapAccountBalances(ends, true);
                Map.Entry<Long, BigDecimal> lastEntry = null;
                for (Map.Entry<Long, BigDecimal> entry : results.entrySet()) {
                    lastEntry = entry;
                }
                // Gets amount = investMarketValue + totalInvestAssets, and the sum is rounded
                // half-up to 2 decimals, so a balance of 100 plus an amount of 0.005 becomes
                // 100.01; only the last entry in the map's iteration order changes.
                if (lastEntry != null) { // 将投资账户合并到最后一期
                    BigDecimal amount = investMarketValue.add(BigDecimal.valueOf(totalInvestAssets));
                    lastEntry.setValue(lastEntry.getValue()
                            .add(amount)
                            .setScale(2, BigDecimal.ROUND_HALF_UP));
                }

                List<DateRangeAmount> amounts = new ArrayList<>();
                for (Map.Entry<Long, BigDecimal> entry : results.entrySet()) {
                    long endDate = entry.getKey();
                    // Each result key has to be one of the requested ends, so that its start is
                    // found in dateRanges.
                    long startDate = dateRanges.get(endDate);
                    amounts.add(new DateRangeAmount(new Date(startDate), new Date(endDate), entry.getValue()));
                }

                FilterConfig config = new FilterConfig();
                // Uses the same string resource as the net-assets chart value in
                // loadLocalAccounts.
                config.setName(BaseApplication.application.getString(R.string.trans_common_res_id_687));
                config.setEnabled(true);
                config.setItems(amounts);
                emitter.onNext(config);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FilterConfig>() {
                    @Override
                    public void accept(FilterConfig config) throws Exception {
                        // Dropped unless getChartLiveData has created chartData.
                        if (chartData != null) {
                            chartData.setValue(config);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("账户", "trans", AccountViewModel.class.getSimpleName(), throwable);
                    }
                }));
    }

    public final List<AccountInvestBase> buildInvestItems(boolean isFlat) {
        // Returns the investment rows to append and, along the way, sets totalInvestAssets; it is
        // called from the io thread inside loadLocalAccounts.
        List<AccountInvestBase> investData = new ArrayList<>();
        // With wallet investing off, no rows are returned and the total resets to 0.
        if (!InvestConfigHelper.isWalletInvestEnabled()) {
            totalInvestAssets = 0;
        } else {
            if (!BookSharedPreferences.getCurrent()
                    .isImportInvestData()) {
                //如果未导入数据，则直接显示添加提醒
                if (isFlat) {
                    //单行模式
                    investData.add(AccountInvestConverter.createToggleVo(true));
                } else {
                    //两行模式
                    investData.add(AccountInvestConverter.createAmountDetailVo(0d));
                    // In two-row mode a zero-amount header and a toggle come first, instead of the
                    // single toggle used in flat mode.
                    investData.add(AccountInvestConverter.createToggleVo(false));
                }
            } else {
                //如果已导入数据，则显示导入的详细数据
                InvestDataRepository repository = new InvestDataRepository();
                // When the cache or its data is missing, no rows are added and totalInvestAssets
                // keeps its earlier value.
                InvestData data = repository.getCachedInvestData();
                if (data != null && data.getData() != null) {
                    InvestData.DataBean.SiteAssetsInfoBean assetsInfo = data.getData()
                            .getSiteAssetsInfo();
                    if (assetsInfo != null) {
                        // A missing assets block likewise leaves the earlier total in place.
                        totalInvestAssets = assetsInfo.getTotalAssets();
                    }
                    List<AccountInvestData> list = DataService.parseInvestAccounts(data);
                    if (list != null && !list.isEmpty()) {
                        // Flat mode shows one group row summing the total and all accounts;
                        // otherwise an amount header, every account and a closing switch row
                        // follow in turn.
                        if (isFlat) {
                            investData.add(AccountInvestConverter.buildInvestGroup(totalInvestAssets, list));
                        } else {
                            investData.add(AccountInvestConverter.createAmountDetailVo(totalInvestAssets));
                            investData.addAll(list);
                            //N行模式时再添加收起切换
                            investData.add(AccountInvestConverter.createSwitchVo(false));
                        }
                    }
                }
            }
        }
        // Empty unless one of the branches above added rows.
        return investData;
    }
}
