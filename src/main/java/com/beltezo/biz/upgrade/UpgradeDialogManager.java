/*
 * Singleton that fetches server-configured upgrade prompts, caches them as JSON in preferences,
 * and later shows the first cached prompt in an UpgradeDialogFragment. Each shown prompt id is
 * saved, newest first and capped at 100, so that prompt is not shown again. On confirm,
 * handleRedirect opens a browser or an in-app web route, or asks the upgrade channel for product
 * info and starts a download when it is newer. showUpgradeDialog stores the activity in a weak
 * reference, which checkNetworkAndUpgrade needs later to show its mobile-data confirmation dialog.
 */
package com.beltezo.biz.upgrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.beltezo.R;
import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.router.MRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.SchedulerProvider;
import io.reactivex.Observable;
import com.beltezo.utils.ChannelUtil;
import unnamed.CollectionUtils;
import unnamed.TextContentDialog;
import unnamed.EventTracker;
import unnamed.IntentUtils;
import unnamed.JsonUtils;
import unnamed.NetworkUtils;
import com.beltezo.utils.AppInfoUtil;
import unnamed.ApiUrlConfig;
import com.beltezo.helper.SdHelper;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ToastUtils;
import unnamed.UpgradeDialogApi;
import unnamed.HuaweiUpgradeChannel;
import unnamed.ThrowingConsumer;
import io.reactivex.ObservableEmitter;

/**
 * @Decription 升级对话框管理类
 **/
