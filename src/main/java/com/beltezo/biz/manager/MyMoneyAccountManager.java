/*
 * Keeps the signed-in account's details in preference stores and manages a list of recently used
 * logins. Setters write single values to MymoneyPreferences or MymoneyAccountPreferences, and
 * saveUserInfo and restoreUserData pass profile fields through EncryptUtil before handing them to
 * those setters. Each recent-login method reads the stored list, parses it with
 * RecentLoginUserAccountList.fromJson, changes it, then encrypts its JSON and writes it back; the
 * removal methods also post "recentLoginUserAccountListDelete". logout ties the pieces together:
 * it revokes the access token over the network, clears local user data, cookies and HTTP state,
 * informs the callback, and may switch to another account book. The flag sLoggedIn lives only in
 * memory and is written only by setLoggedIn.
 */
package com.beltezo.biz.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.WidgetManager;
import com.beltezo.common.url.URLConfig;
import com.beltezo.data.api.AccountApi;
import com.beltezo.data.kv.AccountKv;
import com.beltezo.data.preference.AccountInfoPreferences;
import com.beltezo.data.preference.BooleanPreferences;
import com.beltezo.data.preference.GuestAccountPreference;
import com.beltezo.data.preference.MymoneyAccountPreferences;
import com.beltezo.data.preference.MymoneyPreferences;
import unnamed.CloudBookHelper;
import com.beltezo.http.ApiCall;
import com.beltezo.http.ApiError;
import com.beltezo.http.HttpParams;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.BindInfo;
import com.beltezo.model.IdentificationVo;
import com.beltezo.model.RecentLoginUserAccountList;
import com.beltezo.model.RetrievePasswordResult;
import com.beltezo.model.RetrieveResult;
import com.beltezo.utils.ChannelUtil;
import com.beltezo.utils.EncryptUtil;
import com.beltezo.utils.GsonUtil;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.vendor.http.HttpManagerHelper;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.push.PushException;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.event.NotificationCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 管理用户账户
 *
 */
public class MyMoneyAccountManager {

    /**
     * Shared instance returned by getInstance, through which the instance methods such as logout
     * and saveUserInfo are called.
     */
    public static final MyMoneyAccountManager INSTANCE = new MyMoneyAccountManager();

    /**
     * In-memory login flag read by isLoggedIn; logout writes
     * BooleanPreferences.setLoginState(false) but never touches this field, so isLoggedIn keeps
     * its value after logout until setLoggedIn is called.
     */
    public static boolean sLoggedIn;

    // ----------------------Setter------------------------------

    public static void setLoggedIn(boolean loggedIn) {
        sLoggedIn = loggedIn;
    }

    /**
     * Stores the value as given; saveUserInfo passes a password already encrypted with
     * EncryptUtil, while clearLocalUserData passes an empty string.
     */
    public static void setPassword(String password) {
        MymoneyPreferences.setCurrentAccountPwd(password);
    }

    public static void setSecret(String secret) {
        // A null or empty secret is stored as the empty string instead of being encrypted, so
        // clearLocalUserData's setSecret("") leaves an empty preference.
        MymoneyAccountPreferences.setSecret(!TextUtils.isEmpty(secret) ? EncryptUtil.encrypt(secret) : "");
    }

    /**
     * Stores the value unchanged; saveUserInfo and restoreUserData encrypt the email before
     * calling this, so from those paths the preference holds ciphertext or an empty string.
     */
    public static void setEmail(String email) {
        MymoneyPreferences.setCurrentEmail(email);
    }

    /**
     * Stores the value unchanged; saveUserInfo and restoreUserData encrypt the phone number before
     * calling this.
     */
    public static void setPhone(String phoneNumber) {
        MymoneyPreferences.setCurrentPhone(phoneNumber);
    }

    /**
     * The stored flag is whether the account is bound to a phone or email; saveUserInfo passes
     * idVO.isBindPhoneOrEmail() and clearLocalUserData passes false.
     */
    public static void setAutoLogin(boolean bindPhoneOrEmail) {
        MymoneyPreferences.setBindPhoneOrEmail(bindPhoneOrEmail);
    }

