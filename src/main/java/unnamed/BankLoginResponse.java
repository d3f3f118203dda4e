/*
 * Parses a JSON bank-login reply into a BankLoginResponse, filling the inherited result fields
 * plus verifyType, redirectUrl and level.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行登录响应实体类
 */
public class BankLoginResponse extends BankImportResponse{
    public String verifyType;
    public String redirectUrl;
    /** The account level the reply carries, when it has one (8 marks a VIP). */
    public String level;

    public static BankLoginResponse parse(String content) {
        BankLoginResponse response = new BankLoginResponse();
        // Null content gives an empty response object, but malformed JSON or a missing required
        // key gives null after logging, so callers must handle both outcomes.
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // get throws JSONException for an absent key, which makes all seven of these keys
                // required; a JSON null turns into the text null.
                response.resultSuccess = jsonObject.get("resultSuccess").toString();
                response.resultCode = jsonObject.get("resultCode").toString();
                response.resultCodeDescription = jsonObject.get("resultCodeDescription").toString();
                response.sessionId = jsonObject.get("sessionId").toString();
                response.nextRequestDelayInSeconds = jsonObject.get("nextRequestDelayInSeconds").toString();
                response.verifyType = jsonObject.get("verifyType").toString();
                response.redirectUrl = jsonObject.get("redirectUrl").toString();
                // optString makes level optional, giving an empty string when the key is absent.
                response.level = jsonObject.optString("level");
                return response;
            } catch (JSONException e) {
                LogHelper.logCaught("贷款", "loan", "BankLoginResponse", e);
                return null;
            }
        }
        return response;
    }
}
