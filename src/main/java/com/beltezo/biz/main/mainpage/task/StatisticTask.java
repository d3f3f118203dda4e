/*
 * Reports a shared account book download when a share code exists and the network is up. The
 * report carries the controller's share code, user name, book id, type, a caller-given status and
 * the first-install flag. QuerySeedInfoTask passes 0 when a fetch starts and -1 when a download is
 * cancelled.
 */
package com.beltezo.biz.main.mainpage.task;

import android.text.TextUtils;

import com.ixterio.worker.IOAsyncTask;

import unnamed.AccountBookShareManager;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.NetworkUtils2;
import unnamed.ShareController;

/**
 * 账本分享统计task
 */
public class StatisticTask extends IOAsyncTask<Integer, Void, Void> {

    public ShareController controller;

    public StatisticTask(ShareController shareController) {
        controller = shareController;
    }

    @Override
    public Void doInBackground(Integer... v) {
        int status = v[0];

        if (!TextUtils.isEmpty(controller.getShareCode())
                && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            AccountBookShareManager.getCurrent().reportBookDownload(controller.getShareCode(), controller.getUserName(),
                    controller.getAccountBookId(), controller.getType(), status,
                    AppPreferences.isFirstTimeInstallForShareAccbook());
            // The flag is sent before it is cleared. A status of 0 leaves it set, so the first
            // non-zero report still carries true.
            if (AppPreferences.isFirstTimeInstallForShareAccbook() && status != 0) {
                AppPreferences.setFirstTimeInstallForShareAccbook(false);
            }
        }
        return null;
    }
}