    /**
     * 保存常用登录用户
     *
     * @param userAccountValue
     * @param replace          true覆盖之前的数据，false追加数据
     * @throws JSONException
     */
    public static void saveRecentLoginUser(RecentLoginUserAccountList.UserAccountValue
                                                   userAccountValue, boolean replace) throws JSONException {
        // Two paths: with nothing stored, a new list holding only this user is built; otherwise
        // the stored list is parsed and the user is replaced or appended as the replace flag says.
        // If parsing yields null, nothing is written and the method returns without error. In both
        // write paths the list is serialised to JSON and encrypted before storage.
        String recentLoginUserListJsonStr = MymoneyAccountPreferences.getRecentLoginUserList();
        //获取当前常用登录用户
        if (TextUtils.isEmpty(recentLoginUserListJsonStr)) {
            //保存常用登录用户信息
            RecentLoginUserAccountList recentLoginUserAccountList
                    = new RecentLoginUserAccountList();
            recentLoginUserAccountList.addUser(userAccountValue);
            String encryptedVal = EncryptUtil.encrypt(RecentLoginUserAccountList.toJson(recentLoginUserAccountList));
            MymoneyAccountPreferences.setRecentLoginUserList(encryptedVal);
        } else {
            RecentLoginUserAccountList recentLoginUserAccountList
                    = RecentLoginUserAccountList.fromJson(recentLoginUserListJsonStr);
            if (recentLoginUserAccountList != null) {
                if (replace) {
                    recentLoginUserAccountList.replaceUser(userAccountValue);
                } else {
                    recentLoginUserAccountList.addUser(userAccountValue);
                }

                String encryptedVal = EncryptUtil.encrypt(RecentLoginUserAccountList.toJson(recentLoginUserAccountList));
                MymoneyAccountPreferences.setRecentLoginUserList(encryptedVal);
            }
        }
    }

    /**
     * 修改常用登录列表密码
     *
     * @param account
     * @param accountType
     * @param newPwd
     * @return
     */
    public static boolean changePassword(String account, int accountType, String newPwd) throws JSONException {
        // Arguments are checked before storage is read, so an empty account or password throws
        // IllegalArgumentException even when no list is stored.
        if (TextUtils.isEmpty(account)) {
            throw new IllegalArgumentException("userAccount must not be empty");
        }

        if (TextUtils.isEmpty(newPwd)) {
            throw new IllegalArgumentException("newPwd must not be empty");
        }

        // Returns false when no list is stored, when it parses to null, or when it holds no users.
        String recentLoginUserJsonStr = MymoneyAccountPreferences.getRecentLoginUserList();
        if (TextUtils.isEmpty(recentLoginUserJsonStr)) {
            return false;
        }

        RecentLoginUserAccountList recentLoginList = RecentLoginUserAccountList.fromJson(recentLoginUserJsonStr);
        if (recentLoginList == null) {
            return false;
        }

        List<RecentLoginUserAccountList.UserAccountValue> recentLoginUsers = recentLoginList.getUserList();
        if (CollectionUtils.isEmpty(recentLoginUsers)) {
            return false;
        }

        // Only the first entry matching both account and login type is considered; the loop breaks
        // after it even when nothing changes. Returns true only if the stored password differs and
        // updatePassword reports success, after which the whole list is re-encrypted and saved.
        // Example: passing the password already stored gives false and writes nothing.
        for (RecentLoginUserAccountList.UserAccountValue user : recentLoginUsers) {
            if (account.equals(user.getAccount()) && accountType == user.getLoginType()) {
                if (!TextUtils.equals(user.getPassword(), newPwd)) {
                    if (recentLoginList.updatePassword(user, newPwd)) {
                        String encryptedVal = EncryptUtil.encrypt(RecentLoginUserAccountList.toJson(recentLoginList));
                        MymoneyAccountPreferences.setRecentLoginUserList(encryptedVal);
                        return true;
                    }
                }
                break;
            }
        }

        //找不到 常用登录账号中匹配数据
        return false;
    }

