/*
 * Upgrades the current account book so it can be shared, syncs it, and then moves on to the share
 * screen. onCreate loads the current book and shows its name, background and share text. onClick
 * checks the network and the checkbox, then either upgrades at once or starts a login with request
 * code 3; onActivityResult resumes the upgrade after a successful login. UpgradeAccountBookTask
 * runs the upgrade in the background, stores the result in upgradedAccountBook, and hands a
 * one-book list to showSyncProgress. A fully successful sync opens AccountBookShareActivity and
 * finishes; otherwise showConfirmDialog lets the user retry the sync with the same upgraded book
 * or close the screen.
 */
package com.beltezo.biz.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.common.AccountBookShareActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager.SyncTask;
import com.beltezo.sync.widget.SyncProgressDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.StringUtils5;
import unnamed.SuiteBgHelper;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

public class UpgradeForShareAccBookActivity extends BaseToolBarActivity {
    /**
     * The view fields below are bound in onCreate, and onClick reacts only to this button.
     */
    public Button upgradeButton;
    public CheckBox upgradeCheckBox;
    public ImageView bookBackgroundImage;
    public TextView shareInfoView;
    public TextView bookNameView;
    /**
     * Written by the background task and read in onPostExecute and in the retry dialog, so a retry
     * syncs this book without upgrading again.
     */
    public AccountBookVo upgradedAccountBook;
    /**
     * The current book captured in onCreate and passed to upgradeAccountBook in the background
     * task.
     */
    public AccountBookVo accountBook;
    /**
     * Set in onClick and again after the login result, true only when an account name exists.
     * When false, showSyncProgress passes no sync tasks.
     */
    public boolean needsUpgrade;

    /**
     * Returns null on success and an error message on failure, so onPostExecute can tell the two
     * cases apart without a separate flag.
     */
    public class UpgradeAccountBookTask extends AsyncBackgroundTask<Void, Void, String> {
        public ProgressDialog2 progressDialog;

        public UpgradeAccountBookTask() {
        }

        @Override
        public void onPreExecute() {
            // The dialog is kept in a field so onPostExecute can dismiss it once the upgrade
            // returns.
            this.progressDialog = ProgressDialog2.createWithMessage(UpgradeForShareAccBookActivity.this.activity, UpgradeForShareAccBookActivity.this.getString(R.string.mymoney_common_res_id_438));
        }

        @Override
        public String doInBackground(Void... params) {
            String errorMsg = null;
            try {
                // Runs off the main thread and writes straight into the outer activity's field.
                upgradedAccountBook = MyMoneyAccountBookManager.getInstance().upgradeAccountBook(accountBook);
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "UpgradeForShareAccBookActivity", e);
                // Falls back to toString when getMessage is null, so a failure never comes back as
                // null and is never mistaken for success.
                errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            return errorMsg;
        }

        @Override
        public void onPostExecute(String errorMsg) {
            super.onPostExecute(errorMsg);
            // Dismisses the dialog only if it exists, is still showing and the activity is not
            // finishing; the reference is cleared in every case.
            if (!(this.progressDialog == null || !this.progressDialog.isShowing() || UpgradeForShareAccBookActivity.this.isFinishing())) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
            // On failure the user sees the message and stays on this screen, and no sync starts.
            if (errorMsg != null) {
                ToastUtils.show(errorMsg);
                return;
            }
            // Hides the toolbar menu before the sync dialog appears.
            UpgradeForShareAccBookActivity.this.setMenuVisible(false);
            List<AccountBookVo> bookList = new ArrayList();
            bookList.add(upgradedAccountBook);
            showSyncProgress((ArrayList) bookList);
        }
    }

    /**
     * Wraps the books in sync tasks, drops them when needsUpgrade is false, and shows a
     * SyncProgressDialog whose callback picks the next screen.
     */
    public final void showSyncProgress(ArrayList<AccountBookVo> bookList) {
        ArrayList<SyncTask> syncTaskList = buildSyncTasks(bookList);
        // Sync tasks are only passed when the user was already logged in
        if (!this.needsUpgrade) {
            syncTaskList = null;
        }
        new SyncProgressDialog(this.activity, syncTaskList, true, new SyncProgressDialog.SyncResultCallback() {
            @Override
            public void onSyncFinished(boolean isAllSuccess) {
                // All tasks succeeded: open the share screen and close this one. Any failure asks
                // whether to retry.
                if (isAllSuccess) {
                    UpgradeForShareAccBookActivity.this.launch2(AccountBookShareActivity.class);
                    UpgradeForShareAccBookActivity.this.finish();
                    return;
                }
                UpgradeForShareAccBookActivity.this.showConfirmDialog();
            }
        }).show();
    }

