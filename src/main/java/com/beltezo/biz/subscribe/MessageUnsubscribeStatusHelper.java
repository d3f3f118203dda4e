/*
 * Keeps in-memory lists of unsubscribed message categories, one global list for the device
 * (request type 2) and one per-account list (type 1). Each list is parsed from a preference string
 * and guarded by its own lock. fetchUnsubStatus sends an encrypted query and blocks on the API. On
 * success it stores the response JSON through updateAccountUnsub or updateGlobalUnsub, which
 * reparse a list only when the stored string changed. RequestUnsubStatusTask runs that query in
 * the background, then rereads the matching list and notifies its listeners. isUnsubscribed
 * answers from the account list when an account name is set and from the global list otherwise.
 */
package com.beltezo.biz.subscribe;

import android.app.Activity;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.api.MessageApi;
import com.beltezo.model.Message;
import com.ixterio.worker.LinkedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.UnsubSearchResponse;
import io.reactivex.ObservableOnSubscribe;
import unnamed.LogHelper;
import io.reactivex.Observable;
import unnamed.NetworkUtils2;
import unnamed.SchedulerProvider;
import unnamed.CollectionUtilsKt;
import unnamed.AppPreferences;
import unnamed.Schedulers;
import unnamed.ProgressDialog2;
import unnamed.CipherUtils;
import io.reactivex.ObservableEmitter;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;
import unnamed.AccountUnsubscribeData;
import unnamed.AccountManager;
import unnamed.SearchResult;
import unnamed.UnsubSearchRequestData;

public class MessageUnsubscribeStatusHelper {

    /**
     * The load methods replace these lists wholesale under their lock, and readers iterate them
     * under the same lock.
     */
    public static List<SearchResult> globalUnsubInfos = new ArrayList<>();
    public static List<SearchResult> accountUnsubInfos = new ArrayList<>();

    /**
     * 全局unsub信息的锁
     */
    public static final Object globalLock = new Object();
    /**
     * 每个账本unsub信息的锁
     */
    public static final Object accountLock = new Object();

    static {
        // Both lists are filled from preferences at class load, so isUnsubscribed has data before
        // any network query. Each load also takes its own list lock inside this class lock.
        synchronized (MessageUnsubscribeStatusHelper.class) {
            loadAccountUnsubInfos();
            loadGlobalUnsubInfos();
        }
    }

    /**
     * 1、 查询每个账本取消订阅状态
     * 2、 查询全部(手机)取消订阅状态
     */
    public static UnsubSearchResponse queryUnsubStatus(int requestType) {
        // Synchronous network call that returns null on any failure. Call it off the main thread.
        return fetchUnsubStatus(requestType);
    }

    /**
     * 刷新查询账本取消订阅
     */
    public static void reloadAccountUnsub() {
        loadAccountUnsubInfos();
    }

    /**
     * 刷新查询全部(手机)取消订阅
     */
    public static void reloadGlobalUnsub() {
        loadGlobalUnsubInfos();
    }

    /**
     * 取消订阅信息是否有效
     */
    public static boolean isUnsubscribeMessage(Message message) {
        // A message qualifies only when it is marked unsubscribable and carries a non-empty
        // category id.
        if (message == null || !message.isUnsubscribable()) {
            return false;
        }
        // 取消订阅类别编号
        return !TextUtils.isEmpty(message.getUnsubscribeClassId());
    }

    /**
     * 取消订阅消息类型编号是否存在
     */
    public static boolean isMessageUnsubscribed(Message message) {
        if (message != null) {
            String classId = message.getUnsubscribeClassId();
            if (!TextUtils.isEmpty(classId)) {
                return isUnsubscribed(classId);
            }
        }
        return false;
    }