    /**
     * 修改常用登录列表昵称
     *
     * @param account
     * @param accountType
     * @param newUsername
     * @return
     */
    public static boolean changeUsername(String account, int accountType, String newUsername) throws JSONException {
        // Mirrors changePassword but compares and updates the username, with the same
        // empty-argument checks and the same false-return cases.
        if (TextUtils.isEmpty(account)) {
            throw new IllegalArgumentException("userAccount must not be empty");
        }

        if (TextUtils.isEmpty(newUsername)) {
            throw new IllegalArgumentException("newUsername must not be empty");
        }

        String recentLoginUserJsonStr = MymoneyAccountPreferences.getRecentLoginUserList();
        if (TextUtils.isEmpty(recentLoginUserJsonStr)) {
            return false;
        }

        RecentLoginUserAccountList recentLoginList = RecentLoginUserAccountList.fromJson(recentLoginUserJsonStr);
        if (recentLoginList == null) {
            return false;
        }

        List<RecentLoginUserAccountList.UserAccountValue> recentLoginUsers = recentLoginList.getUserList();
        if (CollectionUtils.isEmpty(recentLoginUsers)) {
            return false;
        }

        // Setting a name equal to the stored one returns false and writes nothing, exactly as when
        // no entry matches.
        for (RecentLoginUserAccountList.UserAccountValue user : recentLoginUsers) {
            if (account.equals(user.getAccount()) && accountType == user.getLoginType()) {
                if (!TextUtils.equals(user.getUsername(), newUsername)) {
                    if (recentLoginList.updateUsername(user, newUsername)) {
                        String encryptedVal = EncryptUtil.encrypt(RecentLoginUserAccountList.toJson(recentLoginList));
                        MymoneyAccountPreferences.setRecentLoginUserList(encryptedVal);
                        return true;
                    }
                }
                break;
            }
        }

        //找不到 常用登录账号中匹配数据
        return false;
    }

    /**
     * 删除某个帐号
     * @param account
     * @param accountType
     * @return
     * @throws JSONException
     */
    public static boolean removeRecentLoginUserByAccount(String account, int accountType) throws JSONException {
        // An empty account throws IllegalArgumentException; a missing, unparsable or empty stored
        // list returns false.
        if (TextUtils.isEmpty(account)) {
            throw new IllegalArgumentException("userAccount must not be empty");
        }

        String recentLoginUserListJsonStr = MymoneyAccountPreferences.getRecentLoginUserList();
        if (TextUtils.isEmpty(recentLoginUserListJsonStr)) {
            return false;
        }

        RecentLoginUserAccountList recentLoginUserAccountList = RecentLoginUserAccountList.fromJson(recentLoginUserListJsonStr);
        if (recentLoginUserAccountList == null) {
            return false;
        }

        List<RecentLoginUserAccountList.UserAccountValue> recentLoginUsers = recentLoginUserAccountList.getUserList();
        if (CollectionUtils.isEmpty(recentLoginUsers)) {
            return false;
        }

        // Unlike changePassword, a match whose removeUser returns false does not stop the loop;
        // scanning continues to later entries with the same account and type. The method returns
        // immediately after the first successful removal, once the list is saved and the delete
        // notification is posted for screens to refresh.
        for(RecentLoginUserAccountList.UserAccountValue user : recentLoginUsers) {
            if (account.equals(user.getAccount()) && accountType == user.getLoginType()) {
                if (recentLoginUserAccountList.removeUser(user)) {
                    String encryptedVal = EncryptUtil.encrypt(RecentLoginUserAccountList.toJson(recentLoginUserAccountList));
                    MymoneyAccountPreferences.setRecentLoginUserList(encryptedVal);
                    //通知界面刷新
                    NotificationCenter.post("", "recentLoginUserAccountListDelete");

                    return true;
                }
            }
        }

        //找不到 常用登录账号中匹配数据
        return false;
    }

