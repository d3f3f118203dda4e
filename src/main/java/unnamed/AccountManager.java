/*
 * Keeps the signed-in account's state in preferences and runs logout, the recent-login store and a
 * few account network calls. Identity fields are encrypted with CipherUtils.encryptDefault before
 * AppPreferences stores them, and clearAccountData resets them to empty strings. The recent-login
 * store is a JSON list in AccountPrefs; each edit method parses it, changes it and writes it back
 * encrypted. logout first captures the token, the account name and the cloud-book state, then
 * revokes the token and clears data, cookies and client cookies, then notifies the listener and
 * event bus and may switch the current book. Static accessors read preferences directly, and the
 * instance methods are reached through the eagerly built singleton.
 */
package unnamed;


import com.beltezo.http.ApiCall;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zenlanix.lib.base.R;
import com.beltezo.common.url.URLConfig;
import com.beltezo.data.kv.AccountKv;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.BindInfo;
import com.beltezo.model.IdentificationVo;
import com.beltezo.model.RecentLoginUserAccountList;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.push.PushException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;

public class AccountManager {

    /**
     * Eagerly created singleton through which the instance methods such as logout, saveUserData
     * and requestPasswordReset are called.
     */
    public static final AccountManager instance = new AccountManager();

    /**
     * In-memory flag set only by setLoggedIn; it is not persisted and is independent of
     * isLoggedIn, which checks the stored account name.
     */
    public static boolean loggedIn;

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * True only when a named account is stored; a guest account alone does not count, whereas
     * hasAccount accepts one through getCurrentAccount.
     */
    public static boolean hasUserAccount() {
        return !TextUtils.isEmpty(getAccountName());
    }

    public static boolean getLoggedIn() {
        return loggedIn;
    }

    /** The called forms of the account screens: logged in (an account is stored), has an account (a guest one counts), the e-mail and phone. */
    public static boolean isLoggedIn() {
        return hasUserAccount();
    }

    public static boolean hasAccount() {
        return !TextUtils.isEmpty(getCurrentAccount());
    }

    public static String getEmail() {
        return AppPreferences.getCurrentEmail();
    }

    public static String getPhone() {
        return AppPreferences.getCurrentPhone();
    }

    /**
     * Changes only the in-memory flag; no preference is written.
     */
    public static void setLoggedIn(boolean loggedIn) {
        AccountManager.loggedIn = loggedIn;
    }

    public static boolean isSyncEnabled() {
        return AppPreferences.hasPhoneOrEmailBinding();
    }

    /**
     * Returns the phone-or-email bound flag that setVerified writes, which saveIdentification sets
     * from the server bind state and clearAccountData resets to false.
     */
    public static boolean isFirstLogin() {
        return AppPreferences.isPhoneOrEmailBound();
    }

    /**
     * Returns 0 when no account is stored; otherwise takes the VIP status from the account's
     * key-value store, and only if that is 0 falls back to AccountInfoPrefs, giving 1 for a VIP
     * and 0 otherwise. For example, a status of 0 plus isVip true yields 1.
     */
    public static int getAccountType() {
        int accountType = 0;
        String account = getAccountName();
        if (!TextUtils.isEmpty(account)) {
            AccountKv kv = AccountKv.getOrCreate(account);
            accountType = kv.getSuiVipStatus();
            if (accountType == 0) {
                accountType = AccountInfoPrefs.isVip(account) ? 1 : 0;
            }
        }
        return accountType;
    }


    /**
     * Each key is handled only when present in the map, so an absent key leaves its stored value
     * untouched while an empty string clears it to "". Non-empty values are encrypted before
     * storage, and a non-String value causes a ClassCastException.
     */
    public void saveUserData(Map userData) {
        if (userData.get("userDataKeyEmail") != null) {
            String email = TextUtils.isEmpty((String) userData.get("userDataKeyEmail"))
                ? "" : CipherUtils.encryptDefault((String) userData.get("userDataKeyEmail"));
            setEmail(email);
        }

        if (userData.get("userDataKeyZenlanixUserId") != null) {
            String zenlanixUserId = TextUtils.isEmpty((String) userData.get("userDataKeyZenlanixUserId"))
                ? "" : CipherUtils.encryptDefault((String) userData.get("userDataKeyZenlanixUserId"));
            AppPreferences.setZenlanixUserId(zenlanixUserId);
        }
        if (userData.get("userDataKeyUserName") != null) {
            String userName = TextUtils.isEmpty((String) userData.get("userDataKeyUserName"))
                ? "" : CipherUtils.encryptDefault((String) userData.get("userDataKeyUserName"));
            AppPreferences.setUserName(userName);
        }
        if (userData.get("userDataKeyPhone") != null) {
            setPhone(TextUtils.isEmpty((String) userData.get("userDataKeyPhone"))
                ? "" : CipherUtils.encryptDefault((String) userData.get("userDataKeyPhone")));
        }
    }

