/*
 * Presenter for the finance market web page: it answers bridge calls from the page's JavaScript
 * and drives the page through the view's loadUrl. Each handle*Event method first asks
 * JsHostAuthManager to approve the processor, then parses the processor's JSON params. From those
 * params it changes presenter state (current action, back-close mode), toggles the view, finishes
 * the activity or posts EventBus events. Page-load hooks arm and cancel a 15-second
 * loading-timeout toast on a caller-supplied handler and re-inject the window.FDMarketMeta object
 * on every load. UpgradeCheckTask fetches product info off the main thread and reports the result
 * with an upgrade notice or a toast.
 */
package com.beltezo.finance.biz.market;

import com.beltezo.utils.AppInfoUtil;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.biz.upgrade.UpgradeBroadcastReceiver;
import com.beltezo.exception.NetworkException;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.market.ui.FinanceMarketFragment;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.ixterio.worker.IOAsyncTask;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.BasePresenter;
import unnamed.BridgeHandler;
import unnamed.ChannelManager;
import unnamed.CipherUtils;
import unnamed.AccountManager;
import unnamed.BaseInfoManager;
import unnamed.DeviceInfo;
import unnamed.DeviceInfo3;
import unnamed.EventBus;
import unnamed.FinanceMarketView;
import unnamed.HuaweiUpgradeChannel;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.Startable;
import unnamed.TypeMarker2;
import unnamed.WeakHandler;
import unnamed.ToastUtil;

/**
 * {@link FinanceMarketFragment}的逻辑代码
 */
@TypeMarker2
public class FinanceMarketPresenter extends BasePresenter implements Startable {

