/*
 * Groups the static guest-account operations: resolving account status, running an appeal (SMS
 * code, submission, status polling), logging in with server-issued credentials, migrating account
 * books, deleting guest transactions and reporting a one-time statistic. Every server call builds
 * a GuestApi through Networker and identifies the guest by the encrypted cached guest ID. The
 * appeal state in GuestAccountStore is shared state: it holds "appealing", "accepted", "rejected"
 * or an empty string, and getGuestAccountStatus both reads it and rewrites it. Successful logins
 * all persist the account through the same steps. The background tasks wrap status checks and data
 * deletion, logging their failures.
 */
package com.beltezo.account.biz.guestsync.helper;

import android.content.Context;
import android.text.TextUtils;

import com.beltezo.account.R;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.common.url.URLConfig;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.exception.ServerInterfaceException;
import com.beltezo.http.ApiError;
import com.beltezo.vendor.http.Networker;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.GuestIdManager;
import unnamed.NetworkUtils2;
import unnamed.GuestAccountStore;
import unnamed.AccountInfoPrefs;
import unnamed.EventBus;
import unnamed.CollectionUtilsKt;
import unnamed.GuestApi;
import unnamed.AppPreferences;
import unnamed.CipherUtils;
import unnamed.WidgetManager;
import unnamed.LoginCredentials;
import unnamed.GuestCredential;
import com.beltezo.account.biz.guestsync.model.AppealStatus;
import unnamed.EventTracker6;
import unnamed.AccountManager;
import com.beltezo.account.biz.guestsync.model.LastTransactionInfo;
import com.beltezo.account.biz.guestsync.model.QuestionTrans;

public class GuestAccountLoginHelper {

    /**
     * 检查游客账户状态并上报注册ID结果
     */
    public static void syncGuestAccountState() {
        // Skips everything once a local guest ID or a user account exists; when offline, a failure
        // statistic is reported without any request.
        if (GuestIdManager.hasLocalGuestId() || AccountManager.hasUserAccount()) {
            return;
        }
        Context context = BaseApplication.application;
        if (NetworkUtils2.isNetworkAvailable(context)) {
            new CheckGuestAccountStateTask().execute();
        } else {
            reportRegisterIdStat(false);
        }
    }

