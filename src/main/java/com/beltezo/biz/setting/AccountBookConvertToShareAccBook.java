/*
 * Converts the current account book into a shared book and then opens the share center. The start
 * button needs a network and the checked box. Without a logged-in account it goes through login
 * with request code 3, and an OK result resumes the upgrade. UpgradeAccountBookTask upgrades the
 * book off the main thread and keeps the result in upgradedBook. On success a sync progress dialog
 * runs: sync success opens the share center, and failure offers a retry or leaving the screen.
 */
package com.beltezo.biz.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.common.sharecenter.ShareCenterActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.StringUtils5;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

public class AccountBookConvertToShareAccBook
        extends BaseToolBarActivity {

    /**
     * Resolved once from the application resources when the class loads, and not again on each
     * onCreate.
     */
    public static final String titleText = BaseApplication.application.getString(R.string.mymoney_common_res_id_0);

    /**
     * Loaded in onCreate. When it is null the screen shows a toast and finishes.
     */
    public AccountBookVo currentBook;
    /**
     * Written on the background thread and reused by the retry dialog, so a retry only syncs and
     * never upgrades again.
     */
    public AccountBookVo upgradedBook;
    /**
     * True only when an account name existed at the tap. It stays false after the login path, so
     * SyncProgressDialog then receives a null task list.
     */
    public boolean needsSyncTask;
    public CheckBox upgradeCheckBox;

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 returns from login and continues the upgrade;
        // request 4 goes to the share center.
        if (Activity.RESULT_OK == resultCode) {
            if (3 == requestCode) {
                startUpgrade();
            } else if (4 == requestCode) {
                startActivity(new Intent(activity, ShareCenterActivity.class));
                finish();
            }
        }
    }

    public final void startUpgrade() {
        // 判断网络是否可用
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_139));
            return;
        }
        new UpgradeAccountBookTask().execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.begin_share_acc_btn) {
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                ToastUtils.show(getString(R.string.AccountBookConvertToShareAccBook_res_id_2));
                return;
            }

            if (!upgradeCheckBox.isChecked()) {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_437));
                return;
            }

            // An empty account name means no one is logged in, so login must come first.
            needsSyncTask = !StringUtils5.isEmptyText(AccountManager.getAccountName());
            if (!needsSyncTask) {
                final Intent intent = new Intent();
                ActivityNavHelper.goLoginWithCallback(activity, intent, 3, new AccountProvider.LoginCallback() {

                    @Override
                    public void onComplete() {
                        // Opens login with the extras gathered in the intent, using request code
                        // 3, so onActivityResult can resume the upgrade.
                        ActivityNavHelper.openLoginWithArgsForResult(activity, intent.getExtras(), 3);
                    }
                });
            } else {
                startUpgrade();
            }
        }
    }

    public class UpgradeAccountBookTask extends IOAsyncTask<Void, Void, String> {
        public ProgressDialog2 progressDialog;

        @Override
        public String doInBackground(Void... params) {
            // A null return means success. A failure returns the exception message, or its
            // toString when the message is null, and that text goes straight to a toast.
            String errorMsg = null;
            try {
                MyMoneyAccountBookManager accountBookManager = MyMoneyAccountBookManager.getInstance();
                upgradedBook = accountBookManager.upgradeAccountBook(currentBook);
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "AccountBookConvertToShareAccBook", e);
                errorMsg = null != e.getMessage() ? e.getMessage() : e.toString();
            }
            return errorMsg;
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(AccountBookConvertToShareAccBook.this.activity, getString(R.string.mymoney_common_res_id_438));
        }

        @Override
        public void onPostExecute(
                String errorMsg) {
            // The progress dialog is closed only while the activity is alive and is then cleared,
            // so no later call uses it.
            super.onPostExecute(errorMsg);

            // 关闭进度对话框
            if (null != progressDialog && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            if (null != errorMsg) {
                ToastUtils.show(errorMsg);
            } else {
                // The sync dialog takes a list, so the single upgraded book is wrapped in one.
                ArrayList<AccountBookVo> upgradedList = new ArrayList<>();
                upgradedList.add(upgradedBook);
                showSyncProgress(upgradedList);
            }
        }
    }

    public final void showSyncProgress(ArrayList<AccountBookVo> syncAccountBookList) {
        // 转为数据同步任务
        ArrayList<AccountBookSyncManager.SyncTask> syncTaskList = buildSyncTasks(syncAccountBookList);

        // Passes the task list only when needsSyncTask is true, and null otherwise. The boolean
        // argument and the dialog's own behaviour are not set in this file.
        new SyncProgressDialog(activity, needsSyncTask ? syncTaskList : null, true, new SyncProgressDialog.SyncResultCallback() {

            @Override
            public void onSyncFinished(boolean success) {
                if (success) {
                    startActivity(new Intent(activity, ShareCenterActivity.class));
                    finish();
                } else {
                    showConvertConfirm();
                }
            }
        }).show();
    }

    public final ArrayList<AccountBookSyncManager.SyncTask> buildSyncTasks(ArrayList<AccountBookVo> syncAccountBookList) {
        // Builds one sync task that holds the whole book list, not one task per book.
        AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
        syncTask.setSyncAccountBookList(syncAccountBookList);

        ArrayList<AccountBookSyncManager.SyncTask> syncTaskList = new ArrayList<AccountBookSyncManager.SyncTask>();
        syncTaskList.add(syncTask);
        return syncTaskList;
    }

    public final void showConvertConfirm() {
        // Confirming reruns the sync with the same upgradedBook. Cancelling closes the screen,
        // leaving the upgraded book unsynced.
        new TextContentDialog.Builder(activity)
                .setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setContent(getString(R.string.mymoney_common_res_id_144))
                .setPositiveButton(getString(R.string.mymoney_common_res_id_106), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<AccountBookVo> upgradedList = new ArrayList<>();
                        upgradedList.add(upgradedBook);
                        showSyncProgress(upgradedList);
                    }
                })
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_book_convert_to_share_accbook);

        // The button is cast to Button but stored as a View, since only a click listener is set on
        // it.
        View beginShareBtn = (Button) findViewById(R.id.begin_share_acc_btn);
        upgradeCheckBox = (CheckBox) findViewById(R.id.upgrade_cb);

        beginShareBtn.setOnClickListener(this);

        setBackTitle(titleText);

        currentBook = AccountBookManager.getInstance().getCurrentBook();
        if (null == currentBook) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_436));
            finish();
        }
    }
}
