package com.beltezo.model;

import android.text.TextUtils;

import com.beltezo.util.AESEncryptUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用登录用户列表（登录历史）。AccountManager stores it as CipherUtils.encrypt(toJson(list)) and
 * hands that stored text to fromJson, which decrypts it first.
 */
public class RecentLoginUserAccountList {

    public List<UserAccountValue> userAccounts = new ArrayList<>();

    public static String toJson(RecentLoginUserAccountList list) throws JSONException {
        JSONArray users = new JSONArray();
        for (UserAccountValue user : list.userAccounts) {
            JSONObject obj = new JSONObject();
            obj.putOpt("userId", user.userId);
            obj.putOpt("account", user.account);
            obj.putOpt("username", user.username);
            obj.putOpt("headPortraitUrl", user.headPortraitUrl);
            obj.putOpt("password", user.password);
            obj.putOpt("thirdParty", user.thirdParty);
            obj.put("lastLoginTime", user.lastLoginTime);
            obj.put("loginType", user.loginType);
            users.put(obj);
        }
        JSONObject top = new JSONObject();
        top.put("userAccounts", users);
        return top.toString();
    }

    public static RecentLoginUserAccountList fromJson(String stored) throws JSONException {
        String json = stored;
        try {
            // the key EncryptUtil.encrypt writes with
            json = AESEncryptUtil.decryptAESStr(stored, 2);
        } catch (Exception e) {
            throw new JSONException("cannot decrypt recent login user list");
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONArray users = new JSONObject(json).optJSONArray("userAccounts");
        if (users == null) {
            return null;
        }
        RecentLoginUserAccountList list = new RecentLoginUserAccountList();
        for (int i = 0; i < users.length(); i++) {
            JSONObject obj = users.getJSONObject(i);
            UserAccountValue user = new UserAccountValue(obj.optString("userId", null),
                    obj.optString("account", null), obj.optString("headPortraitUrl", null),
                    obj.optString("password", null), obj.optString("thirdParty", null),
                    obj.optLong("lastLoginTime"), obj.optInt("loginType"));
            user.username = obj.optString("username", null);
            list.userAccounts.add(user);
        }
        return list;
    }

    public List<UserAccountValue> getUserList() {
        return userAccounts;
    }

    /** Adds the user at the head of the list; an entry of the same user is dropped first. */
    public void addUser(UserAccountValue user) {
        if (user == null) {
            return;
        }
        userAccounts.remove(user);
        userAccounts.add(0, user);
    }

    /** Overwrites the entry of the same user in place, or adds the user when there is none. */
    public void replaceUser(UserAccountValue user) {
        if (user == null) {
            return;
        }
        int index = userAccounts.indexOf(user);
        if (index == -1) {
            userAccounts.add(0, user);
        } else {
            userAccounts.set(index, user);
        }
    }

    public boolean removeUser(UserAccountValue user) {
        return user != null && userAccounts.remove(user);
    }

    public boolean updatePassword(UserAccountValue user, String password) {
        int index = userAccounts.indexOf(user);
        if (index == -1) {
            return false;
        }
        userAccounts.get(index).password = password;
        return true;
    }

    public boolean updateUsername(UserAccountValue user, String username) {
        int index = userAccounts.indexOf(user);
        if (index == -1) {
            return false;
        }
        userAccounts.get(index).username = username;
        return true;
    }

    /**
     * One login: loginType is the login way (1 phone, 2 email, 3 wechat, 4 qq, 5 sina, 6 xiaomi, 7 flyme,
     * 8 huawei, 9 one-click, 11 ...); the same account with the same login type is the same user.
     */
    public static final class UserAccountValue {
        private String userId;
        private String account;
        private String username;
        private String headPortraitUrl;
        private String password;
        private String thirdParty;
        private long lastLoginTime;
        private int loginType;

        public UserAccountValue(String userId, String account, String headPortraitUrl, String password,
                                String thirdParty, long lastLoginTime, int loginType) {
            this.userId = userId;
            this.account = account;
            this.headPortraitUrl = headPortraitUrl;
            this.password = password;
            this.thirdParty = thirdParty;
            this.lastLoginTime = lastLoginTime;
            this.loginType = loginType;
        }

        public String getUserId() {
            return userId;
        }

        public String getAccount() {
            return account;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getPassword() {
            return password;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }

        public int getLoginType() {
            return loginType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof UserAccountValue)) {
                return false;
            }
            UserAccountValue that = (UserAccountValue) o;
            return loginType == that.loginType && TextUtils.equals(account, that.account);
        }

        @Override
        public int hashCode() {
            return (account == null ? 0 : account.hashCode()) * 31 + loginType;
        }
    }
}
