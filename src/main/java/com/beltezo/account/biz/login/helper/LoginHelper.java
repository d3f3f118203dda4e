/*
 * Turns server login results into a stored local identity and carries out the follow-up work of a
 * login, plus a few account helpers. loginWithPassword and loginWithCredentials both authenticate
 * through Oauth2Manager, fetch the user profile using the saved authorization, map it to an
 * IdentificationVo with convertUserProfile and then call completeLogin. completeLogin persists the
 * identity before anything else, then backs up guest data, stores registration and profile
 * preferences, marks the app as logged in, runs the caller's callback and upgrades local account
 * books. The other helpers resolve display names, refresh the stored profile, log out of QQ and
 * upload encrypted device details.
 */
package com.beltezo.account.biz.login.helper;

import android.os.Looper;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.account.data.api.ThirdPartLoginManager;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.common.url.URLConfig;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.exception.LoginFailException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.IdentificationVo;
import com.beltezo.util.AESEncryptUtil;
import com.beltezo.vendor.http.Networker;
import com.tencent.tauth.Tencent;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookStorage;
import unnamed.AccountBookService;
import unnamed.AccountInfoPrefs;
import unnamed.AccountPermissionChecker;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.CipherUtils;
import unnamed.CommonUtil;
import unnamed.DeviceInfo3;
import unnamed.EventBus;
import unnamed.GuestAccountStore;
import unnamed.GuestIdManager;
import unnamed.DigestUtils;
import unnamed.LogHelper;
import unnamed.ParamMap;
import unnamed.AccountManager;
import unnamed.UserApi;
import unnamed.ShareParams;
import unnamed.WidgetManager;

public class LoginHelper {

    public interface LoginConstants {
        int[] SUPPORTED_TYPES = {1, 3};
    }

    public interface LoginCallback {
        void onLoginComplete();
    }

    public static IdentificationVo loginWithPassword(String account, String password, LoginCallback callback) throws Exception {
        // A 40-character password is taken as already hashed
        String sha1Password = password.length() != 40 ? DigestUtils.sha1(password) : password;
        Oauth2Manager.getInstance().loginWithPassword(1, account, sha1Password);
        IdentificationVo identificationVo = loadIdentification();
        // Passing a null profile means completeLogin skips registration preferences and
        // saveLoginProfile on this path.
        completeLogin(identificationVo, sha1Password, callback, null);
        return identificationVo;
    }

    /**
     * Copies profile fields into a new IdentificationVo field by field as mapped below. The key
     * field, when not empty, must be a JSON array of objects carrying "nickname" and
     * "account_from". These are renamed to "nickName" and "from" and stored as the bind-third
     * list. Any parse failure, including a missing key or an element that is not an object, is
     * logged and leaves that list unset while the rest of the object is still returned.
     */
    public static IdentificationVo convertUserProfile(ShareParams userProfile) {
        IdentificationVo vo = new IdentificationVo();
        vo.setAccount(userProfile.getTitle());
        vo.setZenlanixUserId(userProfile.getName());
        vo.setEmail(userProfile.getDescription());
        vo.setPhoneNo(userProfile.getLinkUrl());
        vo.setNickName(userProfile.getImageUrl());
        vo.setBind(userProfile.isEnabled());
        vo.setSystemPwd(userProfile.getType());
        if (!TextUtils.isEmpty(userProfile.getKey())) {
            try {
                JSONArray array1 = new JSONArray(userProfile.getKey());
                JSONArray array2 = new JSONArray();
                for (int i = 0; i < array1.length(); i++) {
                    JSONObject object1 = array1.optJSONObject(i);
                    JSONObject object2 = new JSONObject();
                    object2.put("nickName", object1.getString("nickname"));
                    object2.put("from", object1.getString("account_from"));
                    array2.put(object2);
                }
                vo.setBindThirdList(array2.toString());
            } catch (Exception e) {
                LogHelper.logException("登录", "account", "LoginHelper", "convertUserProfileToIdVo", e);
            }
        }
        return vo;
    }

    public static String generateRandomHex() {
        // Long.toHexString treats the value as unsigned and drops leading zeros, so the length
        // varies: 255 gives "ff", and any negative value gives all 16 digits.
        return Long.toHexString(new Random().nextLong());
    }

    public static IdentificationVo getIdentification() throws Exception {
        return loadIdentification();
    }