    public FragmentActivity activity;
    public FinanceMarketView view;
    /**
     * Only the first call to loadUrl(String) passes true to the view; every later call passes
     * false.
     */
    public boolean mFirstLoad = true;
    /**
     * Loading timeout in milliseconds; after 15 s without a cancel, mTimeoutRunnable shows its
     * toast.
     */
    private static final int TIMEOUT = 15000;
    /**
     * A single shared instance, so removeCallbacks on the handler can always find and cancel the
     * pending toast.
     */
    public final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.show(BaseApplication.application.getString(R.string.finance_common_res_id_11));
        }
    };
    public String mAction = "";// 当前web页面所处的行为
    public int mOpenBackCloseMode;//是否开启isOpenBackClose
    /**
     * Built lazily by injectMarketMeta and reused afterwards; null means it has not been built yet
     * or the last build failed.
     */
    public JSONObject mMarketMeta;//注入的基础数据

    public FinanceMarketPresenter(FinanceMarketView view, FragmentActivity activity) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * 注入页面基础数据
     */
    @Override
    public void start() {
        // start only injects the metadata; the timeout and page loading are driven separately
        // through onPageLoaded and loadUrl.
        injectMarketMeta();
    }

    /**
     * js 回调
     */
    public void callJs(String method, String msg, String data) {
        // Builds a call such as callJs("cb", "ok", null) giving javascript:cb('ok',''); a null msg
        // or data becomes an empty argument, while a null method sends nothing.
        if (method == null) {
            return;
        }
        if (msg == null) {
            msg = "";
        }
        if (data == null) {
            data = "";
        }
        view.loadUrl("javascript:" + method + "('" + escapeJs(msg) + "','" + escapeJs(data) + "')", true);
    }

    // 转义后作为单引号字符串嵌入js
    private static String escapeJs(String text) {
        // Backslashes are doubled first; if quotes were escaped first, the backslash added before
        // each quote would be doubled again. Example: it's becomes it\'s.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 关闭当前网页
     */
    public void handleFinishEvent(BridgeHandler processor) {
        // Every bridge handler follows the same gate. It requires JsHostAuthManager approval, then a
        // ProcessorV1 with a non-null context. Any other processor type is ignored.
        if (!JsHostAuthManager.getInstance().checkPermission3(processor)) {
            return;
        }
        if (processor instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;
            if (v1.getContext() == null) {
                return;
            }
        } else {
            return;
        }

        if (activity == null) {
            return;
        }
        // The activity is finished before params are read, so the reload decision below still runs
        // after finish has been requested.
        activity.finish();

        ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;
        boolean needReload = false;
        // A reload is posted only for params like {"success":true,"result":{"needReload":true}}.
        // If success is true but result is missing, getJSONObject throws, the error is logged and
        // nothing is posted.
        if (!TextUtils.isEmpty(v1.getParams())) {
            try {
                JSONObject jsonObject = new JSONObject(v1.getParams());
                if (jsonObject.optBoolean("success")) {
                    JSONObject resultJSONObject = jsonObject.getJSONObject("result");
                    needReload = resultJSONObject.optBoolean("needReload");
                }
            } catch (JSONException e) {
                LogHelper.error("投资", "finance", "FinanceMarketPresenter", e);
            }
        }
        if (needReload) {
            // The posted event carries an empty payload; any listener for finance.reloadWebPage
            // receives it.
            EventBus.post("", "finance.reloadWebPage");
        }
    }

    /**
     * js接口设置是否可用
     */
    public void handleEnableEvent(BridgeHandler processor) {
        if (!JsHostAuthManager.getInstance().checkPermission3(processor)) {
            return;
        }
        if (processor instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;
            if (v1.getContext() == null) {
                return;
            }
        } else {
            return;
        }

        ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;
        // Without params the view's enabled state stays as it was.
        if (TextUtils.isEmpty(v1.getParams())) {
            return;
        }
        try {
            boolean enable = false;
            JSONObject jsonObject = new JSONObject(v1.getParams());
            // optBoolean yields false when the key is absent, so params such as {} disable the
            // view.
            enable = jsonObject.optBoolean("enable");
            view.setEnable(enable);
        } catch (JSONException e) {
            LogHelper.error("投资", "finance", "FinanceMarketPresenter", e);
        }
    }

    /**
     * js接口设置isOpenBackClose
     */
    public void handleBackCloseEvent(BridgeHandler processor) {
        if (!JsHostAuthManager.getInstance().checkPermission3(processor)) {
            return;
        }
        if (processor instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;
            if (v1.getContext() == null) {
                return;
            }
        } else {
            return;
        }

        ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;

        try {
            JSONObject jsonObject = new JSONObject(v1.getParams());
            // The mode arrives as a string holding an integer, e.g. "1" gives 1. A missing key,
            // missing params, bad JSON or a non-numeric value resets it to 0.
            String isOpenBackCLoseStr = jsonObject.getString("isOpenBackClose");
            mOpenBackCloseMode = Integer.parseInt(isOpenBackCLoseStr);
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            mOpenBackCloseMode = 0;
            LogHelper.error("投资", "finance", "FinanceMarketPresenter", e);
        }
    }

    /**
     * Returns 0 until handleBackCloseEvent stores a parsed value, and 0 again after any failed
     * parse.
     */
    public int getBackCloseMode() {
        return mOpenBackCloseMode;
    }

    /**
     * 获取当前的action
     */
    public String getAction() {
        return mAction;
    }

    /**
     * 注入相关数据
     */
    public void injectMarketMeta() {
        // The JSON is assembled once and then reused, so later calls only re-send the cached
        // values and do not re-read the version, network type or account.
        if (mMarketMeta == null) {
            mMarketMeta = new JSONObject();
            try {
                mMarketMeta.put("Version", "1.0");
                mMarketMeta.put("MarketAPIVersion", String.valueOf(9));
                mMarketMeta.put("AppVersion", AppInfoUtil.getVersionName(BaseApplication.application));
                mMarketMeta.put("AppName", "android-mymoneyprohuawei");
                mMarketMeta.put("Platform", "Android");
                mMarketMeta.put("PartnerCode", ChannelManager.getChannelOrDefault());
                mMarketMeta.put("OsVersion", DeviceInfo3.getOsVersion());
                mMarketMeta.put("NetWorkType", NetworkUtils2.getNetworkName(BaseApplication.application));
                String account = AccountManager.getAccountName();
                String encryptText = "";
                // An empty or missing account name is sent as an empty string and is not
                // encrypted.
                if (!TextUtils.isEmpty(account)) {
                    encryptText = CipherUtils.encryptDefault(account);
                }
                mMarketMeta.put("Account", encryptText);
                mMarketMeta.put("UUID", DeviceInfo.getUuid());
            } catch (JSONException e) {
                LogHelper.error("投资", "finance", "FinanceMarketPresenter", e);
                // Clearing the partly built object makes the next call retry the whole build
                // instead of injecting incomplete data.
                mMarketMeta = null;
            }
        }
        if (mMarketMeta == null) {
            return;
        }
        // This yields a script like javascript:window.FDMarketMeta ={"Version":"1.0",...},
        // assigning the object as a global on the current page.
        final String jsCode = "javascript:window.FDMarketMeta =" + mMarketMeta.toString();
        try {
            view.loadUrl(jsCode, true);
        } catch (Exception e) {
            LogHelper.error("投资", "finance", "FinanceMarketPresenter", e);
        }
    }

    /**
     * 更新WebView中的URL
     */
    public void loadUrl(String url) {
        // The flag is read before it is cleared, so the first load passes true and every later one
        // passes false; the URL is then also stored through BaseInfoManager.setGlobalMedia.
        view.loadUrl(url, mFirstLoad);
        mFirstLoad = false;
        BaseInfoManager.setGlobalMedia(url);
    }

    /**
     * 加载google-analytics的地址时取消超时提示
     */
    public void cancelTimeoutOnAnalyticsUrl(WeakHandler hander, String url) {
        // A plain substring match, so any URL containing this prefix cancels the pending timeout
        // toast.
        if (url.contains("https://ssl.google-analytics.com")) {
            hander.removeCallbacks(mTimeoutRunnable);
        }
    }

    /**
     * 设置加载的超时
     */
    public void onPageLoaded(WeakHandler handler, boolean isOverrideUrl) {
        // Overridden URL loads neither show the loading view nor restart the timer.
        if (!isOverrideUrl) {
            view.showLoading();
            // Removing before posting keeps at most one pending timeout, so repeated page loads
            // restart the 15 s window instead of stacking toasts.
            handler.removeCallbacks(mTimeoutRunnable);
            handler.postDelayed(mTimeoutRunnable, TIMEOUT);
        }
        // Injected on each load whatever the override flag is, because a newly loaded page starts
        // without the previous page's window.FDMarketMeta.
        injectMarketMeta();
    }

    public void cancelTimeout(WeakHandler handler) {
        handler.removeCallbacks(mTimeoutRunnable);
    }

    /**
     * 页面的处理事件
     */
    public void handleActionEvent(BridgeHandler processor) {
        if (!JsHostAuthManager.getInstance().checkPermission3(processor)) {
            return;
        }
        if (processor instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;
            if (v1.getContext() == null) {
                return;
            }
        } else {
            return;
        }

        ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;
        if (TextUtils.isEmpty(v1.getParams())) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(v1.getParams());
            // optString gives "" when "action" is absent, which clears the action; malformed JSON
            // leaves the previous action in place.
            mAction = jsonObject.optString("action");
        } catch (JSONException e) {
            LogHelper.error("投资", "finance", "FinanceMarketPresenter", e);
        }
    }

    /**
     * 投资Fragment页面操作事件
     */
    public void handleFragmentEvent(BridgeHandler processor) {
        if (!JsHostAuthManager.getInstance().checkPermission3(processor)) {
            return;
        }
        if (processor instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;
            if (v1.getContext() == null) {
                return;
            }
        } else {
            return;
        }

        ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) processor;
        FinanceMarketFragment fragment = null;
        // Params are forwarded only when the processor's fragment is a FinanceMarketFragment; for
        // any other fragment the call is dropped.
        if (v1.getFragment() instanceof FinanceMarketFragment) {
            fragment = (FinanceMarketFragment) v1.getFragment();
        }
        if (fragment == null) {
            return;
        }
        // The raw params string is passed on unparsed; FinanceInvestmentFragment ignores it and
        // finishes with result -1.
        fragment.onFragmentEvent(v1.getParams());
    }

    /**
     * Tab切换事件
     */
    public void handleTabSwitchEvent(BridgeHandler processor) {
        if (!JsHostAuthManager.getInstance().checkPermission3(processor)) {
            return;
        }
        // Unlike the other handlers, this one checks only the permission and does not require a
        // ProcessorV1. It posts the switch only when the view reports that it is inside a tab.
        if (view.isInTab()) {
            EventBus.post("", "finance.activity.switch_tab");
        }
    }

    /**
     * Runs in three steps: onPreExecute shows a progress dialog, doInBackground fetches product
     * info and records failure flags, and onPostExecute closes the dialog and reports one outcome.
     */
    public static class UpgradeCheckTask extends IOAsyncTask<String, Void, Void> {
        public MyMoneyUpgradeManager.ProductInfo productInfo;
        public boolean loadFailed = false;
        public boolean networkError = false;
        public ProgressDialog progressDialog;
        /**
         * Held weakly so the task does not keep the activity alive; every step checks that the
         * context still exists.
         */
        public WeakReference<Context> contextRef;

        public UpgradeCheckTask(Context context) {
            super();
            this.contextRef = new WeakReference<Context>(context);
        }

        private Context getContext() {
            if (this.contextRef != null) {
                return (Context) this.contextRef.get();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Success requires no recorded failure and non-null product info. For example, a
            // remote version code of 120 against an installed 118 triggers the upgrade notice, and
            // an equal or lower code shows the up-to-date toast.
            if (!loadFailed && productInfo != null) {
                int versionCode = AppInfoUtil.getVersionCode(BaseApplication.application);
                if (productInfo.getVersionCode() > versionCode) {
                    dismissProgress();
                    UpgradeBroadcastReceiver.notifyUpgrade(productInfo);
                } else {
                    dismissProgress();
                    ToastUtil.show(BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_28));
                }
            } else {
                // This branch also covers a vanished context: doInBackground then skips the fetch,
                // productInfo stays null and networkError stays false, so the res_id_27 toast is
                // shown.
                dismissProgress();
                if (networkError) {
                    ToastUtil.show(BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_26));
                } else {
                    ToastUtil.show(BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_27));
                }
            }
        }

        /**
         * 关闭进度对话框{@link #progressDialog}
         */
        public final void dismissProgress() {
            try {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // The dialog is dismissed only for an Activity context that is not finishing; any
                // exception during dismissal is logged at debug level and swallowed.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if(progressDialog != null){
                        if (progressDialog.isShowing() && !activity.isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            } catch (Exception e) {
                LogHelper.debug("FinanceMarketPresenter",e.getMessage());
            }
        }

        @Override
        public Void doInBackground(String... strings) {
            // Returning early leaves productInfo null and both flags false; onPostExecute turns
            // that into the non-network failure toast.
            Context context = getContext();
            if (context == null) {
                return null;
            }

            try {
                productInfo = HuaweiUpgradeChannel.getInstance().fetchProductInfo();
            } catch (NetworkException e) {
                // NetworkException sets both flags so the network-specific toast is chosen; any
                // other exception sets only loadFailed.
                loadFailed = true;
                networkError = true;
                LogHelper.error("投资", "finance", "FinanceMarketPresenter", e);
            } catch (Exception e){
                loadFailed = true;
                LogHelper.error("投资", "finance", "FinanceMarketPresenter", e);
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // The dialog is indeterminate and cannot be cancelled, so it stays up until
            // onPostExecute calls dismissProgress; with no context, no dialog is created at all.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_24));
            progressDialog.setMessage(BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_25));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
