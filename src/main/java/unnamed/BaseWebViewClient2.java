/*
 * Base WebViewClient that logs page lifecycle events and load errors, handles SSL errors, and
 * decides in shouldOverrideUrlLoading whether the WebView loads a URL itself. That decision runs
 * as an ordered chain: the scheme blacklist, the open-in-browser list, the native-call marker,
 * in-app routing through the host activity or fragment, the subclass's handleCustomUrl, and
 * finally dispatch by scheme to external apps. Most steps run only while nothing earlier has
 * intercepted, but the native-call check always runs. The host holder supplies the activity or
 * fragment and is used to start external activities.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;
import com.beltezo.vendor.router.DeepLinkRoute;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebViewClient2 extends WebViewClient {

    /**
     * Resolved once when the class loads, so BaseApplication.application must already exist at
     * that point.
     */
    public static final String sslCompanyName = BaseApplication.application.getString(R.string.web_view_ssl_company);
    public ActivityOrFragmentHolder host;

    public BaseWebViewClient2(ActivityOrFragmentHolder host) {
        this.host = host;
    }

    /**
     * The same result object is stored under "result", so values put into it later still appear
     * when the outer object is serialized. getJson returns that inner object, not the outer one.
     */
    public static class ResultJson extends JSONObject {
        public JSONObject result = new JSONObject();

        public ResultJson(boolean success) throws JSONException {
            put("success", success);
            put("result", result);
        }

        public JSONObject getResult() {
            return result;
        }

        public JSONObject getJson() {
            return getResult();
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        WebViewLogger.getInstance().onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        WebViewLogger.getInstance().onReceivedRequestError(webView, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
        WebViewLogger.getInstance().onReceivedHttpError(webView, request, errorResponse);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebViewLogger.getInstance().onPageStarted(url);
        WebViewClientMonitor.getInstance().onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebViewLogger.getInstance().onPageFinished(url);
        WebViewClientMonitor.getInstance().onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        handleSslError(webView, sslErrorHandler, sslError);
    }

    /**
     * The error is always logged. On the Google market channel the user chooses: confirm proceeds
     * with the load, while cancel or dismissing the dialog cancels it. Any other channel cancels
     * at once without asking.
     */
    public static void handleSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError error) {
        WebViewLogger.getInstance().onReceivedSslError(webView, error);
        if (ChannelManager.isGoogleMarketChannel()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            String message = BaseApplication.application.getString(R.string.notification_error_ssl_cert_invalid);
            builder.setMessage(message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslErrorHandler.proceed();
                }

            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslErrorHandler.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    sslErrorHandler.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            sslErrorHandler.cancel();
        }
    }

    /**
     * 判断url的scheme是否在黑名单中
     */
    public final boolean isSchemeBlacklisted(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The config value is a comma-separated scheme list. Entries are compared exactly,
        // case-sensitively and untrimmed, so "tel, sms" matches tel but not sms. A missing config
        // or any exception gives false.
        String schemeListStr = WidgetManager.getInstance().getConfig("web_scheme_black_list");
        if (!TextUtils.isEmpty(schemeListStr)) {
            try {
                String[] arr = schemeListStr.split(",");
                Uri uri = Uri.parse(url);
                if (uri == null) return false;
                String scheme = uri.getScheme();
                for (String str : arr) {
                    if (str.equals(scheme)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 正则匹配url
     *
     * @return 匹配成功返回url，失败返回null
     */
    public final String matchOpenInBrowserUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String urlListStr = WidgetManager.getInstance().getConfig("open_with_brower_url_list");
        if (!TextUtils.isEmpty(urlListStr)) {
            try {
                String[] arr = urlListStr.split(",");
                if (arr.length > 0) {
                    String formatUrl = null;
                    if (Uri.parse(url) != null && (url.startsWith("http") || url.startsWith("zenlanix"))) {
                        String result = Uri.decode(url);
                        Pattern pattern = Pattern.compile("http[s]?://[\\w./?:&=-]*");
                        Matcher m = pattern.matcher(result);
                        while (m.find()) {
                            formatUrl = m.group();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(formatUrl)) {
                        for (String regex : arr) {
                            String reg = regex.trim();
                            if (reg.equals(formatUrl)) {
                                return formatUrl;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 判断是否是短链
     *
     * @param url 链接
     * @return true:是 false:不是
     */
    public boolean isZenlanixShortLink(String url) {
        // [s]+ requires at least one s, so a plain http link does not match, and find accepts the
        // pattern anywhere in the URL.
        String regex = "http[s]+://d.shortlink.example/[a-zA-Z0-9]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 处理自定义的url
     *
     * @return 是否拦截
     */
    public abstract boolean handleCustomUrl(WebView webView, String url);

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The super call's result seeds intercept; true means the WebView will not load the URL
        // itself.
        boolean intercept = super.shouldOverrideUrlLoading(webView, url);
        LogHelper.logMessage("", "base", "BaseWebClient", "shouldOverrideUrlLoading:" + "(" + url + ")");
        // An empty URL is consumed without loading.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (!intercept) {
            intercept = isSchemeBlacklisted(url);
        }
        if (!intercept) {
            // A listed URL is handed to an external viewer when one can resolve it, and is
            // intercepted even when none can.
            String openInBrowserUrl = matchOpenInBrowserUrl(url);
            if (!TextUtils.isEmpty(openInBrowserUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openInBrowserUrl));
                if (IntentUtils.canResolve(intent, webView.getContext())) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    host.startActivity(intent);
                }
                intercept = true;
            }
        }
        //本地call本地方法标识
        if (NativeCallChecker.isNativeCallUrl(url)) {
            // This check runs whatever earlier steps decided, and a match always ends handling
            // here.
            NativeCallChecker.onNativeCall();
            return true;
        }

        // Routing needs a live host. With neither an activity nor a fragment the method returns
        // false here, skipping the custom, scheme and logging steps.
        if (!intercept) {
            Activity activity = host.getActivity();
            Fragment fragment = host.getFragment();
            if (activity != null) {
                intercept = WebRouter.getInstance().routeInActivity(activity, webView, url);
            } else if (fragment != null) {
                intercept = WebRouter.getInstance().routeInFragment(fragment, webView, url);
            } else {
                return intercept;
            }
        }

        if (!intercept) {
            // Exceptions from the subclass are logged and leave the URL unintercepted.
            try {
                intercept = handleCustomUrl(webView, url);
            } catch (Exception e) {
                WebViewLogger.getInstance().onException(webView, url, e);
            }
        }

        Uri uri = null;
        if (!intercept) {
            try {
                uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme) || "zenlanix".equals(scheme)) {//不拦截http，https，zenlanix
                    intercept = false;
                } else if (url.startsWith("cardniu://finance/barStyle") || url.startsWith("cardniu://api/hasNotch")) {
                    intercept = true;
                } else {
                    // Any other scheme is offered to an external app and is intercepted even if no
                    // app can handle it, so the WebView never tries to load it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (IntentUtils.canResolve(intent, webView.getContext())) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        host.startActivity(intent);
                    }
                    intercept = true;
                }
            } catch (Exception e) {
                WebViewLogger.getInstance().onException(webView, url, e);
            }
        }

        // uri is set only when the scheme step ran, so this handles unintercepted http, https and
        // zenlanix URLs whose scheme or host marks an in-app route.
        if (uri != null && !intercept) {
            //打点，站内跳转有些是写在h5里的网页
            String scheme = uri.getScheme();
            String realHost = uri.getHost();
            if ("zenlanix".equals(scheme) || DeepLinkRoute.isEqualsRouteHost(realHost) || "cardniu".equals(scheme)) {
                // The logger is given a null exception, and the URL is intercepted so the WebView
                // does not load it.
                WebViewLogger.getInstance().onException(webView, url, null);
                intercept = true;
            }
        }

        if (!intercept) {
            // Bridge URLs that reach this point are logged and intercepted rather than loaded.
            if (url.startsWith("js2native-callback") || url.startsWith("js2native-call")) {
                //打点，站内跳转有些是写在h5里的网页
                WebViewLogger.getInstance().onException(webView, url, null);
                intercept = true;
            }
        }

        return intercept;
    }
}
