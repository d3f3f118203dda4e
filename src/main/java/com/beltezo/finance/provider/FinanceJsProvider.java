/*
 * Exposes finance actions to JavaScript running in a web view. Most public methods take a
 * BridgeHandler, return at once unless JsHostAuthManager grants permission, then act only when the
 * handler is a ZenlanixProvider.ProcessorV1, reading its JSON parameter string and answering
 * through its callback. Signing and cross-domain fetches run off the main thread, through an
 * RxJava chain and an IOAsyncTask, before calling back. Preference, version and app-info reads
 * answer synchronously, and navigation methods start activities from the processor's context. Most
 * replies are ResultJson objects holding a success flag plus either data or a code 0 and a
 * message, while some methods only post EventBus events.
 */
package com.beltezo.finance.provider;

import com.beltezo.utils.AppInfoUtil;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.beltezo.exception.NetworkException;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.face.model.SignInfo;
import com.beltezo.finance.biz.market.FinanceMarketPresenter;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.finance.biz.wallet.detail.WalletDetailActivity;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.result.BaseResult;
import com.ixterio.worker.IOAsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.Locale;

import unnamed.BaseApplication;
import io.reactivex.ObservableOnSubscribe;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import io.reactivex.Observable;
import unnamed.NetworkUtils2;
import unnamed.SchedulerProvider;
import io.reactivex.ObservableSource;
import unnamed.EventBus;
import unnamed.NoticeNavigator;
import unnamed.AppPreferences;
import unnamed.Schedulers;
import unnamed.CipherUtils;
import unnamed.DeviceInfo3;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import unnamed.ChannelManager;
import unnamed.BridgeHandler;
import unnamed.AppUpgradeUtil;
import unnamed.BaseWebViewClient2;
import unnamed.TypeMarker2;
import unnamed.DigestUtil;
import unnamed.CommonPreferences;
import unnamed.MarketLaunchTracker;
import unnamed.ThrowingConsumer;
import unnamed.P2POpenAccountHelper;
import unnamed.AccountManager;
import unnamed.JsonUtils3;
import io.reactivex.functions.Function;
import unnamed.DeviceInfo;

/**
 * Apart from the static TAG this class holds no state, so one instance can serve any number of
 * bridge calls. Most entry points repeat the same permission check, ProcessorV1 test and context
 * null check, and all of them return silently when a check fails, so the page then gets no
 * callback at all.
 */
@TypeMarker2
public class FinanceJsProvider {
    /**
     * Log tag for every LogHelper call in this class and its nested task; the static block sets it
     * to the class's simple name, "FinanceJsProvider".
     */
    public static final String TAG;

    static {
        String simpleName = FinanceJsProvider.class.getSimpleName();
        TAG = simpleName;
    }

    /**
     * Gives the anonymous Rx callbacks and the static nested task one accessor for the log tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Salt that requestSignInfo places between the caller's parameter and the timestamp before
     * hashing, so anyone checking a signature has to append the same value in the same position.
     */
    public static String getSignSalt() {
        return getSignSaltValue();
    }

    public static String getSignSaltValue() {
        return "SIGN_SALT_PLACEHOLDER";
    }

