/*
 * Handles version-1 links identified by a scheme and host pair; match accepts either of two fixed
 * pairs, ignoring case. compat treats the first path segment as an action and maps it through
 * getPath to a router path, then writes that path into the builder. It copies the url query
 * parameter as url and, for template details, also as storeID. LocalLaunchInfo and UrlLaunchInfo
 * call getPath directly to reuse the same action-to-path table.
 */
package com.beltezo.vendor.router.compat;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import unnamed.CollectionUtilsKt;

/**
 * 版本 1 的跳转协议兼容
 */
@SuppressWarnings("DanglingJavadoc")
public class ProtocolV1Compat implements IProtocolCompat {
    private static final String DEFAULT_SCHEME = "fdmoneyall";
    private static final String DEFAULT_HOSTS = "launch.router.example";
    private static final String TAG = "ProtocolV1Compat";

    /**
     * 检查是否支持对应Scheme和hosts
     */
    @Override
    public boolean match(Uri source) {
        if (source == null) {
            return false;
        }

        /**
         * 以 scheme 和 host 作为唯一标记
         * 只有在他们都为 V1 对应的值时才解析，这样做，防止不同版本协议的兼容出错
         * */
        String host = source.getHost();
        String scheme = source.getScheme();
        // Scheme and host must both belong to the same pair; the right scheme with a different
        // host is rejected.
        return (DEFAULT_SCHEME.equalsIgnoreCase(scheme) && DEFAULT_HOSTS.equalsIgnoreCase(host))
                || ("fdmoneyany".equalsIgnoreCase(scheme) && "forumWeb.router.example".equalsIgnoreCase(host));
    }

    /**
     * 协议兼容
     */
    @Override
    public String compat(Uri source, Uri.Builder builder) {
        if (source == null) {
            return null;
        }

        List<String> pathSegments = source.getPathSegments();
        if (CollectionUtilsKt.isEmptyCollection(pathSegments)){
            return null;
        }

        String url = source.getQueryParameter("url");

        String action = pathSegments.get(0);

        // An empty first segment or an unmapped action leaves path null, and then the builder is
        // left untouched and null is returned. For ActivityNavigation, the path is the url
        // parameter itself.
        String path = TextUtils.isEmpty(action) ? null : getPath(url, action);
        if(!TextUtils.isEmpty(path)){
            builder.path(path);
            // For the web actions listed in appendParams, url is appended there instead.
            if (!TextUtils.isEmpty(url) && !isWebAction(action)) {
                builder.appendQueryParameter("url", url);
            }
            appendParams(action, source, builder);
        }
        return !TextUtils.isEmpty(path) ? path : null;
    }

    /**
     * 对fdmoneyall协议追加参数
     *
     * @param source  原始uri
     * @param builder 新的目标uri
     */
    private void appendParams(String action, Uri source, Uri.Builder builder) {
        if (source == null) {
            return;
        }

        // Web actions get url appended here, which is why compat skips them. Trace: a source with
        // path "/AccBookTemplateDetail" and url=42 yields path accBookTemplate, with url=42 from
        // compat and storeID=42 from this branch.
        if (isWebAction(action)) {
            String url = source.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                builder.appendQueryParameter("url", url);
            }
        } else if (ProtocolAction.ACTION_ACC_BOOK_TEMPLATE_DETAIL.equals(action)) {
            String url = source.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                // 将不同参数统一到同一个参数名
                builder.appendQueryParameter("storeID", url);
            }
        }
    }

    private static boolean isWebAction(String action) {
        // LoanMarket and MyCashNow compare case-sensitively, while the other actions here ignore
        // case.
        return ProtocolAction.ACTION_FINANCE_FORUM.equalsIgnoreCase(action)
                || "OtherWeb".equalsIgnoreCase(action)
                || ProtocolAction.ACTION_FINANCE_MARKET.equalsIgnoreCase(action)
                || ProtocolAction.ACTION_LOAN_MARKET.equals(action)
                || ProtocolAction.ACTION_FINANCE_CARD.equalsIgnoreCase(action)
                || ProtocolAction.ACTION_MY_CASH_NOW.equals(action);
    }

    public String getPath(String url, String action) {
        // Only ActivityNavigation uses url, returning it as the path; any action not listed
        // returns null. LoanMarket, FinanceCard, AccBookTemplateDetail, AccountBookSelectView and
        // MyCashNow must match exactly in case, so "financecard" counts as a web action above but
        // gets no path here.
        String path = null;
        if (ProtocolAction.ACTION_FINANCE_FORUM.equalsIgnoreCase(action)
                || "OtherWeb".equalsIgnoreCase(action)) {
            path = "bbsWeb";
        } else if (ProtocolAction.ACTION_FINANCE_MARKET.equalsIgnoreCase(action)) {
            path = "financeWeb";
        } else if (ProtocolAction.ACTION_ACTIVITY_NAVIGATION.equalsIgnoreCase(action)) {
            path = url;
        } else if (ProtocolAction.ACTION_LOAN_MARKET.equals(action)) {
            path = "loanWeb";
        } else if (ProtocolAction.ACTION_FINANCE_CARD.equals(action)) {
            path = "cardWeb";
        } else if (ProtocolAction.ACTION_ACC_BOOK_TEMPLATE_DETAIL.equals(action)) {
            path = "accBookTemplate";
        } else if (ProtocolAction.ACTION_ACC_BOOK_SELECT_VIEW.equals(action)) {
            path = "selectAddAccBook";
        } else if (ProtocolAction.ACTION_MY_CASH_NOW.equals(action)) {
            path = "myCashNowProductDetail";
        }
        return path;
    }
}
