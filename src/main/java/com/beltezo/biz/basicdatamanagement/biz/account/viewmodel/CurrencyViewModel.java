/*
 * Loads currencies for a picker on the IO scheduler and posts results to main-thread LiveData,
 * supports keyword search over the same currencies, and triggers an exchange-rate refresh whose
 * outcome is reported as a Boolean. The useBookCurrencyOnly flag, read when each background job
 * runs, decides whether only the book's default currency code is queried or every currency is
 * loaded. Searches share cachedCurrencies, filled by the first search and reused afterwards, and
 * filterGeneration, which keeps older searches from overwriting newer ones. Each result is posted
 * only if its LiveData exists, so the matching observe method must be called before results are
 * wanted; set the flag before that, since observing starts loading at once.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.ExchangeRateUpdater;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.WidgetManager;
import unnamed.Logger2;
import unnamed.LogHelper;
import unnamed.MainThreadScheduler;
import unnamed.NetworkUtils;
import io.reactivex.Observable;
import unnamed.IoSchedulerProvider;
import unnamed.ServiceRegistry;
import io.reactivex.functions.Consumer;
import unnamed.CurrencyItem;
import unnamed.CurrencySortHelper;
import unnamed.CurrencyVo;
import unnamed.CurrencyLookup;

public class CurrencyViewModel extends BaseViewModel {
    // 常量定义
    private static final String TAG_COMMON_USE = "常用";

    // LiveData定义
    public MutableLiveData<List<CurrencyItem>> currencyListLiveData;
    public MutableLiveData<List<CurrencyVo>> filteredCurrencyListLiveData;
    public MutableLiveData<Boolean> updateResultLiveData;

    // 数据缓存
    public List<CurrencyVo> cachedCurrencies;
    /**
     * Read inside the background jobs, not when they are created, so a change made before the job
     * actually runs still takes effect.
     */
    public boolean useBookCurrencyOnly = false;
    // Number of the latest search; only its result is posted.
    private int filterGeneration;

    /**
     * 设置是否仅使用账本货币
     */
    public void setUseBookCurrencyOnly(boolean useBookCurrencyOnly) {
        this.useBookCurrencyOnly = useBookCurrencyOnly;
    }

    /**
     * 观察货币列表
     */
    public MutableLiveData<List<CurrencyItem>> observeCurrencyList() {
        // Created lazily; every call also starts a fresh load, so observing twice queries the
        // service twice.
        if (currencyListLiveData == null) {
            currencyListLiveData = new MutableLiveData<>();
        }
        // 自动加载货币列表
        loadCurrencies();
        return currencyListLiveData;
    }

    /**
     * 观察过滤货币
     */
    public MutableLiveData<List<CurrencyVo>> observeFilteredCurrencies(String keyword) {
        if (filteredCurrencyListLiveData == null) {
            filteredCurrencyListLiveData = new MutableLiveData<>();
        }
        // 自动加载过滤货币
        filterCurrencies(keyword);
        return filteredCurrencyListLiveData;
    }

    /**
     * 观察更新结果
     */
    public MutableLiveData<Boolean> observeUpdateResult() {
        if (updateResultLiveData == null) {
            updateResultLiveData = new MutableLiveData<>();
        }
        return updateResultLiveData;
    }

    /**
     * 加载货币列表
     */
    public void loadCurrencies() {
        // Builds CurrencyItem wrappers off the main thread and publishes them on the main thread;
        // the subscription is registered through addDisposable.
        addDisposable(Observable.create(new ObservableOnSubscribe<List<CurrencyItem>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CurrencyItem>> emitter) {
                        CurrencyLookup exchangeRateApi = ServiceRegistry.getDefault().getCurrencyCodeService();
                        // Book-only mode queries by the default currency code from settings and
                        // leaves every item untagged.
                        if (useBookCurrencyOnly) {
                            List<CurrencyVo> currencyVoList = exchangeRateApi.queryByName(ServiceRegistry.getDefault().getSettingService().getDefaultCurrencyCode());
                            List<CurrencyItem> dataList = new ArrayList<>(currencyVoList.size());
                            for (CurrencyVo currencyVo : currencyVoList) {
                                dataList.add(new CurrencyItem(currencyVo));
                            }
                            emitter.onNext(dataList);
                            emitter.onComplete();
                        } else {
                            List<CurrencyVo> currencyVoList = exchangeRateApi.loadAll();
                            List<CurrencyItem> dataList = new ArrayList<>(currencyVoList.size());
                            for (CurrencyVo currencyVo : currencyVoList) {
                                CurrencyItem currencyItem = new CurrencyItem(currencyVo);
                                if (CurrencySortHelper.isKnownCurrency(currencyVo.getCode()) == 1) {
                                    currencyItem.setTag(TAG_COMMON_USE);
                                }
                                dataList.add(currencyItem);
                            }
                            emitter.onNext(dataList);
                            emitter.onComplete();
                        }
                    }
                }).subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<List<CurrencyItem>>() {
                    @Override
                    public void accept(List<CurrencyItem> currencyItems) throws Exception {
                        // loadCurrencies is public, so it can finish before observeCurrencyList
                        // has created the LiveData; such a result is dropped.
                        if (currencyListLiveData != null) {
                            currencyListLiveData.setValue(currencyItems);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the LiveData keeps whatever value it had.
                        Logger2.logCaught("", "trans", "CurrencyViewModel", throwable);
                    }
                }));
    }

    /**
     * 过滤货币
     */
    public void filterCurrencies(String keyword) {
        // Incremented on the calling thread; e.g. calls for "u" then "us" get 1 and 2, and if the
        // "u" result arrives last, 1 != 2 and it is discarded.
        final int generation = ++filterGeneration;
        addDisposable(Observable.create(new ObservableOnSubscribe<List<CurrencyVo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CurrencyVo>> emitter) {
                        // The cache is checked and written from IO-thread jobs, so two searches
                        // started before the first fill may both query the service.
                        if (cachedCurrencies == null) {
                            CurrencyLookup exchangeRateApi = ServiceRegistry.getDefault().getCurrencyCodeService();
                            if (useBookCurrencyOnly) {
                                String currentBookId = ServiceRegistry.getDefault().getSettingService().getDefaultCurrencyCode();
                                cachedCurrencies = exchangeRateApi.queryByName(currentBookId);
                            } else {
                                cachedCurrencies = exchangeRateApi.loadAll();
                            }
                        }

                        List<CurrencyVo> filteredList = new ArrayList<>();
                        // A null or empty keyword yields an empty list, not the full list.
                        if (!TextUtils.isEmpty(keyword)) {
                            for (CurrencyVo currencyVo : cachedCurrencies) {
                                // The name is matched against the keyword as typed, the code
                                // against its upper-cased form, so "usd" is tested as "USD" in the
                                // code.
                                if (currencyVo.getName().contains(keyword) || currencyVo.getCode().contains(keyword.toUpperCase())) {
                                    filteredList.add(currencyVo);
                                }
                            }
                        }

                        emitter.onNext(filteredList);
                        emitter.onComplete();
                    }
                }).subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<List<CurrencyVo>>() {
                    @Override
                    public void accept(List<CurrencyVo> currencyVos) throws Exception {
                        // Posts only when this job is still the latest search and the LiveData
                        // exists.
                        if (filteredCurrencyListLiveData != null && generation == filterGeneration) {
                            filteredCurrencyListLiveData.setValue(currencyVos);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.logCaught("", "trans", "CurrencyViewModel", throwable);
                    }
                }));
    }

    /**
     * 更新汇率
     */
    public void updateExchangeRates() {
        // Checks connectivity, runs the updater, and always emits exactly one Boolean.
        addDisposable(Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        boolean success = false;
                        try {
                            // Without a network the updater is not called and false is emitted.
                            if (NetworkUtils.isNetworkAvailable(AppContextHolder.application)) {
                                ExchangeRateUpdater.updateAll();
                                success = true;
                            } else {
                                LogHelper.logInfo("", "trans", "CurrencyViewModel", "更新汇率时没有网络");
                            }
                        } catch (Exception e) {
                            Logger2.logCaught("", "trans", "CurrencyViewModel", e);
                        }
                        emitter.onNext(success);
                        emitter.onComplete();
                    }
                }).subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        // 汇率更新成功后刷新桌面组件
                        if (success) {
                            WidgetManager.getInstance().startAppWidgetWorkManger();
                        }
                        // As with the other results, the value is dropped if observeUpdateResult
                        // was never called.
                        if (updateResultLiveData != null) {
                            updateResultLiveData.setValue(success);
                        }
                    }
                }));
    }

}
