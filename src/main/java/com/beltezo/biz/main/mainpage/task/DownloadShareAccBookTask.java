/*
 * For a shared account book, asks the share manager for download data using the book's share code.
 * It then builds an import URL and hands an intent carrying it to the callback. onPreExecute shows
 * a loading dialog, and onPostExecute closes it. Failures become toasts: the server's message, a
 * local errorMessage set when the book is not shared or has no share code, or a generic text.
 */
package com.beltezo.biz.main.mainpage.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.model.AccountBookVo;
import com.ixterio.worker.IOAsyncTask;

import unnamed.AccountBookActions;
import unnamed.AccountBookShareManager;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * 下载共享账本文件的异步任务
 */
public class DownloadShareAccBookTask
        extends IOAsyncTask<Void, Integer, AccountBookShareManager.ShareResult> {
    public ProgressDialog2 progressDialog;
    /**
     * Read only when the background result is null. It chooses between a specific and a generic
     * toast.
     */
    public String errorMessage;
    public AccountBookVo accountBook;
    public Activity activity;
    public AccountBookActions callback;

    public DownloadShareAccBookTask(Activity activity, AccountBookActions callback, AccountBookVo accountBookVo) {
        this.activity = activity;
        this.callback = callback;
        this.accountBook = accountBookVo;
    }

    @Override
    public AccountBookShareManager.ShareResult doInBackground(Void... params) {
        // With no book, errorMessage stays null, so the generic "unknown error" toast is shown.
        if (accountBook == null) {
            return null;
        }
        AccountBookShareManager.ShareResult result = null;
        if (RssAccountBookHelper.needsShareRecord(accountBook)) {
            String shareCode = RssAccountBookHelper.getShareCode(accountBook);

            if (!TextUtils.isEmpty(shareCode)) {
                AccountBookShareManager current = AccountBookShareManager.getCurrent();
                // This is the only network request. Every other path returns null with
                // errorMessage explaining why.
                result = current.fetchDownloadUrl(shareCode);
            } else {
                errorMessage = "账本分享码为空";
            }
        } else {
            errorMessage = "该账本不是分享账本.";
        }

        return result;
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog2.createWithMessage(activity, "正在载入...");
    }

    @Override
    public void onPostExecute(AccountBookShareManager.ShareResult result) {
        // The dialog is closed only if it is showing and the activity is not finishing. The field
        // is cleared in every case.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = null;

        if (result != null) {
            if (result.isSuccess()) {
                String[] keyword = result.getResult();

                boolean isError = false;
                String url = null;

                // At least two strings are needed. The first two are passed with the book's share
                // code and the fixed values "inputcode" and "all". Any extra entries are ignored.
                if (keyword != null && keyword.length >= 2) {
                    String result2 = keyword[0];
                    String keyword2 = keyword[1];
                    url = AccountBookShareManager.getCurrent().getImportUrl(result2,
                            keyword2, RssAccountBookHelper.getShareCode(accountBook), "inputcode", "all"
                    );
                } else {
                    isError = true;
                }

                if (!isError && !TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    Uri uri = Uri.parse(url);
                    // If the URL cannot be parsed, the callback still receives the intent, just
                    // without data.
                    if (uri != null) {
                        intent.setData(uri);
                    }
                    callback.handleResult(intent, accountBook);
                } else {
                    ToastUtils.show("邀请码解析异常，请重试！");
                }
            } else {
                // A failed result with an empty message shows no toast at all.
                if (!TextUtils.isEmpty(result.getMessage())) {
                    ToastUtils.show(result.getMessage());
                }
            }
        } else {
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(errorMessage);
            } else {
                ToastUtils.show("出现未知错误，请重试！");
            }
        }
    }
}
