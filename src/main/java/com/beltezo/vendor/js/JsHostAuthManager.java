package com.beltezo.vendor.js;

import static com.beltezo.jssdk.JsSdkLog.logTag;

import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BridgeHandler;
import unnamed.LogHelper;
import unnamed.WebViewJsReporter;

public final class JsHostAuthManager {

    public static volatile JsHostAuthManager ourInstance;

    public static List<String> trustedHosts = new ArrayList<>();

    static {
        trustedHosts.add("cardniu.cn");
        trustedHosts.add("cardniu.com");
        trustedHosts.add("ssjlicai.com");
        trustedHosts.add("ixterio.com");
        trustedHosts.add("zenlanix.com");
        trustedHosts.add("zenlanix.cn");
        trustedHosts.add("zenlanix.net");
    }


    public static JsHostAuthManager getInstance() {
        if (ourInstance == null) {
            synchronized (JsHostAuthManager.class) {
                if (ourInstance == null) {
                    ourInstance = new JsHostAuthManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * 给授权信任域名添加新的域名
     *
     * @param hosts 新增域名
     */
    public void addHosts(List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        for (String host : hosts) {
            String pureHost = getHost2(host);
            if (!trustedHosts.contains(pureHost)) {
                trustedHosts.add(pureHost);
            }
        }
    }

    /**
     * 检查页面是否有访问权限
     *
     * @param processor js调用
     */
    public boolean checkPermission3(BridgeHandler processor) {
        if (processor instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 jsCall = (ZenlanixProvider.ProcessorV1) processor;
            try {
                String url = jsCall.getWebView().getUrl();
                String methodName = jsCall.methodName;
                WebViewJsReporter.reportJsCall(url, methodName);
                String host = getHost2(url);
                if (TextUtils.isEmpty(host) || host.equals(url)) {
                    return false;
                }
                boolean allow = false;
                for (String th : trustedHosts) {
                    // 只匹配信任域名本身或其子域名
                    if (!TextUtils.isEmpty(th) && (host.equals(th) || host.endsWith("." + th))) {
                        allow = true;
                        break;
                    }
                }
                if (!allow) {
                    HashMap<String, String> msg = new HashMap<>();
                    msg.put("url", url);
                    msg.put("methodName", methodName);
                    LogHelper.logMapOnly("", logTag, "AuthManagerForOldInterface", "checkPermission() failed..", msg);
                    return false;
                }
            } catch (Exception e) {
                LogHelper.logException("", logTag, "AuthManagerForOldInterface",
                        "checkPermission() error: " + e.toString(), e);
                return false;
            }
        }


        return true;
    }

    /**
     * 如果是否http若则直接会返回值
     *
     * @param url 需要被和合法域名匹配的url
     * @return 返回url的host
     */
    public final String getHost2(String url) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http")) {
            return url;
        }
        try {
            if (!TextUtils.isEmpty(url)) {
                return new URL(url).getHost();
            }
        } catch (Exception e) {
            LogHelper.logDetailed("", logTag, "AuthManagerForOldInterface", "getUrlHost() error: " + e.toString());
        }
        return url;
    }

}
