/*
 * WebView client for credit-card and loan pages. It decides which URLs leave the WebView, shows
 * login and add-card prompts, and supplies account, preference and location data to
 * BaseWebViewClient through overridden methods. shouldOverrideUrlLoading sends web links to
 * LoanDetailActivity unless forceNative is set or the URL is a fiduciary-loan page; it then
 * handles a custom scheme and phone, store and mail links. Navigation from the dialogs goes
 * through fragment, a public field set from outside; while it is null, those buttons do nothing.
 * After a page finishes or fails, a location request answers the base class's result callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.zenlanix.lib.base.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.loan.biz.activity.CardHolderActivity;
import com.beltezo.loan.biz.activity.LoanCreditCardListActivity;
import com.beltezo.loan.biz.activity.LoanDetailActivity;
import com.beltezo.vendor.lbs.MyMoneyLocationManager;

import java.util.HashMap;

/**
 * 信用卡||贷款的WebClient
 *
 */
public class LoanWebClient extends BaseWebViewClient {

    /**
     * Used to start activities and the login flow; every use checks for null first.
     */
    public BaseFragment fragment;
    public Context context;

    /**
     * When true, http and https links skip the native page. They then match no later case and load
     * in the WebView.
     */
    public boolean forceNative;
    /**
     * Page parameters from the last setParams call; getProductId reads them.
     */
    public HashMap<String, String> params;
    public String currentUrl;
    
    public LoanWebClient(Context context, boolean forceNative) {
        this.context = context;
        this.forceNative = forceNative;
    }

