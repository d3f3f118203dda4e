/*
 * Parses a JSON verification response into four string fields. Null input gives an object whose
 * fields are all null. Malformed JSON or any missing key is logged and returns null, so callers
 * face both cases.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResponse {

    public static final String TAG = "a73";

    public String resCode;

    public String resMsg;

    public String sessionId;

    public String verifyImgUrl;


    public static VerifyResponse fromJson(String json) {
        VerifyResponse verifyResponse = new VerifyResponse();
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // get throws JSONException on a missing key, and toString turns any value into
                // text, so a number 0 becomes "0" and a JSON null becomes "null".
                verifyResponse.resCode = jsonObject.get("resCode").toString();
                verifyResponse.resMsg = jsonObject.get("resMsg").toString();
                verifyResponse.sessionId = jsonObject.get("sessionId").toString();
                verifyResponse.verifyImgUrl = jsonObject.get("verifyImgUrl").toString();
            } catch (JSONException e) {
                LogHelper.logCaught("贷款", "loan", TAG, e);
                verifyResponse = null;
            }
        }


        return verifyResponse;
    }
}