    /**
     * Signs a caller-supplied string and returns the signature with the time used. Parsing and
     * hashing run on the io scheduler and the reply arrives on the main thread. Every outcome
     * inside the chain ends in sendCallback, either success with a SignInfo or
     * BaseResult.getFailure(). The checks before the chain give no reply: missing permission, a
     * non-ProcessorV1 handler or a null context.
     */
    public void requestSignInfo(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            final ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            if (processorV1.getContext() == null) {
                return;
            }
            Observable.create(new ObservableOnSubscribe<SignInfo>() {
                @Override
                public void subscribe(ObservableEmitter<SignInfo> emitter) throws Exception {
                    try {
                        SignInfo signInfo = new SignInfo();
                        // getString throws JSONException when "encodeParam" or "encodeType" is
                        // absent, so a missing key reaches onError and becomes a failure callback.
                        JSONObject params = new JSONObject(processorV1.getJsonParam());
                        String encodeParam = params.getString("encodeParam");
                        String encodeType = params.getString("encodeType");
                        if (encodeParam != null) {
                            // The millisecond count is taken once and used both in the hashed text
                            // and in the reply, so the verifier can rebuild the same input; e.g.
                            // encodeParam "abc" with time "123" hashes "abc" + salt + "123".
                            String signTime = String.valueOf(System.currentTimeMillis());
                            signInfo.setSignTime(signTime);
                            // Signed text: parameter + salt + timestamp
                            StringBuilder sb = new StringBuilder(encodeParam);
                            sb.append(FinanceJsProvider.getSignSalt());
                            sb.append(signTime);
                            // Only the exact, case-sensitive type "MD5" produces a digest; any
                            // other type still emits a SignInfo, with an empty signParam and the
                            // time set.
                            if ("MD5".equals(encodeType)) {
                                signInfo.setSignParam(DigestUtil.md5(sb.toString()));
                            } else {
                                signInfo.setSignParam("");
                            }
                            emitter.onNext(signInfo);
                        } else {
                            // The error message comes from a string resource read through the
                            // application context, so no Activity is needed on the io thread.
                            emitter.onError(new Exception(BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_33)));
                        }
                    } catch (JSONException e) {
                        // onError is called before logging in both catch branches, so the page's
                        // failure callback does not depend on logging succeeding.
                        emitter.onError(e);
                        LogHelper.logException("", "finance", FinanceJsProvider.getTag(), e);
                    } catch (Exception e2) {
                        emitter.onError(e2);
                        LogHelper.logException("", "finance", FinanceJsProvider.getTag(), e2);
                    }
                }
            }).map(new Function<SignInfo, String>() {
                @Override
                public String apply(SignInfo signInfo) throws Exception {
                    // Wraps the SignInfo as the result of a success BaseResult and serialises it
                    // through JsonUtils3, so the page receives one JSON string in the same shape
                    // as other BaseResult replies.
                    if (signInfo != null) {
                        BaseResult baseResult = new BaseResult();
                        baseResult.setSuccess(true);
                        baseResult.setResult(signInfo);
                        return JsonUtils3.toJson(BaseResult.class, baseResult);
                    }
                    return BaseResult.getFailure();
                }
            }).compose(new ObservableTransformer<String, String>() {
                @Override
                public ObservableSource<String> apply(Observable<String> upstream) {
                    // Subscribing and unsubscribing on io keep JSON parsing and hashing off the
                    // main thread, and observeOn moves both consumers, and so every sendCallback,
                    // onto the main thread.
                    return upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread());
                }
            }).subscribe(new ThrowingConsumer<String>() {
                @Override
                public void accept(String result) throws Exception {
                    // An empty serialisation is answered with the standard failure text rather
                    // than an empty string.
                    if (!TextUtils.isEmpty(result)) {
                        processorV1.sendCallback(result);
                    } else {
                        processorV1.sendCallback(BaseResult.getFailure());
                    }
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable th) throws Exception {
                    // Every error in the chain, including each onError raised inside subscribe,
                    // collapses to BaseResult.getFailure(), so the page learns nothing about the
                    // cause.
                    processorV1.sendCallback(BaseResult.getFailure());
                }
            });
        }
    }

    /**
     * Fire-and-forget: posts the activation event only when the JSON "code" is 1 and never calls
     * back. Malformed JSON or a missing key is logged and leaves code at its default.
     */
    public void handleLoanActivation(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            // Defaults to 0 so that a failed parse counts as "not activated" and posts nothing.
            int code = 0;
            try {
                code = new JSONObject(processorV1.getJsonParam()).getInt("code");
            } catch (Exception e) {
                LogHelper.logException("", "finance", TAG, e);
            }
            if (code == 1) {
                EventBus.post("suiShouLoanActivation");
            }
        }
    }

    /**
     * Maps the page's "state" onto the stored open-account status: 1 stores 1 and notifies the
     * "finance.open_account.success" group, 0 stores 0, and any other integer, e.g. 2 or -5,
     * stores -1. On malformed JSON or a missing key the stored status stays as it was. No callback
     * is sent.
     */
    public void handleOpenAccountState(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            try {
                int state = new JSONObject(processorV1.getJsonParam()).getInt("state");
                if (state == 1) {
                    P2POpenAccountHelper.setOpenAccountStatus(1);
                    EventBus.postToGroup("", "finance.open_account.success");
                } else if (state == 0) {
                    P2POpenAccountHelper.setOpenAccountStatus(0);
                } else {
                    P2POpenAccountHelper.setOpenAccountStatus(-1);
                }
            } catch (JSONException e) {
                LogHelper.logException("", "finance", TAG, e);
            }
        }
    }

    /**
     * Builds {"success":..,"result":{..}} and sends it. On success the result holds only the
     * password; on failure it holds code "0" as a string, unlike the integer 0 in ResultJson
     * replies, plus the message. It does nothing when the processor has no callback name. A
     * JSONException during building is logged and whatever was built so far is still sent.
     */
    public final void callbackPasswordResult(ZenlanixProvider.ProcessorV1 processorV1, boolean success, String password, String message) {
        if (processorV1.getCallback() == null) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("success", success);
            JSONObject result = new JSONObject();
            if (success) {
                result.put("password", password);
            } else {
                result.put("code", "0");
                result.put("message", message);
            }
            response.put("result", result);
        } catch (JSONException e) {
            LogHelper.logException("", "finance", TAG, e);
        }
        processorV1.sendCallback(response.toString());
    }

    /**
     * Returns null only when the ResultJson constructor itself throws; if a later put fails, the
     * partly filled object is returned. Callers therefore check for null before sending, as
     * getStoredValue does.
     */
    public final BaseWebViewClient2.ResultJson buildFailureResult() {
        BaseWebViewClient2.ResultJson resultJson = null;
        try {
            resultJson = new BaseWebViewClient2.ResultJson(false);
            resultJson.getJson().put("code", 0);
            resultJson.getJson().put("message", BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_23));
        } catch (JSONException e) {
            LogHelper.logException("", "finance", TAG, e);
        }
        return resultJson;
    }

    /**
     * Unlike the other readers it replies through executeCallback with a ResponseBean2 carrying
     * the callback name, the JSON text, the processor's extra value and its web view. The failure
     * reply is sent only when adding the version code throws JSONException.
     */
    public void getVersionCode(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            int versionCode = AppInfoUtil.getVersionCode(BaseApplication.application);
            try {
                BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(true);
                resultJson.getJson().put("versionCode", versionCode);
                processorV1.executeCallback(new ZenlanixProvider.ResponseBean2(processorV1.getCallback(), resultJson.toString(), processorV1.getExtra()), processorV1.getWebView());
            } catch (JSONException e) {
                try {
                    BaseWebViewClient2.ResultJson failureJson = new BaseWebViewClient2.ResultJson(false);
                    failureJson.getJson().put("code", 0);
                    failureJson.getJson().put("message", BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_1));
                    processorV1.executeCallback(new ZenlanixProvider.ResponseBean2(processorV1.getCallback(), failureJson.toString(), processorV1.getExtra()), processorV1.getWebView());
                } catch (JSONException e2) {
                    LogHelper.logException("", "finance", TAG, e2);
                }
            }
        }
    }

    /**
     * Same pattern as getVersionCode but returns the version name through sendCallback; the
     * fallback failure reply uses its own message resource.
     */
    public void getVersionName(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            String versionName = AppInfoUtil.getVersionName(BaseApplication.application);
            try {
                BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(true);
                resultJson.getJson().put("versionName", versionName);
                processorV1.sendCallback(resultJson.toString());
            } catch (JSONException e) {
                try {
                    BaseWebViewClient2.ResultJson failureJson = new BaseWebViewClient2.ResultJson(false);
                    failureJson.getJson().put("code", 0);
                    failureJson.getJson().put("message", BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_2));
                    processorV1.sendCallback(failureJson.toString());
                } catch (JSONException e2) {
                    LogHelper.logException("", "finance", TAG, e2);
                }
            }
        }
    }

    /**
     * Sends no callback. When AppUpgradeUtil allows automatic upgrades it runs
     * FinanceMarketPresenter's UpgradeCheckTask on this context; otherwise it hands off to
     * AppUpgradeUtil.openMarketForSelf.
     */
    public void checkUpgrade(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            Context context = ((ZenlanixProvider.ProcessorV1) handler).getContext();
            if (context == null) {
                return;
            } else if (AppUpgradeUtil.isAutoUpgradeAllowed()) {
                new FinanceMarketPresenter.UpgradeCheckTask(context).execute(new String[0]);
            } else {
                AppUpgradeUtil.openMarketForSelf(context);
            }
        }
    }

    /**
     * Reads the preference stored under the page's "key" and returns it as a JSON object under
     * "value". The stored text must parse as a JSON object: text such as "abc" throws
     * JSONException and yields the res_id_7 failure. An empty or absent value yields
     * buildFailureResult's res_id_23 message. A missing "key" parameter also ends in the res_id_7
     * failure.
     */
    public void getStoredValue(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            if (processorV1.getContext() == null) {
                return;
            }
            try {
                String value = AppPreferences.getFinanceValue(new JSONObject(processorV1.getJsonParam()).getString("key"));
                BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(true);
                if (!TextUtils.isEmpty(value)) {
                    // Parsing makes the value arrive as a nested object, not a string; stored text
                    // {"a":1} is returned as "value":{"a":1}.
                    resultJson.getJson().put("value", new JSONObject(value));
                    processorV1.sendCallback(resultJson.toString());
                } else {
                    BaseWebViewClient2.ResultJson failureResult = buildFailureResult();
                    if (failureResult != null) {
                        processorV1.sendCallback(failureResult.toString());
                    }
                }
            } catch (JSONException e) {
                LogHelper.logException("", "finance", TAG, e);
                try {
                    BaseWebViewClient2.ResultJson failureJson = new BaseWebViewClient2.ResultJson(false);
                    failureJson.getJson().put("code", 0);
                    failureJson.getJson().put("message", BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_7));
                    processorV1.sendCallback(failureJson.toString());
                } catch (JSONException e2) {
                    LogHelper.logException("", "finance", TAG, e2);
                }
            }
        }
    }

    /**
     * Stores the page's "value" under its "key" and sends no callback on success. Because
     * getStoredValue re-parses what is stored, only JSON-object text here can later be read back
     * successfully.
     */
    public void saveStoredValue(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            if (processorV1.getContext() == null) {
                return;
            }
            try {
                JSONObject params = new JSONObject(processorV1.getJsonParam());
                // getString turns a non-string value into its JSON text, so an object passed as
                // "value" is stored as text like {"a":1} and reads back as that object.
                AppPreferences.saveFinanceValue(params.getString("key"), params.getString("value"));
            } catch (JSONException e) {
                LogHelper.logException("", "finance", TAG, e);
                try {
                    BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(false);
                    resultJson.getJson().put("code", 0);
                    resultJson.getJson().put("message", BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_6));
                } catch (JSONException e2) {
                    LogHelper.logException("", "finance", TAG, e2);
                }
            }
        }
    }

    /**
     * Answers every call with a fixed failure reply (code 0 and a message saying the API has
     * expired). Any JSONException is ignored, so then no reply is sent.
     */
    public void handleExpiredApi(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            try {
                BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(false);
                resultJson.getJson().put("code", 0);
                resultJson.getJson().put("message", "API已过期");
                processorV1.sendCallback(resultJson.toString());
            } catch (JSONException unused) {
            }
        }
    }

    /**
     * Opens a page for the given "url", passing the URL's "cardniu_redirect" query value to
     * NoticeNavigator as the redirect. A missing "url" throws JSONException, which is logged, and
     * nothing opens. No callback is sent.
     */
    public void openUrl(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            Context context = processorV1.getContext();
            if (context == null) {
                return;
            }
            try {
                JSONObject params = new JSONObject(processorV1.getJsonParam());
                String url = params.getString("url");
                Uri uri = Uri.parse(url);
                String redirect = uri != null ? uri.getQueryParameter("cardniu_redirect") : null;
                // The credit login page needs the account name and app identifier appended
                if (!TextUtils.isEmpty(url) && url.contains("/zhengxin/login.html")) {
                    // The separator depends on whether a query exists: "/zhengxin/login.html"
                    // gains "?cardniu_id=...", while "/zhengxin/login.html?x=1" gains
                    // "&cardniu_id=...". Uri.encode escapes the account name so reserved
                    // characters in it stay part of the value.
                    url = url + (url.contains("?") ? "&" : "?") + "cardniu_id=" + Uri.encode(AccountManager.getAccountName()) + "&app=ssj_android";
                }
                Intent intent = NoticeNavigator.buildUrlIntent(context, url, redirect);
                // NEW_TASK together with CLEAR_TOP brings an existing instance of the target
                // activity forward instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (JSONException e) {
                LogHelper.logException("", "finance", TAG, e);
            }
        }
    }

    /**
     * Opens the main screen when a context exists and sends no callback.
     */
    public void openMainPage(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            Context context = ((ZenlanixProvider.ProcessorV1) handler).getContext();
            if (context != null) {
                ActivityNavHelper.openMain(context);
            }
        }
    }

    /**
     * The forum intent is built before the parameters are read, but it is only started when "url"
     * is present. A parse failure is logged together with the raw parameter string.
     */
    public void openBbs(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            Context context = processorV1.getContext();
            if (context == null) {
                return;
            }
            Intent intent = ActivityNavHelper.buildForumDetailIntent(context);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                JSONObject params = new JSONObject(processorV1.getJsonParam());
                intent.putExtra("url", params.getString("url"));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (JSONException e) {
                LogHelper.logError("", "finance", TAG, "requestBBS:" + processorV1.getJsonParam(), e);
            }
        }
    }

    /**
     * Opens FinanceMarketActivity at the page's "url", with CLEAR_TOP so an existing market screen
     * is reused. A missing "url" is logged and nothing opens.
     */
    public void openMarket(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            Context context = processorV1.getContext();
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, FinanceMarketActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent.putExtra("url", new JSONObject(processorV1.getJsonParam()).getString("url"));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (JSONException e) {
                LogHelper.logException("", "finance", TAG, e);
            }
        }
    }

    /**
     * Returns a flat set of app, device and account fields. Note that "AppVersion" holds the
     * numeric version code and "AppName" holds the version name. The fallback failure reply is
     * sent only if a put throws JSONException.
     */
    @Deprecated
    public void getAppInfo(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            if (processorV1.getContext() == null) {
                return;
            }
            try {
                BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(true);
                JSONObject info = resultJson.getJson();
                info.put("Version", "1.0");
                info.put("BBSAPIVersion", String.valueOf(1));
                info.put("AppVersion", AppInfoUtil.getVersionCode(BaseApplication.application));
                info.put("AppName", AppInfoUtil.getVersionName(BaseApplication.application));
                info.put("Platform", "Android");
                info.put("PartnerCode", ChannelManager.getChannelOrDefault());
                info.put("OsVersion", DeviceInfo3.getOsVersion());
                info.put("NetWorkType", NetworkUtils2.getNetworkName(BaseApplication.application));
                String accountName = AccountManager.getAccountName();
                if (!TextUtils.isEmpty(accountName)) {
                    // The account name leaves the app only in CipherUtils.encryptDefault form;
                    // when no name is available the field is the empty string rather than being
                    // left out.
                    accountName = CipherUtils.encryptDefault(accountName);
                } else {
                    accountName = "";
                }
                info.put("Account", accountName);
                info.put("UUID", DeviceInfo.getUuid());
                info.put("vendor", Build.BRAND);
                info.put("deviceModel", Build.MODEL);
                processorV1.sendCallback(resultJson.toString());
            } catch (JSONException e) {
                try {
                    BaseWebViewClient2.ResultJson failureJson = new BaseWebViewClient2.ResultJson(false);
                    failureJson.getJson().put("code", 0);
                    failureJson.getJson().put("message", BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_9));
                    processorV1.sendCallback(failureJson.toString());
                } catch (JSONException e2) {
                    LogHelper.logException("", "finance", TAG, e2);
                }
            }
        }
    }

    /**
     * Alternate bridge name that delegates to getAppInfo, so both names share its checks and
     * reply.
     */
    @Deprecated
    public void getAppInfoCompat(BridgeHandler handler) {
        getAppInfo(handler);
    }

    /**
     * Each call creates a new RequestCrossDomain task and passes it this processor, so concurrent
     * requests keep separate callbacks.
     */
    public void requestCrossDomain(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            new RequestCrossDomain().execute(new ZenlanixProvider.ProcessorV1[]{(ZenlanixProvider.ProcessorV1) handler});
        }
    }

    /**
     * Validates an all-digit "account" of at least four characters, derives a password from it,
     * stores the pair, and sends it through callbackPasswordResult. Empty parameters give the
     * res_id_12 failure and unparseable JSON gives res_id_17. A missing account becomes "" through
     * optString and gives the res_id_18 failure, as do "123" or "12a4".
     */
    public void generatePassword(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            if (TextUtils.isEmpty(processorV1.getJsonParam())) {
                callbackPasswordResult(processorV1, false, null, BaseApplication.application.getString(R.string.finance_common_res_id_12));
                return;
            }
            String account = null;
            try {
                account = new JSONObject(processorV1.getJsonParam()).optString("account");
            } catch (JSONException e) {
                callbackPasswordResult(processorV1, false, null, BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_17));
                LogHelper.logError("", "finance", TAG, "requestGeneratePassword:" + processorV1.getJsonParam(), e);
            }
            // account stays null only when parsing failed, and that branch has already answered
            // the page, so returning here avoids a second callback.
            if (account == null) {
                return;
            }
            if (TextUtils.isEmpty(account) || account.length() < 4 || !TextUtils.isDigitsOnly(account)) {
                callbackPasswordResult(processorV1, false, null, BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_18));
            } else {
                // Keeps only the first six digits of the millisecond count; e.g. 1234567890123
                // gives "123456", so account "12345678" with random part "ab12cd" feeds
                // "5678123456ab12cd" to encryptDefault.
                String timePart = Long.toString(System.currentTimeMillis());
                if (timePart.length() > 6) {
                    timePart = timePart.substring(0, 6);
                }
                // Derived from the last four account digits, a timestamp prefix and six secure random lowercase
                // letters and digits, so the password keeps the 16 characters that account passwords allow
                String password = CipherUtils.encryptDefault(account.substring(account.length() - 4) + timePart + CipherUtils.randomString(6).toLowerCase(Locale.ROOT));
                JSONObject registerInfo = new JSONObject();
                try {
                    registerInfo.put("account", account);
                    registerInfo.put("password", password);
                    // The account and password are persisted before the page is told of success.
                    // If building or saving throws, the error is only logged and the page gets no
                    // callback.
                    CommonPreferences.setLastFinanceFastRegisterInfo(registerInfo.toString());
                    callbackPasswordResult(processorV1, true, password, null);
                } catch (JSONException e2) {
                    LogHelper.logException("", "finance", TAG, e2);
                } catch (Exception e3) {
                    LogHelper.logException("", "finance", TAG, e3);
                }
            }
        }
    }

    /**
     * Opens the system application-details screen for the package named in the fixed URI. After
     * starting it, an empty string is sent as the callback, and only when a callback name exists.
     */
    public void openAppSettings(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            Context context = processorV1.getContext();
            if (context == null) {
                return;
            }
            // NEW_TASK is added only for a non-Activity context, since starting an activity from
            // such a context needs it.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:com.beltezo.pro.huawei"));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (!TextUtils.isEmpty(processorV1.getCallback())) {
                processorV1.sendCallback("");
            }
        }
    }

    /**
     * Alternate bridge name that delegates to openAppSettings.
     */
    public void openAppSettingsCompat(BridgeHandler handler) {
        openAppSettings(handler);
    }

    /**
     * Starts three activities as one back stack (main, then the finance screen with "startPager"
     * 1, then wallet detail), so pressing back from wallet detail goes through the finance screen
     * to main. Nothing starts when buildMainIntent returns null, and no callback is sent.
     */
    public void openWalletDetail(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            Context context = ((ZenlanixProvider.ProcessorV1) handler).getContext();
            if (context == null) {
                return;
            }
            Intent mainIntent = ActivityNavHelper.buildMainIntent(context);
            Intent financeIntent = ActivityNavHelper.buildFinanceIntent(context);
            financeIntent.putExtra("startPager", 1);
            Intent intent = new Intent(context, WalletDetailActivity.class);
            if (mainIntent != null) {
                context.startActivities(new Intent[]{mainIntent, financeIntent, intent});
            }
        }
    }

    /**
     * Skips the ProcessorV1 test, so any permitted handler triggers the amount-update group event.
     * No reply is sent.
     */
    public void notifyWalletAmountUpdate(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        EventBus.postToGroup("", "finance.wallet.money.amount.update");
    }

    /**
     * Like notifyWalletAmountUpdate but posts the money-entry data-update group event.
     */
    public void notifyWalletMoneyEntryUpdate(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        EventBus.postToGroup("", "finance.wallet.money.entry.data.update");
    }

    /**
     * optString turns a missing "productId" into "", and a parse failure leaves the initial "", so
     * in both cases nothing opens. No callback is sent.
     */
    public void openProduct(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            Context context = ((ZenlanixProvider.ProcessorV1) handler).getContext();
            if (context == null) {
                return;
            }
            String productId = "";
            try {
                productId = new JSONObject(((ZenlanixProvider.ProcessorV1) handler).getJsonParam()).optString("productId");
            } catch (JSONException e) {
                LogHelper.logException("", "finance", TAG, e);
            }
            if (!TextUtils.isEmpty(productId)) {
                NoticeNavigator.openProduct(context, null, productId);
            }
        }
    }

    /**
     * Like openMarket but without CLEAR_TOP, and with the page's "src" (default "") added as an
     * extra. MarketLaunchTracker.onLaunched runs only after startActivity returns, so a missing
     * "url" neither opens the screen nor counts a launch.
     */
    public void openMarketWithSource(BridgeHandler handler) {
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }
        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) handler;
            Context context = processorV1.getContext();
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, FinanceMarketActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                JSONObject params = new JSONObject(processorV1.getJsonParam());
                intent.putExtra("url", params.getString("url"));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("src", params.optString("src", ""));
                context.startActivity(intent);
                MarketLaunchTracker.onLaunched();
            } catch (JSONException e) {
                LogHelper.logException("", "finance", TAG, e);
            }
        }
    }

    /**
     * Fetches a URL for the page on a background thread and returns the body to it. doInBackground
     * yields the body text or null, and onPostExecute turns that into a success or failure reply.
     * The callback field carries the processor from the background step to the reply.
     */
    public static class RequestCrossDomain extends IOAsyncTask<ZenlanixProvider.ProcessorV1, Void, String> {
        public ZenlanixProvider.ProcessorV1 callback;

        private RequestCrossDomain() {
        }

        @Override
        public String doInBackground(ZenlanixProvider.ProcessorV1... processors) {
            // Reads only the first argument; requestCrossDomain always passes exactly one
            // processor.
            ZenlanixProvider.ProcessorV1 processorV1 = processors[0];
            if (processorV1 != null) {
                this.callback = processorV1;
            }
            if (this.callback != null) {
                try {
                    JSONObject params = new JSONObject(this.callback.getJsonParam());
                    // Both "type" and "url" are required. Only the exact string "POST" selects a
                    // POST, and any other type, such as "get", performs a GET.
                    String type = params.getString("type");
                    String url = params.getString("url");
                    OkHttpClient client = Networker.getHttpClient();
                    if ("POST".equals(type)) {
                        try {
                            // "requestParam" must be a string holding JSON-object text; it is
                            // parsed and re-serialised before posting, so invalid text ends as
                            // null.
                            JSONObject requestParam = new JSONObject(params.getString("requestParam"));
                            return HttpClientHelper.getInstance().postJsonForString(url, requestParam.toString());
                        } catch (NetworkException e) {
                            LogHelper.logWarning("", "finance", FinanceJsProvider.getTag(), "RequestCrossDomain:" + url, e);
                        }
                    } else {
                        try {
                            // The OkHttpClient from Networker is used only for this GET path; the
                            // whole response body is read into a string.
                            return client.newCall(new Request.Builder().get().url(url).build()).execute().body().string();
                        } catch (Exception e2) {
                            LogHelper.logWarning("", "finance", FinanceJsProvider.getTag(), "RequestCrossDomain:" + url, e2);
                        }
                    }
                } catch (JSONException e3) {
                    LogHelper.logException("", "finance", FinanceJsProvider.getTag(), e3);
                } catch (Exception e4) {
                    LogHelper.logException("", "finance", FinanceJsProvider.getTag(), e4);
                }
            }
            // Null is the single failure signal for onPostExecute, whether parsing, the network
            // call or the body read failed.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // A non-null body is returned unparsed, as a string under "requestValue". Null gets a
            // failure reply with the res_id_13 message, and so does a failure while building the
            // success reply.
            if (result != null) {
                try {
                    BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(true);
                    resultJson.getJson().put("requestValue", result);
                    this.callback.sendCallback(resultJson.toString());
                } catch (JSONException unused) {
                    try {
                        BaseWebViewClient2.ResultJson failureJson = new BaseWebViewClient2.ResultJson(false);
                        failureJson.getJson().put("code", 0);
                        failureJson.getJson().put("message", BaseApplication.application.getString(R.string.finance_common_res_id_13));
                        this.callback.sendCallback(failureJson.toString());
                    } catch (JSONException e) {
                        LogHelper.logException("", "finance", FinanceJsProvider.getTag(), e);
                    }
                }
            } else {
                try {
                    BaseWebViewClient2.ResultJson failureJson = new BaseWebViewClient2.ResultJson(false);
                    failureJson.getJson().put("code", 0);
                    failureJson.getJson().put("message", BaseApplication.application.getString(R.string.finance_common_res_id_13));
                    this.callback.sendCallback(failureJson.toString());
                } catch (JSONException e2) {
                    LogHelper.logException("", "finance", FinanceJsProvider.getTag(), e2);
                }
            }
        }
    }
}
