/*
 * Parses a JSON string into a VerifyCodeResponse, copying five inherited fields and
 * validationCodeImage as strings.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeResponse extends BankImportResponse {
    public String validationCodeImage;

    /**
     * Returns an empty object for a null jsonString and null for malformed JSON or any missing
     * key, since JSONObject.get throws JSONException for an absent key. Values pass through
     * toString, so true becomes "true", 5 becomes "5", and a JSON null becomes "null".
     */
    public static VerifyCodeResponse parse(String jsonString) {
        VerifyCodeResponse result = new VerifyCodeResponse();
        try {
            if (jsonString != null) {
                JSONObject json = new JSONObject(jsonString);
                result.resultSuccess = json.get("resultSuccess").toString();
                result.resultCode = json.get("resultCode").toString();
                result.resultCodeDescription = json.get("resultCodeDescription").toString();
                result.sessionId = json.get("sessionId").toString();
                result.nextRequestDelayInSeconds = json.get("nextRequestDelayInSeconds").toString();
                result.validationCodeImage = json.get("validationCodeImage").toString();
                return result;
            }
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "loan", "VerifyCodeResponse", e);
            return null;
        } catch (Exception e) {
            LogHelper.logCaught("贷款", "loan", "VerifyCodeResponse", e);
            return null;
        }

        return result;
    }
}
