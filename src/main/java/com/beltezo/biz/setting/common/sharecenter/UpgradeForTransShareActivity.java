/*
 * Upgrades the current account book and syncs it, with texts chosen by whether an account exists
 * when the screen opens. The button runs network and agreement checks, an optional guide screen,
 * login when needed, then UpgradeAccountBookTask in the background and a sync dialog, and
 * onActivityResult resumes the chain when the guide or login screen returns OK. A successful sync
 * posts an upgrade-success event and closes the screen, while a failed one offers to retry the
 * sync of upgradedAccountBook. currentAccountBook and loggedIn are set once in
 * loadCurrentAccountBook, and upgradedAccountBook is set by the task.
 */
package com.beltezo.biz.setting.common.sharecenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.guide.UpgradeRssBookGuideActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.helper.AccBookThumbnailHelper;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;

import java.util.ArrayList;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.SuiteBgHelper;
import unnamed.NetworkUtils2;
import unnamed.EventBus;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.ToastHelper;
import unnamed.AccountBookManager;
import unnamed.AccountManager;

/**
* 升级账本并同步的Activity
*/
public class UpgradeForTransShareActivity extends BaseToolBarActivity {
    /**
     * Request codes for the screens started for a result; they need to differ from each other only
     * within this activity.
     */
    private static final int LOGIN_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_SHOW_GUIDE_PAGE = 2;

    private Button upgradeAccButton;
    private CheckBox upgradeCheckBox;
    private ImageView bgImageView;
    private TextView nameTextView;
    private TextView agreeTipsTextView;
    private TextView shareTipsTextView;
    private TextView upgradeTipsTextView;

    /**
     * upgradedAccountBook is null until the task succeeds and is then reused for every sync
     * attempt.
     */
    private AccountBookVo currentAccountBook;
    private AccountBookVo upgradedAccountBook;

    /**
     * Derived from hasUserAccount, not from an account name.
     */
    private boolean loggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the bookop module, so most view ids below use that R class, while
        // the checkbox id and the strings use this module's R.
        setContentView(com.beltezo.bookop.R.layout.upgrade_for_share_center_activity);
        setBackTitle2(getString(R.string.UpgradeForTransShareActivity_res_id_0));

