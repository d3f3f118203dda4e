/*
 * Decides whether a page URL may call a named API, based on the API's group. NORMAL APIs are
 * always allowed, and so are file: pages. Other pages pass if their host is in the exact host
 * whitelist. IMPORTANT APIs also pass if the host ends with a whitelisted suffix. Otherwise a page
 * passes only if requestAuth earlier cached a server-granted API list for its host. requestAuth
 * posts the page's credentials and host to a verification endpoint and stores the returned "apis"
 * array under that host, so it must succeed before checkPermission can grant such calls.
 */
package com.ixterio.android.suihybrid.jssdk.api.auth;

import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LogHelper;

/**
 * Description : 鉴权管理单例
 */

public class AuthManager {

    private static final String TAG = "AuthManager";
    /**
     * buildRequest picks one of these two endpoints each time it builds a request, based on
     * isDebugMode.
     */
    private static final String RELEASE_URL = "https://verification.company-net.example/v1/client_api_auth/auth_apis";
    private static final String DEBUG_URL = "http://verification.company-cn.example/v1/client_api_auth/auth_apis";

    /**
     * Created eagerly when the class loads, so the two whitelists are already filled when
     * getInstance first returns.
     */
    private final static AuthManager INSTANCE = new AuthManager();
    /**
     * Keys are hosts as returned by getUrlHost, and values are the API names the server granted.
     * cacheAuthApis writes it and checkPermission reads it.
     */
    private Map<String, List<String>> mAuthList = new HashMap<>();
    /**
     * Holds hosts without scheme or path, compared by exact string equality.
     */
    private static List<String> sWhiteList = new ArrayList<>();
    /**
     * Each entry starts with a dot, so a host like a.b.c matches the suffix .b.c, but the bare
     * host b.c does not.
     */
    private static List<String> sWhiteDomainNameList = new ArrayList<>();
    private OkHttpClient mOkHttpClient;

    /**
     * Static, so setDebugMode on any reference changes the endpoint for every later request.
     */
    private static boolean isDebugMode = false;

    /**
     * 默认白名单
     */

    static {
        // Each URL is reduced to its host, so the paths written here play no part in matching.
        sWhiteList.add(getUrlHost("https://credit.cards.example/creditcard/creditcard2/"));

        sWhiteList.add(getUrlHost("https://marketres.finance.example/public-vue/loan/index.html"));

        sWhiteList.add(getUrlHost("https://m.app.example/account-del/index.html"));

        sWhiteList.add(getUrlHost("https://u.cards.example/h5/"));

        sWhiteList.add(getUrlHost("https://marketres.finance.example"));

        sWhiteList.add(getUrlHost("https://bbs.company.example/h5/tallyGame/gain.html"));

        sWhiteList.add(getUrlHost("https://mall.company.example"));

        /** 域名后缀白名单 **/
        sWhiteDomainNameList.add(".cards.example");
        sWhiteDomainNameList.add(".finance.example");
        sWhiteDomainNameList.add(".ledger.example");
        sWhiteDomainNameList.add(".app.example");
        sWhiteDomainNameList.add(".company.example");
        sWhiteDomainNameList.add(".company-cn.example");
        sWhiteDomainNameList.add(".company-net.example");
        sWhiteDomainNameList.add(".cardshop.example");
    }

    private AuthManager() {
        // These timeouts bound how long the blocking call in requestAuth can wait.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Only the host of the page URL is sent. If filling a field fails, the error is logged and the
     * request is still sent with the fields added so far.
     */
    private Request buildRequest(String appId, String timestamp, String nonceStr, String signature, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("corp_id", appId);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce_str", nonceStr);
            jsonObject.put("signature", signature);
            jsonObject.put("url", getUrlHost(url));
        } catch (Exception e) {
            LogHelper.logException("", "JSSDK",
                    TAG, "buildRequest() error: " + e.toString(), e);
        }
        Request.Builder builder = new Request.Builder();
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return builder
                .url(isDebugMode ? DEBUG_URL : RELEASE_URL)
                .post(body)
                .build();
    }