    /**
     * 返回 1 未注册、2 申诉中、3 可同步、4 申诉被拒
     */
    public static int getGuestAccountStatus() throws Exception {
        // The whole resolution holds the class lock, so concurrent callers cannot interleave reads
        // and writes of the stored appeal state or start duplicate logins.
        synchronized (GuestAccountLoginHelper.class) {
            if (AccountManager.hasUserAccount()) {
                return 1;
            }
            if (GuestIdManager.hasLocalGuestId()) {
                return 3;
            }
            String appealState = GuestAccountStore.getAppealState();
            // The server is queried only while the stored state is "appealing". Example: the
            // server returns code 3, so "rejected" is stored and 4 is returned.
            if ("appealing".equals(appealState)) {
                String _newAppealState = fetchAppealStatus();
                if (!TextUtils.equals(appealState, _newAppealState)) {
                    GuestAccountStore.setAppealState(_newAppealState);
                }
                appealState = _newAppealState;
            }
            if ("appealing".equals(appealState)) {
                //申诉中
                return 2;
            }
            if ("accepted".equals(appealState)) {
                //已经申诉成功
                return 3;
            }
            if ("rejected".equals(appealState)) {
                //已经申诉失败
                return 4;
            }
            // Rechecked after the appeal lookup; the remaining fallbacks are restoring a backup
            // account and then a device-credential login, each of which yields 3 on success.
            if (GuestIdManager.hasLocalGuestId()) {
                return 3;
            }
            if (GuestAccountStore.hasBackupAccount()) {
                GuestAccountStore.restoreFromBackup();
                return 3;
            }
            if (loginWithDeviceCredential()) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Checked exceptions from deleteGuestTransactions pass through; ClearGuestAccountDataTask
     * catches them.
     */
    public static void deleteGuestData() throws Exception {
        deleteGuestTransactions();
    }

    /**
     * 迁移账本数据
     *
     * @param bookIds
     * @throws Exception
     */
    public static void migrateAccountBooks(List<Long> bookIds) throws Exception {
        // A null or empty list returns at once and sends no request.
        if (CollectionUtilsKt.isEmptyCollection(bookIds)) {
            return;
        }
        try {
            GuestApi guestApi = Networker.createService(URLConfig.apiUrl, GuestApi.class);
            Map<String, Object> body = new HashMap<>();
            body.put("accountbook_ids", bookIds);
            guestApi.postAccountMigration(
                    CipherUtils.encryptDefault(GuestIdManager.getCachedGuestId()), body).executeOrThrow();
        } catch (Exception e) {
            // Flagged API errors reach the caller rethrown with the server's suggested message.
            // Other exceptions are rethrown as they are, and those that are not ApiErrors are
            // logged first.
            if (e instanceof ApiError) {
                ApiError apiError = ApiError.from(e);
                if (apiError.isApiError()) {
                    throw new Exception((apiError.getSuggestedMessage(BaseApplication.application.getString(R.string.guest_account_helper_res_id_0))), e);
                }
            } else {
                LogHelper.logException("账户", "account", "GALoginHelper", "moveData",
                        e);
            }
            throw e;
        }
    }


    /**
     * Any failure, including a failed request, a missing credential or a failed login, is logged
     * and gives false. The log records whether the credential was still null, which separates
     * request failures from login failures.
     */
    public static boolean loginWithDeviceCredential() throws Exception {
        LoginCredentials userCredential = null;
        try {
            GuestApi guestApi = Networker.createService(URLConfig.userApiUrl, GuestApi.class);
            userCredential = guestApi.postGuestDevicesCredential(
                    CipherUtils.encryptDefault(GuestIdManager.getCachedGuestId())).executeOrThrow();
            return loginWithCredentials(userCredential.getUsername(),
                    userCredential.getPassword());
        } catch (Exception e) {
            LogHelper.logException("登录", "account", "GALoginHelper", "userCredential is null:" + (userCredential == null) + ",guestID:" + GuestIdManager.getCachedGuestId(), e);
        }
        return false;
    }

    public static boolean loginWithCredentialJson(String encryptKeyJson) {
        try {
            // The decrypted payload must be JSON with "account" and "pwd" string keys; a missing
            // key makes getString throw, and the method then returns false.
            String json = CipherUtils.decrypt(encryptKeyJson);
            JSONObject jo_Json = new JSONObject(json);
            String accountName = jo_Json.getString("account");
            String pwd = jo_Json.getString("pwd");

            String token = Oauth2Manager.getInstance().loginWithPassword(2, accountName, pwd);
            if (!TextUtils.isEmpty(token)) {
                GuestAccountStore.setGuestAccount(accountName);
                AccountInfoPrefs.saveAccount(accountName, "guest_account_book");

                String encode_pwd = CipherUtils.encryptDefault(pwd);
                GuestAccountStore.setGuestPassword(encode_pwd);

                // The stored current account and password are cleared after a guest login;
                // loginWithCredentials does the same.
                AppPreferences.setCurrentAccount("");
                AppPreferences.setCurrentAccountPassword("");
                WidgetManager.getInstance().updateLoginProfile(accountName);
                return true;
            }
        } catch (Exception e) {
            LogHelper.logException("登录", "account", "GALoginHelper", "loginGuestAccount", e);
        }
        return false;
    }

    public static void deleteGuestTransactions() throws Exception {
        GuestApi guestApi = Networker.createService(URLConfig.apiUrl, GuestApi.class);
        guestApi.deleteGuestAccountTransactions(CipherUtils.encryptDefault(GuestIdManager.getCachedGuestId())).executeOrThrow();

        // The appeal state is cleared only after the server delete succeeds, and the status is
        // then resolved again, which may log in again through the fallbacks in
        // getGuestAccountStatus.
        GuestAccountStore.setAppealState("");
        getGuestAccountStatus();
    }


    public static void reportRegisterIdResult(boolean isSuccess) {
        reportRegisterIdStat(isSuccess);
    }

    public static String fetchAppealStatus() throws Exception {
        GuestApi userApi = Networker.createService(URLConfig.apiUrl, GuestApi.class);
        AppealStatus appealStatus = userApi.getAppealStatus(CipherUtils.encryptDefault(GuestIdManager.getCachedGuestId())).executeOrThrow();
        // A null response and an unknown result code both throw the same localized exception,
        // which getGuestAccountStatus passes on to its caller.
        if (appealStatus == null) {
            LogHelper.logDetailed("登录", "account", "GALoginHelper", "requestAppealState:appealStatus为null");
            throw new Exception(BaseApplication.application.getString(R.string.guest_appeal_exception));
        }
        int resultCode = appealStatus.getResultCode();
        switch (resultCode) {
            case 0:
                // Code 0 means accepted; the result message then carries the encrypted credential
                // JSON, which is only used when no local guest ID exists yet.
                if (!GuestIdManager.hasLocalGuestId()) {
                    // When this login fails, "appealing" is returned so the check runs again later.
                    if (!loginWithCredentialJson(appealStatus.getResultMessage())) {
                        return "appealing";
                    }
                }
                return "accepted";
            case 1:
                // Code 1 maps to an empty state, which getGuestAccountStatus does not match and so
                // passes on to its fallbacks.
                return "";
            case 2:
                return "appealing";
            case 3:
                return "rejected";
            default:
                throw new Exception(BaseApplication.application.getString(R.string.guest_appeal_exception));
        }
    }

    /**
     * Returns true only when the request succeeds; a failed request throws from executeOrThrow
     * instead of returning false.
     */
    public static boolean requestAppealSmsCode(String phoneNo) throws Exception {
        GuestApi userApi = Networker.createService(URLConfig.apiUrl, GuestApi.class);
        userApi.getAppealSmsCode(CipherUtils.encryptDefault(GuestIdManager.getCachedGuestId()), phoneNo).executeOrThrow();
        return true;
    }

    public static boolean submitAppeal(String name, String idNo, String phoneNo, String smsCode, File idCardImage) throws Exception {
        GuestApi userApi = Networker.createService(URLConfig.apiUrl, GuestApi.class);

        RequestBody partBody = RequestBody.create(MediaType.parse("mediapart/form-data"), idCardImage);
        // The file is sent as the multipart field "id_card_image", named after the file.
        MultipartBody.Part part = MultipartBody.Part.createFormData("id_card_image", idCardImage.getName(), partBody);
        userApi.postAppeal(part, CipherUtils.encryptDefault(GuestIdManager.getCachedGuestId()),
                name, idNo, phoneNo, smsCode).executeOrThrow();
        return true;
    }

    public static boolean loginByQuestion(String answer, long questionId) throws Exception {
        GuestCredential credential = Networker.createService(URLConfig.userApiUrl, GuestApi.class)
                .getGuestCredentialByQuestion(CipherUtils.encryptDefault(GuestIdManager.getCachedGuestId()), answer,
                        String.valueOf(questionId)).executeOrThrow();
        // A reply whose message differs from the expected resource string counts as a wrong answer
        // and throws before any login is tried.
        if (!TextUtils.equals(BaseApplication.application.getString(R.string.sycn_common_res_id_11), credential.getMessage())) {
            throw new ServerInterfaceException(BaseApplication.application.getString(R.string.sync_common_res_id_10));
        }
        return loginWithCredentials(credential.getUsername(), credential.getPassword());
    }

    public static void reportRegisterIdStat(boolean isSuccess) {
        StatisticData statisticData = StatisticData.INSTANCE;
        // One-shot guard: the flag is set before the event is logged, so only the first report,
        // success or failure, is recorded while the stored flag stays true.
        if (statisticData.getHasSyncGuestAccount()) {
            return;
        }
        statisticData.setHasSyncGuestAccount(true);
        if (isSuccess) {
            EventTracker6.logClickEvent("同步_注册ID_成功");
        } else {
            EventTracker6.logClickEvent("同步_注册ID_失败");
        }
    }

    public static boolean loginWithCredentials(String userId, String password) {
        try {
            String token = Oauth2Manager.getInstance().loginWithPassword(2, userId, password);
            if (!TextUtils.isEmpty(token)) {
                // The password is stored encrypted, and the widget profile is updated to show the
                // guest account.
                GuestAccountStore.setGuestAccount(userId);
                AccountInfoPrefs.saveAccount(userId, "guest_account_book");

                String encryptPwd = CipherUtils.encryptDefault(password);
                GuestAccountStore.setGuestPassword(encryptPwd);

                AppPreferences.setCurrentAccount("");
                AppPreferences.setCurrentAccountPassword("");

                WidgetManager.getInstance().updateLoginProfile(userId);
                return true;
            }
        } catch (Exception e) {
            LogHelper.logException("登录", "account", "GALoginHelper", "loginGuestAccount", e);
        }
        return false;
    }

    public static class CheckGuestAccountStateTask extends IOAsyncTask {

        private CheckGuestAccountStateTask() {}

        @Override
        public Object doInBackground(Object[] params) {
            try {
                int rs = getGuestAccountStatus();
                // Both 3 (syncable) and 4 (appeal rejected) count as a successful ID registration;
                // 4 also posts the "guestAccountHasData" event.
                if (rs == 4 || rs == 3) {
                    reportRegisterIdResult(true);
                } else {
                    reportRegisterIdResult(false);
                }
                if (rs == 4) {
                    EventBus.postToGroup("", "guestAccountHasData");
                }
                // The widget check runs only after a successful status lookup; when the lookup
                // throws, only a failure statistic is reported.
                WidgetManager.getBookWidget().checkGuestAccountBookState();
            } catch (Exception e) {
                LogHelper.logException("账户", "account", "GALoginHelper",
                        "CheckGuestAccountStateTask", e);
                reportRegisterIdResult(false);
            }
            return null;
        }
    }

    public static class ClearGuestAccountDataTask extends IOAsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            try {
                deleteGuestData();
            } catch (Exception e) {
                LogHelper.logException("账户", "account", "GALoginHelper",
                        "ClearGuestAccountDataTask", e);
            }
            return null;
        }
    }

    public static void clearGuestAccountDataAsync() {
        Context context = BaseApplication.application;
        // When offline nothing is sent and nothing is queued for later.
        if (NetworkUtils2.isNetworkAvailable(context)) {
            new ClearGuestAccountDataTask().execute();
        }
    }

    public static String fetchLastTransactions(List<QuestionTrans> transactionRecords) throws Exception {
        GuestApi userApi = Networker.createService(URLConfig.apiUrl, GuestApi.class);
        LastTransactionInfo transRecordResponse = userApi.getLastTransactions(CipherUtils.encryptDefault(GuestIdManager.getCachedGuestId())).executeOrThrow();
        // The caller's list is cleared only after the request succeeds; on failure it keeps its
        // old contents, and the question ID is returned separately.
        transactionRecords.clear();
        transactionRecords.addAll(transRecordResponse.getTransactions());
        return transRecordResponse.getQuestionId();
    }
}
