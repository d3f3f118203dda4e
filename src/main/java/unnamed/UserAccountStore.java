/*
 * Keeps a list of saved user accounts, most recently added first, and converts it to and from a
 * JSON string. Accounts are identified by id alone, so addAccount replaces an account with the
 * same id and moves it to the front, and the update methods change the stored instance found by
 * id. fromJson reads the array through addAccount so the loaded order matches the JSON order.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放用户账户信息list的类
 */
public class UserAccountStore {
    /**
     * Lookups here call equals on the account passed in, so that account needs a non-null id.
     */
    public List<UserAccount> accounts = new LinkedList<>();

    public static String toJson(UserAccountStore accountStore) throws JSONException {
        // A null store or an empty list gives an empty string rather than JSON.
        if (accountStore == null || CollectionUtilsKt.isEmptyCollection(accountStore.accounts)) {
            return "";
        } else {
            List<UserAccount> accounts = accountStore.accounts;
            JSONArray accountList = new JSONArray();
            for (UserAccount account : accounts) {
                JSONObject accountObj = new JSONObject();
                // putOpt skips null values, so an account with a null password, for example, is
                // written without that key.
                accountObj.putOpt("userAccountListUserName", account.userName);
                accountObj.putOpt("userAccountListPassword", account.password);
                accountObj.putOpt("userAccountListThirdParty", account.thirdParty);
                accountObj.putOpt("userAccountListFrom", account.from);
                JSONObject item = new JSONObject();
                // Each array item is a one-key object mapping the account id to its fields, shaped
                // {"u1":{"userAccountListUserName":"a",...}}; a null id makes putOpt skip it,
                // leaving an empty item.
                item.putOpt(account.id, accountObj);
                accountList.put(item);
            }
            JSONObject topNode = new JSONObject();
            topNode.putOpt("userAccountList", accountList);
            return topNode.toString();
        }
    }

    public static UserAccountStore fromJson(String json) throws JSONException {
        // Empty input, a missing userAccountList or an empty array all return null, not an empty
        // store; malformed JSON throws JSONException.
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = new JSONObject(json);

            //json数组item格式{val:{}}
            JSONArray accountList = obj.optJSONArray("userAccountList");
            if (accountList != null && accountList.length() != 0) {

                UserAccountStore accountStore = new UserAccountStore();

                //倒序添加,使第一个账号最终位于列表最前
                for (int i = accountList.length() - 1; i >= 0; i--) {
                    // getJSONObject throws if an item is not an object. Example: items A, B, C are
                    // added C, B, A and each add prepends, giving [A, B, C]; with A1, B, A2
                    // sharing id A, A1 is added last and replaces A2, giving [A1, B].
                    JSONObject item = accountList.getJSONObject(i);
                    Iterator<String> keys = item.keys();//获得key的迭代器

                    //json遍历
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject accountObj = item.optJSONObject(key);
                        // A value that is not an object is skipped instead of failing the whole
                        // load.
                        if (accountObj == null) {
                            continue;
                        }
                        // Missing fields read as an empty string, or 0 for from.
                        String userName = accountObj.optString("userAccountListUserName");
                        String password = accountObj.optString("userAccountListPassword");
                        String thirdParty = accountObj.optString("userAccountListThirdParty");
                        int from = accountObj.optInt("userAccountListFrom");
                        UserAccount user = new UserAccount(key, userName, password, thirdParty, from);
                        accountStore.addAccount(user);
                    }
                }
                return accountStore;
            } else {
                return null;
            }
        }
        return null;
    }

    public void addAccount(UserAccount account) {
        if (account == null)
            return;
        //dedup
        int index = accounts.indexOf(account);
        // Removing by index before add(0, ...) keeps one entry per id; the new object replaces the
        // old one and goes to the front.
        if (index != -1) {
            accounts.remove(index);
        }
        accounts.add(0, account);
    }

    public boolean removeAccount(UserAccount account) {
        // Removal matches by id, so any UserAccount with the same id removes the stored one; null
        // returns false.
        return account != null && accounts.remove(account);
    }

    public List<UserAccount> getAccounts() {
        // Read-only view: it reflects later changes to the list but rejects writes through it.
        return Collections.unmodifiableList(accounts);
    }

    /**
     * 根据账号，更新其密码
     */
    public boolean updatePassword(UserAccount user, String password) {
        // A null user or an empty password changes nothing and returns false.
        if (user == null || TextUtils.isEmpty(password)) {
            return false;
        }

        int index = accounts.indexOf(user);
        if (index == -1) {
            return false;
        }
        UserAccount account = accounts.get(index);

        // Returns true only when the stored password actually changed; setting the same value
        // returns false.
        if (!TextUtils.equals(password, account.getPassword())) {
            account.password = password;
            return true;
        }

        return false;
    }

    /**
     * 根据账号，更新其用户名
     */
    public boolean updateUserName(UserAccount user, String userName) {
        // Same lookup and change rule as updatePassword, applied to the user name.
        if (user == null || TextUtils.isEmpty(userName)) {
            return false;
        }

        int index = accounts.indexOf(user);
        if (index == -1) {
            return false;
        }
        UserAccount account = accounts.get(index);

        if (!TextUtils.equals(userName, account.getUserName())) {
            account.userName = userName;
            return true;
        }

        return false;
    }

    /**
     * 以id判断是否为同一账号
     */
    public static final class UserAccount {
        public String id;
        public String userName;
        public String password;
        public String thirdParty;
        public int from;

        public UserAccount(String id, String userName, String password, String thirdParty, int from) {
            this.id = id;
            this.userName = userName;
            this.password = password;
            this.thirdParty = thirdParty;
            this.from = from;
        }

        public String getId() {
            return id;
        }

        public int getFrom() {
            return from;
        }

        public String getPassword() {
            return password;
        }

        public String getUserName() {
            return userName;
        }

        @Override
        public int hashCode() {
            // hashCode and equals use only id, so a null id throws NullPointerException in
            // hashCode and in equals called on that account.
            return id.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || UserAccount.class != o.getClass())
                return false;
            UserAccount that = (UserAccount) o;
            return this.id.equals(that.id);
        }
    }
}