    /**
     * 判定 classId 是否已经存在
     *
     * @return true--已经存在
     */
    public static boolean isUnsubscribed(String classId) {
        // 判定 String 是否为 null 或空字符串，即： string == null || string.length() == 0
        if (!TextUtils.isEmpty(classId)) {
            // The account name selects the list. With no name, a classId match in the global list
            // is enough. With a name, the entry must also be an AccountUnsubscribeData for that
            // user. For example, an entry for classId "a" and user "u1" returns false while "u2"
            // is the account.
            String mAccountName = AccountManager.getAccountName();
            // 判定 String 是否为 null 或空字符串，不存在账本名字
            if (TextUtils.isEmpty(mAccountName)) {
                synchronized (globalLock) {
                    for (SearchResult unsubInfo : globalUnsubInfos) {
                        if (unsubInfo != null && TextUtils.equals(unsubInfo.getClassId(), classId)) {
                            return true;
                        }
                    }
                }

            } else {
                synchronized (accountLock) {//accountLock:账本信息锁
                    for (SearchResult unsubInfo : accountUnsubInfos) {
                        //判定unsubInfo是不是AccountUnsubscribeData的子类
                        if (unsubInfo != null
                                && TextUtils.equals(unsubInfo.getClassId(), classId)
                                && unsubInfo instanceof AccountUnsubscribeData) {
                            if (TextUtils.equals(((AccountUnsubscribeData) unsubInfo).getUserName(), mAccountName)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 请求查询账本取消订阅状态
     */
    public static void requestAccountUnsubStatus(final UnsubStatusListener listener) {
        // 判定网络是否可用
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            // Returning here means the listener is never called, neither onSuccess nor onFailure.
            return;
        }
        // 判定账本名字是否为 null 或空字符串，不存在账本名字
        if (TextUtils.isEmpty(AccountManager.getAccountName())) {
            // Without an account there is nothing per-account to query, and again no callback is
            // made.
            return;
        }

        // Type 1 selects the per-account query, and the result is stored through
        // updateAccountUnsub.
        RequestUnsubStatusTask requestTask = new RequestUnsubStatusTask(1, listener);
        requestTask.execute();
    }

    /**
     * 请求查询全部(手机)取消订阅状态
     */
    public static void requestGlobalUnsubStatus(final UnsubStatusListener listener) {
        // 判定网络是否可用
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }

        // Type 2 selects the global query, and the result is stored through updateGlobalUnsub.
        RequestUnsubStatusTask requestTask = new RequestUnsubStatusTask(2, listener);
        requestTask.execute();
    }

    /**
     * 获取unsub状态
     */
    public static UnsubSearchResponse fetchUnsubStatus(int requestType) {
        // Null is returned for offline, invalid request data, null JSON, an empty or unsuccessful
        // response, or any exception. RequestUnsubStatusTask treats null as failure.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return null;
        }

        UnsubSearchRequestData requestData = new UnsubSearchRequestData();
        // 设置请求类型
        requestData.setUserType(requestType);
        if (!requestData.isValid()) {//判断数据是否有效
            return null;
        }

        JSONObject postData = requestData.toJson();
        if (postData == null) {
            return null;
        }

        // The request body is encrypted before sending.
        String requestStr = CipherUtils.encryptDefault(postData.toString());

        String responseStr = "";
        try {
            //请求
            UnsubSearchResponse response = null;
            ResponseBody responseBody = MessageApi.Companion.create().unsubscribeInfo(requestStr).blockingFirst();

            responseStr = responseBody.string();
            if (!TextUtils.isEmpty(responseStr)) {
                JSONObject jsonObject = new JSONObject(responseStr);
                // The response is built with requestType, so the same server JSON is interpreted
                // as either an account or a global result.
                response = new UnsubSearchResponse(requestType, jsonObject);//根据请求类型生产response
                if (response.isSuccess()) {
                    // The preference and list are updated here on the background thread, before
                    // the caller sees the response. Other type values return the response without
                    // storing anything.
                    if (requestType == 1) {//根据类型是否更新用户取消订阅
                        updateAccountUnsub(response.toJsonString());
                    } else if (requestType == 2) {
                        updateGlobalUnsub(response.toJsonString());
                    }
                    return response;
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "MessageUnsubscribeStatusHelper", e);

        } catch (Exception e) {
            LogHelper.logCaught("", "base", "MessageUnsubscribeStatusHelper", e);
        }
        return null;
    }

    /**
     * 根据是否有账本名刷新unsub状态
     */
    public static void refreshUnsubStatus(final UnsubStatusListener listener) {
        // When offline, nothing is requested and the listener is never called.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            if (TextUtils.isEmpty(AccountManager.getAccountName())) {
                requestGlobalUnsubStatus(listener);
            } else {
                requestAccountUnsubStatus(listener);
            }
        }
    }

    /**
     * 清除账本取消订阅状态
     */
    public static void clearAccountUnsub() {
        // Storing "" replaces the account list with whatever UnsubSearchResponse.parseList
        // produces for an empty string.
        updateAccountUnsub("");
    }

    /**
     * 加载账本信息集合
     */
    public static void loadAccountUnsubInfos() {
        synchronized (accountLock) {
            // A new list is assigned rather than the old one being mutated, and this happens under
            // accountLock so isUnsubscribed never iterates a half-built list.
            accountUnsubInfos = UnsubSearchResponse.parseList(1, AppPreferences.getAccountMessageUnsubscribeStatus());
        }
    }

    /**
     * 加载全局信息集合
     */
    public static void loadGlobalUnsubInfos() {
        synchronized (globalLock) {
            globalUnsubInfos = UnsubSearchResponse.parseList(2, AppPreferences.getPhoneMessageUnsubscribeStatus());
        }
    }

    /**
     * 更新账本取消订阅状态，有变化时返回true
     */
    public static boolean updateAccountUnsub(String value) {
        // Null is stored as "", so null and "" count as the same value.
        value = value == null ? "" : value;
        // Comparing first skips rewriting the preference and reparsing when nothing changed. The
        // return value reports whether it changed.
        if (!AppPreferences.getAccountMessageUnsubscribeStatus().equals(value)) {
            AppPreferences.setAccountMessageUnsubscribeStatus(value);
            //加载集合
            loadAccountUnsubInfos();
            return true;
        }
        return false;
    }

    /**
     * 全局更新
     */
    public static boolean updateGlobalUnsub(String value) {
        value = value == null ? "" : value;
        // Same change check as updateAccountUnsub, but for the global preference and list.
        if (!AppPreferences.getPhoneMessageUnsubscribeStatus().equals(value)) {
            AppPreferences.setPhoneMessageUnsubscribeStatus(value);
            loadGlobalUnsubInfos();
            return true;
        }
        return false;
    }

    /**
     * 取消订阅
     */
    public static void unsubscribe(final Activity activity, final String type, final Runnable runnable) {
        // Same dialog handling as MessageSubscribeHelper.subscribe: it is dismissed in both
        // consumers only while showing and while the activity is not finishing.
        final ProgressDialog2 progressDialog = ProgressDialog2.createWithMessage(activity, BaseApplication.application.getString(R.string.BaseMessageTitleActivity_res_id_12));
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // 判定网络是否可用
                boolean isOk = NetworkUtils2.isNetworkAvailable(BaseApplication.application) &&
                        !TextUtils.isEmpty(type) && MessageSubscribeHelper.sendSubscribeRequest(type, false);
                e.onNext(isOk);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                if (aBoolean) {
                    ToastUtils.show(BaseApplication.application.getString(R.string.BaseMessageTitleActivity_res_id_13));
                    // After success the lists are refreshed from the server, and then the caller's
                    // runnable runs.
                    MessageSubscribeHelper.refreshUnsubStatus();
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    ToastUtils.show(BaseApplication.application.getString(R.string.BaseMessageTitleActivity_res_id_14));
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the dialog closes, with no toast and no callback.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 查询取消订阅状态的异步任务
     */
    public static class RequestUnsubStatusTask extends LinkedAsyncTask<Void, Void, UnsubSearchResponse> {

        /**
         * The constructor adds at most one non-null listener, and the notify methods skip any null
         * entries.
         */
        public List<UnsubStatusListener> listeners = new ArrayList<>();
        public int requestType;

        public RequestUnsubStatusTask(int requestType, UnsubStatusListener listener) {
            this.requestType = requestType;
            if (listener != null) {
                listeners.add(listener);
            }
        }

        @Override
        public UnsubSearchResponse doInBackground(Void... params) {
            // Runs the blocking query on the task's background work. On success, fetchUnsubStatus
            // has already written the preference and reparsed the list.
            return queryUnsubStatus(requestType);
        }

        /**
         * 通知失败 listeners.onFailure(response)
         */
        public final void notifyFailure(UnsubSearchResponse response) {
            if (CollectionUtilsKt.isEmptyCollection(listeners)) {
                return;
            }
            for (UnsubStatusListener listener : listeners) {
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        }

        /**
         * listeners.onSuccess(response)
         */
        public final void notifySuccess(UnsubSearchResponse response) {
            if (CollectionUtilsKt.isEmptyCollection(listeners)) {
                return;
            }
            for (UnsubStatusListener listener : listeners) {
                if (listener != null) {
                    listener.onSuccess(response);//回调
                }
            }
        }

        /**
         * 成功时按类型重新加载集合并通知监听者，否则通知失败
         */
        @Override
        public void onPostExecute(UnsubSearchResponse response) {
            // On success the matching list is reread from the preference that fetchUnsubStatus
            // wrote, and then listeners are notified.
            if (response != null && response.isSuccess()) {
                // Reload
                if (requestType == 1) {
                    reloadAccountUnsub();
                } else if (requestType == 2) {
                    reloadGlobalUnsub();
                }
                notifySuccess(response);
            } else {
                // A null response from a failed query is passed straight through, so onFailure can
                // receive null.
                notifyFailure(response);
            }
        }
    }

    /**
     * 取消订阅状态回调
     */
    public interface UnsubStatusListener {
        /**
         * Receives a response for which isSuccess() was true.
         */
        void onSuccess(UnsubSearchResponse response);

        /**
         * The response may be null when the query failed before a response could be built.
         */
        void onFailure(UnsubSearchResponse response);
    }
}