    /**
     * Replaces the whole stored identity from a login response. The password is encrypted even if
     * empty, but empty email, phone, user id and user name are stored as "".
     */
    public void saveIdentification(IdentificationVo identification, String password) {
        String encryptedPhonePass = CipherUtils.encryptDefault(password);
        String email = !TextUtils.isEmpty(identification.getEmail()) ? CipherUtils.encryptDefault(identification.getEmail()) :"";
        String phoneNo = !TextUtils.isEmpty(identification.getPhoneNo()) ? CipherUtils.encryptDefault(identification.getPhoneNo()) :"";
        String zenlanixUserId = !TextUtils.isEmpty(identification.getZenlanixUserId()) ? CipherUtils.encryptDefault(identification.getZenlanixUserId()) : "";
        String userName = !TextUtils.isEmpty(identification.getUserName()) ? CipherUtils.encryptDefault(identification.getUserName()) : "";
        // The account name is stored as given, without encryption, unlike the other identity
        // fields.
        AppPreferences.setCurrentAccount(identification.getAccount());
        setPassword(encryptedPhonePass);
        setEmail(email);
        setPhone(phoneNo);
        AppPreferences.setZenlanixUserId(zenlanixUserId);
        AppPreferences.setUserName(userName);
        // The bind list goes through setAvatarUrl, which encrypts it into the bind-third-list
        // preference that getBindInfoList later parses.
        setAvatarUrl(identification.getBindThirdList());
        setVerified(identification.isBind());
        AppPreferences.setSystemSetPasswordMode(identification.getSystemPwd());
        // The nickname is kept per account and is written only when both it and the account are
        // non-empty, so an empty nickname keeps any earlier one.
        if (!TextUtils.isEmpty(identification.getNickName()) && !TextUtils.isEmpty(identification.getAccount())) {
            AccountInfoPrefs.setNickName(identification.getAccount(), identification.getNickName());
        }
    }

    public static void setPassword(String encryptedPassword) {
        AppPreferences.setCurrentAccountPassword(encryptedPassword);
    }

    /**
     * Expects plain text and encrypts non-empty input itself; an empty value is stored as "" so
     * that clearing needs no cipher call.
     */
    public static void setAvatarUrl(String avatarUrl) {
        AccountPrefs.setCurrentBindThirdList(TextUtils.isEmpty(avatarUrl) ? "" :  CipherUtils.encryptDefault(avatarUrl));
    }

    public static void setEmail(String email) {
        AppPreferences.setCurrentEmail(email);
    }

    public static void setPhone(String phoneNo) {
        AppPreferences.setCurrentPhone(phoneNo);
    }

    public static void setVerified(boolean verified) {
        AppPreferences.setPhoneOrEmailBound(verified);
    }

    public static String getAccountName() {
        return AppPreferences.getCurrentAccount();
    }

    /**
     * Returns the value stored by setPassword, which saveIdentification passes already encrypted.
     */
    public static String getAccountEmail() {
        return AppPreferences.getCurrentAccountPassword();
    }

    /**
     * Returns the email preference written by setEmail.
     */
    public static String getNickName() {
        return AppPreferences.getCurrentEmail();
    }

    /**
     * Returns the phone preference written by setPhone.
     */
    public static String getZenlanixUserId() {
        return AppPreferences.getCurrentPhone();
    }

    public static List<BindInfo> getBindInfoList() {
        List<BindInfo> infoList = new ArrayList();
        String infoListJson = AccountPrefs.getCurrentBindThirdList();
        if (!TextUtils.isEmpty(infoListJson)) {
            List<BindInfo> l = JsonUtils3.fromJsonList(infoListJson, BindInfo.class);
            if (CollectionUtilsKt.isNotEmptyCollection(l)) {
                infoList.addAll(l);
            }
        }
        return infoList;
    }

    /**
     * Decrypts the value getSessionId returns, which is the user-id preference that
     * saveIdentification stores encrypted.
     */
    public static String getEncryptedToken() {
        return CipherUtils.decrypt(getSessionId());
    }


