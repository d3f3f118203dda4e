/*
 * Fetches a product's detail from MarketApi by borrowId and returns the response body as an
 * unparsed string. Both fetch methods build the same head/body JSON with buildRequestBody and
 * differ only in the MarketApi call, one being the cache-first variant. Build or request failures
 * are logged and yield null.
 */
package com.beltezo.finance.biz.product.detail.data;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.exception.NetworkException;
import com.beltezo.finance.api.MarketApi;
import com.beltezo.utils.AppInfoUtil;
import com.beltezo.utils.MyMoneyCommonUtil;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailRequestService {

    /**
     * Returns null when JSON building fails, which both fetch methods turn into an immediate null
     * result; appname comes from MyMoneyCommonUtil.getAppName rather than a fixed value.
     */
    public static JSONObject buildRequestBody(String borrowId) {
        try {
            JSONObject headObject = new JSONObject();
            headObject.put("clientid", "04");
            headObject.put("appversion", AppInfoUtil.getVersionName(BaseApplication.context));
            headObject.put("appname", MyMoneyCommonUtil.getAppName());
            headObject.put("platform", "android");
            headObject.put("reqtype", "api");

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("borrowId", borrowId);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("head", headObject);
            jsonObject.put("body", bodyObject);
            return jsonObject;
        } catch (JSONException e) {
            TLog.error("", "finance", "ProductDetailRequestService", e);
        }

        return null;
    }

    /**
     * Only params[0] is read, as the borrowId; calling with no arguments throws
     * ArrayIndexOutOfBoundsException before any try block.
     */
    public String fetchProductDetailCacheFirst(String... params) {
        String borrowId = params[0];
        JSONObject jsonObject = buildRequestBody(borrowId);
        if (jsonObject == null) {
            return null;
        }

        try {
            MarketApi marketService = MarketApi.Companion.getInstance();
            String jsonBody = jsonObject.toString();
            return ((ResponseBody) marketService.getStableProductDetailCacheFirst(jsonBody).k0()).string();
        } catch (NetworkException e) {
            TLog.error("投资", "finance", "ProductDetailRequestService", e);
        } catch (Exception e) {
            TLog.error("投资", "finance", "ProductDetailRequestService", e);
        }

        return null;
    }

    /**
     * Same request as fetchProductDetailCacheFirst but through getStableProductDetail; null means
     * the body could not be built or the call failed.
     */
    public String fetchProductDetail(String... params) {
        String borrowId = params[0];
        JSONObject jsonObject = buildRequestBody(borrowId);
        if (jsonObject == null) {
            return null;
        }
        try {
            MarketApi marketService = MarketApi.Companion.getInstance();
            String jsonBody = jsonObject.toString();
            String ret = ((ResponseBody) marketService.getStableProductDetail(jsonBody).k0()).string();
            return ret;
        } catch (NetworkException e) {
            TLog.error("投资", "finance", "ProductDetailRequestService", e);
        } catch (Exception e) {
            TLog.error("投资", "finance", "ProductDetailRequestService", e);
        }

        return null;
    }
}
