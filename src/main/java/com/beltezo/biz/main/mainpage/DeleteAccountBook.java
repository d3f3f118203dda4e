/*
 * Deletes an account book in the background while a progress dialog is shown, then reports the
 * outcome in a toast. onPreExecute must run first, because it creates the dialog that
 * onPostExecute dismisses. When two books are passed, the task first switches to the second one
 * and deletes the first only if that switch succeeds. deleteSucceeded carries the switch and
 * delete outcome from the background step to onPostExecute, which then makes the book list
 * editable through the callback.
 */
package com.beltezo.biz.main.mainpage;

import android.app.Activity;

import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;

import unnamed.AccountBookActions;
import unnamed.AccountBookManager;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * 删除账本的异步任务
 */
public class DeleteAccountBook
        extends AsyncBackgroundTask<AccountBookVo, Void, String> {
    /**
     * Only a successful switch to vos[1] sets this to true. An AccountBookException resets it to
     * false.
     */
    public boolean deleteSucceeded = false;
    public static final String TAG = DeleteAccountBook.class.getSimpleName();
    public ProgressDialog2 progressDialog;
    public Activity activity;
    public AccountBookActions callback;

    public DeleteAccountBook(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(AccountBookVo... vos) {
        String result = "账本删除成功";

        try {
            // vos[0] is the book to delete and vos[1], when present, is the book to switch to
            // first. Any further entries are ignored.
            if (vos.length > 1) {
                try {
                    AccountBookManager.getInstance().switchBook2(vos[1]);
                    deleteSucceeded = true;
                } catch (SQLiteNotCloseException e) {
                    LogHelper.logCaught("", "MyMoney", TAG, e);
                    deleteSucceeded = false;
                }

                // If the switch fails, nothing is deleted and this failure text replaces the
                // success text.
                if (!deleteSucceeded) {
                    return "账本删除失败,请重试";
                }

                MyMoneyAccountBookManager.getInstance().deleteAccountBook(vos[0]);
                // The book's key-value group is removed only after the book itself is deleted. If
                // the delete throws, the group is kept.
                AccountBookKv.delete(vos[0].getGroup());
            } else {
                MyMoneyAccountBookManager.getInstance().deleteAccountBook(vos[0]);
                AccountBookKv.delete(vos[0].getGroup());
            }
        } catch (AccountBookException e) {
            // The exception message becomes the toast text in place of the success text.
            result = e.getMessage();
            deleteSucceeded = false;
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }

        return result;
    }

    @Override
    public void onPostExecute(String result) {
        // While the activity is finishing, the dialog is left alone and the field keeps its
        // reference.
        if (!activity.isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        //删除账本成功，账本列表可编辑
        if (deleteSucceeded && callback != null) {
            callback.setEditable(true);
        }
        ToastUtils.show(result);
    }

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog2.createWithMessage(activity, "正在删除，请稍候...");
    }
}
