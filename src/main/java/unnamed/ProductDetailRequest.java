/*
 * Fetches investment product detail as raw response text. buildRequestBody puts the product id
 * under "body" as borrowId, next to a "head" of fixed client fields plus the app version and name.
 * The two fetch methods post that JSON through ProductApi, one using its cache-first call, and
 * return the body string. A failure in building the JSON, in the network call or in reading the
 * body yields null after logging.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import com.beltezo.exception.NetworkException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资产品详情Request
 *
 */
public class ProductDetailRequest {

    /**
     * Example result:
     * {"head":{"clientid":"04","appversion":…,"appname":…,"platform":"android","reqtype":"api"},"body":{"borrowId":"<productId>"}}.
     * It returns null only if a put throws JSONException.
     */
    public static JSONObject buildRequestBody(String productId) {

        try {
            JSONObject object = new JSONObject();
            object.put("clientid", "04");
            object.put("appversion", AppInfoUtil.getVersionName(BaseApplication.application));
            object.put("appname", CommonUtil.getAppName());
            object.put("platform", "android");
            object.put("reqtype", "api");
            JSONObject requestBody = new JSONObject();
            requestBody.put("borrowId", productId);
            JSONObject requestJson = new JSONObject();
            requestJson.put("head", object);
            requestJson.put("body", requestBody);
            return requestJson;
        } catch (JSONException e) {
            LogHelper.logCaught("", "finance", "ProductDetailRequestService", e);
        }

        return null;
    }


    public String getProductDetailCacheFirst(String... params) {
        // Only the first argument is used, and it is read before the try, so calling with no
        // arguments throws instead of returning null.
        String productId = params[0];

        JSONObject jsonObject = buildRequestBody(productId);
        if (jsonObject == null) {
            return null;
        }

        try {
            ProductApi service = ProductApi.Companion.createApi();
            ResponseBody cipherText = (ResponseBody) service.getStableProductDetailCacheFirst(jsonObject.toString()).b0();
            return cipherText.string();
        } catch (NetworkException e) {
            LogHelper.logCaught("投资", "finance", "ProductDetailRequestService", e);
        } catch (Exception e) {
            LogHelper.logCaught("投资", "finance", "ProductDetailRequestService", e);
        }
        return null;
    }

    /**
     * Same as getProductDetailCacheFirst, but it uses the API's non-cache-first call.
     */
    public String getProductDetail(String... params) {
        String productId = params[0];

        JSONObject jsonObject = buildRequestBody(productId);
        if (jsonObject == null) {
            return null;
        }

        try {
            ProductApi service = ProductApi.Companion.createApi();
            ResponseBody cipherText = (ResponseBody) service.getStableProductDetail(jsonObject.toString()).b0();
            return cipherText.string();
        } catch (NetworkException e) {
            LogHelper.logCaught("投资", "finance", "ProductDetailRequestService", e);
        } catch (Exception e) {
            LogHelper.logCaught("投资", "finance", "ProductDetailRequestService", e);
        }
        return null;
    }
}
