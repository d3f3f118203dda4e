/*
 * A search result for information unsubscription that adds product and system names to what the
 * base class parses. The constructor reads both with optString, so a missing key gives an empty
 * string, and a null object leaves both fields null. toJson extends the base class's JSON, or a
 * new object if that is null, and logs rather than throws any error raised while adding the two
 * names.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneUnsubscribeData extends SearchResult {    //信息注销

    public String productName;

    public String systemName;

    public PhoneUnsubscribeData(JSONObject jsonObject) {

        super(jsonObject);
        if (jsonObject != null) {
            this.productName = jsonObject.optString("productName");
            this.systemName = jsonObject.optString("systemName");
        }
    }

    @Override
    public boolean isValid() {

        if (!super.isValid()) {
            return false;
        }
        return true;
    }

    @Override
    public JSONObject toJson() {    //将数据改为json数据


        JSONObject json = super.toJson();
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("productName", this.productName);
            json.put("systemName", this.systemName);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "PhoneUnsubscribeData", e);
        } catch (Exception e2) {
            LogHelper.logCaught("", "base", "PhoneUnsubscribeData", e2);
        }
        return json;
    }
}