    /**
     * Checks the network before each upgrade attempt; with no network only a toast is shown and no
     * task starts.
     */
    public final void upgradeAccountBook() {
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            new UpgradeAccountBookTask().execute();
        } else {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_139));
        }
    }

    /**
     * Puts every given book into one SyncTask, so the returned list always holds exactly one task.
     */
    public final ArrayList<SyncTask> buildSyncTasks(ArrayList<AccountBookVo> accountBookVos) {
        SyncTask syncTask = new SyncTask();
        syncTask.setSyncAccountBookList(accountBookVos);
        ArrayList<SyncTask> syncTaskList = new ArrayList();
        syncTaskList.add(syncTask);
        return syncTaskList;
    }

    /**
     * Shows a retry dialog: the positive button calls showSyncProgress again with
     * upgradedAccountBook, and the negative button closes the screen.
     */
    public final void showConfirmDialog() {
        new TextContentDialog.Builder(this.activity).setTitle(getString(com.zenlanix.lib.base.R.string.tips)).setContent(getString(R.string.mymoney_common_res_id_144)).setPositiveButton(getString(R.string.mymoney_common_res_id_106), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<AccountBookVo> bookList = new ArrayList();
                bookList.add(UpgradeForShareAccBookActivity.this.upgradedAccountBook);
                showSyncProgress((ArrayList) bookList);
            }
        }).setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpgradeForShareAccBookActivity.this.finish();
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // 3 is the login request started in onClick. After login needsUpgrade is read again, so
        // the upgraded book is uploaded.
        if (requestCode == 3) {
            this.needsUpgrade = !StringUtils5.isEmptyText(AccountManager.getAccountName());
            upgradeAccountBook();
        } else if (requestCode == 4) {
            launch2(AccountBookShareActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checks run in order: network first, then the checkbox, then whether an account name
        // exists.
        if (v.getId() == R.id.upgrade_acc_btn) {
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_475));
            } else if (this.upgradeCheckBox.isChecked()) {
                this.needsUpgrade = !StringUtils5.isEmptyText(AccountManager.getAccountName());
                if (this.needsUpgrade) {
                    upgradeAccountBook();
                    return;
                }
                // Not logged in: log in first, the upgrade continues in onActivityResult
                final Intent intent = new Intent();
                ActivityNavHelper.goLoginWithCallback(this.activity, intent, 3, new AccountProvider.LoginCallback() {
                    @Override
                    public void onComplete() {
                        ActivityNavHelper.openLoginWithArgsForResult(activity, intent.getExtras(), 3);
                    }
                });
            } else {
                // With the box unchecked, only a toast is shown and nothing is upgraded.
                ToastUtils.show(getString(R.string.mymoney_common_res_id_437));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_for_share_accbook_activity);
        this.upgradeButton = (Button) findViewById(R.id.upgrade_acc_btn);
        this.upgradeCheckBox = (CheckBox) findViewById(R.id.upgrade_cb);
        this.bookBackgroundImage = (ImageView) findViewById(R.id.accbook_bg_iv);
        this.shareInfoView = (TextView) findViewById(R.id.share_info_tv);
        this.bookNameView = (TextView) findViewById(R.id.accbook_name_tv);
        this.upgradeButton.setOnClickListener(this);
        setBackTitle2(getString(R.string.mymoney_common_res_id_85));
        AccountBookVo currentAccountBookVo = AccountBookManager.getInstance().getCurrentBook();
        this.accountBook = currentAccountBookVo;
        // With no current book, the screen shows a toast and closes; the return keeps the name,
        // background and share text below from reading a null book.
        if (currentAccountBookVo == null) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_436));
            finish();
            return;
        }
        String bookName = currentAccountBookVo.getAccountBookName();
        // An empty name leaves the view's text from the layout in place.
        if (!TextUtils.isEmpty(bookName)) {
            this.bookNameView.setText(bookName);
        }
        // The background comes from the book's suite drawable.
        this.bookBackgroundImage.setImageResource(SuiteBgHelper.getSuiteDrawableId(this.accountBook));
        this.shareInfoView.setText(String.format(getString(R.string.UpgradeForShareAccBookActivity_res_id_2), this.accountBook.getAccountBookName()));
    }
}
