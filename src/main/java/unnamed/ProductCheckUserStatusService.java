/*
 * Asks the product API whether the current user may invest in a given borrow item.
 * buildCheckRequest wraps fixed client headers, the account name, the access token and the
 * borrowId into a JSON request with head and body. checkCanBuyWithRetry sends it, reads the
 * response body as a string and acts on the status that ApiResponseParser derives from it.
 * parseResult turns a raw response string into a CommonResult.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.text.TextUtils;

import com.beltezo.common.CommonResult;
import com.beltezo.exception.InvalidTokenException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/*
产品投资前确认用户状态查询
 */
public final class ProductCheckUserStatusService {

    /**
     * The call's result is cast to ResponseBody and read fully as a string. A parsed count of 2
     * repeats the whole request with retry reduced by one (3 becomes 2), a count of 1 throws
     * InvalidTokenException with the label, and any other count returns the raw response.
     */
    public static String checkCanBuyWithRetry(String borrowId, int retry) throws Exception {
        ProductApi api = ProductApi.Companion.createApi();
        String apiResponse = ((ResponseBody) api.checkUserCanBuy(buildCheckRequest(borrowId)).b0()).string();
        IndexedLabel ret = ApiResponseParser.parseResponse(apiResponse, retry);
        // 2: try again with one retry less, 1: the token is no longer valid
        if(ret.getCount() == 2) {
            return checkCanBuyWithRetry(borrowId, retry - 1);
        } else if (ret.getCount() == 1) {
            throw new InvalidTokenException(ret.getLabel());
        }

        return apiResponse;
    }

    public static String buildCheckRequest(String borrowId) {

        try  {
            JSONObject head = new JSONObject();
            head.put("clientid", "04");
            head.put("appversion", AppInfoUtil.getVersionName(BaseApplication.application));
            head.put("appname", "ssj");
            head.put("platform", "android");
            head.put("reqtype", "api");

            JSONObject body = new JSONObject();
            body.put("userName", AccountManager.getAccountName());
            body.put("token", AppPreferences.getAccessToken());
            body.put("borrowId", borrowId);

            JSONObject request = new JSONObject();
            request.put("head", head);
            request.put("body", body);

            return request.toString();
        } catch (Exception e) {
            LogHelper.logCaught("投资", "finance", "ProductCheckUserStatusService", e);
            return "";
        }
    }

    public static CommonResult parseResult(String result) throws JSONException {
        // Null or empty input returns null instead of a result.
        if(TextUtils.isEmpty(result)) {
            return null;
        }

        CommonResult commonResult = new CommonResult();
        JSONObject jsonObject = new JSONObject(result);
        commonResult.setSucceed(jsonObject.optBoolean("succeed"));
        // code is read as a string and parsed, so a missing or non-numeric code makes parseInt
        // throw NumberFormatException, which is not a JSONException.
        commonResult.setErrCode(Integer.parseInt(jsonObject.optString("code")));
        commonResult.setErrMsg(jsonObject.optString("msg"));

        // The data field is kept as its string form in a one-element array, which becomes the
        // result.
        String[] res = new String[1];
        res[0] = jsonObject.optString("data");
        commonResult.setResult(res);
        return commonResult;
    }
}
