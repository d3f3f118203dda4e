/*
 * Signs the device's push token with the message server and records the outcome. The single
 * instance, created on first getInstance, registers a token-change listener when constructed.
 * syncIfNeeded, called from that listener, from the push receiver and service and from
 * syncOnLaunch, decides whether a sync is due and runs signAndSave on a background task from the
 * main thread or inline otherwise. postTokenSign sends the token with device, ROM and account
 * details, and signAndSave then stores the sync time and the guest or user signed flag, or only a
 * failure time. The syncing flag lets one sync run at a time.
 */
package com.beltezo.biz.message.push;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.subscribe.MessageSubscribeHelper;
import com.beltezo.push.support.MyMoneyPushManager;
import com.beltezo.push.support.TokenChangeListener;
import com.beltezo.push.support.config.PushConfigAction;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookPeriodUtils;
import unnamed.AccountManager;
import unnamed.ApiUrlConfig;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BaseInfoManager;
import unnamed.ChannelManager;
import unnamed.CipherUtils;
import unnamed.CommonPreferences;
import unnamed.CommonUtil;
import unnamed.DeviceInfo3;
import unnamed.EventBus;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import unnamed.PreferenceHelper;
import unnamed.PushLogoffHelper;
import unnamed.PushPreferenceStore;
import unnamed.ServerMessageManager;

/**
 * 把token与设备信息一起发送到服务端签名
 */
public final class PushSyncManager extends PushLogoffHelper {
    /**
     * Assigned in syncOnLaunch; it is used for the ROM lookup and the new-message check, and is
     * null until syncOnLaunch has run.
     */
    public Context context;
    /**
     * Taken by compareAndSet at the start of syncIfNeeded and released when the sync finishes or
     * is skipped.
     */
    private AtomicBoolean syncing = new AtomicBoolean();

    private PushSyncManager() {
        registerTokenListener();
    }

    private static class SingletonHolder {
        private static PushSyncManager instance = new PushSyncManager();

        public static PushSyncManager get() {
            return instance;
        }
    }

    public static PushSyncManager getInstance() {
        return SingletonHolder.get();
    }

