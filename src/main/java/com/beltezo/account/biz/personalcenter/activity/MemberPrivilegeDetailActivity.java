/*
 * Shows the member-privilege screen: it stretches the header under the status bar, then fills the
 * page from the current account's VIP flag, sending users without an account to login and
 * redrawing when that login returns RESULT_OK. The one action button runs a chain of checks
 * (network, an installed market package, a device flag) before an AuthenticateVIPTask uploads
 * terminal info off the main thread. On success the account and device are marked VIP, an upgrade
 * event is posted, the screen finishes with RESULT_OK and the market page is opened; failures end
 * in dialogs.
 */
package com.beltezo.account.biz.personalcenter.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.account.R;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.widget.dialog.alert.AlertDialog2;
import com.ixterio.worker.IOAsyncTask;

import unnamed.AccountBookManager;
import unnamed.AccountInfoPrefs;
import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.CommonUtil;
import unnamed.ContextDimensionsKt;
import unnamed.DeviceVipActiveUtil;
import unnamed.DrawableUtils;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.IndexedText;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.StatusBarKt;
import unnamed.ToastUtils;

public class MemberPrivilegeDetailActivity extends BaseToolBarActivity {
    /**
     * Request code shared by both login launches in refreshPrivilegeView and matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    public View actionBarTitleLayout;
    public TextView title1;
    public TextView title2;
    public TextView vipIdentityText2;
    public View notVipReportLayout;
    public View vipReportLayout;
    public View downloadProButton;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MemberPrivilegeDetailActivity.class));
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login with this code redraws the page; super still receives every
        // result.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            refreshPrivilegeView();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run first because the later steps read the view fields it assigns;
        // refreshPrivilegeView and setupClickListeners do not null-check them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_privilege_detail_activity);
        initViews();
        applyStatusBarPadding();
        refreshPrivilegeView();
        setupClickListeners();
    }

    public final void initViews() {
        ImageView backBtn = findViewById(R.id.actionbar_back_iv);
        Drawable tintDrawable = DrawableUtils.tintDrawableWithAlpha(backBtn.getDrawable(), Color.WHITE);
        backBtn.setImageDrawable(tintDrawable);
        actionBarTitleLayout = findViewById(R.id.custom_action_bar_title_ly);
        title1 = findViewById(R.id.title1_tv);
        title2 = findViewById(R.id.title2_tv);
        vipIdentityText2 = findViewById(R.id.vip_identity_text2_tv);
        notVipReportLayout = findViewById(R.id.finance_daily_report_for_not_vip_rl);
        vipReportLayout = findViewById(R.id.finance_daily_report_for_vip_rl);
        downloadProButton = findViewById(R.id.download_pro_btn);
    }

    public final void applyStatusBarPadding() {
        if (actionBarTitleLayout == null) {
            return;
        }
        // The status bar height replaces the top padding rather than adding to it, so calling this
        // twice does not double the offset.
        int statusBarHeight = StatusBarKt.getStatusBarHeight(this);
        actionBarTitleLayout.setPadding(
                actionBarTitleLayout.getPaddingLeft(),
                statusBarHeight,
                actionBarTitleLayout.getPaddingRight(),
                actionBarTitleLayout.getPaddingBottom()
        );
        // The header grows by the status bar height: if that height is 72 and dimensionToPx
        // returns 135 for 45, the layout height becomes 207.
        actionBarTitleLayout.getLayoutParams().height = statusBarHeight +
                ContextDimensionsKt.dimensionToPx(this, 45f);
    }

    public final void refreshPrivilegeView() {
        // Without an account the views are left untouched and this returns; the page is redrawn
        // later by onActivityResult once login comes back with RESULT_OK.
        if (!AccountManager.hasUserAccount()) {
            final Intent intent = new Intent();
            // These flags ride on the intent, and the callback below reuses them through
            // intent.getExtras() so the second launch sees the same options.
            intent.putExtra("login_skip_sync", true);
            intent.putExtra("login_skip_bind_phone", true);
            ActivityNavHelper.goLoginWithCallback(activity, intent, REQUEST_CODE_LOGIN, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginWithArgsForResult(MemberPrivilegeDetailActivity.this.activity, intent.getExtras(), REQUEST_CODE_LOGIN);

                }
            });
            return;
        }
        String userName = AccountManager.getAccountName();
        // The VIP flag is looked up per account name, so switching accounts can change what this
        // shows.
        boolean vip = AccountInfoPrefs.isVip(userName);
        // The VIP branch hides the title2 line and the download button, which also removes the
        // only way to start authentication; the other branch only swaps which report layout is
        // visible and leaves the titles as the layout defines them.
        if (vip) {
            title1.setText("我的特权：");
            title2.setVisibility(View.GONE);
            downloadProButton.setVisibility(View.GONE);
            vipIdentityText2.setText("尊贵标识，尊享VIP背景图");
            notVipReportLayout.setVisibility(View.GONE);
            vipReportLayout.setVisibility(View.VISIBLE);
        } else {
            notVipReportLayout.setVisibility(View.VISIBLE);
            vipReportLayout.setVisibility(View.GONE);
        }
    }

    public final void setupClickListeners() {
        actionBarTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downloadProButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: network first so offline taps are neither logged
                // nor acted on, then the market package, then the device flag, and only then the
                // upload task.
                if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    ToastUtils.show("请打开您的网络");
                    return;
                }
                EventTracker6.logClickEvent("会员特权_认证");
                if (!CommonUtil.isPackageInstalled("com.huawei.appmarket")) {
                    showHuaweiMarketDialog();
                } else {
                    if (isDeviceAuthenticated()) {
                        showDeviceLimitDialog();
                    } else {
                        authenticateVip();
                    }
                }
            }
        });
    }

    /**
     * Reads the same DeviceVipActiveUtil state that onUpgradeSuccess sets through markVipActive.
     */
    public final boolean isDeviceAuthenticated() {
        return DeviceVipActiveUtil.isVipActive();
    }

