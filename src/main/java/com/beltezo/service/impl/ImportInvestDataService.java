/*
 * Fetches investment data for the current user from a remote endpoint, caches it per account and
 * account-book group, and serves it from the network, the cache, or either depending on
 * connectivity. Each request body is a JSON object holding user name, site code, token and
 * timestamp, plus an MD5 signature over the sorted parameters, built by buildRequestJson and
 * buildQueryString. When a response carries code -1, the OAuth token is refreshed and the request
 * is sent once more. Successful results are written to the cache, which getTotalAssets2 and the
 * offline paths read back.
 */
package com.beltezo.service.impl;

import unnamed.AccountBookManager;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.investment.model.WebMoney;
import unnamed.AccountManager;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.common.url.GlobalConfigSetting;
import com.beltezo.data.api.IQueryInvestData;
import unnamed.AccountBookPreferences;
import com.beltezo.data.preference.MymoneyAccountPreferences;
import com.beltezo.http.ApiErrorCall;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.InvestData;
import com.beltezo.service.InvestDataService;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.http.util.HttpGsonUtil;
import unnamed.RxCacheManager;
import com.ixterio.android.extensions.encrypt.MD5;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.event.NotificationCenter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ImportInvestDataService implements InvestDataService {

    /**
     * Read once when the instance is created, so later changes to the global setting are not seen
     * by an existing instance. It is passed to each call explicitly, while the service itself is
     * obtained with an empty base URL.
     */
    public String apiUrl = GlobalConfigSetting.getInstance().getInvestDataImportUrl();

    /**
     * 获取理财总资产
     *
     * @return 总资产，无数据时为0
     */
    public double getTotalAssets2() {
        // When the user hides investment assets, 0 is reported without reading the cache.
        if (AccountBookPreferences.getDefault().isInvestAssetsHidden()) {
            return 0.0;
        }

        // Only the cache is read, never the network; a missing cache, an unsuccessful response or
        // absent site info all give 0.
        InvestData investData = getCachedInvestData(); //从缓存获取
        if (investData != null &&
                investData.isSuccess() && investData.getData() != null
                && investData.getData().getSiteAssetsInfo() != null) {
            return investData.getData().getSiteAssetsInfo().getTotalAssets();
        }
        return 0.00D;
    }

    /**
     * 拉取理财数据
     *
     * @return 理财数据
     */
    @Override
    public Observable<InvestData> queryInvestData() {
        String json = buildRequestJson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        final IQueryInvestData service = Networker.getApi("", IQueryInvestData.class);
        // The mapping step may make a second, blocking request on whatever thread the subscriber
        // uses.
        Observable<InvestData> responseObservable = service.queryInvestZenlanixData(apiUrl, requestBody).map(new Function<InvestData, InvestData>() {
            @Override
            public InvestData apply(InvestData investData) throws Exception {
                // Code -1 triggers one token refresh and one retry with a freshly signed body; if
                // the retry also returns -1, that result is passed on as is.
                if (investData.getCode() == -1) {
                    //刷新授权后重试
                    Oauth2Manager.getInstance().refreshToken();

                    ApiErrorCall<InvestData> call = importInvestDataCall();
                    // The retry's result replaces the original response and is what gets cached
                    // and returned.
                    investData = call.executeOrThrow();
                }
                //刷新理财缓存
                cacheInvestData(investData);
                //通知更新理财数据
                NotificationCenter.post("", "topBoardTemplateUpdate");
                // Returned whether or not cacheInvestData stored it; the notification above is
                // posted in both cases.
                return investData;
            }
        });
        return responseObservable;
    }

    /**
     * 获取理财数据
     *
     * @param type 类型：0 网络，1 缓存，3 有网络时走网络否则走缓存
     * @return InvestData
     */
    @Override
    public InvestData getInvestData(int type) {
        InvestData investData = null;
        // Types other than 0, 1 and 3, including 2, leave the result null.
        switch (type) {
            case 0://从网络获取
                investData = getInvestDataFromNetwork();
                break;
            case 1://从缓存获取
                investData = getCachedInvestData();
                break;
            case 3://自动获取理财数据
                // With a connection the network path is taken, and that path itself falls back to
                // the cache on any error.
                if (NetworkUtils.isAvailable(BaseApplication.context)) {
                    investData = getInvestDataFromNetwork();
                } else {
                    investData = getCachedInvestData();
                }
                break;
        }

        return investData;
    }

    @Override
    public InvestData getCachedInvestData() {
        // The key depends on the current account and book group, so switching books reads a
        // different entry; any failure, including parsing, is logged and yields null.
        try {
            return HttpGsonUtil.fromJson(InvestData.class, RxCacheManager.get(getCacheKey("cache_finance_invest_data")));
        } catch (IOException e) {
            TLog.error("流水", "trans", "ImportInvestDataService", e);
        } catch (Exception e) {
            TLog.error("流水", "trans", "ImportInvestDataService", e);
        }
        return null;
    }

    /**
     * 从网络获取理财数据并缓存，返回Code值为-1时，刷新授权后再请求一次。
     * 如果出错，则返回当前缓存数据
     *
     * @return InvestData
     */
    public InvestData getInvestDataFromNetwork() {
        InvestData investData = null;
        // Every exception, whether from building the request, either call or caching, drops to the
        // cache read below, so the caller may still get older data or null.
        try {
            ApiErrorCall<InvestData> call = importInvestDataCall();
            investData = call.executeOrThrow();
            // Same single refresh-and-retry rule as queryInvestData, but run synchronously on the
            // caller's thread.
            if (investData.getCode() == -1) {
                //刷新授权后重试
                Oauth2Manager.getInstance().refreshToken();
                call = importInvestDataCall();
                investData = call.executeOrThrow();
            }
            // Only successful responses are stored; an unsuccessful one is still returned to the
            // caller.
            cacheInvestData(investData);
        } catch (Exception e) {
            TLog.error("流水", "trans", "ImportInvestDataService", e);
            investData = getCachedInvestData();
        }

        return investData;
    }

    /**
     * Example: account name "user" and group "g1" with key "cache_finance_invest_data" give
     * "user_g1_cache_finance_invest_data".
     */
    public final String getCacheKey(String key) {
        AccountBookVo accountVo = AccountBookManager.getInstance().getCurrentAccountBook();
        StringBuilder sb = new StringBuilder();
        sb.append(AccountManager.getAccountName());
        sb.append("_");
        sb.append(accountVo.getGroup());
        sb.append("_");
        sb.append(key);

        return sb.toString();
    }

    public final String buildRequestJson() {
        String token = MymoneyAccountPreferences.getToken();
        String userName = AccountManager.getAccountName();
        String siteCode = "examplesite";
        // The current time makes each body, and so each signature, differ between requests.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<String, String>();
        params.put("ssjUserName", userName);
        params.put("siteCode", siteCode);
        params.put("token", token);
        params.put("timestamp", timestamp);

        JSONObject jsonObject = new JSONObject();
        try {
            // The TreeMap sorts the keys, so the signed text is
            // siteCode=…&ssjUserName=…&timestamp=…&token=… with unencoded values; the sign entry
            // is added afterwards and is not itself signed.
            String preText = buildQueryString(new TreeMap<String, String>(params), "&", "=", false);
            // 签名：MD5(原文 + MD5(原文) + 原文)
            String sign = MD5.encode(preText + MD5.encode(preText) + preText);
            params.put("sign", sign);
            jsonObject = new JSONObject(params);
        } catch (UnsupportedEncodingException e) {
            TLog.error("流水", "trans", "ImportInvestDataService", e);
        }
        return jsonObject.toString();
    }

    public ApiErrorCall<InvestData> importInvestDataCall() {
        String json = buildRequestJson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        final IQueryInvestData service = Networker.getApi("", IQueryInvestData.class);
        return service.importZenlanixDataCallService(apiUrl, requestBody);
    }

    /**
     * Joins entries in the map's iteration order as key, jointSign, value, separated by split with
     * none after the last; with encode true only values are URL-encoded as UTF-8. Example: {a=1,
     * b=x y} with "&", "=", true gives "a=1&b=x+y". A null or empty map gives an empty string.
     */
    public static String buildQueryString(Map<String, String> data, String split, String jointSign,
            boolean encode) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (data != null && !data.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
            Map.Entry<String, String> entry;
            String value;
            while (it.hasNext()) {
                entry = it.next();
                value = entry.getValue();
                if (encode) {
                    value = URLEncoder.encode(value, "UTF-8");
                }
                sb.append(entry.getKey()).append(jointSign).append(value);
                if (it.hasNext()) {
                    sb.append(split);
                }
            }
            return sb.toString();
        }
        return sb.toString();
    }

    public Observable<WebMoney> queryWebMoneyByKey(String investmentsKey, String key) {
        String json = buildRequestJson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Uses a separate query base URL and passes both keys alongside the same signed body.
        final IQueryInvestData service = Networker.getApi(GlobalConfigSetting.getInstance().getInvestQueryBaseUrl(), IQueryInvestData.class);
        return service.queryInvestDataByKey(requestBody, investmentsKey, key);
    }

    /**
     * Returns true only when the response was successful and written; null input, unsuccessful
     * data and serialization or storage errors all return false. A write replaces the entry for
     * the current account and book group.
     */
    public boolean cacheInvestData(InvestData investData) {
        if (investData != null && investData.isSuccess()) {
            String json = "";
            try {
                json = investData.toJsonStr();
                RxCacheManager.put(getCacheKey("cache_finance_invest_data"), json);
                return true;
            } catch (IOException e) {
                TLog.error("流水", "trans", "ImportInvestDataService", e);
            } catch (Exception e) {
                TLog.error("流水", "trans", "ImportInvestDataService", e);
            }
        }
        return false;
    }

}
