/*
 * Decides whether a page may use the first-version bridge calls by comparing the host of the
 * WebView's current URL with a process-wide list of allowed domains. The list is static, gets
 * eight entries when the class loads, and grows through addDomains, which passes each input
 * through getUrlHost2 before adding it. checkPermission2 checks only ProcessorV1.JsCall requests,
 * which include ProcessorV2's subclass, and lets any other call type through. A host matches when
 * it equals a listed domain or is a subdomain of it.
 */
package com.beltezo.vendor.js;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.jsbridge.IJsCall;
import com.beltezo.jssdk.LogHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.WebViewJsReporter;

/**
 * 本类只用于旧接口，即第一版的接口的授权管理
 *
 */
public final class AuthManagerForOldInterface {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    public static volatile AuthManagerForOldInterface instance = null;

    public static AuthManagerForOldInterface getInstance() {
        if (instance == null) {
            synchronized (AuthManagerForOldInterface.class) {
                if (instance == null) {
                    instance = new AuthManagerForOldInterface();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so every instance shares it. Matching ignores case at check time, but addDomains
     * drops duplicates only on an exact string match.
     */
    public static List<String> domains = new ArrayList<String>();

    static {
        domains.add("cardniu.cn");
        domains.add("cardniu.com");
        domains.add("ssjlicai.com");
        domains.add("ixterio.com");
        domains.add("zenlanix.com");
        domains.add("zenlanix.cn");
        domains.add("zenlanix.net");
        domains.add("eleyun.com");
    }

    public void addDomains(List<String> list) {
        if (list != null && !list.isEmpty()) {

            for (String string : list) {
                // A URL becomes its host, and a string not starting with "http" is kept as given.
                // A null entry yields null, which is stored once and then skipped by the empty
                // check in checkPermission2.
                String name = getUrlHost2(string);
                if (!domains.contains(name)) {
                    domains.add(name);
                }
            }

        }
    }


    public boolean checkPermission2(IJsCall request) {

        if (request instanceof ProcessorV1.JsCall) {
            ProcessorV1.JsCall jsCallDefault = (ProcessorV1.JsCall) request;

            try {
                String url = jsCallDefault.getWebView().getUrl();
                String method = jsCallDefault.methodName;
                // The call is reported before the decision, so denied calls are reported too.
                WebViewJsReporter.reportJsCall(url, method);

                String domain = getUrlHost2(url);
                // getUrlHost2 returns its input unchanged when the URL does not start with "http"
                // or fails to parse. Equality with the URL therefore marks a page with no usable
                // host, and the call is denied.
                if (TextUtils.isEmpty(domain) || domain.equals(url)) {
                    return false;
                }

                for (String domainLimit : domains) {

                    if (!TextUtils.isEmpty(domainLimit) &&
                            matchesDomain(domain, domainLimit)) {
                        return true;
                    }
                }
                // Reached only when no list entry matches; the denial is logged with the page URL
                // and the method name.
                HashMap<String, String> msgMap = new HashMap<String, String>();
                msgMap.put("url", url);
                msgMap.put("methodName", method);
                TLog.logMessageWithParams("", LogHelper.logTag, "AuthManagerForOldInterface", "checkPermission() failed..", msgMap);
                return false;
            } catch (Exception e) {
                TLog.logMessageWithError("", LogHelper.logTag, "AuthManagerForOldInterface", "checkPermission() error: " + e.toString(), e);
                return false;
            }
        }

        // Requests of other types are not checked here and are permitted.
        return true;
    }

    /**
     * Example with domain "example.com": host "pay.example.com" compares ".example.com" (12 chars)
     * at offset 3 and matches. "myexample.com" compares "yexample.com" at offset 1 and fails. A
     * host shorter than the suffix gives a negative offset, for which regionMatches returns false.
     */
    private static boolean matchesDomain(String host, String domain) {
        if (host.equalsIgnoreCase(domain)) {
            return true;
        }
        String suffix = "." + domain;
        return host.regionMatches(true, host.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * Returns null for null, and the input unchanged when it does not start with "http", so bare
     * domain names pass through. Otherwise it returns the host from java.net.URL; a malformed http
     * URL is logged and also returned unchanged.
     */
    public final String getUrlHost2(String url) {

        if (url == null) return null;

        if (!url.startsWith("http")) {
            return url;
        }

        String result = url;

        try {
            if (!TextUtils.isEmpty(url)) {
                URL urlInstance = new URL(url);
                String host = urlInstance.getHost();
                result = host;
            }
        } catch (Exception e) {
            TLog.logMessage("", LogHelper.logTag, "AuthManagerForOldInterface", "getUrlHost() error: " + e.toString());
        }

        return result;
    }
}