    /**
     * Matches the account type case-sensitively; an unknown type or null gives an empty string.
     */
    public static String getThirdPartName(String accountType) {
        if ("wechat".equals(accountType)) {
            return BaseApplication.application.getString(R.string.third_part_weixin);
        } else if ("sina".equals(accountType)) {
            return BaseApplication.application.getString(R.string.third_part_weibo);
        } else if ("qq".equals(accountType)) {
            return "QQ";
        } else if ("flyme".equals(accountType)) {
            return "Flyme";
        } else if ("xiaomi".equals(accountType)) {
            return BaseApplication.application.getString(R.string.third_part_xiaomi);
        } else if ("huawei".equals(accountType)) {
            return BaseApplication.application.getString(R.string.third_part_huawei);
        }
        return "";
    }

    /**
     * Throws only when storing the identity fails. Errors from the account book upgrade are logged
     * and swallowed, so the login still counts as done.
     */
    public static void completeLogin(IdentificationVo vo, String password, LoginCallback callback, ShareParams userProfile) throws Exception {
        // Storing comes first. If it fails, both account data and the token are cleared before
        // rethrowing, so no half-logged-in state is left behind.
        try {
            storeIdentification(vo, password);
        } catch (Exception e) {
            AccountManager.getInstance().clearAccountData();
            Oauth2Manager.getInstance().clearToken();
            throw e;
        }
        if (GuestIdManager.hasLocalGuestId()) {
            WidgetManager.getAccountApi().backupGuestAccountInfo();
            GuestAccountStore.backupGuestAccount();
            BookStorage accountBookConfig2 = BookStorage.getInstance("guest_account");
            // The backup tip is flagged only when the guest store holds at least one account book
            // and no deletable book is found.
            if (accountBookConfig2.countAccountBooks() > 0 && WidgetManager.getAccountBookApi().getDeletableAccountBook() == null) {
                GuestAccountStore.setShouldShowBackupTips(true);
            }
        }
        if (userProfile != null) {
            AppPreferences.setRegisterTime(userProfile.getTag());
            AppPreferences.setRegisterFrom(userProfile.getNickname());
            AppPreferences.setRegisterType(userProfile.getExtra());
            saveLoginProfile(vo.getAccount(), userProfile);
        }
        StatisticData.instance.setAgreeUserPrivacy(true);
        WidgetManager.getLoginAccountApi().addLoginAccount(vo.getAccount());
        WidgetManager.getAccountApi().updateLoginProfile(vo.getAccount());
        // The logged-in flag is set before the callback runs, so the callback already sees a
        // logged-in state.
        AccountManager.setLoggedIn(true);
        if (callback != null) {
            callback.onLoginComplete();
        }
        try {
            List<AccountBookVo> accountBookVos = AccountBookService.listAccountBooks();
            boolean inited = false;
            for (AccountBookVo vo1 : accountBookVos) {
                // Each book whose occasion needs an upgrade is upgraded. The suite change event is
                // posted once, and only if at least one book was upgraded.
                if (AccountPermissionChecker.needsUpgrade(vo1.getOccasion())) {
                    WidgetManager.getUpgradeApi().upgradeLocalAccountBook2Account(vo1);
                    inited = true;
                }
            }
            if (inited) {
                EventBus.postToGroup("", "suiteChange");
            }
        } catch (Exception e) {
            LogHelper.logCaught("登录", "account", "LoginHelper", e);
        }
        StatisticData.instance.setHadSyncedAfterLogin(false);
        WidgetManager.getAccountApi().loadPersonalPermissionConfig();

        EventBus.postToGroup("", "loginMymoneyAccountSuccess");
    }

    /**
     * Does nothing for a null profile. The VIP flag, nickname, birthday and gender are always
     * written. The avatar is written only when no head image upload is pending for the account.
     */
    public static void saveLoginProfile(String accountName, ShareParams userProfile) {
        if (userProfile == null)
            return;
        AccountInfoPrefs.setVip(accountName, userProfile.isVisible());
        String headPath = userProfile.getPlatform();
        if (!AccountInfoPrefs.isNeedUploadHeadImage(accountName)) {
            // If the profile has no avatar path, the third-party login's head image is used and
            // marked uploadable. If that is empty too, an empty path is stored.
            if (TextUtils.isEmpty(headPath)) {
                headPath = ThirdPartLoginManager.getInstance().getHeadImagePath();
                if (!TextUtils.isEmpty(headPath)) {
                    ThirdPartLoginManager.getInstance().setHeadImageUploadable(true);
                }
            }
            AccountInfoPrefs.setAvatarImage(accountName, headPath);
        }
        AccountInfoPrefs.setNickName(accountName, userProfile.getImageUrl());
        AccountInfoPrefs.setBirthday(accountName, userProfile.getTarget());
        AccountInfoPrefs.setGender(accountName, userProfile.getSource());
    }

