/*
 * Serves two JavaScript-bridge calls: one adds an item to the bottom board from JSON parameters
 * and replies with a success/result object, and the other binds a QQ account to the logged-in
 * user. Each call first passes the handler through JsHostAuthManager.checkPermission3 and casts it
 * to ZenlanixProvider.ProcessorV1. It returns without replying when the check fails or the context
 * is null. The work runs as RxJava chains on SchedulerProvider schedulers; the board call replies
 * through sendCallback and the QQ call through sendResult. requestAddBottomboardItem depends on
 * addBottomboardItem to build its reply object.
 */
package com.beltezo.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.beltezo.account.R;
import com.beltezo.account.data.api.ThirdPartLoginManager;
import com.beltezo.biz.personalcenter.cashredpacket.model.QQResponse;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BottomBoardConfig;
import unnamed.BridgeHandler;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.QQLoginHelper;
import io.reactivex.ObservableEmitter;
import unnamed.SchedulerProvider;
import io.reactivex.ObservableSource;
import unnamed.ThrowingConsumer;
import unnamed.ThrowingFunction;
import unnamed.TypeMarker2;
import unnamed.AccountManager;

@TypeMarker2
public class MainJsProvider {
    /**
     * The handler is cast to ProcessorV1 without a type check once the permission test passes. A
     * malformed JSON parameter string is only logged, and no callback is sent. The tracking label
     * joins type and id with an underscore, so type "a" and id "7" give "a_7".
     */
    public void requestAddBottomboardItem(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 baseProcessor = (ZenlanixProvider.ProcessorV1) handler;
        if (baseProcessor.getContext() == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(baseProcessor.getJsonParam());
            String data = jsonObject.optString("type") + "_" + jsonObject.optString("id");
            EventTracker6.logClickEvent(String.format("下看板添加协议_%s_调用成功", data));
            // Both subscription and observation happen on the IO scheduler, so the callback is
            // sent from an IO thread. On error the page still receives an empty-string callback,
            // but only if it supplied a callback name.
            addBottomboardItem(jsonObject)
                    .subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.io())
                    .subscribe(new ThrowingConsumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject2) throws Exception {
                            if (!TextUtils.isEmpty(baseProcessor.getCallback())) {
                                baseProcessor.sendCallback(jsonObject2.toString());
                            }
                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (!TextUtils.isEmpty(baseProcessor.getCallback())) {
                                baseProcessor.sendCallback("");
                            }
                            LogHelper.logErrorDetailed("", "MyMoney", "MainJsProvider", "requestAddBottomboardItem:添加下看板失败", throwable);
                            EventTracker6.logClickEvent(String.format("下看板添加协议_%s_添加失败", data));
                        }
                    });
        } catch (JSONException e) {
            LogHelper.logException("", "MyMoney", "MainJsProvider", "requestAddBottomboardItem:" + baseProcessor.getJsonParam(), e);
        }
    }

    /**
     * Emits one JSON object and completes unless a JSON call throws. The defaults are success
     * "false" (a string, not a boolean) with result.code -1. They switch to "true" and 0 only when
     * type and id are both non-empty and BottomBoardConfig.addItem returns true. A null input
     * yields {"success":"false","result":{"code":-1}}. getInt("itemTypeId") throws when the key is
     * missing or not numeric, which sends the Observable to onError and the caller to its error
     * path. This check runs before the empty type/id check.
     */
    public final Observable<JSONObject> addBottomboardItem(final JSONObject jsonObject) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> emitter) throws Exception {
                JSONObject resultJSON = new JSONObject();
                JSONObject resultDataJSON = new JSONObject();
                resultJSON.put("success", "false");
                resultDataJSON.put("code", -1);
                if (jsonObject != null) {
                    String type = jsonObject.optString("type");
                    String id = jsonObject.optString("id");
                    String data = type + "_" + id;
                    int itemTypeId = jsonObject.getInt("itemTypeId");
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                        if (BottomBoardConfig.addItem(type, id, itemTypeId)) {
                            EventTracker6.logClickEvent(String.format("下看板添加协议_%s_添加成功", data));
                            resultJSON.put("success", "true");
                            resultDataJSON.put("code", 0);
                        } else {
                            EventTracker6.logClickEvent(String.format("下看板添加协议_%s_添加失败", data));
                        }
                    }
                }
                resultJSON.put("result", resultDataJSON);
                emitter.onNext(resultJSON);
                emitter.onComplete();
            }
        });
    }

    /**
     * Replies immediately in two cases. With no logged-in account it calls sendResult(false) with
     * a login-prompt message, and with QQ already bound it calls sendResult(true, null). Otherwise
     * the context must be an Activity, because it is cast to one for authorize.
     */
    @SuppressLint({"CheckResult"})
    public void requestBindQQ(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 baseProcessor = (ZenlanixProvider.ProcessorV1) handler;
        Context context = baseProcessor.getContext();
        if (context == null) {
            return;
        }

        if (!AccountManager.hasUserAccount()) {
            try {
                JSONObject data = new JSONObject();
                data.put("message", "请先登录");
                baseProcessor.sendResult(false, data);
            } catch (JSONException ex) {
                LogHelper.logCaught("", "MyMoney", "MainJsProvider", ex);
            }
            return;
        }

        if (QQLoginHelper.getInstance().isQqBound()) {
            baseProcessor.sendResult(true, null);
            return;
        }

        //直接进行绑定QQ流程
        QQLoginHelper.getInstance().authorize((Activity) context).observeOn(SchedulerProvider.io()).flatMap(new ThrowingFunction<QQResponse, ObservableSource<QQResponse>>() {
            @Override
            public ObservableSource<QQResponse> apply(QQResponse qqResponse) throws Exception {
                return QQLoginHelper.getInstance().fetchUserInfo(context, qqResponse);
            }
        }).observeOn(SchedulerProvider.io()).flatMap(new ThrowingFunction<QQResponse, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(QQResponse resp) throws Exception {
                boolean isSuccess = ThirdPartLoginManager.getInstance().bindThirdAccount("", resp.openId,
                        resp.accessToken, resp.nickname, "qq");
                if (isSuccess) {
                    QQLoginHelper.getInstance().bindQq(resp);
                    return Observable.just(resp.openId);
                } else {
                    // A failed bind becomes an error carrying the msg_bind_error text, so the
                    // error consumer below reports it the same way as any other failure in the
                    // chain.
                    return Observable.error(new Throwable(context.getString(R.string.msg_bind_error)));
                }
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<String>() {
            @Override
            public void accept(String openId) throws Exception {
                JSONObject result = new JSONObject();
                result.put("open_id", openId);
                baseProcessor.sendResult(true, result);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Falls back to msg_bind_error when the throwable has no message, so the page
                // always gets a non-null message string.
                String message = throwable.getMessage() != null ? throwable.getMessage() : context.getString(R.string.msg_bind_error);
                JSONObject result = new JSONObject();
                result.put("message", message);
                baseProcessor.sendResult(false, result);
                LogHelper.logErrorDetailed("", "MyMoney", "MainJsProvider", "requestBindQQ", throwable);
            }
        });
    }
}
