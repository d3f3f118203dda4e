/*
 * Settings screen that shows whether each of two cloud drives is bound and sends a tap to that
 * drive's login or backup screen. Bound state only means the stored access token is non-empty, and
 * onResume reads it again so the labels update after a login screen returns. For Baidu, a tap also
 * checks the network and the stored expiry time, and an expired token opens the login activity in
 * refresh mode.
 */
package com.beltezo.biz.setting.datasecurity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bookop.R;
import com.beltezo.widget.v12.GenericTextCell;

import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.NetworkUtils2;
import unnamed.ToastUtils;

/**
 * 网络备份设置页
 */

public class SettingNetworkBackupActivity extends BaseToolBarActivity {
    public GenericTextCell baiduCell;
    public GenericTextCell tianyiCell;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_network_backup_activity);
        baiduCell = (GenericTextCell) findViewById(R.id.baidu_gtc);
        tianyiCell = (GenericTextCell) findViewById(R.id.tianyi_gtc);
        // The activity itself listens for both cells, and onClick dispatches by view id.
        baiduCell.setOnClickListener(this);
        tianyiCell.setOnClickListener(this);

        setBackTitle2(getString(R.string.SettingNetworkBackupActivity_res_id_0));
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        if (v.getId() == R.id.baidu_gtc) {
            onBaiduCellClick();

        } else if (v.getId() == R.id.tianyi_gtc) {
            onTianyiCellClick();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume, since the login screens may set or clear the tokens in
        // between.
        if (TextUtils.isEmpty(AppPreferences.getBaiduPanAccessToken())) {
            baiduCell.updateSubText2(null, getString(com.zenlanix.lib.base.R.string.unbind_text), null, null, null, null, null, null);
        } else {
            baiduCell.updateSubText2(null, getString(com.zenlanix.lib.base.R.string.bound_text), null, null, null, null, null, null);
        }
        baiduCell.refreshViews();

        if (TextUtils.isEmpty(AppPreferences.getTainYiAccessToken())) {
            tianyiCell.updateSubText2(null, getString(com.zenlanix.lib.base.R.string.unbind_text), null, null, null, null, null, null);
        } else {
            tianyiCell.updateSubText2(null, getString(com.zenlanix.lib.base.R.string.bound_text), null, null, null, null, null, null);
        }
        tianyiCell.refreshViews();
    }

    /**
     * 百度云点击
     */
    public final void onBaiduCellClick(){
        // Only the Baidu path checks the network.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.SettingNetworkBackupActivity_res_id_5));
            return;
        }

        // An empty token means the account was never bound or was cleared after a failed refresh,
        // so a full login runs. The valid time is in epoch seconds: at a current 5000 a stored
        // 4600 is expired, and because of <= a stored 5000 also counts as expired.
        if (TextUtils.isEmpty(AppPreferences.getBaiduPanAccessToken())) {
           //登录
            launch2(SettingBaiduPanLoginActivity.class);

        } else if (AppPreferences.getBaiduPanValidTime() <= System.currentTimeMillis() / 1000) {
            //加载并刷新token
            Intent intent = new Intent(this, SettingBaiduPanLoginActivity.class);
            // This extra makes the login activity skip the WebView and use the stored refresh
            // token.
            intent.putExtra("RefreshToken", true);
            startActivity(intent);

        } else {
            //正常显示备份列表
            launch2(SettingBaiduPanBackupActivity.class);
        }
    }

    /**
     * 天翼云点击
     */
    public final void onTianyiCellClick(){
        //未绑定则先登录
        if (TextUtils.isEmpty(AppPreferences.getTainYiAccessToken())) {
            // No network or expiry check on this path; any non-empty Tianyi token goes straight to
            // the backup screen.
            launch2(SettingTianYiPanLoginActivity.class);

        } else {
            launch2(SettingTianYiPanBackupActivity.class);

        }
    }
}
