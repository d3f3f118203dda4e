/*
 * As an init task, starts two background jobs for the web autofiller. The first fetches the site
 * code list and caches it as JSON under a fixed key. The second runs the check-and-push HTML step,
 * but only when on Wi-Fi with an account. Both are RxJava chains subscribed on the IO scheduler.
 * runTask returns at once without keeping either subscription, the two chains are not ordered
 * against each other, and failures in either are only logged.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;
import com.beltezo.vendor.autofill.AutofillBaseBean;
import com.beltezo.vendor.autofill.SiteCode;
import com.beltezo.vendor.autofill.WebAutofiller;

import java.util.List;

import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.DebugConfig;
import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.RxCacheManager;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ThrowingConsumer;

@TaskConfig(name = "WebAutofillerTask", taskType = 2,
        schemeTime = 8)
public class WebAutofillerTask implements InitTask {
    private static final String TAG = "WebAutofillerTask";

    public static String getTag() {
        return TAG;
    }

    /**
     * Always enabled; nothing at runtime switches this task off.
     */
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        // Both conditions are read once, before anything is subscribed, so the gate below reflects
        // the state when runTask is called rather than when the fetch finishes.
        boolean hasUserAccount = AccountManager.hasUserAccount();
        boolean isWifiConnected = NetworkUtils2.isWifiConnected(BaseApplication.application);

        // The fetch runs on the IO scheduler and its result arrives on the main scheduler.
        WebAutofiller.pullSiteCode()
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<AutofillBaseBean<List<SiteCode>>>() {
                    @Override
                    public void accept(AutofillBaseBean<List<SiteCode>> autofillSiteCodeList) throws Exception {
                        // A null bean and null data are handled like an empty list: nothing is
                        // written to the cache and nothing is logged.
                        List<SiteCode> siteCodeList = autofillSiteCodeList != null ? autofillSiteCodeList.getData() : null;
                        if (siteCodeList != null && !siteCodeList.isEmpty()) {
                            String json = JsonUtils3.toJsonString(siteCodeList);
                            // cache the site codes for one day
                            RxCacheManager.saveWithExpiry("autofillerSiteCode", json, 86400000L);
                            if (DebugConfig.isDebugEnabled()) {
                                LogHelper.logDebug(getTag(), "pullSiteCode：" + json);
                            }
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Fetch errors end the chain here and are only logged; nothing retries,
                        // and the cache is not touched.
                        LogHelper.logErrorDetailed("", "MyMoney", getTag(), "WebAutofillerTask-pullSiteCode", throwable);
                    }
                });

        // 判断是否wifi环境，有帐号
        if (isWifiConnected && hasUserAccount) {
            // Observable.create wraps the blocking checkAndPushHtml call so it runs on the IO
            // scheduler; an exception thrown inside subscribe reaches the error consumer below.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    // Emits one value, the push result, then completes; it is observed on IO as
                    // well and only logged when debug is enabled.
                    emitter.onNext(WebAutofiller.checkAndPushHtml());
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.getIo())
                    .observeOn(Schedulers.getIo())
                    .subscribe(new ThrowingConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean isPushed) throws Exception {
                            if (DebugConfig.isDebugEnabled()) {
                                LogHelper.logDebug(getTag(), "checkAndPushHtml：" + isPushed);
                            }
                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogHelper.logErrorDetailed("", "MyMoney", getTag(), "WebAutofillerTask-checkAndPushHtml", throwable);
                        }
                    });
        }
    }
}
