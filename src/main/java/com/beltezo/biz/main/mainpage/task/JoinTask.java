/*
 * Joins a shared account book with an invite code. In the background the code returns slot info
 * from the server. If the current user has no local book with that slot id, a local book is
 * created from the info's fields and bookCreated is set. A sync task for that book, marked to
 * download from the server, is returned and then run under a sync progress dialog. After the sync,
 * success switches to the book, and failure deletes the local book only if this task created it.
 */
package com.beltezo.biz.main.mainpage.task;

import android.app.Activity;

import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookActions;
import unnamed.AccountBookService;
import unnamed.BookStorage;
import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.AdSlotInfo;
import unnamed.AppPreferences;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * 加入账本的异步任务
 */
public class JoinTask
        extends AsyncBackgroundTask<String, Integer, AccountBookSyncManager.SyncTask> {
    public static final String TAG = JoinTask.class.getSimpleName();

    /**
     * Holds the background exception's message, shown as a toast when the result is null.
     */
    public String errorMessage;
    public Activity activity;
    public AccountBookActions callback;
    public ProgressDialog2 progressDialog;
    /**
     * True only when this run added the local book. A failed sync uses it to decide whether to
     * delete that book.
     */
    private boolean bookCreated;

    public JoinTask(Activity activity, AccountBookActions callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public AccountBookSyncManager.SyncTask doInBackground(String... params) {
        String userName = AccountManager.getAccountName();
        // At least one argument is required. This read is outside the try, so an empty call throws
        // instead of setting errorMessage.
        String inputString = params[0];

        try {
            AdSlotInfo adSlotInfo = MainAccountBookManager.getInstance()
                    .joinByInviteCode(inputString);

            BookStorage config = BookStorage.getInstance(userName);
            AccountBookVo accountBookVo = config.getAccountBookById(adSlotInfo.getSlotId());
            // A book already known under the slot id is reused as is, and bookCreated stays false.
            if (accountBookVo == null) {
                MyMoneyAccountBookManager manager = MyMoneyAccountBookManager.getInstance();
                accountBookVo = new AccountBookVo(adSlotInfo.getFormat(), AccountBookService.createBookFilePath(false), userName);
                accountBookVo.setShareAccount(adSlotInfo.getExtra());
                accountBookVo.setAccountBookCover(adSlotInfo.getSubtitle());
                accountBookVo.setDefaultForShareAccount(adSlotInfo.isVisible());
                accountBookVo.setAccountBookTemplate(adSlotInfo.getSlotName());
                accountBookVo.setSyncAccountBookID(adSlotInfo.getSlotId());
                accountBookVo.setType(adSlotInfo.getType());
                manager.addAccountBook(accountBookVo, true);
                bookCreated = true;
            }
            AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
            syncTask.setAccount(userName);
            // Both reused and new books are marked to download from the server, so the sync fills
            // them from remote data.
            accountBookVo.setDownloadFromServer(true);
            syncTask.addSyncAccountBook(accountBookVo);
            return syncTask;
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
            errorMessage = e.getMessage();
            return null;
        }
    }

    @Override
    public void onPreExecute() {
        // While the activity is finishing no dialog is created. onPostExecute allows for a null
        // field.
        if (!activity.isFinishing()) {
            progressDialog = ProgressDialog2.createWithMessage(activity, "正在载入...");
        }
    }

    @Override
    public void onPostExecute(final AccountBookSyncManager.SyncTask syncTask) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = null;

        // Any background exception ends here with a toast of its message and no sync.
        if (syncTask == null) {
            ToastUtils.show(errorMessage);
            return;
        }
        ArrayList<AccountBookSyncManager.SyncTask> syncTaskList = new ArrayList<>(1);
        syncTaskList.add(syncTask);
        // This local dialog shadows the progressDialog field, which has already been cleared. It
        // receives a one-element task list.
        SyncProgressDialog progressDialog = new SyncProgressDialog(activity, syncTaskList, new SyncProgressDialog.SyncResultCallback() {
            @Override
            public void onSyncFinished(boolean success) {
                // The callback acts only when the task holds exactly one book, which is always the
                // case for a task built by doInBackground.
                if (syncTask.getSyncAccountBooks().size() == 1) {
                    AccountBookVo accountBookVo = (AccountBookVo) syncTask.getSyncAccountBooks().get(0);
                    if (success) {
                        try {
                            AccountBookManager.getInstance().switchBook2(accountBookVo);
                        } catch (SQLiteNotCloseException e) {
                            // A failed switch is only logged. The page may still be finished
                            // below.
                            LogHelper.logCaught("", "MyMoney", TAG, e);
                        }
                        // The join page is closed only for fast-register or one-click-login
                        // sessions.
                        if (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin()) {
                            callback.finishPage();
                        }
                    } else if (bookCreated) {
                        try {
                            // After a failed sync the task removes the local entry it created, so a
                            // half-synced book does not stay in the list.
                            MyMoneyAccountBookManager.getInstance().deleteAccountBook(accountBookVo);
                        } catch (Exception e) {
                            LogHelper.logCaught("", "MyMoney", TAG, e);
                        }
                    }
                }
            }
        });
        // Shows the sync dialog. Its onSyncFinished callback carries the outcome.
        progressDialog.show();
    }
}