    /**
     * Removes by the given entry object instead of by account and type; the list is rewritten and
     * the delete notification posted only when removeUser reports a removal, and that result is
     * returned. A missing or unparsable stored list gives false.
     */
    public static boolean removeRecentLoginUser(RecentLoginUserAccountList.UserAccountValue
                                                        userAccountValue) throws JSONException {
        String recentLoginUserListJsonStr = MymoneyAccountPreferences.getRecentLoginUserList();
        //获取当前常用登录用户
        if (TextUtils.isEmpty(recentLoginUserListJsonStr)) {
            return false;
        } else {
            RecentLoginUserAccountList recentLoginUserAccountList
                    = RecentLoginUserAccountList.fromJson(recentLoginUserListJsonStr);
            if (recentLoginUserAccountList != null) {
                boolean delete = recentLoginUserAccountList.removeUser(userAccountValue);
                if (delete) {
                    String encryptedVal = EncryptUtil.encrypt(RecentLoginUserAccountList.toJson(recentLoginUserAccountList));
                    MymoneyAccountPreferences.setRecentLoginUserList(encryptedVal);
                    //通知刷新
                    NotificationCenter.post("", "recentLoginUserAccountListDelete");
                }

                return delete;
            }
        }

        return false;
    }

    // ----------------------Getter------------------------------

    /**
     * 获取当前登录账号
     */
    public static String getCurrentAccount() {
        return MymoneyPreferences.getCurrentAccount();
    }

    /**
     * 获取用户昵称
     *
     * @return
     */
    public static String getUserName() {
        return MymoneyPreferences.getNickname();
    }

    /**
     * 获取用户手机号
     *
     * @return
     */
    public static String getPhone() {
        return MymoneyPreferences.getPhone();
    }

    /**
     * 获取当前登录用户的账户，未登录时返回游客账户
     *
     * @return
     */
    public static String getLoginAccount() {
        // Never returns null: an empty current account falls back to the guest account, and a null
        // guest account becomes the empty string.
        String loginAccount = getCurrentAccount();
        if (TextUtils.isEmpty(loginAccount)) {
            loginAccount = GuestAccountPreference.getGuestAccount();
        }
        if (loginAccount == null) {
            loginAccount = "";
        }
        return loginAccount;
    }

    /**
     * 获取用户邮箱
     *
     * @return
     */
    public static String getEmail() {
        return MymoneyPreferences.getEmail();
    }

    /**
     * 获取绑定信息列表
     *
     * @return
     */
    public static List<BindInfo> getBindInfoList() {
        // Always returns a new list, empty when nothing is stored or the JSON yields no entries,
        // so callers need no null check.
        List<BindInfo> bindInfoList = new ArrayList<>();
        String bindInfoListJson = MymoneyAccountPreferences.getBindInfoList();
        List<BindInfo> localBindInfos;
        if (!TextUtils.isEmpty(bindInfoListJson)) {
            localBindInfos = GsonUtil.fromJsonToList(bindInfoListJson, BindInfo.class);
            if (CollectionUtils.isNotEmpty(localBindInfos)) {
                bindInfoList.addAll(localBindInfos);
            }
        }
        return bindInfoList;
    }

    public static String getDecryptedToken() {
        return EncryptUtil.decrypt(getEncryptedToken());
    }

    /**
     * 获取账户状态
     */
    public static String getAccountStatus() {
        return MymoneyPreferences.getAccountStatus();
    }

    /**
     * Picks the first non-empty value among phone, email, the stored login name for the current
     * account, and finally the current account itself, which may be empty. Example: with no phone
     * but an email stored, the email is returned.
     */
    public static String getPreferredAccount() {
        String s = getPhone();
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        s = getEmail();
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        s = AccountInfoPreferences.getLoginName(getCurrentAccount());
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        s = getCurrentAccount();
        return s;
    }

