/*
 * Holds static and instance handlers that web page JavaScript invokes through the bridge. Each
 * handler takes a bridge handler and casts it to the ProcessorV1 call type to reach its context,
 * fragment, WebView and JSON parameter. It then navigates, reloads the page, reports autofill data
 * or stores data. Most handlers first pass the handler to JsHostAuthManager's permission check and
 * return silently when it fails; the two autofill report handlers do not call it. The two static
 * bank handlers share state with the card detail fragment class by writing its static pending
 * fields.
 */
package com.beltezo.bbs.vendor.js;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.bbs.biz.forum.fragment.FinanceCardNiuDetailFragment;
import com.beltezo.biz.webview.DefaultWebViewFragment;
import com.beltezo.biz.webview.WebViewHost;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.autofill.BankUtil;
import com.beltezo.vendor.autofill.WebAutofiller;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.LogHelper;
import unnamed.TypeMarker2;
import unnamed.WidgetManager;

@TypeMarker2
public class BBSJsProvider {
    public static final String TAG = BBSJsProvider.class.getSimpleName();

    /**
     * 记录当前银行编码，供卡牛详情页使用
     */
    public static void setCurrentBankCode(BridgeHandler param) {
        //资金安全检测
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }
        // There is no instanceof check before this cast, so the handler must be a ProcessorV1.
        ZenlanixProvider.ProcessorV1 call = (ZenlanixProvider.ProcessorV1) param;
        Fragment fragment = call.getFragment();
        String bankName = "";
        String bankCode = "";
        try {
            // Malformed JSON is logged and both values stay empty strings, so the name lookup
            // below runs with an empty name.
            JSONObject bankOriginal = new JSONObject(call.getJsonParam());
            bankName = bankOriginal.optString("bankName");
            bankCode = bankOriginal.optString("bankCode");
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", TAG, "getCurrentBankName:" + call.getJsonParam(), e);
        }
        // 未传 bankCode 时按银行名称查找
        if (TextUtils.isEmpty(bankCode)) {
            // Example: a parameter with only bankName set leaves bankCode empty after optString,
            // so the code is looked up from the name; a name that yields no code ends the handler
            // below.
            bankCode = BankUtil.getBankCode(bankName);
        }
        // The code is stored only when one was found and the call still has a WebView.
        if (TextUtils.isEmpty(bankCode) || call.getWebView() == null) {
            return;
        }
        // This is a static field on the fragment class, so each successful call overwrites the
        // previous value.
        FinanceCardNiuDetailFragment.pendingBankCode = bankCode;
    }

    /**
     * 填充申请信用卡信息
     */
    public static void fillApplyCardInfo(BridgeHandler param) {
        //资金安全检测
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }
        // The cast requires a ProcessorV1, because this handler has no instanceof check.
        ZenlanixProvider.ProcessorV1 call = (ZenlanixProvider.ProcessorV1) param;
        Fragment fragment = call.getFragment();
        String otherInfo = call.getJsonParam();
        WebAutofiller autofiller = null;
        if (fragment instanceof WebViewHost) {
            autofiller = ((WebViewHost) fragment).getAutofiller();
        }

        // The raw JSON is stored before any parsing, so the fragment class receives it even when
        // the parsing below fails.
        FinanceCardNiuDetailFragment.pendingOtherInfo = otherInfo;

        // A new autofiller is built from secondaryEntry.bankName only when the host has none yet;
        // getJSONObject and getString throw if either key is missing, which is logged and leaves
        // autofiller null.
        if (autofiller == null) {
            try {
                JSONObject bankOriginal = new JSONObject(otherInfo);
                String bankName = bankOriginal.getJSONObject("secondaryEntry").getString("bankName");
                String bankCode = BankUtil.getBankCode(bankName);
                autofiller = new WebAutofiller(bankCode);
                // The new autofiller is attached only to a WebViewHost fragment; otherwise it is
                // used for this call alone.
                if (fragment instanceof WebViewHost) {
                    LogHelper.logMessage("", "bbs", "WebAutofiller", "setApplyCardInfo:" + bankCode);
                    ((WebViewHost) fragment).setAutofiller(autofiller);
                }
            } catch (JSONException e) {
                LogHelper.logException("", "bbs", TAG, "setApplyCardInfo:" + otherInfo, e);
            }
        }

        // An existing or newly built autofiller receives the same raw JSON; with no host
        // autofiller and unusable JSON, only the static field is updated.
        if (autofiller != null) {
            autofiller.setOtherInfo(otherInfo);
        }
    }

    /**
     * 重载当前WebView页面
     */
    public void reloadWebView(BridgeHandler param) {
        //资金安全检测
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }

        // Other handler types are ignored instead of failing at the cast.
        if (!(param instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 zenlanixCall = (ZenlanixProvider.ProcessorV1) param;
        Context context = zenlanixCall.getContext();
        // Returns when the call has no context, before the WebView is touched.
        if (context == null) {
            return;
        }

        WebView webView = zenlanixCall.getWebView();
        if (webView != null) {
            webView.reload();
        }
    }

    public void openHome(BridgeHandler param) {
        //资金安全检测
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }

        if (!(param instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 zenlanixCall = (ZenlanixProvider.ProcessorV1) param;
        Context context = zenlanixCall.getContext();

        ActivityNavHelper.openMyCredit(context);
    }

    /**
     * 打开首页
     */
    public void openMainPage(BridgeHandler param) {
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }

        Context context = ((ZenlanixProvider.ProcessorV1) param).getContext();
        if (context == null) {
            return;
        }

        // NEW_TASK allows the start from a non-activity context; CLEAR_TOP brings back an existing
        // instance of that screen by closing the activities above it in the task.
        Intent intent = ActivityNavHelper.buildMyCashNowIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 请求下载卡牛
     */
    public void downloadCardNiu(BridgeHandler param) {
        // 资金安全检测
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }

        if (!(param instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 zenlanixCall = (ZenlanixProvider.ProcessorV1) param;
        Context context = zenlanixCall.getContext();
        if (context == null) {
            return;
        }

        WidgetManager.getInstance().downloadCardNiuApp(context);
    }

    /**
     * 请求我要贷款
     */
    public void openMyCash(BridgeHandler param) {
        // 资金安全检测
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 zenlanixCall = (ZenlanixProvider.ProcessorV1) param;
        Context context = zenlanixCall.getContext();
        if (context == null) {
            return;
        }

        try {
            // Expects an object with a url key; a missing key makes getString throw, so nothing
            // opens and the parameter is logged.
            JSONObject jsonObject = new JSONObject(zenlanixCall.getJsonParam());
            Intent intent = ActivityNavHelper.buildFinanceWebIntent(context);
            String url = jsonObject.getString("url");
            // The url reaches the finance web screen only through the "url" extra.
            intent.putExtra("url", url);
            context.startActivity(intent);
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", TAG, "requestMyCashNow:" + zenlanixCall.getJsonParam(), e);
        }
    }

    /**
     * 信用卡商城
     */
    public void openCreditMall(BridgeHandler param) {
        // 资金安全检测
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 zenlanixCall = (ZenlanixProvider.ProcessorV1) param;
        Context context = zenlanixCall.getContext();
        if (context == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(zenlanixCall.getJsonParam());
            String url = jsonObject.getString("url");
            // The url from the JSON is handed to the navigation helper; a missing key is logged
            // and nothing opens.
            ActivityNavHelper.openMyCreditDetail(context, url);
        } catch (JSONException e) {
            LogHelper.logException("", "bbs", TAG, "requestOpenCreditMallPage:" + zenlanixCall.getJsonParam(), e);
        }
    }

    /**
     * 上报自动填充的用户数据
     */
    public void reportAutofillUserData(BridgeHandler param) {
        ZenlanixProvider.ProcessorV1 zenlanixCall = (ZenlanixProvider.ProcessorV1) param;
        Context context = zenlanixCall.getContext();
        if (context == null) {
            return;
        }

        Fragment fragment = zenlanixCall.getFragment();
        WebAutofiller autofiller = null;
        // Only a DefaultWebViewFragment host is consulted here, whereas fillApplyCardInfo uses the
        // WebViewHost interface; without an autofiller nothing is reported.
        if (fragment instanceof DefaultWebViewFragment) {
            autofiller = ((DefaultWebViewFragment) fragment).getAutofiller();
        }
        if (autofiller == null) {
            return;
        }
        // The URL stays empty when there is no WebView, and WebView.getUrl itself may return null.
        String url = "";
        WebView webView = zenlanixCall.getWebView();
        if (webView != null) {
            url = webView.getUrl();
        }
        // The page JSON and URL are passed to the autofiller together with its own page code.
        autofiller.reportUserData(zenlanixCall.getJsonParam(), url, autofiller.getPageCode());
    }

    /**
     * 上报自动填充的新用户数据
     */
    public void reportAutofillNewUserData(BridgeHandler param) {
        // Does the same lookup as reportAutofillUserData but reports through reportNewUserData.
        ZenlanixProvider.ProcessorV1 zenlanixCall = (ZenlanixProvider.ProcessorV1) param;
        Context context = zenlanixCall.getContext();
        if (context == null) {
            return;
        }

        Fragment fragment = zenlanixCall.getFragment();
        WebAutofiller autofiller = null;
        if (fragment instanceof DefaultWebViewFragment) {
            autofiller = ((DefaultWebViewFragment) fragment).getAutofiller();
        }
        if (autofiller == null) {
            return;
        }
        String url = "";
        WebView webView = zenlanixCall.getWebView();
        if (webView != null) {
            url = webView.getUrl();
        }
        autofiller.reportNewUserData(zenlanixCall.getJsonParam(), url, autofiller.getPageCode());
    }

    /**
     * 打开帖子详情
     */
    public void openForumDetail(BridgeHandler param) {
        if (!JsHostAuthManager.getInstance().checkPermission3(param)) {
            return;
        }

        if (!(param instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 zenlanixCall = (ZenlanixProvider.ProcessorV1) param;
        Context context = zenlanixCall.getContext();
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ForumDetailActivity.class);
        // The whole JSON parameter string, not a field parsed from it, is passed under the "url"
        // extra.
        intent.putExtra("url", zenlanixCall.getJsonParam());
        context.startActivity(intent);
    }
}