    /**
     * 显示是否跳转到登录页面
     */
    @Override
    public void showLoginDialog(WebView view) {
        // The dialog is built on this client's context, while its strings come from the
        // application context.
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(context);
        builder.setTitle(BaseApplication.context.getString(R.string.tips));
        builder.setContent(BaseApplication.context.getString(com.beltezo.loan.R.string.LoanWebClientServer_res_id_2));
        builder.setPositiveButton(BaseApplication.context.getString(com.beltezo.loan.R.string.loan_common_res_id_0), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts the login flow. Its completion callback opens the login
                // fragment for a result with request code 1.
                if(fragment != null) {
                    ActivityNavHelper.goLoginFragmentWithCallback(fragment, null, 1, new AccountProvider.LoginCallback() {
                        @Override
                        public void onComplete() {
                            ActivityNavHelper.openLoginFragmentForResult(fragment, null, 1);
                        }
                    });
                }
            }
        });
        // Cancel has an empty handler, so nothing beyond the dialog's own handling happens.
        builder.setNegativeButton(BaseApplication.context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    @Override
    public String getProductId() {
        // Returns the "productId" page parameter, or null when no parameters are set or the key is
        // missing.
        if (params != null && params.get("productId") != null) {
            return params.get("productId");
        }
        return null;
    }

    @Override
    public void setParams(WebView view, HashMap<String, String> params) {
        this.params = params;
        super.setParams(view, params);
    }

    /**
     * The page's card-holder click ignores view and url and goes straight to openCardHolder.
     */
    @Override
    public void onCardHolderClick(Context context, WebView view, String url) {
        openCardHolder(context);
    }
    
    public final void showAddCardDialog() {
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(context);
        builder.setTitle(BaseApplication.context.getString(R.string.tips));
        builder.setContent(BaseApplication.context.getString(com.beltezo.loan.R.string.LoanWebClientServer_res_id_8));
        builder.setPositiveButton(BaseApplication.context.getString(com.beltezo.loan.R.string.LoanWebClientServer_res_id_9), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming opens the credit-card list, and only when a fragment is attached.
                Intent intent = new Intent(context, LoanCreditCardListActivity.class);
                if(fragment != null) {
                    fragment.startActivity(intent);
                }
            }
        });
        builder.setNegativeButton(BaseApplication.context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * Card binding state from AppPreferences.
     */
    public final boolean isCardHolderEnabled() {
        // Reads the stored card-binding flag on each call; nothing is cached here.
        boolean isCardHolderEnabled = AppPreferences.isBindCard();
        return isCardHolderEnabled;
    }

    public void openCardHolder(Context context) {
        // Users without a bound card get the add-card prompt. Users with one go to
        // CardHolderActivity with "mode" set to 1.
        if(!isCardHolderEnabled()) {
            showAddCardDialog();
        } else {
            Intent intent = new Intent(context, CardHolderActivity.class);
            intent.putExtra("mode", 1);
            if(fragment != null) {
                fragment.startActivity(intent);
            }
        }
    }

    /**
     * Returns true when the URL is handled natively and false to let the WebView load it. The
     * checks run in order, and the web-link branch returns at once.
     */
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        boolean result = false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();

        //信用卡/贷款相关的跳转交给原生ui
        if((uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")) && !url.contains("/fiduciary-loan") && !forceNative) {
            Intent i = new Intent(context,LoanDetailActivity.class);
            i.putExtra("url", url);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android refuses the start.
            if(!(context instanceof Activity)){
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
            return true;
        }

        // Custom-scheme links with host "api" or "app" go to the base class handlers. Other hosts
        // on this scheme return false.
        if ("cardniu".equalsIgnoreCase(scheme)) {
            if ("api".equalsIgnoreCase(host)) {
                handleApiUri(view, uri);
                result = true;
            }
            if ("app".equalsIgnoreCase(host)) {
                handleAppUri(view, uri);
                result = true;
            }
        }
        // Phone and store links go to the system as ACTION_VIEW intents, started from the
        // WebView's context.
        if ("tel".equalsIgnoreCase(scheme) || "market".equalsIgnoreCase(scheme)) {
            result = true;
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            view.getContext().startActivity(i);
        }
        if ("mailto".equalsIgnoreCase(scheme)) {
            result = true;
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            // Mail links open through a system chooser whose title comes from a string resource.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(Intent.createChooser(mIntent, BaseApplication.context.getString(com.beltezo.loan.R.string.LoanWebClientServer_res_id_0)));
        }

        return result;
    }

    /**
     * Each getter below returns a value from AccountManager, AppPreferences or CommonUtil; go by
     * the source each one returns, not by the method name.
     */
    @Override
    public String getBaseUrl() {
        return AccountManager.getAccountName();
    }

    @Override
    public String getUserToken() {
        return AppPreferences.getLastSyncSignPushToken();
    }

    @Override
    public String getAppChannel() {
        return CommonUtil.getVersionName();
    }

    @Override
    public String getClientName() {
        // Client name and user agent are built the same way, from CommonUtil.getUuid plus the same
        // fixed suffix.
        return CommonUtil.getUuid() + "-mymoney";
    }

    @Override
    public String getEncodedUserId() {
        // The stored user id is decrypted before it is returned.
        String zenlanixUserId = CipherUtils.decrypt(AppPreferences.getZenlanixUserId());
        return zenlanixUserId;
    }

    @Override
    public String getTitleSeparator() {
        return " ";
    }

    @Override
    public String getUserAgent() {
        String ua = CommonUtil.getUuid() + "-mymoney";
        return ua;
    }

    @Override
    public String getAppName() {
        return CommonUtil.getVersionName();
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public String getHostUrl() {
        return AccountManager.getNickName();
    }

    @Override
    public String getPageUrl() {
        return AccountManager.getZenlanixUserId();
    }

    @Override
    public boolean isLoggedIn(WebView view) {
        // Login state depends only on whether an account name is present, through isTokenEmpty.
        return !isTokenEmpty();
    }

    /**
     * Returns true when no account name is present.
     */
    @Override
    public boolean isTokenEmpty() {
        return StringUtils5.isEmptyText(AccountManager.getAccountName());
    }

    @Override
    public void onPageFinished(final WebView view) {
        super.onPageFinished(view);
        // Location is requested only when the base class has a result callback set.
        if (getCallback() != null) {
            MyMoneyLocationManager.getInstance().requestLocation(new LoadCallback() {

                @Override
                public void onSuccess(LocationInfo locationInfo) {
                    try {
                        LocationResult info = new LocationResult();
                        // A coordinate equal to Double.MIN_VALUE counts as no fix, and the
                        // callback receives an empty LocationResult. Otherwise the fields are
                        // copied from the location info.
                        if (locationInfo.getLatitude() == Double.MIN_VALUE || locationInfo.getLongitude() == Double.MIN_VALUE) {

                        } else {
                            info.setCity(locationInfo.getCity());
                            info.setAccuracy(locationInfo.getBearing());
                            info.setCoorType(locationInfo.getProvince());
                            info.setDistrict(locationInfo.getStreet());
                            info.setCityCode(locationInfo.getStreetNumber());
                            info.setStreet(locationInfo.getCityCode());
                            info.setDescription(locationInfo.getAddress());
                            info.setTime(locationInfo.getCountry());
                            info.setLatitude(locationInfo.getLatitude());
                            info.setLongitude(locationInfo.getLongitude());
                            info.setRadius(locationInfo.getAccuracy());
                            info.setErrorCode(locationInfo.getErrorCode());
                        }
                        // Any exception while building or delivering the result is logged, and the
                        // callback then receives nothing.
                        getCallback().onResult(info);
                    } catch (Exception e) {
                        BigImageViewerLogMonitor.logCaught("贷款", "loan", "CardniuWebClientServer", e);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // On a location error the callback receives an empty LocationResult.
                    LocationResult info = new LocationResult();
                    getCallback().onResult(info);
                }
            });
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description) {
        super.onReceivedError(view, errorCode, description);
        // Same location reply as onPageFinished, except that the success path reads the callback
        // again and skips delivery when it is now null.
        if (getCallback() != null) {
            MyMoneyLocationManager.getInstance().requestLocation(new LoadCallback() {

                @Override
                public void onSuccess(LocationInfo locationInfo) {
                    try {
                        LocationResult info = new LocationResult();
                        if (locationInfo.getLatitude() == Double.MIN_VALUE || locationInfo.getLongitude() == Double.MIN_VALUE) {
                        } else {
                            info.setCity(locationInfo.getCity());
                            info.setAccuracy(locationInfo.getBearing());
                            info.setCoorType(locationInfo.getProvince());
                            info.setDistrict(locationInfo.getStreet());
                            info.setCityCode(locationInfo.getStreetNumber());
                            info.setStreet(locationInfo.getCityCode());
                            info.setDescription(locationInfo.getAddress());
                            info.setTime(locationInfo.getCountry());
                            info.setLatitude(locationInfo.getLatitude());
                            info.setLongitude(locationInfo.getLongitude());
                            info.setRadius(locationInfo.getAccuracy());
                            info.setErrorCode(locationInfo.getErrorCode());
                        }
                        ResultCallback callback = getCallback();
                        if(callback != null)
                            callback.onResult(info);
                    } catch (Exception e) {
                        BigImageViewerLogMonitor.logCaught("贷款", "loan", "CardniuWebClientServer", e);

                    }
                }

                @Override
                public void onError(int code, String msg) {
                    LocationResult info = new LocationResult();
                    getCallback().onResult(info);
                }
            });
        }
    }

}