    public final void gotoHuaweiMarket() {
        try {
            // setPackage limits the view intent to the market package checked before the click,
            // and NEW_TASK lets it open in its own task.
            Uri uri = Uri.parse("market://details?id=com.beltezo.pro.huawei");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.setPackage("com.huawei.appmarket");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            this.startActivity(mIntent);
        } catch (ActivityNotFoundException anfe) {
            // If that package cannot handle the intent, the install prompt dialog is shown again;
            // any other failure is only logged.
            showHuaweiMarketDialog();
        } catch (Exception e) {
            LogHelper.logErrorDetailed("", "account", "MemberPrivilegeDetailActivity", "gotoHuaweiMarket", e);

        }
    }


    /**
     * Stores VIP for the account, sets the device flag that later makes taps show
     * showDeviceLimitDialog, posts the upgrade event to the current account book group, and hands
     * RESULT_OK back to whoever started this screen.
     */
    public final void onUpgradeSuccess() {
        AccountInfoPrefs.setVip(AccountManager.getAccountName(), true);
        DeviceVipActiveUtil.markVipActive();
        EventBus.postToGroup(AccountBookManager.getInstance().getGroup(), "com.beltezo.upgradeToVipSuccess");
        setResult(RESULT_OK);
        finish();
    }

    public final void showHuaweiMarketDialog() {
        new AlertDialog2.Builder2(activity)
                .setTitle2("提示")
                .setMessage("需安装华为应用市场才可评论")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker6.logClickEvent("评论弹窗_应用市场");
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public final void showDeviceLimitDialog() {
        new AlertDialog2.Builder2(activity)
                .setTitle2("温馨提示")
                .setMessage("该设备已认证过VIP，换个设备试试吧")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker6.logClickEvent("评论弹窗_已认证");
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public final void showErrorDialog(String errorMsg) {
        new AlertDialog2.Builder2(activity)
                .setTitle2("提示")
                .setMessage(errorMsg == null ? "网络异常，请重试" : errorMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker6.logClickEvent("评论弹窗_网络异常");
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public final void authenticateVip() {
        AuthenticateVIPTask authenticateTask = new AuthenticateVIPTask();
        authenticateTask.execute();
    }

    /**
     * Runs one authentication: onPreExecute disables the button and shows progress, doInBackground
     * reports the outcome as index 0 or 1, and onPostExecute restores the button and branches on
     * it.
     */
    public final class AuthenticateVIPTask extends IOAsyncTask<Void, Void, IndexedText> {
        public ProgressDialog2 progressDialog;

        @Override
        public IndexedText doInBackground(Void... voids) {
            IndexedText indexedText = new IndexedText();
            try {
                // Any exception from the upload is caught and logged, so the task itself never
                // fails; only index carries the outcome.
                LoginHelper.uploadTerminalInfo(true);
                indexedText.index = 0;     //成功
            } catch (Exception e) {
                LogHelper.logCaught("", "account", "MemberPrivilegeDetailActivity", e);
                indexedText.index = 1;
            }
            return indexedText;
        }

        @Override
        public void onPreExecute() {
            // Disabling the button keeps repeated taps from starting a second task while this one
            // runs.
            downloadProButton.setEnabled(false);
            progressDialog = ProgressDialog2.createWithTitle(activity,
                    null, "正在认证...", true, false);
        }

        @Override
        public void onPostExecute(IndexedText indexedText) {
            // The dialog is only dismissed while the activity is still live; the field is cleared
            // either way.
            if (progressDialog != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            downloadProButton.setEnabled(true);
            // On success the screen records the upgrade and finishes before the market page is
            // launched; any non-zero index shows the error dialog instead.
            if (indexedText.index == 0) {
                onUpgradeSuccess();
                gotoHuaweiMarket();
            } else {
                showErrorDialog(indexedText.text);
            }
        }

    }

}
