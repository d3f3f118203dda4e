/*
 * Refreshes the signed-in user's login profile in the background, then updates the UI side. The
 * callback is told data changed, an updateVipAccountFinish event is posted only if the refresh
 * succeeded, and forum user info is reloaded in every case. With no account name nothing is
 * refreshed and the result is false.
 */
package com.beltezo.biz.main.mainpage.task;

import android.text.TextUtils;

import com.beltezo.account.biz.login.helper.LoginHelper;
import com.ixterio.worker.IOAsyncTask;

import unnamed.AccountBookActions;
import unnamed.AccountManager;
import unnamed.AccountInfoPrefs;
import unnamed.EventBus;
import unnamed.FeatureGateUtil;
import unnamed.LogHelper;
import unnamed.WidgetManager;

public class UpdateVipAccountTask extends IOAsyncTask<Void, Void, Boolean> {
    public static final String TAG = UpdateVipAccountTask.class.getSimpleName();
    public String userName;
    public AccountBookActions callback;

    public UpdateVipAccountTask(AccountBookActions callback) {
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        boolean b = false;

        userName = AccountManager.getAccountName();
        if (TextUtils.isEmpty(userName)) {
            return false;
        }

        try {
            LoginHelper.refreshLoginProfile(userName);
            b = true;
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }

        // This runs only after a successful refresh, with the gate enabled, for a non-VIP user,
        // and when sync is not allowed. It refreshes the profile again and uploads terminal info.
        // Failures here are logged and do not change the result.
        if (b && FeatureGateUtil.isEnabledStub() && (!AccountInfoPrefs.isVip(userName))) {
            if (!FeatureGateUtil.isSyncAllowed()) {
                try {
                    LoginHelper.refreshLoginProfile(userName);
                    LoginHelper.uploadTerminalInfo(false);
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", TAG, e);
                }
            }

        }

        return b;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.notifyDataChanged();
        }
        if (result) {
            EventBus.postToGroup("", "updateVipAccountFinish");
        }

        // 更新论坛账号信息
        WidgetManager.getInstance().loadBbsUserInfo().subscribe();
    }
}
