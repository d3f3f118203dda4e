/*
 * Presenter for the wallet detail view: it pulls data from WalletDetailRepository through RxJava
 * streams and pushes the results into WalletDetailContract.View. loadCachedWallet subscribes first
 * to repository.z(), and both its error and completion callbacks call loadWalletDetail(false), so
 * that stream leads into the loadDevelop-driven repository.A stream. The two loads share the
 * dataLoaded flag and three cached strings. notifyChangedFields compares new SumMoney and Income
 * values against those strings to tell the view which figures changed. start() prepares the view
 * and shows loading; refresh() repeats the second load on demand.
 */
package com.beltezo.finance.biz.wallet.detail;

import android.os.Looper;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.base.mvp.rxjava.RxBasePresenter;
import com.beltezo.data.preference.AccountInfoPreferences;
import com.beltezo.exception.InvalidTokenException;
import com.beltezo.finance.biz.wallet.detail.data.WalletDetailRepository;
import com.beltezo.finance.biz.wallet.detail.model.BaseType;
import com.beltezo.finance.biz.wallet.detail.model.Income;
import com.beltezo.finance.biz.wallet.detail.model.IndicatorExplain;
import com.beltezo.finance.biz.wallet.detail.model.SumMoney;
import com.beltezo.finance.biz.wallet.detail.model.WalletDetailWaitingOrder;
import com.beltezo.finance.biz.wallet.entrance.WalletEntranceHelper;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.event.NotificationCenter;
import com.ixterio.ui.toast.SuiToast;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

public class WalletDetailPresenter extends RxBasePresenter implements WalletDetailContract.Presenter {

    private WalletDetailContract.View view;
    private WalletDetailRepository repository;

    /**
     * Set to true only in loadCachedWallet's success path and never reset here; when the second
     * load returns nothing or fails, it chooses showEmptyState over onRefreshComplete.
     */
    private boolean dataLoaded;
    /**
     * 缓存数值,如果发生变化,做一些操作
     */
    private String lastSumMoney;

    /**
     * Holds Income.f() from the last list passed to cacheValues.
     */
    private String lastIncomeAmount;

    /**
     * Holds Income.j() from the last list passed to cacheValues; it is reported through
     * updateBalanceInfo.
     */
    private String lastIncomeRate;

    public WalletDetailPresenter(WalletDetailContract.View view) {
        this.view = view;
        this.repository = new WalletDetailRepository();
        // Seeds the caches so the equals calls in notifyChangedFields have Income.i as their
        // receiver rather than the field default null.
        initCachedValues();
    }

    public boolean hasWalletData() {
        return repository.d();
    }

    public void loadWaitingOrder() {
        // Success forwards the order to the view; errors are only logged, so the view keeps
        // whatever it showed before.
        N(repository.B()
                .compose(O())
                .subscribe(new Consumer<WalletDetailWaitingOrder>() {
                    @Override
                    public void accept(WalletDetailWaitingOrder walletDetailWaitingOrder) throws Exception {
                        view.showWaitingOrder(walletDetailWaitingOrder);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TLog.n("\u6295\u8d44", "finance", "WalletDetailPresenter", throwable);
                    }
                }));
    }

    /**
     * Tells the view which of the cached values differ from the new list.
     */
    private void notifyChangedFields(List<? extends BaseType> list) {
        if (list == null) {
            return;
        }

        SumMoney sumMoney = null;
        Income income = null;

        for (BaseType object : list) {
            if (object instanceof SumMoney) {
                sumMoney = (SumMoney) object;
            } else if (object instanceof Income) {
                income = (Income) object;
            }
        }

        // Nothing is reported unless the list holds both a SumMoney and an Income. Each call
        // passes the new value along with its changed flag. The cached fields are then updated,
        // so each network load compares against the values last seen.
        if (sumMoney != null && income != null) {
            // The cached value is the receiver, so a cached "100.00" against a new "120.00" gives
            // true, and a null new value also gives true instead of throwing.
            view.updateAssetInfo(!lastSumMoney.equals(sumMoney.e()), sumMoney.e());
            view.updateIncomeInfo(!lastIncomeAmount.equals(income.f()), income.f());
            view.updateBalanceInfo(!lastIncomeRate.equals(income.j()), income.j());
        }
        // Runs even when one of the two types is missing, so a list with only a SumMoney still
        // updates lastSumMoney.
        cacheValues(list);
    }

    public IndicatorExplain getIndicatorExplain() {
        return repository.f();
    }

