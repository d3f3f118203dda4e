/*
 * Adds a userName to the parsing done by SearchResult, both read from JSON and written back. The
 * record counts as valid only when the parent is valid and the name is non-empty.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUnsubscribeData extends SearchResult {
    public String userName;

    public AccountUnsubscribeData(JSONObject jsonObject){
        super(jsonObject);

        if (jsonObject != null) {
            // optString gives an empty string for a missing key, so JSON without userName yields
            // an invalid object rather than a null name.
            userName = jsonObject.optString("userName");
        }
    }

    @Override
    public boolean isValid(){
        if(!super.isValid()){
            return false;
        }
        return !TextUtils.isEmpty(userName);
    }

    @Override
    public JSONObject toJson(){
        JSONObject jsonObject = super.toJson();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("userName", userName);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "AccountUnsubscribeData", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "AccountUnsubscribeData", e);
        }
        return jsonObject;
    }

    public String getUserName() {
        return userName;
    }
}
