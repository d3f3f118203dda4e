package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.finance.provider.FinanceJsProvider;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.loan.biz.activity.CardHolderActivity;
import com.beltezo.loan.biz.activity.LoanCreditCardListActivity;
import com.beltezo.loan.biz.activity.LoanDetailActivity;
import com.zenlanix.lib.base.R;

/**
 * The loan pages' web client (LoanDetailActivity). BaseWebViewClient2 checks and routes each link
 * first; the rest reach onUrlLoading, where the page's calls to the app (cardniu://api/... for user
 * info, location, camera and photos, the card check, cardniu://app/webview/close), as LoanWebClient
 * reads that scheme, go to the image helper: the loan pages' BaseWebViewClient, which also sends the camera's
 * photo (request 100) back to the page. Without forceNative a web link opens in a new
 * LoanDetailActivity, as LoanWebClient does.
 */
public class BaseLoanWebViewClient extends BaseWebViewClient2 {
    public final Context context;
    public final boolean forceNative;
    public final LoanPageHelper imageHelper;

    public BaseLoanWebViewClient(Context context, Activity host, boolean forceNative) {
        super(ActivityOrFragmentHolder.forActivity(host));
        this.context = context;
        this.forceNative = forceNative;
        this.imageHelper = new LoanPageHelper(host);
    }

    public BaseWebViewClient getImageHelper() {
        return imageHelper;
    }

    /** The page's close flag (its preloan check's canGoBack; -1 when it gave none). */
    public int getCloseFlag() {
        return imageHelper.getCanGoBack();
    }

    @Override
    public boolean handleCustomUrl(WebView webView, String url) {
        return onUrlLoading(webView, url);
    }

    public boolean onUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!forceNative && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            Intent intent = new Intent(context, LoanDetailActivity.class);
            intent.putExtra("url", url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        if ("cardniu".equalsIgnoreCase(scheme)) {
            if ("api".equalsIgnoreCase(uri.getHost())) {
                imageHelper.routeUrl(view, uri);
                return true;
            }
            if ("app".equalsIgnoreCase(uri.getHost())) {
                imageHelper.routeClose(view, uri);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        onPageLoadStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        onPageLoadFinished(view, url);
    }

    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageLoadFinished(WebView view, String url) {
    }

    /** The user the loan pages' calls describe: the app's account, its device and channel. */
    public static class LoanPageHelper extends BaseWebViewClient {
        public final Activity host;

        public LoanPageHelper(Activity host) {
            this.host = host;
        }

        @Override
        public String getUserId() {
            return AppPreferences.getUserId();
        }

        @Override
        public String getRealName() {
            return AccountManager.getNickName();
        }

        @Override
        public String getClientUdid() {
            return CommonUtil.getUuid();
        }

        @Override
        public String getChannel() {
            return ChannelManager.getChannelOrDefault();
        }

        @Override
        public String getSignSalt() {
            return FinanceJsProvider.getSignSalt();
        }

        /** The app keeps one user id. */
        @Override
        public String getOldUserId() {
            return AppPreferences.getUserId();
        }

        @Override
        public boolean isLoggedIn() {
            return AccountManager.hasUserAccount();
        }

        @Override
        public String getUserName() {
            return AccountManager.getAccountName();
        }

        @Override
        public String getToken() {
            return AppPreferences.getAccessToken();
        }

        @Override
        public String getPhone() {
            return AccountManager.getPhone();
        }

        @Override
        public String getEmail() {
            return AccountManager.getEmail();
        }

        @Override
        public String getDeviceUdid() {
            return CommonUtil.getUuid();
        }

        @Override
        public String getMyMoneyVersion() {
            return CommonUtil.getVersionName();
        }

        /**
         * The page's card link, as LoanWebClient's openCardHolder: with a bound card (its bills were imported) the
         * card holders; without one, the offer to import a card's bills (the supported banks).
         */
        @Override
        public boolean isImportCreditCard(WebView webview) {
            boolean bound = AppPreferences.isBindCard();
            if (bound) {
                host.startActivity(new Intent(host, CardHolderActivity.class).putExtra("mode", 1));
            } else {
                TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(host);
                builder.setTitle(host.getString(R.string.tips));
                builder.setContent(host.getString(com.beltezo.loan.R.string.LoanWebClientServer_res_id_8));
                builder.setPositiveButton(host.getString(com.beltezo.loan.R.string.LoanWebClientServer_res_id_9),
                        (dialog, which) -> host.startActivity(new Intent(host, LoanCreditCardListActivity.class)));
                builder.setNegativeButton(host.getString(R.string.action_cancel), (dialog, which) -> { });
                builder.show();
            }
            return bound;
        }

        /** The check passed: the page goes on under the product's title. */
        @Override
        public void openPreloanPage(Context context, WebView webview, String productTitle) {
            if (context instanceof BaseToolBarActivity && productTitle != null) {
                ((BaseToolBarActivity) context).setBackTitle2(productTitle);
            }
        }

        /** Login for request 4, whose result the loan page's LoanLoginHelper reports to the page. */
        @Override
        public void openLoginPage(WebView webview) {
            final Intent intent = new Intent();
            intent.putExtra("login_skip_sync", true);
            ActivityNavHelper.goLoginWithCallback(host, intent, 4, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginWithArgsForResult(host, intent.getExtras(), 4);
                }
            });
        }
    }
}
