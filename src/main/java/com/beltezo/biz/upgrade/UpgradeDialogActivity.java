/*
 * Checks for a newer app version as soon as it opens and, if one exists, shows its version name
 * and numbered change notes with cancel and upgrade buttons. onCreate binds the views and starts
 * AutoUpgradeCheckTask only when the network is available. The task fills the shared productInfo
 * field in the background, then on the UI thread either shows a toast and finishes, or compares
 * version codes and reveals the upgrade layout. The upgrade button acts only once productInfo is
 * set, and it hands the download off when external storage is mounted.
 */
package com.beltezo.biz.upgrade;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.exception.NetworkException;
import com.ixterio.worker.IOAsyncTask;

import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.NetworkUtils;
import com.beltezo.utils.AppInfoUtil;
import unnamed.ExternalStorageUtil;
import unnamed.ToastUtils;
import unnamed.HuaweiUpgradeChannel;

/**
 * @Decription 应用内升级对话框界面
 **/
public class UpgradeDialogActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Made visible only by showUpgradeContent, after a newer version has been found.
     */
    public LinearLayout upgradeLayout;
    public TextView titleView;
    public TextView contentView;
    public Button cancelButton;
    public Button upgradeButton;
    // 升级包信息
    public MyMoneyUpgradeManager.ProductInfo productInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_dialog_activity);
        titleView = findViewById(R.id.title_tv);
        contentView = findViewById(R.id.content_tv);
        cancelButton = findViewById(R.id.cancel_btn);
        upgradeButton = findViewById(R.id.upgrade_btn);
        upgradeLayout = findViewById(R.id.upgrade_ly);
        cancelButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        // With no network, no check runs and the activity keeps its freshly inflated layout until
        // the user cancels.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
            startAutoUpgradeCheck();
        }
    }

    /**
     * 启动升级检查
     */
    public final void startAutoUpgradeCheck() {
        new AutoUpgradeCheckTask().execute();
    }

    public class AutoUpgradeCheckTask extends IOAsyncTask<Void, Void, Void> {

        /**
         * Set when the background fetch throws; onPostExecute reads it to choose the failure path.
         */
        public boolean loadFailed = false;
        public boolean serverError = false;

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the fetch, so the title shows the checking text while
            // the request is in flight.
            titleView.setText(getString(R.string.UpgradeDialogActivity_res_id_2));
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Writes the activity-level field, which onPostExecute and the upgrade button both
                // read later.
                productInfo = HuaweiUpgradeChannel.getInstance().fetchProductInfo();
            } catch (NetworkException e) {
                loadFailed = true;
                AppLogger.error("", "MyMoney", "UpgradeDialogActivity", e);
            } catch (Exception e) {
                loadFailed = true;
                AppLogger.error("", "MyMoney", "UpgradeDialogActivity", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // 升级检查失败
            if (loadFailed || productInfo == null) {
                if (serverError) {
                    ToastUtils.showText(getString(R.string.UpgradeDialogActivity_res_id_3));
                } else {
                    ToastUtils.showText(getString(R.string.UpgradeDialogActivity_res_id_4));
                }
                finish();
                return;
            }
            // 若检测到当前版本需要升级
            int versionCode = AppInfoUtil.getVersionCode(AppContextHolder.context);
            // A remote code of 120 against an installed 118 shows the dialog; 118 against 118
            // toasts that the app is current and closes.
            if (productInfo.getVersionCode() > versionCode) {
                showUpgradeContent();
            } else { // 若版本已是最新版
                ToastUtils.showText(getString(R.string.UpgradeDialogActivity_res_id_5));
                finish();
            }
        }

    }

    public final void showUpgradeContent() {
        // The prefix comes from a string resource and the remote version name is appended
        // directly.
        titleView.setText(getString(R.string.UpgradeDialogActivity_res_id_0) + productInfo.getVersionName());
        contentView.setText(formatFeatureHtml(productInfo.getChangeLog()));
        upgradeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Splits on '#' and numbers each piece, so "Fix bug#New chart" becomes "1.Fix bug<br /><br
     * />2.New chart<br /><br />" before HTML parsing; the input must not be null, and "a##b"
     * yields an empty item numbered 2.
     */
    public final CharSequence formatFeatureHtml(String feature) {
        String[] featureArray = feature.split("#");
        StringBuilder featureBuilder = new StringBuilder();
        int i = 1;
        for (String context : featureArray) {
            featureBuilder.append(String.valueOf(i));
            featureBuilder.append(".");
            featureBuilder.append(context);
            featureBuilder.append("<br /><br />");
            i++;
        }
        return Html.fromHtml(featureBuilder.toString());
    }

    public final void performUpgrade() {
        // Without mounted storage the activity stays open after the toast, so the user can retry
        // or cancel.
        if (ExternalStorageUtil.isExternalStorageMounted()) {
            UpgradeBroadcastReceiver.startDownload(productInfo);
            finish();
        } else {
            ToastUtils.showText(getString(com.zenlanix.lib.base.R.string.msg_sd_unavailable_for_apk));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            finish();
        } else if (id == R.id.upgrade_btn) {
            // productInfo不为空，才允许执行升级
            if (null != productInfo) {
                performUpgrade();
            }
        }
    }

}