    /**
     * A null or empty url is ignored. A later call for the same host replaces the earlier list.
     */
    private void cacheAuthApis(String url, List<String> authList) {
        if (!TextUtils.isEmpty(url)) {
            url = getUrlHost(url);
            mAuthList.put(url, authList);
        }
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public static String getUrlHost(String url) {
        if (url == null) {
            return null;
        }

        if (!url.startsWith("http")) {
            return url;
        }

        try {
            if (!TextUtils.isEmpty(url)) {
                URL netUrl = new URL(url);
                url = netUrl.getHost();
            }
        } catch (Exception e) {
            LogHelper.logDetailed("", "JSSDK", TAG,
                    "getUrlHost() error: " + e.toString());
        }
        return url;
    }

    /**
     * A missing leading dot is added, so b.c is stored as .b.c, and empty items are skipped.
     * Passing the list through the HashSet removes duplicates but loses their order, which
     * matching does not depend on.
     */
    public void addWhiteDomainName(String... domainName) {
        for (String item : domainName) {
            if (!item.isEmpty()) {
                if (item.startsWith(".")) {
                    sWhiteDomainNameList.add(item);
                } else {
                    sWhiteDomainNameList.add("." + item);
                }
            }
        }
        HashSet set = new HashSet(sWhiteDomainNameList);
        sWhiteDomainNameList.clear();
        sWhiteDomainNameList.addAll(set);
    }

    /**
     * Each URL is stored as its host, hosts already present are skipped, and a null or empty list
     * does nothing.
     */
    public void addWhiteList(List<String> whiteList) {
        if (null != whiteList && !whiteList.isEmpty()) {
            for (String url : whiteList) {
                String domain = getUrlHost(url);

                if (!sWhiteList.contains(domain)) {
                    sWhiteList.add(domain);
                }
            }
        }
    }

    public boolean checkPermission(String url, String API, ApiGroup group) {
        if (group == ApiGroup.NORMAL) {
            return true;
        }
        if (url.startsWith("file:")) {
            return true;
        }
        String host = getUrlHost(url);
        if (sWhiteList.contains(host)) {
            return true;
        }
        // Anything containing a colon skips suffix matching. Examples are a non-http URL that
        // getUrlHost returned unchanged, or an IPv6 literal host.
        if (group == ApiGroup.IMPORTANT && !host.contains(":")) {
            for (String domainName : sWhiteDomainNameList) {
                if (host.endsWith(domainName)) {
                    return true;
                }
            }
        }
        // This fallback is the only route for SENSITIVE APIs on non-whitelisted hosts. The API
        // name must match a granted entry exactly.
        List<String> authList = mAuthList.get(host);
        return null != authList && authList.contains(API);
    }

    /**
     * Consults only the exact host list, not the suffix list.
     */
    public boolean checkWhiteList(String url) {
        url = getUrlHost(url);
        return sWhiteList.contains(url);
    }

    public boolean requestAuth(final String appId,
                               final String timestamp,
                               final String nonceStr,
                               final String signature,
                               final String url) {
        try {

            if (TextUtils.isEmpty(url)) {
                return false;
            }

            Request request = buildRequest(appId, timestamp, nonceStr, signature, url);
            // execute() is synchronous, so the calling thread waits for the response, up to the
            // client timeouts.
            Response response = mOkHttpClient.newCall(request).execute();

            // A failed request leaves any list already cached for this host unchanged.
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }

            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }

            String responseBody = body.string();
            JSONObject json = new JSONObject(responseBody);
            // optString turns an array value into its JSON text, which JSONArray then reparses.
            // For example, {"apis":["a","b"]} yields the list [a, b]. A missing key gives an empty
            // string, and the method returns false.
            String apis = json.optString("apis");
            if (TextUtils.isEmpty(apis)) {
                return false;
            }
            JSONArray array = new JSONArray(apis);
            List<String> authList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                authList.add(array.optString(i));
            }
            // The list is cached under the host of url, the same key that checkPermission looks
            // up.
            cacheAuthApis(url, authList);
            return true;

        } catch (Exception exception) {

            // Network, HTTP and JSON parsing errors all end here. They are logged with the request
            // fields, and the method returns false.
            Map<String, String> extra = new HashMap<>();
            extra.put("appId", appId);
            extra.put("timestamp", timestamp);
            extra.put("nonceStr", nonceStr);
            extra.put("signature", signature);
            extra.put("url", url);

            LogHelper.logFull("", "JSSDK",
                    TAG, "authConfig response failed!!", exception, extra);
        }

        return false;
    }

    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

}