    public static String getSessionId() {
        return AppPreferences.getZenlanixUserId();
    }

    public static String getUserPhone() {
        return AppPreferences.getCurrentPhone();
    }


    /**
     * Tries, in order, the email preference, the phone preference, the per-account nickname and
     * finally the account name, returning the first non-empty one. With no email but a stored
     * phone, the phone value is returned.
     */
    public static String getLoginKey() {
        String loginKey = getNickName();
        if (!TextUtils.isEmpty(loginKey)) {
            return loginKey;
        }
        loginKey = getZenlanixUserId();
        if (!TextUtils.isEmpty(loginKey)) {
            return loginKey;
        }
        loginKey = AccountInfoPrefs.getNickName(getAccountName());
        if (!TextUtils.isEmpty(loginKey)) {
            return loginKey;
        }
        return getAccountName();
    }

    public static String getAlternateLoginKey() {
        return getDisplayName();
    }

    /**
     * Same sources as getLoginKey but with the per-account nickname first, so a stored nickname
     * wins over email and phone.
     */
    public static String getDisplayName() {
        String displayName = AccountInfoPrefs.getNickName(getAccountName());
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        displayName = getNickName();
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        displayName = getZenlanixUserId();
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return getAccountName();
    }


    /**
     * Falls back to the guest account when no named account is stored, and never returns null; it
     * returns "" when neither exists.
     */
    public static String getCurrentAccount() {
        String account = AccountManager.getAccountName();
        if (TextUtils.isEmpty(account)) {
            account = GuestAccountStore.getGuestAccount();
        }

        return account == null ? "" : account;
    }


    /**
     * A PushException thrown here is handled apart from other failures in logout.
     */
    public interface LogoutListener {
        void onLogout(String account) throws PushException;
    }

    /**
     * Returns false only when clearing or the listener fails with an exception other than
     * PushException. The guest-account check and the book switch below run in every case.
     */
    public boolean logout(LogoutListener listener) {
        Bundle logoutEvent = new Bundle();
        // The authorization is read before revokeToken and clearAccountData run, so the logout
        // event carries the value as it was at the start.
        logoutEvent.putString(BaseApplication.application.getString(R.string.complete_token), AppPreferences.getZenlanixAuthorization());

        boolean success = true;
        boolean hasCloudBook = false;
        // The cloud-book state is decided before any data is cleared, since clearing may change
        // what these checks see.
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        if (book != null && !TextUtils.isEmpty(book.getBindAccount())
            || AccountBookUtils.isCurrentBookFlag()) {
            hasCloudBook = true;
        }
        // Runs before clearAccountData because revokeToken reads the stored authorization.
        revokeToken();

        try {
            // Captured before clearAccountData sets the stored account name to "".
            String logoutAccount = AccountManager.getAccountName();
            clearAccountData();
            clearCookies();
            resetNetworkState();

            listener.onLogout(logoutAccount);
            PreferenceHelper.setLoginState(false);
            EventBus.dispatch("", "logoutMymoneyAccount", logoutEvent);
        } catch (PushException e) {
            PreferenceHelper.setLoginState(false);
            clearAccountData();
            EventBus.dispatch("", "logoutMymoneyAccount", logoutEvent);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", TAG, e);
            success = false;
        }

        // Failures of the guest-account check are logged only and do not affect the returned
        // result.
        if (!ChannelManager.isSuiCloudPackage()){
            try {
                WidgetManager.getGuestAccountService().checkGuestAccountState();
            } catch (ApiError e) {
                LogHelper.logCaught("", "base", TAG, e);
            } catch (Exception e) {
                LogHelper.logCaught("", "base", TAG, e);
            }
        }

        // The book is changed only when a cloud book was active and no named account remains after
        // logout.
        if (hasCloudBook) {
            if (!AccountManager.hasUserAccount()) {
                // 若现在没有登录, 则跳转到普通随手记
                if (ChannelManager.isSuiCloudPackage()) {
                    AccountBookManager.getInstance().clearCurrentBook();
                } else {
                    switchToDefaultBook();
                }
            }
        }
        return success;
    }

    /**
     * Log tag used by every LogHelper call in this class.
     */
    private static final String TAG = "MyMoneyAccountManager";

