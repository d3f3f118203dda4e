/*
 * Fetches precision-ad trigger rules from the network and turns them into ActionTrigger objects.
 * getData builds the API service for the community transfer URL and requests the config on the io
 * scheduler. On success it applies the returned ad config to AdCacheManager, but only if the
 * account has not changed since the call. It then converts each TriggerConfig into a trigger typed
 * by its action id. Failures are logged and passed on to the subscriber, and loadList and loadItem
 * return null instead of an Observable.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import android.text.TextUtils;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;
import com.beltezo.biz.precisionad.trigger.bean.TriggerConfig;
import com.beltezo.biz.precisionad.trigger.bean.TriggerResponse;
import com.beltezo.common.url.URLConfig;
import com.beltezo.exception.NetworkException;
import com.beltezo.vendor.http.Networker;

import java.util.ArrayList;
import java.util.List;

/**
 *  广告从网络读取触发条件的数据源
 */
public class PrecisionAdTriggerDataSource implements TriggerDataSource<ActionTrigger<? extends ITrigger>> {

    @Override
    public Observable<List<ActionTrigger<? extends ITrigger>>> getData() {
        LogHelper.logDebug("PrecisionAd", "execute triggers fetch");

        final String url = URLConfig.communityTransferUrl;
        PrecisionMarketingApi precisionMarketingApi = Networker.createService(url, PrecisionMarketingApi.class);
        // Read once when getData is called, not when the stream is subscribed, and later compared
        // with the account that is current when the response arrives.
        final String accountName = AccountManager.getCurrentAccount();

        // doOnNext runs before map for each response, so the ad config is applied before triggers
        // are converted; a non-zero errCode skips the config there and becomes an error in map.
        return precisionMarketingApi.getPrecisionMarketingConfig()
                .subscribeOn(SchedulerProvider.io())
                .doOnNext(new ThrowingConsumer<TriggerResponse>() { //apply config

                    @Override
                    public void accept(TriggerResponse response) throws Exception {
                        if(response.getErrCode() == 0) {

                            RecommendAdConfig recommendConfig = response.getConfig();
                            String currentAccountName = AccountManager.getCurrentAccount();

                            if(recommendConfig != null && TextUtils.equals(accountName, currentAccountName)) {
                                //防止fetch结果返回时，账号已经切换，此时缓存配置错乱
                                AdCacheManager.applyConfig(recommendConfig);
                            }
                        }
                    }

                })
                .doOnError(new ThrowingConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only logs the error; doOnError does not stop it from reaching the
                        // subscriber.
                        LogHelper.logDetailed("广告", "platform", "NetworkDataSource",  "url: " + url + "\npath: gapi/accurat/v2/tasks\nthrowable: " + throwable);
                    }
                })
                .map(new Function<TriggerResponse, List<ActionTrigger<? extends ITrigger>>>() {

                    @Override
                    public List<ActionTrigger<? extends ITrigger>> apply(TriggerResponse response) throws Exception {

                        // A non-zero errCode becomes a NetworkException carrying the server
                        // message, which ends the stream with an error.
                        if(response.getErrCode() != 0) {
                            throw new NetworkException("fetch e :" + response.getErrMsg());
                        }
                        List<ActionTrigger<? extends ITrigger>> result = new ArrayList<>();
                        for(TriggerConfig config : response.getTriggerConfigs()) {

                            // The action id is narrowed to int to pick the trigger class, and that
                            // class is passed to getConditions.
                            ActionTrigger<? extends ITrigger> actionTrigger = config.getConditions(TriggerConverter2.triggerClassForAction((int) config.getActionID()));

                            // Configs that yield no trigger are skipped, so the result can be
                            // shorter than the config list, or empty.
                            if(actionTrigger == null) {
                                LogHelper.logDebug("PrecisionAd", "response has e config");
                                continue;
                            }

                            result.add(actionTrigger);
                        }

                        LogHelper.logDebug("PrecisionAd", "triggers fetch success");
                        return result;
                    }
                });
    }

    /**
     * Returns null, not an Observable, just like loadItem below.
     */
    @Override
    public Observable<List<ActionTrigger<? extends ITrigger>>> loadList(List<ActionTrigger<? extends ITrigger>> in) {
        return null;
    }

    @Override
    public Observable<List<ActionTrigger<? extends ITrigger>>> loadItem(ActionTrigger<? extends ITrigger> in) {
        return null;
    }

}
