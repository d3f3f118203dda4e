/*
 * Keeps one shared wallet entrance snapshot for the finance module and hands it out as an
 * Observable or synchronously. fetchWalletEntrance takes one of two paths: offline, it emits the
 * cached snapshot; online, it goes through the repository and stores each emitted item in the
 * walletEntrance field. getCachedEntrance reloads from the repository cache whenever that field is
 * null or not marked succeed. Errors pass through to subscribers, and handler raises a main-thread
 * toast for the response code logged as a token failure.
 */
package com.beltezo.finance.biz.wallet.entrance;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.base.WalletEntrance;
import com.beltezo.http.ApiError;
import com.beltezo.utils.ResUtil;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.ui.toast.SuiToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import unnamed.WalletEntranceRepository;

public final class WalletEntranceHelper {
    /**
     * Runs on the main looper and answers every message with the same toast, whatever its what
     * value; fetchWalletEntrance sends it message 0 from an error callback that may run on another
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            SuiToast.show(ResUtil.getString(R.string.RESTFulHttpHelper_res_id_6));
            return true;
        }
    });
    public WalletEntranceRepository repository = new WalletEntranceRepository();
    public WalletEntrance walletEntrance = new WalletEntrance();

    public static final class SingleInstance {
        public static WalletEntranceHelper instance = new WalletEntranceHelper();
    }

    public WalletEntranceHelper() {
    }

    /**
     * Returns the instance held by SingleInstance, which is created when that nested class is
     * first loaded.
     */
    public static WalletEntranceHelper getInstance() {
        return SingleInstance.instance;
    }

    /**
     * 钱包数据
     *
     * @param enterStyle 钱包首页样式
     */
    public Observable<WalletEntrance> fetchWalletEntrance(String enterStyle) {

        // Offline, the returned Observable emits the current snapshot, completes and then shows a
        // no-network toast; subscribeOn makes that subscribe code run on the main thread.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            return Observable.create(new ObservableOnSubscribe<WalletEntrance>() {
                @Override
                public void subscribe(ObservableEmitter<WalletEntrance> emitter) throws Exception {
                    emitter.onNext(getCachedEntrance());
                    emitter.onComplete();

                    SuiToast.show(ResUtil.getString(com.beltezo.finance.R.string.finance_common_res_id_18));
                }
            }).subscribeOn(AndroidSchedulers.mainThread());
        }

        return repository.fetchEntrance(enterStyle)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // For enterStyle QBNONE the token toast is skipped; every other error,
                        // ApiError or not, only passes through to the subscriber.
                        boolean noLogin = ("QBNONE").equals(enterStyle);
                        if (throwable instanceof ApiError && !noLogin) {
                            ApiError error = (ApiError) throwable;
                            if (error.getResponseCode() == 0xff03) {
                                TLog.i("投资", "base", "WalletEntranceHelper", "Token失效");
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }
                })
                .doOnNext(new Consumer<WalletEntrance>() {
                    @Override
                    public void accept(WalletEntrance walletEntrance) throws Exception {
                        // The field first takes the emitted value, then getCachedEntrance swaps in
                        // the repository cache if that value is null or not succeed. Reassigning
                        // the parameter changes only the field, not what subscribers receive.
                        WalletEntranceHelper.this.walletEntrance = walletEntrance;
                        walletEntrance = getCachedEntrance();
                        WalletEntranceHelper.this.walletEntrance = walletEntrance;
                    }
                });
    }

    public WalletEntrance getSqsyCachedEntrance() {
        if (repository != null) {
            return repository.loadCachedEntrance(true);
        }
        return null;
    }

    public WalletEntrance getCachedEntrance() {
        if (walletEntrance == null || !walletEntrance.succeed) {
            WalletEntrance cacheEntrance = repository.loadCachedEntrance(false);
            walletEntrance = cacheEntrance;
        }
        return walletEntrance;
    }

    public void setMoneyHide(boolean hide) {
        if (walletEntrance != null) {
            walletEntrance.moneyHidden = hide;
        }
    }

    public WalletEntrance fetchWalletEntranceBlocking(String type) {
        // blockingFirst returns the cached snapshot if the stream completes empty and rethrows a
        // stream error; that default is computed before the fetch starts.
        walletEntrance = fetchWalletEntrance(type).blockingFirst(getCachedEntrance());
        walletEntrance = getCachedEntrance();
        return walletEntrance;
    }

    public void saveSqsyData(String data) {
        if (repository != null) {
            repository.saveSqsyWalletCache(data);
        }
    }
}