    /**
     * Empties every identity field and both tokens, then restores defaults. The recent-login lists
     * are left untouched.
     */
    public void clearAccountData() {
        AppPreferences.setCurrentAccount("");
        setPassword("");
        setEmail("");
        setPhone("");
        setAvatarUrl("");
        AppPreferences.setZenlanixUserId("");
        AppPreferences.setUserName("");
        AppPreferences.setZenlanixAccessToken("");
        AppPreferences.setZenlanixRefreshToken("");
        setVerified(false);

        // Password mode 2 and the two false flags are the values a logged-out state is given here.
        AppPreferences.setSystemSetPasswordMode(2);
        AppPreferences.setFastRegister(false);
        AppPreferences.setOneClickLogin(false);
        WidgetManager.getLoginProfileService().updateLoginProfile(null);
    }

    /**
     * Drops the cookies held by both HTTP clients so that later requests carry no session from the
     * old account.
     */
    public final void resetNetworkState() {
        HttpClientHelper.getInstance().clearCookies();
        Networker.instance.clearCookies();
    }

    public final void clearCookies() {
        // The sync manager is created first, which older Android versions require before
        // CookieManager can be used.
        CookieSyncManager.createInstance(BaseApplication.application);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
    }

    /**
     * Returns null when nothing is stored or parsing throws; the exception is logged, not
     * rethrown.
     */
    public static UserAccountStore getRecentLoginStore() {
        String json = AccountPrefs.getUserAccountList();
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return UserAccountStore.fromJson(json);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", TAG, e);
            return null;
        }
    }

    /**
     * Creates a new store when none is saved; otherwise parses the saved one and appends the
     * account. Parse errors propagate as exceptions, unlike in getRecentLoginStore.
     */
    public static void saveRecentLogin(UserAccountStore.UserAccount account) throws JSONException {
        UserAccountStore accountStore;

        String json = AccountPrefs.getUserAccountList();
        if (TextUtils.isEmpty(json)) {
            accountStore = new UserAccountStore();
            accountStore.addAccount(account);
            String encryptedJson = CipherUtils.encryptDefault(UserAccountStore.toJson(accountStore));
            AccountPrefs.setUserAccountList(encryptedJson);
        } else {
            accountStore = UserAccountStore.fromJson(json);
            // If the stored text parses to null, the account is silently not saved.
            if (accountStore != null) {
                accountStore.addAccount(account);
                String encryptedJson = CipherUtils.encryptDefault(UserAccountStore.toJson(accountStore));
                AccountPrefs.setUserAccountList(encryptedJson);
            }
        }
    }

    /**
     * The login history with avatars and login times (RecentLoginUserAccountList), kept encrypted
     * in AccountPrefs. Null when nothing is stored or the stored value cannot be read.
     */
    public static RecentLoginUserAccountList getRecentLoginUserAccountList() {
        String userListStr = AccountPrefs.getRecentLoginUserList();
        if (TextUtils.isEmpty(userListStr)) {
            return null;
        }
        try {
            return RecentLoginUserAccountList.fromJson(userListStr);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", TAG, e);
            return null;
        }
    }

    /**
     * Adds the user to the head of that history, or with replace updates its entry in place.
     * If a stored list exists but parses to null, nothing is saved.
     */
    public static void saveRecentLoginUser(RecentLoginUserAccountList.UserAccountValue userAccountValue, boolean replace) throws JSONException {
        String json = AccountPrefs.getRecentLoginUserList();
        RecentLoginUserAccountList list = TextUtils.isEmpty(json) ? new RecentLoginUserAccountList() : RecentLoginUserAccountList.fromJson(json);
        if (list != null) {
            if (replace) {
                list.replaceUser(userAccountValue);
            } else {
                list.addUser(userAccountValue);
            }
            AccountPrefs.setRecentLoginUserList(CipherUtils.encrypt(RecentLoginUserAccountList.toJson(list)));
        }
    }

    /**
     * Throws IllegalArgumentException on an empty user name or password, and returns false when
     * the store is missing, unreadable or empty, or no entry matches. It returns true only after a
     * changed password is written back encrypted.
     */
    public static boolean changePassword(String userName, int loginType, String password) throws JSONException {
        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException("userAccount must not be empty");
        }

        if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("newPwd must not be empty");
        }

        String json = AccountPrefs.getUserAccountList();
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        UserAccountStore accountStore = UserAccountStore.fromJson(json);
        if (accountStore == null) {
            return false;
        }
        List<UserAccountStore.UserAccount> userAccountList = accountStore.getAccounts();
        if (CollectionUtilsKt.isEmptyCollection(userAccountList)) {
            return false;
        }

        // An entry matches only when both its id and its login type equal the arguments.
        for (UserAccountStore.UserAccount userAccount : userAccountList) {
            if (userName.equals(userAccount.getId()) && loginType == userAccount.getFrom()) {
                if (!TextUtils.equals(userAccount.getPassword(), password)) {
                    if (accountStore.updatePassword(userAccount, password)) {
                        String encryptedJson = CipherUtils.encryptDefault(UserAccountStore.toJson(accountStore));
                        AccountPrefs.setUserAccountList(encryptedJson);
                        return true;
                    }
                }
                // Only the first matching entry is considered; an unchanged password, e.g. "abc"
                // replaced by "abc", returns false without writing.
                break;
            }
        }
        return false;
    }

    /**
     * Same lookup and rules as changePassword, applied to the user name: it returns true only when
     * a differing name is updated and saved.
     */
    public static boolean changeUsername(String userName, int loginType, String newUsername) throws JSONException {
        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException("userAccount must not be empty");
        }
        if (TextUtils.isEmpty(newUsername)) {
            throw new IllegalArgumentException("newUsername must not be empty");
        }
        String json = AccountPrefs.getUserAccountList();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        UserAccountStore accountStore = UserAccountStore.fromJson(json);
        if (accountStore == null) {
            return false;
        }
        List<UserAccountStore.UserAccount> userAccountList = accountStore.getAccounts();
        if (CollectionUtilsKt.isEmptyCollection(userAccountList)) {
            return false;
        }
        for (UserAccountStore.UserAccount userAccount : userAccountList) {
            if (userName.equals(userAccount.getId()) && loginType == userAccount.getFrom()) {
                if (!TextUtils.equals(userAccount.getUserName(), newUsername)) {
                    if (accountStore.updateUserName(userAccount, newUsername)) {
                        String encryptedJson = CipherUtils.encryptDefault(UserAccountStore.toJson(accountStore));
                        AccountPrefs.setUserAccountList(encryptedJson);
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Removes the first entry matching both user name and login type. Unlike the change methods,
     * the loop continues past a match whose removal reports false.
     */
    public static boolean removeRecentLoginByAccount(String userName, int loginType) throws JSONException {

        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException("userAccount must not be empty");
        }
        String json = AccountPrefs.getUserAccountList();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        UserAccountStore accountStore = UserAccountStore.fromJson(json);
        if (accountStore == null) {
            return false;
        }
        List<UserAccountStore.UserAccount> userAccountList = accountStore.getAccounts();
        if (CollectionUtilsKt.isEmptyCollection(userAccountList)) {
            return false;
        }
        // The method returns right after the first successful removal, so iteration never resumes
        // over the changed store.
        for (UserAccountStore.UserAccount userAccount : userAccountList) {
            if (userName.equals(userAccount.getId()) && loginType == userAccount.getFrom()) {
                if (accountStore.removeAccount(userAccount)) {
                    String encryptedJson = CipherUtils.encryptDefault(UserAccountStore.toJson(accountStore));
                    AccountPrefs.setUserAccountList(encryptedJson);
                    // Listeners of this group event are told that an entry was removed from the
                    // recent-login list.
                    EventBus.postToGroup("", "recentLoginUserAccountListDelete");
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Removal depends on how removeAccount matches the given object. The event is posted and the
     * store rewritten only when it reports a removal, and its result is returned.
     */
    public static boolean removeRecentLogin(UserAccountStore.UserAccount userAccount) throws JSONException {
        String json = AccountPrefs.getUserAccountList();
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        UserAccountStore accountStore = UserAccountStore.fromJson(json);
        if (accountStore != null) {
            boolean remove = accountStore.removeAccount(userAccount);
            if (remove) {
                String encryptedJson = CipherUtils.encryptDefault(UserAccountStore.toJson(accountStore));
                AccountPrefs.setUserAccountList(encryptedJson);
                EventBus.postToGroup("", "recentLoginUserAccountListDelete");
            }
            return remove;
        }
        return false;
    }

    /**
     * Throws with a localized message when the input or the device id is empty. Other non-ApiError
     * exceptions from the call propagate, so a returned result always has a code set.
     */
    public PasswordResetResult requestPasswordReset(String phoneOrEmail) throws Exception {
        if (TextUtils.isEmpty(phoneOrEmail)) {
            throw new Exception(BaseApplication.application.getString(R.string.MyMoneyAccountManager_res_id_1));
        }

        // A device id is required before any request is built.
        if (TextUtils.isEmpty(CommonUtil.getDeviceUuid())) {
            throw new Exception(BaseApplication.application.getString(R.string.MyMoneyAccountManager_res_id_2));
        }

        ParamMap params = ParamMap.create();
        // 不含 '@' 按手机号处理, 否则按邮箱处理
        int operationType = (phoneOrEmail.indexOf('@') == -1) ? 1 : 2;
        params.putInt("operation_type", operationType);
        if (operationType == 1) {
            params.putString("phone_num", phoneOrEmail);
        } else {
            params.putString("email", phoneOrEmail);
        }

        ApiCall<PasswordResponse> call = Networker.createService(URLConfig.userApiUrl, UserApi.class).retrievePassword(params);
        PasswordResetResult result = null;
        try {
            PasswordResponse response = call.executeOrThrow();
            // Code 0 means success; the account is filled only when the response body is non-null.
            result = new PasswordResetResult(0, null, null);
            if (response != null) {
                result.account = response.getAccount();
            }
        } catch (ApiError e) {
            // A failure that is not an API error becomes code 5 with the HTTP message.
            if (!e.isApiError()) {
                result = new PasswordResetResult(5, e.getHttpMessage(), null);
            }
            else {
                result = new PasswordResetResult(e.getResponseCode(), e.getResponseMessage(), null);
                if (operationType == 1) {
                    result.code = 2;
                } else if (result.code == 4880) {
                    result.code = 2;
                    result.account = phoneOrEmail;
                }
            }
        }
        return result;
    }

    /**
     * Returns the parsed response or throws on failure; no error is mapped or caught here.
     */
    public FinishedTaskResult fetchScoresInfo() throws Exception {
        ApiCall<FinishedTaskResult> call = Networker.createService(URLConfig.apiUrl, UserApi.class).getScoresInfo();
        return call.executeOrThrow();
    }

    /**
     * Posts the records and returns the parsed response, throwing on failure like fetchScoresInfo.
     */
    public TaskCompletionResponse submitScoresInfo(List<FinishedTaskResult.FinishedTaskRecord> records) throws Exception {
        ApiCall<TaskCompletionResponse> call = Networker.createService(URLConfig.apiUrl, UserApi.class).postScoresInfo(records);
        return call.executeOrThrow();
    }

    /**
     * Does nothing without a stored authorization; otherwise sends an authenticated DELETE with an
     * empty JSON body to the self-revocation endpoint.
     */
    public final void revokeToken() {
        String authorization = AppPreferences.getZenlanixAuthorization();
        if (TextUtils.isEmpty(authorization)) {
            return;
        }
        try {
            Request request = new Request.Builder().url(URLConfig.authUrl + "/v2/revocation/tokens/self")
                .addHeader("Authorization", authorization)
                .delete(RequestBody.create(MediaType.parse("application/json"), ""))
                .build();
            // OkHttp's execute blocks the calling thread; the response is closed right after its
            // code is read so the connection is released.
            okhttp3.Response resp = Networker.getHttpClient().newCall(request).execute();
            int statusCode = resp.code();
            resp.close();
            // Only codes above 400 are logged, and there is no retry.
            if (statusCode > 400) {
                LogHelper.logDetailed("", "base", TAG, "revocation token failed, status code: " + statusCode);
            }
        } catch (Exception ex) {
            LogHelper.logTag("base", TAG, ex.getMessage());
        }

    }


    /**
     * Prefers the first local book, then the first guest book, and clears the current book when
     * neither exists. Errors are logged and never rethrown.
     */
    public final void switchToDefaultBook() {
        try {
            AccountBookManager accountBookManager = AccountBookManager.getInstance();
            List<AccountBookVo> books = AccountBookService.getLocalBooks();
            if (CollectionUtilsKt.isNotEmptyCollection(books)) {
                    // Local books are switched with true and guest books with false as the second
                    // argument.
                    accountBookManager.switchSuite(books.get(0), true);
            } else {
                // 切出云账本时, 若没有本地账本, 则进游客账本
                List<AccountBookVo> guestAccountBooks = AccountBookService.getGuestBooks();
                if (CollectionUtilsKt.isNotEmptyCollection(guestAccountBooks)) {
                    accountBookManager.switchSuite(guestAccountBooks.get(0), false);
                } else {
                    accountBookManager.clearCurrentBook();
                }
            }
        } catch (Exception ex) {
            LogHelper.logCaught("", "base", TAG,  ex);
        }

    }

}
