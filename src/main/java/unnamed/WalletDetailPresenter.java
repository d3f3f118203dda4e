/*
 * Drives a wallet detail list screen: cached items are shown first, then remote items and the
 * repository's notices and links are pushed into the TemplateListView. start sets the view up;
 * loadCachedData then reads the cache, and its error and completion callbacks both call
 * loadData(false), which hides the view and makes no request when the network is down. cacheFields
 * records three display strings from cached items, and applyRemoteList compares them with the
 * remote list so the view can flag changed values. Subscriptions are bound to the presenter's
 * lifecycle, and the loading ones are also registered through addDisposable.
 */
package unnamed;

import com.beltezo.finance.biz.wallet.entrance.WalletEntranceHelper;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import android.os.Looper;

import com.zenlanix.lib.base.R;
import com.beltezo.exception.InvalidTokenException;

import java.util.List;

public class WalletDetailPresenter extends BasePresenter implements Startable {

    public TemplateListView view;
    public WalletDetailRepository dataManager;
    /**
     * Set once a non-empty cached list arrives; later empty or failed remote loads then show the
     * empty state instead of retry.
     */
    public boolean loaded;

    /**
     * Baseline values taken from cached items, compared against remote items in applyRemoteList.
     */
    public String accountName;
    public String ownerName;
    public String currencyCode;

    public WalletDetailPresenter(TemplateListView walletDetailView) {
        view = walletDetailView;
        dataManager = new WalletDetailRepository();
        initFields();
    }

    public boolean hasData() {
        return dataManager.isCanRefresh();
    }

    public void bindEvents() {
        // Results are observed on the main thread before showSummary touches the view; errors are
        // only logged. This subscription is bounded by bindToLifecycle but not passed to
        // addDisposable.
        dataManager.checkWaitingOrder()
                .observeOn(AndroidSchedulers.mainThread()).compose(this.<WaitingOrderResult>bindToLifecycle())
                .subscribe(new ThrowingConsumer<WaitingOrderResult>() {
                    @Override
                    public void accept(WaitingOrderResult waitingOrderResult) throws Exception {
                        view.showSummary(waitingOrderResult);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("投资", "finance", WalletDetailPresenter.class.getSimpleName(), throwable);
                    }
                });
    }

    public KeyValuePair getSummary() {
        return dataManager.getPopupNotice();
    }

    public final void initFields() {
        // The chained assignment gives all three fields the same default, so without a cache load
        // any remote value differing from it is flagged as changed.
        accountName = ownerName = currencyCode = AccountBalanceItem.DEFAULT_MONEY_NAME;
    }

    public void loadCachedData() {
        addDisposable(dataManager.loadDetail().observeOn(AndroidSchedulers.mainThread()).compose(this.<List<FinanceUrlLauncher>>bindToLifecycle())
                .subscribe(new ThrowingConsumer<List<FinanceUrlLauncher>>() {
                    @Override
                    public void accept(List<FinanceUrlLauncher> data) throws Exception {
                        // An empty cached list leaves the fields and loaded untouched and shows
                        // nothing; the remote load then comes from the completion or error
                        // callback.
                        if (CollectionUtilsKt.isNotEmptyCollection(data)) {
                            cacheFields(data);
                            loaded = true;
                            // Fields are cached and loaded is set before this check, so they
                            // change even when there is no view to update.
                            if (view == null || dataManager == null) {
                                return;
                            }
                            // The second argument is true for cached items here and false for the
                            // remote list and in toggleVisibility.
                            view.showItems(data, true);
                            view.showEmpty();
                            view.showCategory(dataManager.getUnconfirmNotice());
                            view.showDetail(dataManager.getSettingLink());
                            view.showNames(dataManager.getRefreshTips());
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A cache read failure closes the view and falls back to the remote load.
                        view.close();
                        loadData(false);
                    }

                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loadData(false);
                    }
                }));
    }

