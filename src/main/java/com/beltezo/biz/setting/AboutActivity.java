/*
 * Shows the About screen, with the installed version labelled by build channel, an upgrade button,
 * external links, the agreements, privacy settings and store rating. On create it draws the
 * version from the stored latest-version values and then checks the server in the background. A
 * newer version code found there is saved to AppKv and the view is redrawn. The upgrade button
 * runs a foreground check through AutoUpgradeCheckTask, which ends in a change-log dialog or a
 * toast. Confirming that dialog opens a store detail page or starts a download, which needs
 * storage and either Wi-Fi or user consent. Repeated taps on the key-info text reveal build
 * details.
 */
package com.beltezo.biz.setting;

import com.beltezo.utils.AppInfoUtil;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.biz.setting.common.ShareWithFriendActivity;
import com.beltezo.biz.upgrade.UpgradeBroadcastReceiver;
import com.beltezo.data.kv.AppKv;
import com.beltezo.exception.NetworkException;
import com.beltezo.http.ApiError;
import com.beltezo.utils.AppCommentUtil;
import com.beltezo.vendor.download.DownloadManager;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.v12.GenericTextCell;
import com.ixterio.worker.IOAsyncTask;

import unnamed.ApiUrlConfig;
import unnamed.AppUpgradeUtil;
import unnamed.BaseApplication;
import unnamed.BasicCellShapeHelper;
import unnamed.ChannelManager;
import unnamed.CommonUtil;
import unnamed.CropPaths;
import unnamed.EventTracker6;
import unnamed.HuaweiUpgradeChannel;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.StringUtilsKtKt;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.ProductInfoFetcher;