public class UpgradeDialogManager
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static UpgradeDialogManager instance;
    static {
        instance = new UpgradeDialogManager();
    }

    public static UpgradeDialogManager getInstance() {
        return instance;
    }

    /**
     * Weak so the manager does not keep the activity alive; it stays null until showUpgradeDialog
     * runs, and the download path quits while it is null or cleared.
     */
    public WeakReference<Context> contextRef;

    /**
     * Sends the client's version name, channel and package name so the server can choose which
     * prompts apply.
     */
    public Map<String, Object> buildRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("client", "android");
        params.put("clientVersion", AppInfoUtil.getVersionName(AppContextHolder.context));
        params.put("channel", ChannelUtil.getChannel());
        params.put("packageName", AppContextHolder.context.getPackageName());
        return params;
    }

    @SuppressLint("CheckResult")
    public void fetchUpgradeDialogs() {
        // Runs on the io scheduler; success replaces the whole cached list, and failure is only
        // logged, so the previous cache stays in use.
        Networker.createService("", UpgradeDialogApi.class)
                .getUpgradeDialogs(ApiUrlConfig.getInstance().getUpgradePopupUrl(), buildRequestParams())
                .subscribeOn(SchedulerProvider.io())
                .subscribe(new ThrowingConsumer<List<UpgradeDialogInfo>>() {
                    @Override
                    public void accept(List<UpgradeDialogInfo> dialogInfoList) throws Exception {
                        AppLogger.debug("UpgradeHelper", dialogInfoList.toString());
                        AppPreferences.setUpgradeDialogs(JsonUtils.toJson(dialogInfoList));
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        AppLogger.error("", "MyMoney", "UpgradeDialogManager", e);
                    }
                });
    }

    /**
     * Reads from the cache only and makes no network call, so fetchUpgradeDialogs must have stored
     * a list earlier for anything to show.
     */
    public void showUpgradeDialog(FragmentActivity activity) {
        contextRef = new WeakReference<>(activity);
        String dialogListStr = AppPreferences.getUpgradeDialogs();
        if (dialogListStr.isEmpty()) {
            return;
        }
        List<UpgradeDialogInfo> dialogInfoList = JsonUtils.parseList(dialogListStr, UpgradeDialogInfo.class);
        if (CollectionUtils.isEmpty(dialogInfoList)) {
            return;
        }
        // Only the first entry is considered; if its id was already shown, no later entry is
        // tried.
        UpgradeDialogInfo first = dialogInfoList.get(0);
        if (first == null) {
            return;
        }
        String shownDialogIdListStr = AppPreferences.getShownUpgradeDialogIds();
        // An empty stored value is treated as an empty JSON array so parsing gives an empty list.
        if (shownDialogIdListStr.isEmpty()) {
            shownDialogIdListStr = "[]";
        }
        List<Integer> shownDialogIdList = JsonUtils.parseList(shownDialogIdListStr, Integer.class);
        if (shownDialogIdList == null) {
            shownDialogIdList = new ArrayList<>();
        }
        // A prompt is skipped for as long as its id remains in the saved list.
        if (shownDialogIdList.contains(first.id)) {
            return;
        }
        UpgradeDialogFragment dialogFragment = UpgradeDialogFragment.newInstance(first);
        // A finishing activity cannot host the dialog, so the method returns without showing it.
        if (dialogFragment == null || dialogFragment.isAdded() || activity.isFinishing()) {
            return;
        }
        try {
            dialogFragment.setListener(new UpgradeDialogFragment.DialogListener() {
                @Override
                public void onConfirm(){
                    handleRedirect(first);
                    EventTracker.trackClick("更新版本弹窗_更新");
                }

                @Override
                public void cancel(){
                    EventTracker.trackClick("更新版本弹窗_取消");
                }
            });
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // An enter animation of 0 means none; only the exit fades out.
            ft.setCustomAnimations(0, com.beltezo.finance.R.anim.fade_out);
            dialogFragment.show(ft, "UpgradeDialogFragment");
            // Inserting at index 0 keeps the newest id first, so the trim below drops the oldest
            // ids.
            shownDialogIdList.add(0, first.id);
            // Keeps at most 100 ids: after adding a 101st, subList(0, 100) drops the oldest, which
            // could then be shown again.
            AppPreferences.setShownUpgradeDialogIds(JsonUtils.toJson(shownDialogIdList.subList(0, shownDialogIdList.size() < 100 ? shownDialogIdList.size() : 100)));
            EventTracker.trackView("更新版本弹窗");
        } catch (Exception e) {
            AppLogger.error("", "MyMoney", "UpgradeDialogManager", e);
        }
    }

    /**
     * Needs a live context from contextRef for the confirmation dialog. Without an available SD
     * card it only shows a toast; on Wi-Fi it downloads at once, and otherwise it asks before
     * downloading.
     */
    public final void checkNetworkAndUpgrade(final MyMoneyUpgradeManager.ProductInfo productInfo){
        if (contextRef == null) {
            return;
        }
        Context context = contextRef.get();
        if (context == null){
            return;
        }
        if (SdHelper.isSdCardAvailable()) {
            if (NetworkUtils.isWifi(AppContextHolder.context)) {
                downloadNewVersion(productInfo);
            } else {
                new TextContentDialog.Builder(context)
                        .setTitleRes(com.beltezo.cloud.R.string.tips)
                        .setContent(AppContextHolder.context.getString(R.string.about_activity_msg_not_wifi))
                        .setPositiveButtonRes(R.string.about_activity_download_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadNewVersion(productInfo);
                            }
                        })
                        .setNegativeButton(R.string.about_activity_download_cancel, null)
                        .show();
            }
        } else {
            ToastUtils.showTextRes(com.zenlanix.lib.base.R.string.msg_sd_unavailable_for_apk);
        }
    }

    /**
     * Hands the download to UpgradeBroadcastReceiver and tells the user it has started.
     */
    public final void downloadNewVersion(final MyMoneyUpgradeManager.ProductInfo productInfo) {
        UpgradeBroadcastReceiver.startDownload(productInfo);
        ToastUtils.showTextRes(R.string.upgrade_start_downloading_new_version);
    }

    /**
     * An empty URL falls back to the in-app upgrade whatever the type; type 1 opens an external
     * browser, type 2 also upgrades in-app, type 3 uses an in-app web route, and any other value
     * does nothing.
     */
    public void handleRedirect(UpgradeDialogInfo upgradeDialogInfo){
        String redirectUrl = upgradeDialogInfo.redirectUrl;
        if (TextUtils.isEmpty(redirectUrl)) {
            requestUpgradeInfo();
            return;
        }
        switch (upgradeDialogInfo.redirectType) {
            case 1:
                openBrowser(redirectUrl);
                break;
            case 2:
                requestUpgradeInfo();
                break;
            case 3:
                openWebRedirect(redirectUrl);
                break;
        }
    }

    /**
     * URLs containing that host are routed directly as deep links; any other URL opens in the
     * "/finance/web" page as its "url" extra.
     */
    public final void openWebRedirect(String url){
        if (url.contains("t.ledger.example")){
            MRouter.get().build(Uri.parse(url)).navigation(AppContextHolder.context);
        } else {
            MRouter.get().build("/finance/web")
                    .withString("url", url)
                    .navigation(AppContextHolder.context);
        }
    }

    public final void openBrowser(String redirectUrl) {
        Intent browserIntent = new Intent("android.intent.action.VIEW");
        browserIntent.setData(Uri.parse(redirectUrl));
        // Needed because the activity is started from the application context rather than from an
        // activity.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can handle the URL, the code falls back to the in-app upgrade instead of
        // failing silently.
        if (!IntentUtils.canResolve(browserIntent, AppContextHolder.context)) {
            requestUpgradeInfo();
            return;
        }
        try {
            AppContextHolder.context.startActivity(browserIntent);
        } catch (Exception e) {
            AppLogger.error("", "MyMoney", "UpgradeDialogManager", e);
            requestUpgradeInfo();
        }
    }

    @SuppressLint("CheckResult")
    public final void requestUpgradeInfo(){
        // Fetches on the io scheduler and delivers on the main thread, because
        // checkNetworkAndUpgrade may show a dialog. A missing result, or a remote code not above
        // the installed one (such as 120 against 120), becomes an error that is only logged.
        Observable.create(new ObservableOnSubscribe<MyMoneyUpgradeManager.ProductInfo>() {
            @Override
            public void subscribe(ObservableEmitter<MyMoneyUpgradeManager.ProductInfo> emitter) throws Exception {
                MyMoneyUpgradeManager.ProductInfo productInfo = HuaweiUpgradeChannel.getInstance().fetchProductInfo();
                if (productInfo == null) {
                    emitter.onError(new Throwable("no new version"));
                    return;
                }
                int versionCode = AppInfoUtil.getVersionCode(AppContextHolder.context);
                if (productInfo.getVersionCode() <= versionCode) {
                    emitter.onError(new Throwable("no new version"));
                    return;
                }
                emitter.onNext(productInfo);
            }
        }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.mainThread()).subscribe(new ThrowingConsumer<MyMoneyUpgradeManager.ProductInfo>() {
            @Override
            public void accept(MyMoneyUpgradeManager.ProductInfo productInfo) throws Exception{
                checkNetworkAndUpgrade(productInfo);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                AppLogger.error("", "MyMoney", "UpgradeDialogManager", e);
            }
        });
    }
}