    public static IdentificationVo loginWithCredentials(String account, String password, LoginCallback callback) throws Exception {
        Oauth2Manager accountManager = Oauth2Manager.getInstance();
        // Unlike loginWithPassword, the password goes to the server as given. It is hashed
        // afterwards, and only for storage in completeLogin.
        accountManager.loginWithPassword(1, account, password);
        IdentificationVo vo;
        ShareParams userProfile;
        try {
            userProfile = accountManager.fetchUserInfo(AppPreferences.getZenlanixAuthorization());
            vo = convertUserProfile(userProfile);
            if (password.length() != 40) {
                password = DigestUtils.sha1(password);
            }
        } catch (Exception e) {
            Oauth2Manager.getInstance().clearToken();
            throw e;
        }
        completeLogin(vo, password, callback, userProfile);
        return vo;
    }

    public static IdentificationVo loadIdentification() throws Exception {
        String authorization = AppPreferences.getZenlanixAuthorization();
        ShareParams userProfile = null;
        // With no saved authorization no fetch is attempted, and the code falls through to the
        // failure below.
        if (authorization != null) {
            userProfile = Oauth2Manager.getInstance().fetchUserInfo(authorization);
        }
        if (userProfile == null) {
            throw new LoginFailException(BaseApplication.application.getString(com.beltezo.account.R.string.msg_server_response_error));
        }
        return convertUserProfile(userProfile);
    }

    public static void logoutQQ() {
        try {
            // Prepares a Looper if the calling thread lacks one, so the call can run on a worker
            // thread.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.application);
            if (tencent.isSessionValid()) {
                tencent.logout(BaseApplication.application);
            }
        } catch (Exception e) {
            LogHelper.logException("登录", "account", "LoginHelper", "logoutQQ", e);
        }
    }

    /**
     * Returns false after saving. A null profile from the fetch makes saveLoginProfile a no-op.
     */
    public static boolean refreshLoginProfile(String accountName) throws Exception {
        ShareParams userProfile = Oauth2Manager.getInstance().fetchUserInfo(AppPreferences.getZenlanixAuthorization());
        saveLoginProfile(accountName, userProfile);
        return false;
    }

    public static void storeIdentification(IdentificationVo vo, String password) {
        AccountManager.getInstance().saveIdentification(vo, password);
    }

    public static boolean uploadTerminalInfo(boolean isPro) throws Exception {
        UserApi userApi = Networker.createService(URLConfig.apiUrl, UserApi.class);
        ParamMap fields = ParamMap.createWithCapacity(3);
        // The same UUID is both embedded in the terminal key text and used as the key that
        // encrypts the device info JSON.
        String uuid = CommonUtil.getUuid();
        String terminal_key = "MyMoney Product Device Key:" + uuid;
        terminal_key = AESEncryptUtil.encryptStrByAES(terminal_key, 3);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Model", DeviceInfo3.getModel());
        jsonObject.put("SystemVersion", DeviceInfo3.getOsVersion());
        jsonObject.put("Platform", CommonUtil.getOsName());
        jsonObject.put("UUID", CommonUtil.getUuid());
        jsonObject.put("Product", CommonUtil.getChannelName());
        jsonObject.put("ProductVersion", CommonUtil.getVersionName());
        String encryptedText = CipherUtils.encryptWithKey(jsonObject.toString(), uuid);
        // The isPro flag only selects the terminal type string sent to the server.
        String terminal_type = isPro ? "android-pro-huawei" : "android";
        fields.putString("terminal_key", terminal_key);
        fields.putString("terminal_type", terminal_type);
        fields.putString("terminal_info", encryptedText);
        // Returns true once this call returns; any failure reaches the caller as an exception.
        userApi.updateVip(fields).b0();
        return true;
    }
}