    public void syncIfNeeded() {
        // If another sync holds the flag the call does nothing, so a token change arriving
        // mid-sync is not retried by this call.
        if (syncing.compareAndSet(false, true)) {
            final String token = AppPreferences.getLastGetPushToolToken();
            String lastSyncToken = AppPreferences.getLastSyncSignPushToken();
            // Sync only with a non-empty stored token, and only when it differs from the last
            // signed token, the last sync is overdue, or the current account is not signed; for
            // example the same token signed 2 hours ago for a signed user is skipped.
            boolean tryToSync = !TextUtils.isEmpty(token)
                    && (!TextUtils.equals(token, lastSyncToken)
                    || isSyncOverdue()
                    || !isSignedIn());

            if (tryToSync) {
                // On the main thread the network call moves to a background task that logs errors;
                // on other threads it runs inline and exceptions from postTokenSign reach the
                // caller after the flag is released.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    new AsyncBackgroundTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... params) {
                            try {
                                signAndSave(token);
                            } catch (Exception e) {
                                LogHelper.logCaught("消息推送", "MyMoney", "PushSyncManager", e);
                            } finally {
                                syncing.set(false);
                            }
                            return null;
                        }
                    }.execute();
                } else {
                    try {
                        signAndSave(token);
                    } finally {
                        syncing.set(false);
                    }
                }
            } else {
                syncing.set(false);
            }
        }
    }

    /**
     * Reads the guest flag when no account name is set and the user flag otherwise, matching the
     * flag signAndSave writes for the same state.
     */
    public boolean isSignedIn() {
        if (TextUtils.isEmpty(AccountManager.getAccountName())) {
            return PreferenceHelper.isGuestTokenSigned();
        } else {
            return PreferenceHelper.isUserTokenSigned();
        }
    }

    /**
     * 距上次签名同步是否已超过 6 小时
     */
    public boolean isSyncOverdue() {
        long syncSignUpdateTokenDate = PushPreferenceStore.getSyncSignUpdateTokenDate();
        long cur = AccountBookPeriodUtils.currentTimeSeconds();
        // Times are in seconds: with the last sync at 1000, the sync counts as overdue from 1000 +
        // 21600 = 22600 on.
        long result = syncSignUpdateTokenDate + 6 * 60 * 60;
        boolean isOverdue = result <= cur;
        return isOverdue;
    }

    public void registerTokenListener() {
        MyMoneyPushManager.getInstance().addTokenChangedListener(new TokenChangeListener() {
            @Override
            public void onTokenChanged(PushConfigAction action) {
                // Only a non-empty token that differs from the last signed one starts a sync;
                // exceptions thrown by an inline sync are logged here.
                if (action != null && !TextUtils.isEmpty(action.getToken())
                        && !TextUtils.equals(action.getToken(), AppPreferences.getLastSyncSignPushToken())) {
                    try {
                        syncIfNeeded();
                    } catch (Exception e) {
                        LogHelper.logCaught("消息推送", "MyMoney", "PushSyncManager", e);
                    }
                }
            }
        });
    }

    /**
     * Builds the sign request as name-value pairs and sends it with getForString. ResCode 0 stores
     * the token as the last signed token, posts getPushTokenSuccess and returns true. An empty
     * token returns false without a request, while an empty response, bad JSON, a non-zero ResCode
     * or any other failure ends as an IllegalStateException.
     */
    public boolean postTokenSign(String token) {
        boolean isPushTokenUploaded = false;
        if (!TextUtils.isEmpty(token)) {
            ArrayList<HttpClientHelper.NameValuePair> params = new ArrayList<>();
            params.add(new HttpClientHelper.NameValuePair("Cmd", "sign"));
            params.add(new HttpClientHelper.NameValuePair("SystemName", CommonUtil.getOsName()));
            params.add(new HttpClientHelper.NameValuePair("SystemVersion", DeviceInfo3.getOsVersion()));
            params.add(new HttpClientHelper.NameValuePair("ProductName", CommonUtil.getChannelName()));
            params.add(new HttpClientHelper.NameValuePair("ProductVersion", CommonUtil.getVersionName()));
            params.add(new HttpClientHelper.NameValuePair("Model", DeviceInfo3.getModel()));
            params.add(new HttpClientHelper.NameValuePair("UDID", CommonUtil.getUuid()));
            params.add(new HttpClientHelper.NameValuePair("IMEI", BaseInfoManager.getImei()));
            params.add(new HttpClientHelper.NameValuePair("Resolution", CommonUtil.getScreenSize()));
            params.add(new HttpClientHelper.NameValuePair("SdkVersion", String.valueOf(CommonUtil.getSystemValue())));
            params.add(new HttpClientHelper.NameValuePair("Memory", CommonUtil.getMemorySize()));
            params.add(new HttpClientHelper.NameValuePair("Partner", ChannelManager.getChannelOrDefault()));
            params.add(new HttpClientHelper.NameValuePair("Token", token));
            // Uses the context field set by syncOnLaunch.
            RomDetector.RomInfo romInfo = RomDetector.getInstance().getRomInfo(context);
            params.add(new HttpClientHelper.NameValuePair("Maker", romInfo.getManufacturer()));
            params.add(new HttpClientHelper.NameValuePair("RomName", romInfo.getDisplayVersion()));
            params.add(new HttpClientHelper.NameValuePair("RomVersion", romInfo.getRomVersion()));

            String acctName = AccountManager.getAccountName();
            if (TextUtils.isEmpty(acctName)) {
                // 未登录则传空字符串
                params.add(new HttpClientHelper.NameValuePair("UserName", ""));
            } else {
                // The account name is sent encrypted with CipherUtils.encryptDefault, never as
                // plain text.
                acctName = CipherUtils.encryptDefault(acctName);
                params.add(new HttpClientHelper.NameValuePair("UserName", acctName));
            }

            try {
                String response = HttpClientHelper.getInstance().getForString(ApiUrlConfig.getInstance().getMessageUrl(), params);
                LogHelper.logMessage("消息推送", "MyMoney", "PushSyncManager", "token:" + token + " Response: " + response);

                if (TextUtils.isEmpty(response)) {
                    throw new IllegalStateException(BaseApplication.application.getString(com.beltezo.R.string.mymoney_common_res_id_265));
                }

                JSONObject jsonObject = new JSONObject(response);
                int resCode = jsonObject.getInt("ResCode");
                // A non-zero ResCode becomes an exception carrying the server's ResMsg; the
                // generic catch below rewraps it with the same message.
                if (resCode != 0) {
                    String resMsg = jsonObject.getString("ResMsg");
                    throw new IllegalStateException(resMsg);
                } else {
                    AppPreferences.setLastSyncSignPushToken(token);
                    EventBus.post("getPushTokenSuccess");
                    isPushTokenUploaded = true;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(BaseApplication.application.getString(com.beltezo.R.string.mymoney_common_res_id_101));
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage());
            }
        }

        return isPushTokenUploaded;
    }

    private void signAndSave(String token) {
        // False only for an empty token; an exception from postTokenSign skips both branches
        // below, so no failure time is recorded in that case.
        boolean isPushTokenUploaded = postTokenSign(token);
        // 设置更新时间，如果失败的话不设置lastSyncToken
        long cur = AccountBookPeriodUtils.currentTimeSeconds();
        if (isPushTokenUploaded) {
            // Calls resetUnsubscribe2 only while isResetMessageUnsubscribed is false.
            if (!CommonPreferences.isResetMessageUnsubscribed()) {
                MessageSubscribeHelper.resetUnsubscribe2();
            }
            PushPreferenceStore.setSyncSignUpdateTokenDate(cur);
            if (TextUtils.isEmpty(AccountManager.getAccountName())) {
                PreferenceHelper.setGuestTokenSigned(true);
            } else {
                PreferenceHelper.setUserTokenSigned(true);
                // Only a signed-in user triggers a new-message check, using the context set by
                // syncOnLaunch.
                ServerMessageManager.getInstance().hasNewMessage(context);
            }
        } else {
            PushPreferenceStore.setSyncSignTokenFailUpdateDate(cur);
        }
    }

    /**
     * token 变化、未签名或同步过期时重新同步
     */
    public void syncOnLaunch(Context context) {
        try {
            String currentToken = MyMoneyPushManager.getInstance().getToken();
            String lastSyncToken = AppPreferences.getLastSyncSignPushToken();
            // Compares the push manager's current token, while syncIfNeeded rechecks against the
            // stored client-name-plus-token value; the context is stored only when a sync is
            // attempted.
            if (!currentToken.equals(lastSyncToken)
                    || (!TextUtils.isEmpty(MyMoneyPushManager.getInstance().getToken()) && !isSignedIn())
                    || isSyncOverdue()) {
                this.context = context;
                syncIfNeeded();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "PushSyncManager", e);
        }
    }
}
