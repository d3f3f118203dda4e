/*
 * Refreshes finance data at startup through three steps that do not depend on each other: the
 * bottom tabs, the wallet entrance for the "QBSQSY" key, and the hidden-investment-entrance
 * config. The last of these is refreshed only when its stored invalid time has passed. The wallet
 * entrance response is serialized with JsonUtils3 and saved as the new cached data, and errors
 * from that request are only logged.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.base.WalletEntrance;
import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;
import com.beltezo.data.kv.AppKv;

import unnamed.LogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.FinanceBottomTabHelper;
import com.beltezo.finance.biz.wallet.entrance.WalletEntranceHelper;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import unnamed.FinanceEntranceHelper;
import unnamed.JsonUtils3;

@TaskConfig(name = "FinanceNewHomeTask",
        schemeTime = 12,
        taskType = 3)
public class FinanceNewHomeTask implements InitTask {
    private static final String TAG = "FinanceNewHomeTask";

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        FinanceBottomTabHelper.fetchBottomTabs();

        //  拉取最新的QBSQSY数据，覆盖本地WalletEntrance缓存
        pullWalletEntranceData();

        //  判断隐藏投资入口配置是否失效 ，失效则重新获取
        if (System.currentTimeMillis() > AppKv.INSTANCE.getHideFinanceEntranceConfigInvalidTime()) {
            // Runs only when the current time is strictly later than the stored invalid time;
            // equal values skip the refresh.
            FinanceEntranceHelper.getInstance().refreshIfConnected();
        }
    }

    private void pullWalletEntranceData() {
        // The request runs on Schedulers.io() and the result is handled on AndroidSchedulers.mainThread(). Only a succeeded
        // response with data overwrites the cache, so failures keep the previous entrance.
        WalletEntranceHelper.getInstance().fetchWalletEntrance("QBSQSY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WalletEntrance>() {
                    @Override
                    public void accept(WalletEntrance walletEntrance) throws Exception {
                        // All three conditions must hold; a response with data but succeed false
                        // is ignored and the cache is not touched.
                        if (walletEntrance != null && walletEntrance.data != null && walletEntrance.succeed) {
                            //  缓存WalletEntrance源数据
                            WalletEntranceHelper.getInstance().saveSqsyData(JsonUtils3.toJson(WalletEntrance.class, walletEntrance));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged only, so the cached entrance from earlier runs stays
                        // in place.
                        LogHelper.logCaught("投资", "MyMoney", "FinanceNewHomeTask", throwable);
                    }
                });
    }
}
