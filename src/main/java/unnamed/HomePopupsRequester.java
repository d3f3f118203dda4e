/*
 * Fetches the home popup list by combining two sources. The first is an ad request for one
 * position index, whose configs are filtered and turned into popup JSON objects. The second is a
 * task config source that supplies its own JSON array. Observable.zip pairs the two results and
 * concatenates their entries, ad entries first, into one JSON array string. The work is subscribed
 * on the IO scheduler and the result is delivered on the main scheduler to a ResultCallback4
 * through callSuccess or callError, with onResult as the entry point.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.biz.adrequester.response.ConfigBean;
import com.beltezo.biz.adrequester.response.ResponseBean;
import com.beltezo.biz.guide.homepopup.data.HomePopupData;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePopupsRequester implements ResultCallback3 {

    /**
     * Static bridge used by the anonymous consumers, forwarding to dispatchError.
     */
    public static void callError(HomePopupsRequester requester, ResultCallback4 listener, String errorMsg) {
        requester.dispatchError(listener, errorMsg);
    }

    public static void callSuccess(HomePopupsRequester requester, ResultCallback4 listener, String data) {
        requester.dispatchSuccess(listener, data);
    }

    @Override
    public void onResult(final ResultCallback4 listener) {
        fetchPopups(listener);
    }

    /**
     * A null listener drops the result. Otherwise onSuccess receives the merged JSON array string.
     */
    public final void dispatchSuccess(final ResultCallback4 listener, String data) {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    /**
     * Follows the same null rule as dispatchSuccess, for error messages.
     */
    public final void dispatchError(final ResultCallback4 listener, String errorMsg) {
        if (listener != null) {
            listener.onError(errorMsg);
        }
    }

    /**
     * Starts the request immediately, and the listener is called at most once with either the
     * merged array or an error message.
     */
    public final void fetchPopups(final ResultCallback4 listener) {
        Observable<String> adRequestObservable = new AdRequestManager()
                .buildRequest()
                .withProductName("MyMoney")
                .addPositionIndexes("SSJSYGGTC")
                .requestAd()
                .map(new Function<ResponseBean, String>() {
                    @Override
                    public String apply(ResponseBean responseBean) throws Exception {
                        // A failed response throws below, which ends the stream in the error
                        // consumer with that exception's message.
                        if (responseBean.isSuccess()) {
                            List<ConfigBean> configs = responseBean.getConfigObject(ConfigBean.class);
                            JSONArray popups = new JSONArray();
                            // A null or empty config list still yields an empty array, not an
                            // error.
                            if (configs != null && !configs.isEmpty()) {
                                for (ConfigBean config : configs) {
                                    // Null entries are skipped.
                                    if (config == null) {
                                        continue;
                                    }

                                    // 活动ID
                                    if (TextUtils.isEmpty(config.getPlanId())
                                            || !TextUtils.isDigitsOnly(config.getPlanId())) {
                                        continue;
                                    }
                                    // Reached only for a non-empty, all-digit planId. A digit
                                    // string too long for a long makes parseLong throw
                                    // NumberFormatException, which fails the whole fetch.
                                    long planId = Long.parseLong(config.getPlanId());

                                    int gotoType;
                                    // An empty or non-digit gotoType becomes -1. A negative value
                                    // such as -2 is not digits-only, so it also becomes -1.
                                    if (TextUtils.isEmpty(config.getGotoType())
                                            || !TextUtils.isDigitsOnly(config.getGotoType())) {
                                        gotoType = -1;
                                    } else {
                                        gotoType = Integer.parseInt(config.getGotoType());
                                    }

                                    // 优先级
                                    int priority;
                                    // Priority falls back to 0 when it is empty or not all digits.
                                    if (TextUtils.isEmpty(config.getPriority())
                                            || !TextUtils.isDigitsOnly(config.getPriority())) {
                                        priority = 0;
                                    } else {
                                        priority = Integer.parseInt(config.getPriority());
                                    }

                                    // 开始展示时间
                                    Date startDate = DateUtil.parseDate(config.getStartTime(), "yyyy-MM-dd HH:mm:ss");

                                    // 停止展示时间
                                    Date stopDate = DateUtil.parseDate(config.getStopTime(), "yyyy-MM-dd HH:mm:ss");

                                    // Only entries whose parsed start and stop dates are both
                                    // non-null are kept. Their times pass on as epoch milliseconds
                                    // from Date.getTime.
                                    if (startDate != null && stopDate != null) {
                                        HomePopupData popup = new HomePopupData(config.getRequestId(),
                                                config.getPlanId(),
                                                config.getPositionId(),
                                                config.getPositionIndex(),
                                                config.getAdFrom(),
                                                config.getOrigId(),
                                                1,
                                                planId,
                                                config.getPicUrl(),
                                                gotoType,
                                                config.getGotoUrl(),
                                                startDate.getTime(),
                                                stopDate.getTime(),
                                                priority,
                                                config.getClickUrl(),
                                                config.getShowUrl(),
                                                null,
                                                null);
                                        // isLegal makes the final check, and only popups that pass
                                        // are converted by JsonUtils3 and added.
                                        if (popup.isLegal()) {
                                            popups.put(JsonUtils3.toJsonObject(popup));
                                        }
                                    }
                                }
                            }

                            // Example: three configs, where one has planId abc and one has a stop
                            // time that parses to null, give an array with at most one object.
                            return popups.toString();
                        } else {
                            throw new IllegalStateException("home popup config fetch error");
                        }
                    }
                });
        // Emits the task source's JSON once and then completes, so zip produces at most one
        // combined value.
        Observable<String> taskObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                PrecisionTaskConfigSource source = new PrecisionTaskConfigSource();
                String json = source.toJson();
                emitter.onNext(json);
                emitter.onComplete();
            }
        });
        // Example: ad [{"a":1}] and task [{"b":2}] merge into [{"a":1},{"b":2}]. An empty string
        // on either side is skipped, and a string that is not a JSON array throws JSONException,
        // which routes to the error consumer.
        Observable.zip(adRequestObservable, taskObservable, new BiFunction<String, String, String>() {
            @Override
            public String apply(String adJson, String taskJson) throws Exception {
                JSONArray array = new JSONArray();
                if (!TextUtils.isEmpty(adJson)) {
                    JSONArray arr = new JSONArray(adJson);
                    int length = arr.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        if (obj != null) {
                            array.put(obj);
                        }
                    }
                }
                if (!TextUtils.isEmpty(taskJson)) {
                    JSONArray arr = new JSONArray(taskJson);
                    int length = arr.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        if (obj != null) {
                            array.put(obj);
                        }
                    }
                }
                return array.toString();
            }
        }).subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String popups) throws Exception {
                        // When both sources are empty the merge still gives [], which is delivered
                        // as success. Only an empty string takes the error path.
                        if (TextUtils.isEmpty(popups)) {
                            callError(HomePopupsRequester.this, listener, BaseApplication.application.getString(R.string.HomePopupsRequester_res_id_0));
                        } else {
                            callSuccess(HomePopupsRequester.this, listener, popups);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is logged first. A null throwable falls back to a generic
                        // message resource, while a throwable with no message passes null as
                        // errorMsg.
                        LogHelper.logCaught("新手引导", "base", "HomePopupsRequester", throwable);
                        String msg = throwable == null ? BaseApplication.application.getString(com.zenlanix.lib.base.R.string.msg_unknown_exception) : throwable.getMessage();
                        callError(HomePopupsRequester.this, listener, msg);
                    }
                });
    }
}