    private void initCachedValues() {
        // All three caches start from the same value, so the first comparison flags any figure
        // that differs from Income.i.
        String asd = Income.i;
        lastSumMoney = asd;
        lastIncomeAmount = asd;
        lastIncomeRate = asd;
    }

    public void loadCachedWallet() {
        N(
                repository.z()
                        .compose(O())
                        .subscribe(new Consumer<List<BaseType>>() {
                            @Override
                            public void accept(List<BaseType> types) throws Exception {
                                // The values are cached before display so that the later load
                                // compares against what this list showed.
                                if (CollectionUtils.b(types)) {
                                    cacheValues(types);
                                    dataLoaded = true;
                                    if (view != null && repository != null) {
                                        // The second argument is true here and false in
                                        // loadWalletDetail, which tells the two sources apart for
                                        // the view.
                                        view.showDetailList(types, true);
                                        view.showEmptyState();
                                        view.showTradeRecord(repository.l());
                                        view.showSettings(repository.m());
                                        view.showTips(repository.j());
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the loading view is shown before falling back; on
                                // completion below the fallback runs without it.
                                view.showLoading();
                                loadWalletDetail(false);
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                loadWalletDetail(false);
                            }
                        })
        );
    }

    public void loadWalletDetail(boolean loadDevelop) {
        // When this check fails, no request is made and dataLoaded is left as it was.
        if (!NetworkUtils.f(BaseApplication.b)) {
            showLoadError();
            return;
        }

        N(repository.A(loadDevelop)
                .compose(O())
                .subscribe(new Consumer<List<BaseType>>() {
                    @Override
                    public void accept(List<BaseType> types) throws Exception {
                        if (view == null) {
                            return;
                        }
                        if (CollectionUtils.b(types)) {
                            view.showEmptyState();
                            view.showTradeRecord(repository.l());
                            view.showSettings(repository.m());
                            view.showPopNotice(repository.g());
                            // Change flags reach the view before showDetailList receives the new
                            // list, and the caches move to the new values only after the
                            // comparison.
                            notifyChangedFields(types);
                            view.showDetailList(types, false);
                            view.showTips(repository.j());
                        } else {
                            // A list shown earlier by loadCachedWallet gets the empty state;
                            // otherwise only the refresh indicator is ended.
                            if (dataLoaded) {
                                view.showEmptyState();
                            } else {
                                view.onRefreshComplete();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The toast is used only for an InvalidTokenException on the main thread;
                        // an invalid token on another thread gets the network error view instead.
                        if (throwable instanceof InvalidTokenException && Looper.getMainLooper() == Looper.myLooper()) {
                            SuiToast.show(BaseApplication.b.getString(R.string.RESTFulHttpHelper_res_id_6));
                        } else {
                            showLoadError();
                        }

                        // Same choice as the empty-result branch of the success callback.
                        if (dataLoaded) {
                            view.showEmptyState();
                        } else {
                            view.onRefreshComplete();
                        }
                        TLog.n("\u6295\u8d44", "finance", "WalletDetailPresenter", throwable);
                    }
                }));
    }

    public void refresh() {
        // Unlike loadCachedWallet, refresh skips the first stream and goes straight to
        // loadWalletDetail(false).
        view.showLoading();
        loadWalletDetail(false);
    }

    private void cacheValues(List<? extends BaseType> types) {
        if (types == null) {
            return;
        }

        for (BaseType object : types) {
            if (object instanceof SumMoney) {
                lastSumMoney = ((SumMoney) object).e();
            } else if (object instanceof Income) {
                Income income = (Income) object;
                lastIncomeAmount = income.f();
                lastIncomeRate = income.j();
            }
        }
    }

    /**
     * Shows the network error view.
     */
    private void showLoadError() {
        view.showNetworkError();
    }

    public void toggleWalletVisibility() {
        // The preference is flipped, while WalletEntranceHelper receives the value read before the
        // flip.
        boolean visible = AccountInfoPreferences.n();
        AccountInfoPreferences.H(!visible);
        //隐藏和显示，同步
        WalletEntranceHelper.d().e(visible);
        // A null list is passed, so the view redraws without new data from this call.
        view.showDetailList(null, false);
        NotificationCenter.b("finance.wallet.visible.status");
    }

    @Override
    public void start() {
        // Content is shown and the empty state hidden before initViews, and the loading view is
        // raised last.
        view.showContentLayout();
        view.hideEmptyState();
        view.initViews();
        view.showLoading();
    }
}