        // The views must be bound before loadCurrentAccountBook writes text and images into them.
        initViews();
        loadCurrentAccountBook();
    }

    private void initViews() {
        upgradeAccButton = findViewById(com.beltezo.bookop.R.id.upgrade_acc_btn);
        upgradeCheckBox = findViewById(R.id.upgrade_cb);
        bgImageView = findViewById(com.beltezo.bookop.R.id.accbook_bg_iv);
        nameTextView = findViewById(com.beltezo.bookop.R.id.accbook_name_tv);
        agreeTipsTextView = findViewById(com.beltezo.bookop.R.id.agree_upgrade_tips_tv);
        shareTipsTextView = findViewById(com.beltezo.bookop.R.id.share_tips_tv);
        upgradeTipsTextView = findViewById(com.beltezo.bookop.R.id.upgrade_acc_tips_tv);

        upgradeAccButton.setOnClickListener(this);
    }

    private void loadCurrentAccountBook() {
        // loggedIn is read only here, at creation. Later steps use this snapshot, except the upload
        // decision in showSyncProgressDialog, which reads the current login state.
        loggedIn = AccountManager.hasUserAccount();
        currentAccountBook = AccountBookManager.getInstance().getCurrentBook();

        // With no current book the screen shows a toast and closes before any book field is read.
        if (currentAccountBook == null) {
            ToastHelper.show(getString(R.string.mymoney_common_res_id_436));
            finish();
            return;
        }

        String bookName = currentAccountBook.getAccountBookName();
        if (!TextUtils.isEmpty(bookName)) {
            nameTextView.setText(bookName);
        }
        // Uses the stored cover thumbnail when there is one, otherwise the drawable chosen for the
        // book's suite.
        Bitmap thumbnail = AccBookThumbnailHelper.getAccountBookThumb(activity, currentAccountBook);
        if(null == thumbnail) {
             bgImageView.setImageResource(SuiteBgHelper.getSuiteDrawableId(currentAccountBook));
        } else {
            bgImageView.setImageBitmap(thumbnail);
        }

        // The texts follow the login state at creation and are not refreshed if the user logs in
        // later from this screen.
        if (loggedIn) {
            upgradeTipsTextView.setText(getString(R.string.UpgradeForTransShareActivity_res_id_3));
            upgradeAccButton.setText(getString(R.string.UpgradeForTransShareActivity_res_id_0));
            shareTipsTextView.setText(getString(R.string.mymoney_common_res_id_474));
        } else {
            upgradeTipsTextView.setText(getString(R.string.UpgradeForTransShareActivity_res_id_2));
            upgradeAccButton.setText(getString(R.string.UpgradeForTransShareActivity_res_id_5));
            shareTipsTextView.setText(getString(R.string.UpgradeForTransShareActivity_res_id_4));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the screen as it is.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:
                // After login, a book that is already bound needs no upgrade, so the screen just
                // closes; otherwise the upgrade runs directly, with no second guide or checkbox
                // check.
                if (AccountBookManager.getInstance().getCurrentBook().hasBindAccount()) {
                    finish();
                } else {
                    upgradeAccountBook();
                }
                break;
            case REQUEST_CODE_SHOW_GUIDE_PAGE:
                // The guide screen returned OK, so the flow continues as onClick would have
                // without it.
                startUpgradeFlow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.beltezo.bookop.R.id.upgrade_acc_btn) {
            // The network is checked before any guide, login or upgrade step starts.
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                ToastHelper.show(getString(com.zenlanix.lib.base.R.string.base_common_res_id_55));
                return;
            }

            // The checkbox blocks only users who had an account at creation and whose book is not
            // yet bound; for example, an account, an unbound book and an unticked box give a toast
            // and stop here.
            if (!upgradeCheckBox.isChecked() && loggedIn && !currentAccountBook.hasBindAccount()) {
                ToastHelper.show(getString(R.string.mymoney_common_res_id_437));
                return;
            }
            // A book that needs a share record passes through the guide screen first, and its OK
            // result comes back as REQUEST_CODE_SHOW_GUIDE_PAGE.
            boolean needsShareRecord = RssAccountBookHelper.needsShareRecord(currentAccountBook);

            if (needsShareRecord) {
                Intent intent = new Intent(activity, UpgradeRssBookGuideActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SHOW_GUIDE_PAGE);
            } else {
                startUpgradeFlow();
            }
        }
    }

    private void startUpgradeFlow() {
        // Uses the value taken at creation, so after a cancelled login the next click starts the
        // login screen again.
        if (loggedIn) {
            upgradeAccountBook();
        } else {
            Intent loginIntent = new Intent();
            // The callback opens the login screen with loginIntent's extras, the same intent
            // passed to goLoginWithCallback; the result arrives under LOGIN_REQUEST_CODE.
            ActivityNavHelper.goLoginWithCallback(activity, loginIntent, LOGIN_REQUEST_CODE, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginWithArgsForResult(activity, loginIntent.getExtras(), LOGIN_REQUEST_CODE);
                }
            });
        }
    }

    private void upgradeAccountBook() {
        // Checked again because the login-result path reaches this method without passing through
        // onClick.
        boolean isConnected = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (!isConnected) {
            ToastHelper.show(getString(R.string.mymoney_common_res_id_139));
            return;
        }
        new UpgradeAccountBookTask().execute();
    }

    /**
     * Runs the upgrade off the UI thread; a null result means success, and any other string is the
     * error shown in a toast.
     */
    public class UpgradeAccountBookTask extends AsyncBackgroundTask<Void, Void, String> {

        private ProgressDialog2 progressDialog;

        @Override
        public String doInBackground(Void... params) {
            try {
                // The result goes into the outer field, which onPostExecute and later sync retries
                // read.
                upgradedAccountBook = MyMoneyAccountBookManager.getInstance().upgradeAccountBook(currentAccountBook);
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "UpgradeForTransShareActivity", e);
                // toString is the fallback when there is no message, so a failure never returns
                // null and is never taken for success.
                return e.getMessage() != null ? e.getMessage() : e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String errMsg) {
            super.onPostExecute(errMsg);
            // Dismisses the dialog only while the activity is not finishing; the reference is
            // cleared in every case.
            if (progressDialog != null && progressDialog.isShowing() && !UpgradeForTransShareActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            if (errMsg != null) {
                ToastHelper.show(errMsg);
            } else {
                // Hides the toolbar menu before the sync dialog opens.
                setMenuVisible(false);
                // 触发同步
                ArrayList<AccountBookVo> accountBookList = new ArrayList<>();
                accountBookList.add(upgradedAccountBook);
                showSyncProgressDialog(accountBookList);
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_438));
        }
    }

    private void showSyncProgressDialog(ArrayList<AccountBookVo> accountBookVoList) {        // 触发同步
        // The list holds one SyncTask with the given books, and it is replaced by null when there
        // is no account at the moment the dialog is built.
        ArrayList<AccountBookSyncManager.SyncTask> syncTasks = buildSyncTasks(accountBookVoList);
        //未登录不需要上传
        if (!AccountManager.hasUserAccount()) {
            syncTasks = null;
        }
        SyncProgressDialog dialog = new SyncProgressDialog(activity, syncTasks, true, new SyncProgressDialog.SyncResultCallback() {
            @Override
            public void onSyncFinished(boolean successit) {
                // Success posts the upgrade event and closes the screen; failure offers a retry of
                // the sync alone.
                if (successit) {
                    EventBus.post("accountBookUpgradeSuccess");
                    finish();
                } else {
                    showUpgradeConfirmDialog();
                }
            }
        });
        dialog.show();
    }

    private ArrayList<AccountBookSyncManager.SyncTask> buildSyncTasks(ArrayList<AccountBookVo> accountBookVoList) {
        // Wraps all given books in one SyncTask, so the returned list always has exactly one
        // element.
        AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
        syncTask.setSyncAccountBookList(accountBookVoList);
        ArrayList<AccountBookSyncManager.SyncTask> syncTasks = new ArrayList<>();
        syncTasks.add(syncTask);
        return syncTasks;
    }

    private void showUpgradeConfirmDialog() {
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setMessage(getString(R.string.mymoney_common_res_id_144))
                .setPositiveButton(getString(R.string.mymoney_common_res_id_106), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<AccountBookVo> accountBookList = new ArrayList<>();
                        // Retries only the sync, with the book from the earlier successful
                        // upgrade.
                        accountBookList.add(upgradedAccountBook);
                        showSyncProgressDialog(accountBookList);
                    }
                })
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the screen; the upgrade is not undone here.
                        finish();
                    }
                })
                .show();
    }
}
