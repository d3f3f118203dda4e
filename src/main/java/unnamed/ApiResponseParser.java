/*
 * Reads a server JSON reply and maps two special error codes onto an IndexedLabel, whose count,
 * index and label tell the caller what happened. The code and message come from a nested head
 * object (status and msg) when one is present, and otherwise from the top level (code and msg).
 * Code 999901 also asks Oauth2Manager to refresh the access token when acceptCode is not negative,
 * and code 999902 is passed through as it is.
 */
package unnamed;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.manager.Oauth2Manager;

import org.json.JSONObject;

public class ApiResponseParser {

    public static IndexedLabel parseResponse(String response, int acceptCode) {
        IndexedLabel returnValue = new IndexedLabel();
        if(!TextUtils.isEmpty(response)){
            try {
                JSONObject jsonObject = new JSONObject(response);
                String head = jsonObject.optString("head", null); // 返回头
                String errcode; // 错误代码
                String errmsg; // 错误信息
                if (!TextUtils.isEmpty(head)) {// 如果是大结构的返回码
                    JSONObject headJsonObj = new JSONObject(head);
                    errcode = headJsonObj.optString("status", null);
                    errmsg = headJsonObj.optString("msg", null);
                } else { // 小结构的返回码
                    errcode = jsonObject.optString("code", null);
                    errmsg = jsonObject.optString("msg", null);
                }

                // For 999901 with acceptCode at least 0, the result is count 2, index 999901 and
                // the server message. A negative acceptCode gives count 1, index 0 and a localized
                // string resource instead.
                if ("999901".equals(errcode)) {
                    if (acceptCode >= 0) {
                        returnValue.setCount(2);
                        returnValue.setIndex(Integer.parseInt(errcode));
                        returnValue.setLabel(errmsg);
                        try {
                            Oauth2Manager.getInstance().refreshAccessToken();
                        } catch (Exception e) {
                            LogHelper.logCaught("", "base", "AuthCompatHelper", e);
                        }
                    } else {
                        returnValue.setCount(1);
                        returnValue.setIndex(0);
                        returnValue.setLabel(BaseApplication.application.getString(R.string.RESTFulHttpHelper_res_id_6));
                    }
                } else if ("999902".equals(errcode)) {
                    returnValue.setCount(1);
                    returnValue.setIndex(Integer.parseInt(errcode));
                    returnValue.setLabel(errmsg);
                }
            } catch (Exception e) {
            }
        }
        // An empty reply, JSON that fails to parse and any other code all return the label exactly
        // as it was constructed.
        return returnValue;
    }
}
