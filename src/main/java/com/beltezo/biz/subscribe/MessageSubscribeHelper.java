/*
 * Sends subscribe and unsubscribe requests for a message category to the server, and resets the
 * server's unsubscribe state once per install. subscribe runs sendSubscribeRequest on the io
 * scheduler and handles the Boolean result on the main scheduler. There it dismisses the progress
 * dialog and shows a toast. On success it starts a refresh through MessageUnsubscribeStatusHelper
 * and then runs the caller's callback. resetUnsubscribe2 keeps its pending request in the static
 * resetDisposable, so each new call disposes the previous one, and it records success in a
 * preference so later calls return early.
 */
package com.beltezo.biz.subscribe;

import android.app.Activity;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.api.MessageApi;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import unnamed.LogHelper;
import io.reactivex.Observable;
import unnamed.NetworkUtils2;
import unnamed.SchedulerProvider;
import unnamed.AppPreferences;
import unnamed.Schedulers;
import unnamed.ProgressDialog2;
import unnamed.CipherUtils;
import io.reactivex.ObservableEmitter;
import unnamed.CommonPreferences;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;
import unnamed.AccountManager;
import unnamed.CommonUtil;

/**
 * 消息订阅帮助类
 *
 */
public final class MessageSubscribeHelper {

    /**
     * Handle of the reset request in flight. Both the success and error consumers set it back to
     * null, but a false result leaves it set.
     */
    public static Disposable resetDisposable = null;

    public static void setResetDisposable(Disposable resetDisposable) {
        MessageSubscribeHelper.resetDisposable = resetDisposable;
    }

    /**
     * 订阅
     */
    public static void subscribe(final Activity activity, final String type, final Runnable runnable) {
        // The dialog is dismissed in both the result and error consumers, but only while it is
        // showing and the activity is not finishing.
        final ProgressDialog2 progressDialog = ProgressDialog2.createWithMessage(activity, BaseApplication.application.getString(R.string.BaseMessageTitleActivity_res_id_9));
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The checks short-circuit, so no request is sent when offline or when type is
                // empty. The true argument becomes Status 0 in the request body.
                boolean isOk = NetworkUtils2.isNetworkAvailable(BaseApplication.application) &&
                        !TextUtils.isEmpty(type) && sendSubscribeRequest(type, true);
                emitter.onNext(isOk);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                // Skipping the dismiss on a finishing activity avoids touching a dialog whose
                // window is being torn down.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.BaseMessageTitleActivity_res_id_10));
                    // Queries the global list when no account name is set, otherwise the
                    // per-account list. No listener is passed.
                    refreshUnsubStatus();
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    ToastUtils.show(BaseApplication.application.getString(R.string.BaseMessageTitleActivity_res_id_11));
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error path only closes the dialog. No toast is shown and the callback is not
                // run.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 刷新取消订阅状态
     */
    public static void refreshUnsubStatus() {
        // A null listener is dropped by RequestUnsubStatusTask, so the refresh only updates the
        // cached lists.
        MessageUnsubscribeStatusHelper.refreshUnsubStatus(null);
    }

    public static void refreshUnsubStatusWithListener(MessageUnsubscribeStatusHelper.UnsubStatusListener listener) {
        MessageUnsubscribeStatusHelper.refreshUnsubStatus(listener);
    }

    /**
     * 发送订阅请求
     *
     * @param type 类别
     * @return boolean
     */
    public static boolean sendSubscribeRequest(String type, boolean subscribe) {
        // The same false is returned for offline, empty type, a non-zero ResCode or any exception,
        // so callers cannot tell these cases apart.
        if (TextUtils.isEmpty(type) || !NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return false;
        }

        JSONObject postData = new JSONObject();
        boolean result = false;

        String userName = AccountManager.getAccountName();
        // Inverted flag: subscribe=true sends Status 0 and subscribe=false sends Status 1, as used
        // by MessageUnsubscribeStatusHelper.unsubscribe.
        int status = !subscribe ? 1 : 0;
        String udid = CommonUtil.getUuid();//获取设备号码
        String productName = CommonUtil.getChannelName();
        String token = AppPreferences.getLastSyncSignPushToken();//获取推送token

        try {
            // The account name is encrypted on its own here, and then the whole body is encrypted
            // again before sending.
            userName = CipherUtils.encryptDefault(userName); // 加密

            postData.put("UDID", udid);// 手机唯一码
            postData.put("ProductName", productName);
            postData.put("UserName", userName);
            postData.put("Type", type);
            postData.put("Token", token); // 推送token
            postData.put("Status", status);

            String requestStr = CipherUtils.encryptDefault(postData.toString());// 参数加密
            // blockingFirst blocks the calling thread until the response arrives, so this method
            // must run off the main thread, as both callers do through Schedulers.io().
            ResponseBody responseBody = MessageApi.Companion.create().messageService("subscribe", requestStr).blockingFirst();

            String responseStr = responseBody.string();;

            JSONObject jsonObject = new JSONObject(responseStr);

            // Only the exact string "0" counts as success. A missing ResCode gives "" from
            // optString and therefore false.
            boolean success = "0".equals(jsonObject.optString("ResCode"));

            result = success;

            LogHelper.logMessage("", "base", "MessageSubscribeHelper", "result:" + result);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "MessageSubscribeHelper", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "MessageSubscribeHelper", e);
        }

        return result;
    }

    /**
     * 重置消息取消订阅
     */
    public static synchronized void resetUnsubscribe2() {
        // The method is synchronized, so the preference check and the replacement of
        // resetDisposable happen as one step between concurrent callers.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }
        //判断是否已经重置过消息取消订阅
        if (CommonPreferences.isResetMessageUnsubscribed()) {
            return;
        }

        // Disposing an earlier unfinished reset means only the most recent request delivers a
        // result.
        if (resetDisposable != null && !resetDisposable.isDisposed()) {
            resetDisposable.dispose();
        }

        resetDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                //拼json数据 push推送
                JSONObject postData = new JSONObject();
                postData.put("Token", AppPreferences.getLastSyncSignPushToken());
                postData.put("ProductName", CommonUtil.getChannelName());
                postData.put("SystemName", "android");

                //请求参数加密
                String requestStr = CipherUtils.encryptDefault(postData.toString());

                // This blocks inside the io scheduler. Exceptions thrown here or during JSON
                // parsing go to the error consumer below.
                ResponseBody responseBody = MessageApi.Companion.create().resetUnsubscribe(requestStr).blockingFirst();
                String responseStr = responseBody.string();
                boolean isOk = false;
                if (!TextUtils.isEmpty(responseStr)) {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    //判断是否重置成功

                    isOk = ("0".equals(jsonObject.optString("resCode", jsonObject.optString("ResCode"))));

                    LogHelper.logMessage("", "base", "MessageSubscribeHelper", BaseApplication.application.getString(R.string.MessageSubscribeHelper_res_id_0) + responseStr);
                }
                emitter.onNext(isOk);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                if (success) {
                    LogHelper.logMessage("", "base", "MessageSubscribeHelper", "reset message state success");
                    // Persisting success makes the early return on a later call skip the request.
                    CommonPreferences.setResetMessageUnsubscribed(true);//设置重置消息
                    setResetDisposable(null);
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "base", "MessageSubscribeHelper", throwable);
                // A failure leaves the preference unset, so the next call tries the reset again.
                setResetDisposable(null);
            }
        });
    }

}