public class AboutActivity
        extends BaseToolBarActivity {

    /**
     * Tap threshold for revealing build details, shared by all instances because it is static.
     */
    public static int maxClickCount = 5;
    /**
     * Starts at 1 and is reset to 1 after each reveal. With the threshold of 5, taps one to four
     * raise it from 1 to 5 and the fifth tap reveals, so every fifth tap reveals again.
     */
    public int clickCount = 1;
    public TextView versionText;
    public Button upgradeButton;
    public TextView keyInfoText;
    public View betaFeatureView;
    public TextView icpText;

    /**
     * 后台自动检测最新版本信息
     */
    public final void checkLatestVersionSilently() {
        // 没有网络后台不查询版本信息
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            // With no network the view keeps what updateVersionView already drew from the stored
            // values.
            return;
        }
        // The result comes back asynchronously and may arrive after the screen is closed, which is
        // why onSuccess checks isFinishing before it touches any view.
        HuaweiUpgradeChannel.getInstance().fetchProductInfoAsync(new ProductInfoFetcher.ProductInfoCallback() {
            @Override
            public void onSuccess(MyMoneyUpgradeManager.ProductInfo responseJson) {
                if (isFinishing()) {
                    return;
                }
                int currentVersionCode = AppInfoUtil.getVersionCode(BaseApplication.application);
                // 满足升级条件，保存版本信息
                if (responseJson.getVersionCode() > currentVersionCode) {
                    AppKv appKv = AppKv.instance;
                    appKv.setLatestApkVersionCode(responseJson.getVersionCode());
                    appKv.setLatestApkVersionName(responseJson.getVersionName());
                }
                // The redraw always runs, because AppKv may have just changed and
                // updateVersionView reads only from it.
                updateVersionView();
            }

            // Failures are ignored, so the screen keeps the version text drawn from the stored
            // values.
            @Override
            public void onError(ApiError apiError) {}
        });
    }

    /**
     * The manual check path. Without a network it only offers a dialog that leads to the system
     * wireless settings, and no check runs.
     */
    public final void startUpgradeCheck() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            new TextContentDialog.Builder(activity)
                    .setTitle(getString(com.beltezo.cloud.R.string.tips))
                    .setContent(getString(R.string.about_activity_msg_network_not_available))
                    .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_open_network), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
                    .create()
                    .show();
            return;
        }

        runAutoUpgradeCheck();
    }

    /**
     * 启动后台自动检查升级
     */
    public final void runAutoUpgradeCheck() {
        // A new task object is built on every call, so each tap gets its own progress dialog and
        // its own result fields.
        new AutoUpgradeCheckTask().execute();
    }

    /**
     * 设置ICP备案号
     */
    public final void setupIcpText() {
        // Picks one of two filing labels with the same rule as isProOrBetaBuild. A tap opens the
        // filing site through the app's in-app web route.
        String text = isProOrBetaBuild() ? "粤ICP备20048510号-6A >" : "粤ICP备20048510号-5A >";
        icpText.setText(text);
        icpText.setOnClickListener(AboutActivity::onIcpClick);
    }

    public final Boolean isProOrBetaBuild() {
        // True for either the pro package or the channel build. Both show the same label in
        // setupIcpText.
        boolean result = ChannelManager.isHuaweiProPackage() || ChannelManager.isHuaweiChannel();
        return result;
    }

    /**
     * 显示工信部网站（ICP备案号跳转）
     */
    public static void onIcpClick(View view) {
        // The second argument is the in-app web route, so the page opens inside the app and not in
        // an external browser.
        StringUtilsKtKt.openDeepLink("https://beian.miit.gov.cn/#/home", "/base/ext_web");
    }

    /**
     * 显示升级提示信息对话框
     */
    public final void showUpgradeInfoDialog(final MyMoneyUpgradeManager.ProductInfo info) {
        final String changeLog = info.getChangeLog();
        // 增加序号
        String[] changeLogs = changeLog.split("#");
        int lengthCount = changeLogs.length;
        StringBuilder newChangeLog= new StringBuilder();
        for(int i=0;i<lengthCount ;i++){
            String itemString=changeLogs[i];
            newChangeLog.append(String.valueOf(i+1));
            newChangeLog.append(".");
            newChangeLog.append(itemString);
            newChangeLog.append("<br /><br />");
        }

        // Html.fromHtml turns the line breaks into newlines, and toString then drops any styling,
        // so the dialog receives plain text.
        CharSequence msgString = Html.fromHtml(newChangeLog.toString());

        TextContentDialog.TextContentDialogBuilder dialogBuilder = new TextContentDialog.Builder(this)
                .setTitle(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.UpgradeBroadcastReceiver_res_id_0) + info.getVersionName())
                .setContent(msgString.toString())
                .setPositiveButton(
                        BaseApplication.application
                                .getString(com.zenlanix.lib.base.R.string.base_common_res_id_41),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // A download starts only when the store detail page could not be
                                // opened.
                                if (DownloadManager.getInstance().openYybDetail(activity, info.getVersionCode())) {
                                    return;
                                }

                                downloadUpgrade(info);
                            }
                        })
                .setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.base_common_res_id_42),
                        null);

        dialogBuilder.create()
                .show();
    }

    /**
     * Compares the stored latest version code with the installed one. For example, installed 120
     * and stored 125 shows the upgrade button with the stored name when auto-upgrade is allowed. A
     * stored 120 instead appends the latest marker and hides the button.
     */
    public final void updateVersionView() {
        int currentVerCode = AppInfoUtil.getVersionCode(this);
        String currentVerName = AppInfoUtil.getVersionName(this);
        AppKv appKv = AppKv.instance;
        int latestVerCode = appKv.getLatestApkVersionCode();
        String latestVerName = appKv.getLatestApkVersionName();
        // 文字描述处理
        String versionPrefix;
        // 海外的国际化
        if (ChannelManager.isGoogleMarketChannel()) {
            versionPrefix = getString(R.string.about_activity_international_version_text);
        } else if (ChannelManager.isHuaweiProPackage()) {
            versionPrefix = getString(R.string.about_activity_pro_version_text);
        } else {
            versionPrefix = getString(R.string.about_activity_standard_version_text);
        }
        String versionContent = versionPrefix + currentVerName;
        LogHelper.logDebug("AboutActivity",  "latestVersionCode:" + latestVerCode + " currentVersionCode:" + currentVerCode);
        // Using <= means that values saved before the user upgraded still count as the latest
        // version once that version is installed.
        if (latestVerCode <= currentVerCode) {
            versionContent += "(最新)";
            upgradeButton.setVisibility(View.GONE);
        } else {
            if (AppUpgradeUtil.isAutoUpgradeAllowed()) {
                upgradeButton.setText("升级到最新版本" + latestVerName);
                upgradeButton.setVisibility(View.VISIBLE);
            } else {
                upgradeButton.setVisibility(View.GONE);
            }
        }
        versionText.setText(versionContent);
    }

    /**
     * 手动点击检查更新时弹出的对话框
     * 提示必须要在有wifi环境情况下下载
     */
    public final void downloadUpgrade(final MyMoneyUpgradeManager.ProductInfo info) {
        // 判断sd卡是否有可用空间
        boolean enableSDcard = CropPaths.hasSdCard();
        // Without an SD card no download starts, and only a toast explains why.
        if (!enableSDcard) {
            final String tipText = getString(com.zenlanix.lib.base.R.string.msg_sd_unavailable_for_apk);
            ToastUtils.show(tipText);
            return;
        }

        // On Wi-Fi the download starts at once. Otherwise the user must confirm in a dialog whose
        // text has the APK size filled in.
        if (NetworkUtils2.isWifiConnected(this)) {
            // 触发后台下载服务
            UpgradeBroadcastReceiver.startDownload(info);
        } else {
            String tips = getString(R.string.about_activity_msg_not_wifi, info.getApkSize());
            new TextContentDialog.Builder(activity)
                    .setTitle(getString(com.beltezo.cloud.R.string.tips))
                    .setContent(tips)
                    .setPositiveButton(getString(R.string.about_activity_download_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 触发后台下载服务
                            UpgradeBroadcastReceiver.startDownload(info);
                        }
                    })
                    .setNegativeButton(getString(R.string.about_activity_download_cancel), null)
                    .create().show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.key_info_tv) {
            if (clickCount < maxClickCount) {
                clickCount++;
            } else {
                // BaseApplication.sInitialized chooses which of the two server label strings heads
                // the revealed details.
                String keyInfoStr = BaseApplication.sInitialized ? getString(R.string.about_activity_test_server_text)
                        : getString(R.string.about_activity_formal_server_text);
                keyInfoStr += " (专业版)";
                keyInfoStr += "\nchannel: " + ChannelManager.getChannelOrDefault();
                keyInfoStr += "\nvd:" + AppInfoUtil.getVersionCode(BaseApplication.application);
                keyInfoText.setText(keyInfoStr);
                // This view stays hidden until the first reveal, and after that it stays visible.
                TextView fk = (TextView) findViewById(R.id.fk);
                fk.setText("fk:"+ ChannelManager.getFlurryKeyOrDefault());
                fk.setVisibility(View.VISIBLE);
                clickCount = 1;
            }
        } else if (id == R.id.upgrate_to_latest_btn) {
            startUpgradeCheck();
        } else if (id == R.id.concern_weixin_rl) {
            Uri uri = Uri.parse("https://mp.weixin.qq.com/s/exampleArticle");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.concern_sina_weibo_rl) {
            Uri uri = Uri.parse("https://weibo.cn/exampleapp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.share_with_friend_rl) {
            // Opens the share screen, an entry that onCreate hides when CommonUtil.isEnabled() is
            // true.
            launch2(ShareWithFriendActivity.class);
        } else if (id == R.id.privacy_rl) {
            // Both agreement entries open the same detail screen, differing only in the URL taken
            // from ApiUrlConfig.
            AgreementDetailActivity.startAgreementDetail(this, ApiUrlConfig.getInstance().getPrivacyUrl());
        } else if (id == R.id.agreement_rl) {
            AgreementDetailActivity.startAgreementDetail(this, ApiUrlConfig.getInstance().getAgreementUrl());
        } else if (id == R.id.suishouwang_url_tv) {
            Uri uri = Uri.parse("https://www.moneyapp.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before updateVersionView runs, because it writes to versionText and
        // upgradeButton.
        setContentView(R.layout.about_activity);

        keyInfoText = (TextView) findViewById(R.id.key_info_tv);
        versionText = (TextView) findViewById(R.id.setting_about_version_tv);
        upgradeButton = (Button) findViewById(R.id.upgrate_to_latest_btn);
        RelativeLayout concernWeixinLayout = (RelativeLayout) findViewById(R.id.concern_weixin_rl);
        RelativeLayout concernWeiboLayout = (RelativeLayout) findViewById(R.id.concern_sina_weibo_rl);
        View shareWithFriendLayout = findViewById(R.id.share_with_friend_rl);
        View privacyLayout = findViewById(R.id.privacy_rl);
        View agreementLayout = findViewById(R.id.agreement_rl);
        betaFeatureView = findViewById(R.id.beta_feature_rl);
        TextView suishouwangUrlView = (TextView) findViewById(R.id.suishouwang_url_tv);
        icpText = (TextView) findViewById(R.id.icp_tv);

        keyInfoText.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        concernWeixinLayout.setOnClickListener(this);
        concernWeiboLayout.setOnClickListener(this);
        shareWithFriendLayout.setOnClickListener(this);
        betaFeatureView.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        suishouwangUrlView.setOnClickListener(this);

        // 隐藏分享好友
        if (CommonUtil.isEnabled()) {
            shareWithFriendLayout.setVisibility(View.GONE);
        }

        // Draws from the stored values first, so the screen shows a version at once while
        // checkLatestVersionSilently waits on the network.
        updateVersionView();

        setBackTitle(getString(com.beltezo.book.R.string.mymoney_common_res_id_16));
        // 检查更新
        checkLatestVersionSilently();

        //pro版入口
        if (CommonUtil.isHuaweiFamily() && !ChannelManager.isHuaweiProPackage()) {
            findViewById(R.id.about_pro).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.about_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker6.logClickEvent("基础_关于随手记pro");
                startActivity(new Intent(activity,AboutProActivity.class));
            }
        });

        //更多-给随手记好评
        final GenericTextCell genericTextCell = (GenericTextCell) findViewById(R.id.good_comment);
        // Only these channels get a replaced primary title, and refreshViews is needed for the
        // cell to show it.
        if(ChannelManager.isHuaweiAny()){
            genericTextCell.setPrimaryTitle(null, getString(R.string.SettingCommonFragment_res_commend), null, null, null, null);
            genericTextCell.refreshViews();

        }
        genericTextCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker6.logClickEvent("更多_给随手记好评");
              //应用商店评论
                AppCommentUtil.openMarketDetails(activity);
            }
        });

        // Updates the cell shapes of both grouped sections after all visibility changes above have
        // been made.
        BasicCellShapeHelper.updateCellShapes((ViewGroup) findViewById(R.id.group_one));
        BasicCellShapeHelper.updateCellShapes((ViewGroup) findViewById(R.id.group_two));

        // 隐私
        findViewById(R.id.privacy_setting_rl)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MRouter.get().build("/cloudbook/cloud_privacy_setting").navigation();
                    }
                });

        //ICP文案
        setupIcpText();
    }

    /**
     * 后台检查最新版本信息
     */
    public class AutoUpgradeCheckTask
            extends IOAsyncTask<Void, Void, Void> {
        public MyMoneyUpgradeManager.ProductInfo latestProductInfo;
        /**
         * networkUnstable is set only for a NetworkException. Other exceptions set hasError alone.
         * A null result with no exception also ends in the server-error toast, because neither
         * flag is set.
         */
        public boolean hasError = false;
        public boolean networkUnstable = false;
        public ProgressDialog2 progressDialog;

        @Override
        public Void doInBackground(
                Void... params) {
            try {
                latestProductInfo = HuaweiUpgradeChannel.getInstance().fetchProductInfo();
            } catch (NetworkException e) {
                hasError = true;
                networkUnstable = true;
                LogHelper.logCaught("", "MyMoney", "AboutActivity", e);
            } catch (Exception e) {
                hasError = true;
                LogHelper.logCaught("", "MyMoney", "AboutActivity", e);
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            // The dialog can be cancelled, and cancelling it also cancels the task so no result
            // dialog appears later.
            progressDialog = new ProgressDialog2(AboutActivity.this.activity);
            progressDialog.setMessage(getString(R.string.about_activity_msg_getting_latest_version_info));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelTask(true);
                }
            });
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(
                Void v) {
            if (!hasError && latestProductInfo != null) {
                int currentVersionCode = AppInfoUtil.getVersionCode(BaseApplication.application);
                // Unlike the silent check, this path neither saves the result to AppKv nor redraws
                // the version view. An equal or lower code only shows a toast.
                if (latestProductInfo.getVersionCode() > currentVersionCode) {
                    dismissProgressDialog();
                    showUpgradeInfoDialog(latestProductInfo);
                } else {
                    dismissProgressDialog();
                    ToastUtils.show(
                            getString(R.string.mymoney_common_res_id_18));
                }
            } else {
                dismissProgressDialog();
                if (networkUnstable) {
                    ToastUtils.show(getString(com.zenlanix.lib.base.R.string.network_msg_unstable));
                } else {
                    ToastUtils.show(getString(com.zenlanix.lib.base.R.string.network_msg_error_server));
                }
            }
        }

        /**
         * Dismisses only while the dialog is showing and the activity is alive. Any exception is
         * logged and swallowed so that closing the dialog cannot crash the screen.
         */
        public final void dismissProgressDialog() {
            try {
                if (null != progressDialog && progressDialog.isShowing() && !AboutActivity.this.activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logDebug("AboutActivity", e.getMessage());
            }
        }
    }
}