    /**
     * Same candidates as getPreferredAccount but the login name is tried first: with both a login
     * name and a phone stored, this returns the login name while getPreferredAccount returns the
     * phone.
     */
    public static String getDefaultAccount() {
        String s = AccountInfoPreferences.getLoginName(getCurrentAccount());
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        s = getPhone();
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        s = getEmail();
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        s = getCurrentAccount();
        return s;
    }

    /**
     * 获取当前用户加密的Token
     */
    public static String getEncryptedToken() {
        return MymoneyPreferences.getEncryptedToken();
    }

    /**
     * 获取单例
     */
    public static MyMoneyAccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取曾经登录过的用户列表
     *
     * @return
     */
    public static RecentLoginUserAccountList getRecentLoginUserAccountList() {
        // Returns null both when nothing is stored and when parsing throws; the exception is
        // logged, not rethrown, unlike the other recent-login methods, which declare
        // JSONException.
        String userListStr = MymoneyAccountPreferences.getRecentLoginUserList();
        if (TextUtils.isEmpty(userListStr)) {
            return null;
        } else {
            try {
                return RecentLoginUserAccountList.fromJson(userListStr);
            } catch (Exception e) {
                TLog.logException("", "base", "MyMoneyAccountManager", e);
                return null;
            }
        }
    }

    /**
     * Returns 0 when there is no current account. Otherwise the stored per-account type is used,
     * and a stored 0 becomes 1 for a trial user, so for a signed-in account 0 means no stored type
     * and not a trial user.
     */
    public static int getAccountType() {
        String currentAccount = getCurrentAccount();
        if (!TextUtils.isEmpty(currentAccount)) {
            int accountType = AccountKv.of(currentAccount).getAccountType();
            if (accountType == 0) {
                return AccountInfoPreferences.isTrialUser(currentAccount) ? 1 : 0;
            }
            return accountType;
        } else {
            return 0;
        }
    }

    public static boolean isAutoSyncEnabled() {
        return MymoneyPreferences.isAutoSyncEnabled();
    }

    public static boolean isCloudSyncEnabled() {
        return MymoneyPreferences.isCloudSyncEnabled();
    }

    /**
     * @return true if user has logged in the system
     */
    public static boolean isLoggedIn() {
        return sLoggedIn;
    }

    /**
     * Checks only that a current account is stored, independently of sLoggedIn.
     */
    public static boolean hasAccount() {
        String currentAccount = getCurrentAccount();
        return !TextUtils.isEmpty(currentAccount);
    }

    /**
     * 登出当前用户账户，将清除所有与用户信息相关的数据，之后切换到可用的账本。
     * <p>
     * 注意：该方法在当前线程执行网络请求，不适合在主线程中执行
     */
    public boolean logout(LogoutCallback callback) {
        Bundle extras = new Bundle();
        // The access token is read up front and placed in the bundle sent with every
        // "logoutMymoneyAccount" notification below, under a key taken from a string resource.
        String token = MymoneyPreferences.getAccessToken();
        extras.putString(BaseApplication.context.getString(R.string.complete_token), token);
        AccountBookVo accountBookVo = unnamed.AccountBookManager.getInstance().getCurrentAccountBook();
        boolean success = true;
        boolean hasException = false;
        // hasException is true when the current book has a cloud book id, or when it has none but
        // CloudBookHelper reports a cloud book; only then is another book opened at the end, and
        // only if no account remains.
        if (accountBookVo == null || TextUtils.isEmpty(accountBookVo.getCloudBookId())) {
            if (CloudBookHelper.hasCloudBook()) {
                hasException = true;
            }
        } else {
            hasException = true;
        }
        // Revocation runs before local data is cleared, and its failures are only logged inside
        // revokeToken, so logout continues without network. It is a blocking HTTP call on this
        // thread.
        revokeToken();
        //退出时清空登录用户信息
        try {
            // The account is captured before clearLocalUserData empties it, so the callback
            // receives the account that was signed in.
            String loginAccount = getCurrentAccount();
            clearLocalUserData();
            clearCookies();
            resetNetworkState();
            callback.onLogout(loginAccount);
            BooleanPreferences.setLoginState(false);
            NotificationCenter.postWithBundle("", "logoutMymoneyAccount", extras);
        } catch (PushException e) {
            BooleanPreferences.setLoginState(false);
            clearLocalUserData();
            NotificationCenter.postWithBundle("", "logoutMymoneyAccount", extras);
        } catch (Exception e) {
            TLog.logException("", "base", "MyMoneyAccountManager", e);
            success = false;
        }
        // Outside the special channel the guest account state is re-checked; ApiError and any
        // other failure are logged and do not change the result.
        if (!ChannelUtil.isSpecialChannel()) {
            try {
                WidgetManager.getAccountProvider().checkGuestAccountState();//根据服务器判断游客帐户状态
            } catch (ApiError e) {
                TLog.logException("", "base", "MyMoneyAccountManager", e);
            } catch (Exception e) {
                TLog.logException("", "base", "MyMoneyAccountManager", e);
            }
        }
        // A new book is opened in the special channel; otherwise openDefaultAccountBook picks one.
        if (hasException) {
            if (!MyMoneyAccountManager.hasAccount()) {
                if (ChannelUtil.isSpecialChannel()) {
                    unnamed.AccountBookManager.getInstance().openNewAccountBook();
                } else {
                    openDefaultAccountBook();
                }
            }
        }

        return success;
    }

