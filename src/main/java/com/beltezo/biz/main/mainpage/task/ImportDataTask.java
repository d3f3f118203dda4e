/*
 * Restores a shared account book in the background from three strings (link, password and
 * keyword), together with the seed and book given at construction. The share code is taken from
 * the callback's controller at construction. On success it may send a statistic task, records the
 * share, stores the share id, and opens the transaction screen. On failure it passes the message
 * and error code to the callback. For any non-null result with a callback, it then deletes the
 * share download directory and reloads the callback.
 */
package com.beltezo.biz.main.mainpage.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.navtrans.activity.ShowTransDynamicActivityV12;
import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.model.AccountBookVo;

import java.io.File;
import java.io.IOException;

import unnamed.AccountBookActions;
import unnamed.BookSharedPreferences;
import unnamed.AccountBookShareManager;
import unnamed.BaseApplication;
import unnamed.FileUtils3;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ShareController;

public class ImportDataTask
        extends AsyncBackgroundTask<String, Void, AccountBookShareManager.ShareResult> {
    public static final String TAG = ImportDataTask.class.getSimpleName();
    /**
     * Captured once in the constructor for the restore call. onPostExecute reads the controller's
     * code again instead of using this field.
     */
    public String shareCode;
    public AccountBookSeed seed;
    public AccountBookVo accountBook;
    public ProgressDialog2 progressDialog;
    public Activity activity;
    public AccountBookActions callback;

    public ImportDataTask(Activity activity, AccountBookActions callback, AccountBookSeed seed, AccountBookVo accountBookVo) {
        this.activity = activity;
        this.callback = callback;
        this.seed = seed;
        this.accountBook = accountBookVo;
        // The callback and its controller are dereferenced here, so neither may be null when the
        // task is created.
        this.shareCode = callback.getController().getShareCode();
    }

    @Override
    public AccountBookShareManager.ShareResult doInBackground(String... keywords) {
        AccountBookShareManager.ShareResult result;

        // Fewer than three strings give a failed result with a missing-data message and no restore
        // attempt.
        if (keywords != null && keywords.length >= 3) {
            String link = keywords[0];
            String password = keywords[1];
            String keyword = keywords[2];
            result = AccountBookShareManager.getCurrent().restoreAccountBook(link, password, keyword, seed, accountBook, shareCode);
        } else {
            result = new AccountBookShareManager.ShareResult();
            result.setSuccess(false);
            result.setMessage("导入账本数据异常，缺少数据文件！");
        }

        return result;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog2.createWithMessage(activity, "正在导入数据，请稍候...");
    }

    @Override
    public void onPostExecute(AccountBookShareManager.ShareResult shareResult) {
        // The dialog is closed only if it is showing and the activity is not finishing. The field
        // is cleared either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = null;

        // With a null result or callback, nothing follows, including the download-directory
        // cleanup and the reload.
        if (shareResult != null && callback != null) {
            if (shareResult.isSuccess()) {
                ShareController controller = callback.getController();
                String controllerShareCode = controller.getShareCode();
                if (!TextUtils.isEmpty(controllerShareCode)) {
                    // Statistics are sent only when the controller has a share code and the
                    // network is available at this moment.
                    if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        new StatisticTask(controller).execute(4);
                    }
                }


                // The share record is added even when the share code is empty. The emptiness check
                // above guards only the statistic task.
                RssAccountBookHelper.addShareBookRecordAsync(controller.getShareCode());
                String shareId = controller.getShareId();
                if (!TextUtils.isEmpty(shareId)) { // 记录导入共享账本的id
                    BookSharedPreferences.getDefault().setShareId(shareId);
                }
                Intent intent2 = new Intent();
                intent2.setClass(activity, ShowTransDynamicActivityV12.class);
                if (!(activity instanceof Activity)) {
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(intent2);
            } else {
                String message = shareResult.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    // Failures with an empty message are not shown, but the cleanup and reload
                    // below still run.
                    callback.showMessage(activity, message, shareResult.getErrorCode());
                }
            }

            // Downloaded share files are removed after both success and failure. A failed delete
            // is only logged.
            File file = new File(AccountBookShareManager.downloadDir);
            if (file.exists()) {
                try {
                    FileUtils3.forceDelete(file);
                } catch (IOException e) {
                    LogHelper.logCaught("", "MyMoney", TAG, e);
                }
            }
            // Runs after the transaction screen has been started on success, or after the message
            // on failure.
            callback.reload();
        }
    }
}
