/*
 * Receives the invitation sync result on the main thread and drives the UI through it. On
 * subscribe it creates the activity's waiting dialog and stores the disposable. The single sync
 * task then opens a SyncProgressDialog whose listener later navigates home and switches to the
 * book. Completion or an error closes the waiting dialog; errors are also logged and shown as a
 * toast.
 */
package com.beltezo.biz.main.accountbook.multiaccount;

import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;

import java.util.ArrayList;

import unnamed.AccountBookManager;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class SyncObserver implements Observer<AccountBookSyncManager.SyncTask> {
    public final InvitationAcceptActivity activity;

    public final void navigateToMain() {
        activity.navigateToMain(activity.getHostActivity());
    }

    /**
     * Dismisses only if the dialog exists, is showing and the activity is not finishing, but
     * always clears the field so the next sync starts without a stale dialog.
     */
    public final void dismissDialog() {
        if (activity.progressDialog != null &&
                activity.progressDialog.isShowing() && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }
        activity.progressDialog = null;
    }

    @Override
    public void onNext(AccountBookSyncManager.SyncTask syncTask) {
        // SyncProgressDialog takes a list, so the one task is wrapped in a list of size one.
        ArrayList<AccountBookSyncManager.SyncTask> tasks = new ArrayList<>(1);
        tasks.add(syncTask);
        SyncProgressDialog progressDialog = new SyncProgressDialog(activity.getHostActivity(), tasks, new ProgressDialogListener(this, syncTask));
        progressDialog.show();
    }

    @Override
    public void onComplete() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        LogHelper.logCaught("", "bookop", "InvitationAcceptActivity", e);
        // The exception message is shown as it is, even when it is null.
        ToastUtils.show(e.getMessage());
        dismissDialog();
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.progressDialog = ProgressDialog2.createWithMessage(activity, activity.getString(R.string.mymoney_common_res_id_438));
        activity.disposable = d;
    }

    public SyncObserver(InvitationAcceptActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes the task's first book, makes it the current book and loads its members. An empty list
     * throws and lands in the generic catch, so every failure here is only logged.
     */
    public final void saveAccountBook(AccountBookSyncManager.SyncTask syncTask) {
        try {
            AccountBookVo accountBook = syncTask.getSyncAccountBooks().get(0);
            if (accountBook != null) {
                AccountBookManager manager = AccountBookManager.getInstance();
                manager.switchBook2(accountBook);
                BookMemberHelper.INSTANCE.loadBookMember(accountBook);
            }
        } catch (SQLiteNotCloseException e) {
            LogHelper.logCaught("", "bookop", "InvitationAcceptActivity", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "bookop", "InvitationAcceptActivity", e);
        }
    }
}