    public void loadData(final boolean doNotLoadCache) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
            hideView();
            return;
        }

        // doNotLoadCache goes straight to the repository; every caller in this class passes false.
        addDisposable(dataManager.loadDetailOrEntrance(doNotLoadCache).observeOn(AndroidSchedulers.mainThread()).compose(this.<List<FinanceUrlLauncher>>bindToLifecycle())
                .subscribe(new ThrowingConsumer<List<FinanceUrlLauncher>>() {
                    @Override
                    public void accept(List<FinanceUrlLauncher> data) throws Exception {
                        if (view == null) {
                            return;
                        }
                        if (CollectionUtilsKt.isNotEmptyCollection(data)) {
                            view.showEmpty();
                            view.showCategory(dataManager.getUnconfirmNotice());
                            view.showDetail(dataManager.getSettingLink());
                            view.showFilter(dataManager.getNoticeBanner());
                            // Change flags reach the view before the new list is shown.
                            applyRemoteList(data);
                            view.showItems(data, false);
                            view.showNames(dataManager.getRefreshTips());
                        } else {
                            // An empty remote result keeps an already shown cache behind the empty
                            // state; with nothing shown yet the user gets retry.
                            if (loaded) {
                                view.showEmpty();
                                return;
                            }
                            view.showRetry();
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The invalid-token toast needs the main looper; any other error, or that
                        // one off the main thread, hides the view instead.
                        if (throwable instanceof InvalidTokenException && Looper.getMainLooper() == Looper.myLooper()) {
                            ToastUtils.show(BaseApplication.application.getString(R.string.RESTFulHttpHelper_res_id_6));
                        } else {
                            hideView();
                        }

                        // Same choice as for an empty result: empty state if cached data was
                        // shown, retry otherwise.
                        if (loaded) {
                            view.showEmpty();
                        } else {
                            view.showRetry();
                        }
                        LogHelper.logCaught("投资", "finance", WalletDetailPresenter.class.getSimpleName(), throwable);
                    }
                }));

    }

    public void refresh() {
        view.close();
        loadData(false);
    }

    /**
     * When several items share a type the last one wins. Example: [SumMoneyInfo A,
     * AccountBalanceItem B] sets accountName from A's masked sum, and ownerName and currencyCode
     * from B's amount and display amount.
     */
    public final void cacheFields(List<? extends FinanceUrlLauncher> data) {
        if (data == null) {
            return;
        }

        for (FinanceUrlLauncher viewModel : data) {
            if (viewModel instanceof SumMoneyInfo) {
                accountName = ((SumMoneyInfo) viewModel).getMaskedSumMoney();
            } else if (viewModel instanceof AccountBalanceItem) {
                AccountBalanceItem balanceItem = (AccountBalanceItem) viewModel;
                ownerName = balanceItem.getAmount();
                currencyCode = balanceItem.getDisplayAmount();
            }
        }
    }

    /**
     * Takes the last SumMoneyInfo and AccountBalanceItem and reports only when both exist.
     * Example: cached accountName "1.00" against a remote masked sum "2.00" gives showResult(true,
     * "1.00"), so the old value is passed, not the new one.
     */
    public final void applyRemoteList(List<? extends FinanceUrlLauncher> data) {
        if (data == null) {
            return;
        }

        SumMoneyInfo sumMoneyInfo = null;
        AccountBalanceItem accountBalanceItem = null;
        for (FinanceUrlLauncher item : data) {
            if (item instanceof SumMoneyInfo) {
                sumMoneyInfo = (SumMoneyInfo) item;
            } else if (item instanceof AccountBalanceItem) {
                accountBalanceItem = (AccountBalanceItem) item;
            }
        }

        if (sumMoneyInfo != null && accountBalanceItem != null) {
            view.showResult(!accountName.equals(sumMoneyInfo.getMaskedSumMoney()), accountName);
            view.showTip(!ownerName.equals(accountBalanceItem.getAmount()), ownerName);
            view.showAlert(!currencyCode.equals(accountBalanceItem.getDisplayAmount()), currencyCode);
        }
    }

    /**
     * Hiding is done through showLoading; loadData uses it when offline and on non-token errors.
     */
    public final void hideView() {
        view.showLoading();
    }

    public void toggleVisibility() {
        // The stored flag is inverted, while the helper receives the old value, so money becomes
        // hidden exactly when it was visible before; showItems then gets null rather than a list,
        // and the event announces the change.
        boolean visible = AccountInfoPrefs.isWalletMoneyVisible();
        AccountInfoPrefs.setWalletMoneyVisible(!visible);
        WalletEntranceHelper.getInstance().setMoneyHide(visible);
        view.showItems(null, false);

        EventBus.post("finance.wallet.visible.status");
    }

    @Override
    public void start() {
        // View setup order: views, then the recycler view, then its adapter listener, then close.
        view.initViews();
        view.initRecyclerView();
        view.bindAdapterListener();
        view.close();
    }
}