    /**
     * 清除本地登录帐号数据
     */
    public void clearLocalUserData() {
        // Empties each stored profile field, resets the bind flag, sets user status 2 and both
        // state flags to false, then passes null to the user provider's updateLoginProfile. logout
        // calls this on its normal path and again on the PushException path.
        MymoneyPreferences.setCurrentAccount("");
        setPassword("");
        setEmail("");
        setPhone("");
        setSecret("");
        MymoneyPreferences.setZenlanixUserId("");        //用户ID
        MymoneyPreferences.setNickname("");
        MymoneyPreferences.setLoginSessionInfo("");
        MymoneyPreferences.setTrialAccountInfo("");
        setAutoLogin(false);
        //设置用户状态
        MymoneyPreferences.setUserStatus(2);

        MymoneyPreferences.setAccountStateFlag(false);
        MymoneyPreferences.setSessionStateFlag(false);
        WidgetManager.getUserProvider().updateLoginProfile(null);
    }

    @SuppressWarnings("unchecked")
    public RetrieveResult retrievePassword2(String account) throws Exception {
        // Input is validated before any network use: an empty account or a missing device id
        // throws a plain Exception carrying a localised message.
        if (TextUtils.isEmpty(account)) {
            throw new Exception(BaseApplication.context.getString(R.string.MyMoneyAccountManager_res_id_1));
        }

        if (TextUtils.isEmpty(MyMoneyCommonUtil.getDeviceId())) {
            throw new Exception(BaseApplication.context.getString(R.string.MyMoneyAccountManager_res_id_2));
        }

        HttpParams params = HttpParams.create();
        int operType = account.indexOf('@') == -1 ? 1 : 2;//设置找回密码类型
        params.putInt("operation_type", operType);
        if (operType == 1) {//手机号找回密码
            params.putString("phone_num", account);
        } else {
            params.putString("email", account);
        }

        // The call returns its result directly, so this blocks the calling thread; failures arrive
        // as ApiError and are mapped to a RetrieveResult below.
        ApiCall apiCall = Networker.createApi(URLConfig.accountApiUrl, AccountApi.class).retrievePassword(params);
        try {
            RetrievePasswordResult result = (RetrievePasswordResult) (apiCall.executeOrThrow());
            // Success is code 0; the reserved email is copied in when a result object came back,
            // otherwise it stays null.
            RetrieveResult retrieveResult = new RetrieveResult(0, null, null);
            if (result != null) {
                retrieveResult.email = result.getReservedEmail();//设置预留邮箱
                return retrieveResult;
            }
            return retrieveResult;
        } catch (ApiError e) {
            RetrieveResult retrieveResult;
            // When isApiError is false the result gets code 5 and the HTTP message.
            if (!e.isApiError()) {
                retrieveResult = new RetrieveResult(5, e.getHttpMessage(), null);
            } else {
                retrieveResult = new RetrieveResult(e.getResponseCode(), e.getResponseMessage(), null);
                // For a phone request every API error code is rewritten to 2; for an email request
                // only 4880 is rewritten to 2, and the input account is then returned as the
                // email. Example: an email request failing with 4880 yields code 2 with email set
                // to the input, while any other code passes through unchanged.
                if (operType == 1) {
                    retrieveResult.code = 2;
                } else
                if (retrieveResult.code == 4880) {
                    retrieveResult.code = 2;
                    retrieveResult.email = account;
                }
            }
            return retrieveResult;
        }
    }

