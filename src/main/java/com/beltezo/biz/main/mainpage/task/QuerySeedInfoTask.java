/*
 * Fetches a shared account book's header from a share code and starts its download and import.
 * onPreExecute shows a progress dialog and fires a start statistic. doInBackground may look up a
 * fresh download URL and seed code, then downloads the book header. onPostExecute closes the
 * dialog, parses the header JSON into an AccountBookSeed and runs a DownloadProgressDialog. A
 * successful download is handed to ImportDataTask. The seedCode field is written in the background
 * step and read later on the main thread.
 */
package com.beltezo.biz.main.mainpage.task;

import android.app.Activity;
import android.text.TextUtils;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.share.DownloadProgressDialog;
import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.model.AccountBookVo;

import unnamed.AccountBookActions;
import unnamed.AccountBookShareManager;
import unnamed.BaseApplication;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ShareController;

/**
 * 查询分享信息task
 */
public class QuerySeedInfoTask extends AsyncBackgroundTask<String, Integer, AccountBookShareManager.ShareResult> {
    public ShareController shareInfo;
    public Activity activity;
    public AccountBookActions callback;
    public AccountBookVo accountBook;
    /**
     * Starts as the constructor value. doInBackground may replace it with the second element
     * returned by fetchDownloadUrl, and the download success callback reads this field, so the
     * import uses whichever value is current then.
     */
    public String seedCode;
    public ProgressDialog2 progressDialog;

    public QuerySeedInfoTask(Activity activity, AccountBookActions callback, String seedCode, AccountBookVo book) {
        this.activity = activity;
        this.callback = callback;
        this.seedCode = seedCode;
        this.accountBook = book;
        // The controller is taken from the callback once here. Its share code drives both the
        // statistics reports and the download-URL lookup.
        shareInfo = callback.getController();
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog2.createWithMessage(activity, "正在获取账本信息...");

        if (!TextUtils.isEmpty(shareInfo.getShareCode()) && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            // Status 0 reports that a fetch has started. The statistic task runs on its own and
            // this task does not wait for it.
            new StatisticTask(shareInfo).execute(0);
        }
    }

    @Override
    public AccountBookShareManager.ShareResult doInBackground(String... params) {
        // The result starts as a success with a default message. When no lookup is done, the flow
        // goes straight to the header download using params[0].
        AccountBookShareManager.ShareResult shareResult = new AccountBookShareManager.ShareResult();
        shareResult.setSuccess(true);
        shareResult.setMessage("获取分享信息异常，请重试！");

        // params[0] is the fallback URL. params[1] only decides, by being non-empty, whether a
        // fresh URL is looked up with the controller's share code.
        String retryUrl = params[0];

        if (!TextUtils.isEmpty(params[1]) && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            shareResult = AccountBookShareManager.getCurrent().fetchDownloadUrl(shareInfo.getShareCode());
            if (shareResult != null) {
                if (shareResult.isSuccess()) {
                    String[] t = shareResult.getResult();
                    // A result with fewer than two elements becomes a failure. For example, a
                    // one-element array leaves retryUrl at params[0] but still stops the header
                    // download.
                    if (t != null && t.length >= 2) {
                        retryUrl = t[0];
                        seedCode = t[1];
                    } else {
                        shareResult.setSuccess(false);
                        shareResult.setMessage("获取分享信息异常，请重试！");
                    }
                } else {
                    shareResult.setSuccess(false);
                    if (TextUtils.isEmpty(shareResult.getMessage())) {
                        shareResult.setMessage("获取分享信息异常，请重试！");
                    }
                }
            }
        }

        // A null lookup result is returned as null, which onPostExecute ignores after closing the
        // dialog. An empty URL also counts as a failure.
        if (shareResult == null || !shareResult.isSuccess() || TextUtils.isEmpty(retryUrl)) {
            if (shareResult != null) {
                shareResult.setSuccess(false);
            }
            return shareResult;
        }

        shareResult = AccountBookShareManager.getCurrent().downloadBookHeader(retryUrl);
        return shareResult;
    }

    @Override
    public void onPostExecute(AccountBookShareManager.ShareResult result) {
        // The dialog is dismissed only while the activity is still alive, but the field is cleared
        // in every case.
        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        if (result == null) {
            return;
        }

        if (result.isSuccess()) {
            // On success the first element of the header result is the seed JSON. An empty value
            // shows error code -10.
            final String seedJson = result.getResult()[0];
            if (TextUtils.isEmpty(seedJson)) {
                callback.showMessage(activity, "获取账本信息出错，请重试！", -10);
                return;
            }

            final AccountBookSeed seed = AccountBookSeed.fromJson(seedJson);
            if (seed != null) {
                // The download dialog drives the next step: failure shows its message, cancel
                // reports status -1, and success passes the files to startImport.
                DownloadProgressDialog downloadDialog = new DownloadProgressDialog(activity, seed, new DownloadProgressDialog.DownloadCallback() {
                    @Override
                    public void onFailed(String message, int errorCode) {
                        callback.showMessage(activity, message, errorCode);
                    }

                    @Override
                    public void onCancelled() {
                        if (!TextUtils.isEmpty(shareInfo.getShareCode()) && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                            new StatisticTask(shareInfo).execute(-1);
                        }
                    }

                    @Override
                    public void onSuccess(String seedFile, String destFile) {
                        startImport(seedFile, destFile, seedCode, seed, accountBook);
                    }
                });
                downloadDialog.show();
                downloadDialog.startDownload();
            } else {
                // When the JSON does not parse into a seed, the callback's share flow is started
                // with a null argument.
                callback.startShare(activity, null);
            }

        } else {
            String errorMessage = result.getMessage();
            if (!TextUtils.isEmpty(errorMessage)) {
                callback.showMessage(activity, errorMessage, result.getErrorCode());
            }
        }
    }

    /**
     * Requires both a seed file and a seed code, otherwise it shows error -20. The import runs in
     * its own ImportDataTask with the parameters ordered seed file, destination file, seed code.
     */
    public final void startImport(String seedFile, String destFile, String seedCode, AccountBookSeed seed, AccountBookVo existedBook) {
        if (TextUtils.isEmpty(seedFile) || TextUtils.isEmpty(seedCode)) {
            callback.showMessage(activity, "账本下载错误，请重试！", -20);
            return;
        }
        ImportDataTask task = new ImportDataTask(activity, callback, seed, existedBook);
        task.execute(new String[]{seedFile, destFile, seedCode});
    }
}
