/*
 * Logs the current account out in the background behind a progress dialog and, only when logout
 * reports success, sends the user to the login screen marked as having an invalid password and
 * without the recent-login guide. The task is its own LogoutListener, so the push logoff in
 * onLogout is reached through accountManager.logout.
 */
package com.beltezo.account.biz.personalcenter.task;

import android.app.Activity;
import android.content.Intent;

import com.beltezo.base.provider.AccountProvider;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.push.PushException;
import com.ixterio.worker.IOAsyncTask;

import unnamed.AccountManager;
import unnamed.PushLogoffHelper;
import unnamed.ProgressDialog2;

/**
 * 重新登录任务
 */
public class ReLoginTask extends IOAsyncTask<Void, Integer, Boolean> implements AccountManager.LogoutListener {
    public ProgressDialog2 progressDialog;
    /**
     * 要重新登录的activity
     */
    public Activity activity;
    public int requestCode;

    public ReLoginTask(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog2.createWithMessage(activity, "正在退出登录，请稍候...");
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // 清除当前登录信息
        final AccountManager accountManager = AccountManager.getInstance();
        return accountManager.logout(this);
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            }
        }

        if (result) {
            // 跳转到登录界面
            final Intent intent = new Intent();
            // 告诉登录界面用户密码失效
            intent.putExtra("passwordInvalidate", true);
            // 不显示最近一次登录引导界面
            intent.putExtra("showRecentLoginGuide", false);

            // The helper gets the intent, requestCode and a callback whose onComplete opens login
            // with the intent's extras for result, so the outcome comes back to activity under the
            // same requestCode.
            ActivityNavHelper.goLoginWithCallback(activity, intent, requestCode, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginWithArgsForResult(activity, intent.getExtras(), requestCode);
                }
            });
        }
    }

    @Override
    public void onLogout(String trigger) throws PushException {
        // A PushException from the logoff propagates out of onLogout to its caller inside logout.
        PushLogoffHelper.logoff(trigger);
    }
}
