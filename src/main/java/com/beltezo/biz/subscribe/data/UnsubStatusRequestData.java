/*
 * Holds the fields of a JSON request keyed by a user type. Type 1 sends the account name and type
 * 2 sends the last sync push token; the product and system names are filled at construction.
 * setUserType assigns the type and loads the matching credential, isValid checks the credential
 * that type needs, and toJson writes all five fields whatever the type.
 */
package com.beltezo.biz.subscribe.data;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import unnamed.AccountManager;
import unnamed.AppPreferences;
import com.beltezo.utils.MyMoneyCommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsubStatusRequestData {

     public String userName = "";
     public String token = "";
     public String productName = MyMoneyCommonUtil.getProductName();
     public String systemName = "android";
     public int userType;

    public final void loadUserName() {
        userName = AccountManager.getAccountName();
    }

    public final void loadToken() {
        token = AppPreferences.getLastSyncSignPushToken();
    }

    /**
     * Only the credential for the current type is loaded, and the other field keeps its earlier
     * value, so changing from type 1 to 2 leaves userName set. Any other type loads nothing.
     */
    public final void loadCredentials() {
        switch (userType) {
            case 1:
                loadUserName();
                break;
            case 2:
                loadToken();
                break;
            default:
                break;
        }
    }

    public void setUserType(int type) {
        userType = type;
        loadCredentials();
    }

    /**
     * Types other than 1 and 2 are always invalid. For example, type 2 with a non-empty token but
     * an empty productName returns false.
     */
    public boolean isValid() {
        if (userType == 1 || userType == 2) {
            if (1 == userType && TextUtils.isEmpty(this.userName)) {
                return false;
            }

            if (2 == userType &&
                    (TextUtils.isEmpty(this.token) || TextUtils.isEmpty(this.productName))) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * The object is created before any put, so if a put throws, the error is logged and the object
     * is returned with only the keys written so far.
     */
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json= new JSONObject();
            json.put("UserType", this.userType);
            json.put("UserName", this.userName);
            json.put("Token", this.token);
            json.put("ProductName", this.productName);
            json.put("SystemName", this.systemName);
        } catch (JSONException e) {
            TLog.error("", "base", "UnsubSearchRequestData", e);
        } catch (Exception e) {
            TLog.error("", "base", "UnsubSearchRequestData", e);
        }

        return json;
    }
}
