/*
 * Fetches investment data from a remote API, caches successful results, and serves the cached copy
 * when the network or a call fails. Each request body is the JSON from buildSignedParams, which
 * signs the account name, token and timestamp. A result with code -1 triggers one access-token
 * refresh and one repeated import call. Successful results are saved under a key built from the
 * account name and the current book's group, and getTotalAssets2 reads only that cache.
 */
package unnamed;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import com.beltezo.biz.investment.model.WebMoney;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.InvestData;
import com.beltezo.vendor.http.Networker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class InvestDataRepository implements InvestDataSource {

    /**
     * Read once in the constructor and passed as the first argument to the query and import
     * service calls.
     */
    public String userKey;
    public InvestDataRepository(){
        userKey = ApiUrlConfig.getInstance().getSpiderAllUrl();
    }

    /**
     * Joins entries as key, assignmentOperatorStr and value, separated by logicalOperatorStr, in
     * the map's iteration order; a null or empty map yields "". For example, {a=1, b=2} with "&"
     * and "=" gives "a=1&b=2".
     */
    public static String buildQueryString(Map<String, String> params, String logicalOperatorStr, String assignmentOperatorStr, boolean needEncode) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    result.append(logicalOperatorStr);
                }
                String value = entry.getValue();
                // Only values are URL-encoded as UTF-8; keys are appended as they are.
                if (needEncode) {
                    value = URLEncoder.encode(value, "UTF-8");
                }
                result.append(entry.getKey()).append(assignmentOperatorStr).append(value);
                first = false;
            }
        }
        return result.toString();
    }

    public final String buildSignedParams() {
        JSONObject jsonSignedParams = new JSONObject();
        try {
            String token = AccountPrefs.getZenlanixAccessToken();
            String username = AccountManager.getAccountName();

            Map<String, String> plainTextParams = new HashMap<>();
            String timestamp = String.valueOf(System.currentTimeMillis());
            plainTextParams.put("ssjUserName", username);
            plainTextParams.put("siteCode", "zenlanix");
            plainTextParams.put("token", token);
            plainTextParams.put("timestamp", timestamp);

            // The TreeMap sorts the keys, so the signed text is always siteCode, ssjUserName,
            // timestamp, token in that order, whatever order the HashMap uses.
            Map<String, String> signedParams = new TreeMap<>(plainTextParams);
            String plainText = buildQueryString(signedParams, "&", "=", false);
            // The signature is the digest of the plain text, its own digest and the plain text
            // again, joined.
            String sign = DigestUtil.digest(plainText + DigestUtil.digest(plainText) + plainText);
            // The sign entry is added to the unsorted map after signing, so it is sent but is not
            // part of the signed text.
            plainTextParams.put("sign", sign);

            jsonSignedParams = new JSONObject(plainTextParams);
        } catch (UnsupportedEncodingException e) {
            LogHelper.logCaught("流水", "trans", "ImportInvestDataService", e);
        }
        // When the catch branch runs, the result is the empty JSON object "{}".
        return jsonSignedParams.toString();
    }

    @Override
    public Observable<InvestData> queryInvestData() {
        RequestBody jsonBodyParams = RequestBody.create(MediaType.parse("application/json"), buildSignedParams());
        return Networker.createService("", InvestApi.class)
                .queryInvestZenlanixData(userKey, jsonBodyParams)
                .map(new Function<InvestData, InvestData>() {
                    @Override
                    public InvestData apply(InvestData investData) throws Exception {
                        // On code -1, the token is refreshed and the import call runs
                        // synchronously on the thread that delivers the first result; only the
                        // second response is cached and returned.
                        if (investData.getCode() == -1) {
                            Oauth2Manager.getInstance().refreshAccessToken();
                            investData = createImportCall().execute();
                        }
                        cacheInvestData(investData);
                        EventBus.postToGroup("", "topBoardTemplateUpdate");
                        return investData;
                    }
                });
    }

    @Override
    public InvestData getInvestData(int cacheOption) {
        // Option 3 uses the network when it is available and the cache otherwise, 1 reads only the
        // cache, 0 only the network, and any other value returns null.
        switch (cacheOption) {
            case 3:
                if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    return loadInvestDataRemote();
                } else {
                    return getCachedInvestData();
                }
            case 1:
                return getCachedInvestData();
            case 0:
                return loadInvestDataRemote();
            default:
                return null;

        }
    }

    @Override
    public InvestData getCachedInvestData() {
        InvestData investData = null;
        try {
            String salt = "cache_finance_invest_data";
            String cacheValue = RxCacheManager.getString(getCacheKey(salt));
            // An exception while reading or parsing is logged and null is returned.
            investData = JsonUtils3.parse(InvestData.class, cacheValue);
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "ImportInvestDataService", e);
        }
        return investData;
    }

    public InvestData loadInvestDataRemote() {
        InvestData result;
        try {
            result = createImportCall().execute();
            // Retries once after a token refresh; a second -1 is passed on, and cacheInvestData
            // then skips it unless it reports success.
            if(result.getCode() == -1){
                Oauth2Manager.getInstance().refreshAccessToken();
                result = createImportCall().execute();
            }
            cacheInvestData(result);
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "ImportInvestDataService", e);
            // An exception from either call or from caching falls back to the cached copy, which
            // may itself be null.
            result = getCachedInvestData();
        }
        return result;
    }

    public final String getCacheKey(String salt) {
        AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        // For account "u1" in group 7, the key is "u1_7_cache_finance_invest_data", so each
        // account and book group has its own entry.
        String key = AccountManager.getAccountName() + "_" + currentBook.getGroup() + "_" + salt;
        return key;
    }

    public NetworkCall<InvestData> createImportCall() {
        RequestBody jsonBodyParams = RequestBody.create(MediaType.parse("application/json"), buildSignedParams());
        return Networker.createService("", InvestApi.class).importZenlanixDataCallService(userKey, jsonBodyParams);
    }

    public boolean cacheInvestData(InvestData investData) {
        // Null or unsuccessful results are never stored, so an earlier good entry stays in place;
        // true means the value was saved.
        if (investData != null && investData.isSuccess()) {
            try {
                String cacheValue = investData.toJsonStr();
                RxCacheManager.save(getCacheKey("cache_finance_invest_data"), cacheValue);
                return true;
            } catch (IOException e) {
                LogHelper.logCaught("流水", "trans", "ImportInvestDataService", e);
                return false;
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "ImportInvestDataService", e);
                return false;
            }
        }
        return false;
    }

    public double getTotalAssets2() {
        // When the book's flag for cancelling the finance binding is set, 0.0 is returned without
        // reading the cache.
        if (BookSharedPreferences.getCurrent().isCancelBindFinanceInvestData()) {
            return 0.0;
        }

        InvestData investData = getCachedInvestData();
        if (investData != null && investData.isSuccess() && investData.getData() != null && investData.getData().getSiteAssetsInfo() != null) {
            return investData.getData().getSiteAssetsInfo().getTotalAssets();
        } else {
            return 0.0;
        }
    }

    public Observable<WebMoney> queryInvestDataByKey2(String key,String title){
        RequestBody jsonBodyParams = RequestBody.create(MediaType.parse("application/json"), buildSignedParams());
        // Unlike the other calls, this service uses the base URL from getSpiderInvestUrl and
        // passes key and title after the body.
        return Networker.createService(ApiUrlConfig.getInstance().getSpiderInvestUrl(), InvestApi.class).queryInvestDataByKey(jsonBodyParams,key,title);
    }

}
