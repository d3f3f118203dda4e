/*
 * Holds the parameters of an unsubscribe query and fills, checks and serializes them. setUserType
 * loads the account name for type 1 or the last push token for type 2. isValid then requires the
 * field matching that type to be non-empty, and toJson emits all five fields under capitalized
 * keys.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退订查询请求参数数据
 */
public class UnsubSearchRequestData {
    public int userType;//用户类型 （1.用户类型：用户名 2.用户类型：token,推送的token）
    public String userName;//用户名
    public String token;//token
    public String productName;//产品名称
    public String systemName;//设备来源（ios,android）

    /**
     * userType stays 0 here, which isValid rejects until setUserType is called.
     */
    public UnsubSearchRequestData() {
        userName = "";
        token = "";
        productName = CommonUtil.getChannelName();
        systemName = "android";
    }

    public boolean isValid(){
        boolean isValid = false;
        if (userType != 1 && userType != 2){
            return  isValid;
        }
        //用户名
        if (1 == userType && TextUtils.isEmpty(userName)){
            return isValid;
        }
        //token
        if (2 == userType && (TextUtils.isEmpty(token) || TextUtils.isEmpty(productName))){
            return isValid;
        }
        isValid = true;
        return isValid;
    }

    public final void refreshUserName(){
        this.userName = AccountManager.getAccountName();
    }

    public final void refreshToken(){
        this.token = AppPreferences.getLastSyncSignPushToken();
    }

    public final void refreshCredentials() {
        // Any other user type leaves both credentials untouched.
        switch (userType) {
            case 1 :
                refreshUserName();
                break;
            case 2 :
                refreshToken();
                break;
        }
    }

    public void setUserType(int userType){
        this.userType = userType;
        refreshCredentials();
    }

    public JSONObject toJson(){
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject();
            jsonObject.put("UserType",userType);
            jsonObject.put("UserName",userName);
            jsonObject.put("Token",token);
            jsonObject.put("ProductName",productName);
            jsonObject.put("SystemName",systemName);
        }catch (JSONException e){
            LogHelper.logCaught("","base","UnsubSearchRequestData", e);
        }catch (Exception e){
            LogHelper.logCaught("","base","UnsubSearchRequestData", e);
        }
        // A failing put is logged and the partly filled object is still returned.
        return jsonObject;
    }
}
