/*
 * Shows the pro-version page with one download button. A tap logs a click event, then opens the
 * pro app's detail page in the vendor market app when that app is installed, or else shows a
 * dialog asking the user to install it.
 */
package com.beltezo.biz.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;

import unnamed.CommonUtil;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import unnamed.TextContentDialog;

public class AboutProActivity extends BaseToolBarActivity {
    public View downloadProButton;

    //打开华为市场下载
    public final void openHuaweiMarket(){
        try{
            // setPackage limits the intent to the market app, so no other store can take it. Any
            // exception, such as no handler, is logged and swallowed, and the tap then does
            // nothing visible.
            Uri uri = Uri.parse("market://details?id=com.beltezo.pro.huawei");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.setPackage("com.huawei.appmarket");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e){
            LogHelper.logCaught("", "MyMoney", "AboutProActivity", e);
        }
    }

    //弹出安装华为市场提示
    public final void showHuaweiMarketInstallDialog(){
        // The dialog has only a confirm button, which logs an event and dismisses it.
        String title = getString(com.beltezo.cloud.R.string.tips);
        String content = getString(com.zenlanix.lib.base.R.string.huawei_market_install_text);

        TextContentDialog.TextContentDialogBuilder dialogBuilder = new TextContentDialog.Builder(activity)
                .setTitle(title)
                .setContent(content)
                .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker6.logClickEvent("下载异常_弹窗点击");
                        dialog.dismiss();
                    }
                });

        dialogBuilder.create()
                .show();
    }

    public final void findViews() {
        downloadProButton = findViewById(R.id.download_pro_btn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_pro_activity);
        setBackTitle(getString(R.string.about_pro_activity_title_text));
        // findViews must run before setupDownloadClick, which uses downloadProButton.
        findViews();

        setupDownloadClick();
    }

    public final void setupDownloadClick(){
        downloadProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker6.logClickEvent("关于pro版_下载");
                if (CommonUtil.isHuaweiAppMarketInstalled()) {
                    openHuaweiMarket();
                } else {
                    showHuaweiMarketInstallDialog();
                }
            }
        });
    }
}