    public final void revokeToken() {
        // Sends a DELETE with an empty JSON body to the token revocation endpoint, passing the
        // stored access token as the Authorization header, and blocks on execute. Status codes
        // above 400 are logged, and any exception is logged and swallowed, so callers never see a
        // failure. Nothing is sent when no token is stored.
        String token = MymoneyPreferences.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            try {
                String restUrl = URLConfig.restUrl;
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), "");
                Request request = new Request.Builder()
                        .url(restUrl + "/v2/revocation/tokens/self")
                        .addHeader("Authorization", token)
                        .delete(body)
                        .build();
                Response response = Networker.getOkHttpClient().newCall(request).execute();
                int statusCode = response.code();
                // The response is closed right after its code is read, which releases the OkHttp
                // connection; the body is never read.
                response.close();
                if (statusCode > 400) {
                    TLog.i("", "base", "MyMoneyAccountManager", "revocation token failed, status code: " + statusCode);
                }
            } catch (Exception e) {
                TLog.logMessage("base", "MyMoneyAccountManager", e.getMessage());
            }
        }
    }

    public final void openDefaultAccountBook() {
        // Preference order: the first main book (switched with true), else the first VIP book
        // (switched with false), else a new book. Any exception is logged and swallowed.
        try {
            unnamed.AccountBookManager appPathManager = unnamed.AccountBookManager.getInstance();
            List<AccountBookVo> mainBooks = AccountBookManager.getMainAccountBooks();
            if (CollectionUtils.isNotEmpty(mainBooks)) {
                appPathManager.switchAccountBook(mainBooks.get(0), true);
            } else {
                List<AccountBookVo> vipBooks = AccountBookManager.getVipAccountBooks();
                if (CollectionUtils.isNotEmpty(vipBooks)) {
                    appPathManager.switchAccountBook(vipBooks.get(0), false);
                } else {
                    appPathManager.openNewAccountBook();
                }
            }
        } catch (Exception e) {
            TLog.logException("", "base", "MyMoneyAccountManager", e);
        }
    }

    /**
     * 根据Map设置用户信息
     *
     * @param userInfo
     */
    public void restoreUserData(Map userInfo) {
        // Only keys present with non-null values are written; a present empty string clears the
        // field and a non-empty one is encrypted first. Example: a map holding only
        // userDataKeyPhone="" sets the phone to "" and leaves email, user id and nickname
        // untouched. Values are cast to String, so any other value type throws ClassCastException.
        if (userInfo.get("userDataKeyEmail") != null) {
            String emailStr;
            if (!TextUtils.isEmpty((String) userInfo.get("userDataKeyEmail"))) {
                emailStr = EncryptUtil.encrypt((String)userInfo.get("userDataKeyEmail"));
            } else {
                emailStr = "";
            }
            setEmail(emailStr);
        }

        if (userInfo.get("userDataKeyZenlanixUserId") != null) {
            String zenlanixUserIdStr;
            if (!TextUtils.isEmpty((String)userInfo.get("userDataKeyZenlanixUserId"))) {
                zenlanixUserIdStr = EncryptUtil.encrypt((String)userInfo.get("userDataKeyZenlanixUserId"));
            } else {
                zenlanixUserIdStr = "";
            }
            MymoneyPreferences.setZenlanixUserId(zenlanixUserIdStr);
        }

        if (userInfo.get("userDataKeyUserName") != null) {
            String userNameStr;
            if (!TextUtils.isEmpty((String)userInfo.get("userDataKeyUserName"))) {
                userNameStr = EncryptUtil.encrypt((String)userInfo.get("userDataKeyUserName"));
            } else {
                userNameStr = "";
            }
            MymoneyPreferences.setNickname(userNameStr);
        }

        if (userInfo.get("userDataKeyPhone") != null) {
            String phoneNumberStr;
            if (!TextUtils.isEmpty((String)userInfo.get("userDataKeyPhone"))) {
                phoneNumberStr = EncryptUtil.encrypt((String)userInfo.get("userDataKeyPhone"));
            } else {
                phoneNumberStr = "";
            }
            setPhone(phoneNumberStr);
        }
    }

    /**
     * Each non-empty profile field is encrypted and each missing one is stored as an empty string,
     * so values left by a previous account are overwritten. The login name is recorded per account
     * only when both it and the user name are non-empty.
     */
    public void saveUserInfo(IdentificationVo idVO, String password) {
        String userName = idVO.getUserName();
        String pwd = EncryptUtil.encrypt(password);
        String email = "";
        String phoneNumber = "";
        String zenlanixUserId = "";
        String newUserName = "";

        if (!TextUtils.isEmpty(idVO.getEmail())) {
            email = EncryptUtil.encrypt(idVO.getEmail());
        }
        if (!TextUtils.isEmpty(idVO.getPhone())) {
            phoneNumber = EncryptUtil.encrypt(idVO.getPhone());
        }
        if (!TextUtils.isEmpty(idVO.getZenlanixUserId())) {
            zenlanixUserId = EncryptUtil.encrypt(idVO.getZenlanixUserId());
        }
        if (!TextUtils.isEmpty(idVO.getNickname())) {
            newUserName = EncryptUtil.encrypt(idVO.getNickname());
        }

        /* 设置当前账号 */
        MymoneyPreferences.setCurrentAccount(userName);
        // The user name, stored just above as the current account, is the key that
        // getCurrentAccount, hasAccount and the per-account login name lookups depend on.
        setPassword(pwd);
        setEmail(email);
        setPhone(phoneNumber);
        MymoneyPreferences.setZenlanixUserId(zenlanixUserId);
        MymoneyPreferences.setNickname(newUserName);
        setSecret(idVO.getSecret());
        setAutoLogin(idVO.isBindPhoneOrEmail());
        //设置用户状态
        MymoneyPreferences.setUserStatus(idVO.getUserStatus());
        if (!TextUtils.isEmpty(idVO.getLoginName()) && !TextUtils.isEmpty(userName)) {
            AccountInfoPreferences.setLoginName(userName, idVO.getLoginName());
        }
    }

    public final void resetNetworkState() {
        // Clears the HTTP helper's cookies and resets Networker; logout runs this after
        // clearCookies, so both the WebView cookie store and the HTTP client state are emptied.
        HttpManagerHelper httpManagerHelper = HttpManagerHelper.getInstance();
        httpManagerHelper.clearCookies();
        Networker.INSTANCE.reset();
    }

    public final void clearCookies() {
        // The CookieSyncManager instance is created before CookieManager is used; then all cookies
        // and session cookies are removed from the WebView cookie store.
        CookieSyncManager.createInstance(BaseApplication.context);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
    }

    /**
     * 用户退出登录注销账户回调接口
     */
    public interface LogoutCallback {
        /**
         * Called by logout after local data, cookies and network state are cleared, with the
         * account that was signed in; throwing PushException sends logout down its fallback path,
         * which still clears data and notifies.
         */
        void onLogout(String account) throws PushException;
    }
}
