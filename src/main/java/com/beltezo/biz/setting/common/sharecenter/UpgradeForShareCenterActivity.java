/*
 * Lets the user turn the current account book into a shared book from the multi-user bookkeeping
 * entry. It shows the book's name and cover, checks the network, the agreement checkbox and login,
 * then upgrades the book in the background and syncs it. Intent flags read in onCreate pick the
 * tip texts, and the same flags later decide where to go after a successful sync. Control runs
 * from onClick through an optional guide screen, checkLoginAndUpgrade, an optional login screen,
 * upgradeAccountBook and UpgradeAccountBookTask to showSyncProgressDialog, and onActivityResult
 * resumes the chain after each screen started for a result. currentAccountBook is loaded once at
 * creation, and upgradedAccountBook is set by the task and reused when a sync is retried.
 */
package com.beltezo.biz.setting.common.sharecenter;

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
import com.beltezo.biz.guide.UpgradeRssBookGuideActivity;
import com.beltezo.biz.setting.common.AccountBookShareActivity;
import com.beltezo.biz.setting.common.AccountBookSharePreviewActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.bookop.R;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.router.MRouter;

import java.util.ArrayList;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.ContextDimensionsKt;
import unnamed.NetworkUtils2;
import unnamed.EventBus;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.WidgetManager;
import unnamed.ToastHelper;
import unnamed.EventTracker6;
import unnamed.AccountBookManager;
import unnamed.StringUtils5;
import unnamed.AccountManager;

/**
 * 从多人记账入口升级账本Activity
 */
public class UpgradeForShareCenterActivity extends BaseToolBarActivity {
    /**
     * Request codes for the screens started for a result; onActivityResult tells them apart, so
     * the three values must stay distinct within this activity.
     */
    private static final int LOGIN_REQUEST_CODE = 3;
    private static final int SHARE_ACTIVITY_REQUEST_CODE = 4;
    private static final int REQUEST_CODE_SHOW_GUIDE_PAGE = 5;

    private Button upgradeAccButton;
    private CheckBox upgradeCheckBox;
    private ImageView bgImageView;
    private TextView nameTextView;
    private TextView agreeTipsTextView;
    private TextView shareTipsTextView;
    private TextView upgradeTipsTextView;

    /**
     * Cover thumbnail size in pixels, converted from dp for the device density in initViews and
     * passed to the widget manager when the cover is drawn.
     */
    private int thumbnailWidth;
    private int thumbnailHeight;

    /**
     * currentAccountBook is the book that is open when the activity is created;
     * upgradedAccountBook stays null until UpgradeAccountBookTask succeeds and is then what gets
     * synced, including on a retry.
     */
    private AccountBookVo currentAccountBook;
    private AccountBookVo upgradedAccountBook;

    /**
     * Read from the launching intent, each defaulting to false when the extra is absent; they pick
     * the tip texts and the step taken after a successful sync.
     */
    private boolean gotoShareListDirectly;
    private boolean showInviteDialogAfterUpgrade;
    private boolean fromSettingAccounter;
    // 显示登录提示
    private boolean showLoginTips;

    /**
     * Derived from the account name, unlike updateShareViews and onClick, which use
     * hasUserAccount.
     */
    private boolean loggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_for_share_center_activity);

        // Order matters: the views must be bound and the intent flags read before configureTips
        // and loadCurrentAccountBook write into those views.
        initViews();
        readIntentExtras();
        configureTips();

        loadCurrentAccountBook();
    }

    private void initViews() {
        upgradeAccButton = findViewById(R.id.upgrade_acc_btn);
        upgradeCheckBox = findViewById(R.id.upgrade_cb);
        bgImageView = findViewById(R.id.accbook_bg_iv);
        nameTextView = findViewById(R.id.accbook_name_tv);
        agreeTipsTextView = findViewById(R.id.agree_upgrade_tips_tv);
        shareTipsTextView = findViewById(R.id.share_tips_tv);
        upgradeTipsTextView = findViewById(R.id.upgrade_acc_tips_tv);

        upgradeAccButton.setOnClickListener(this);

        thumbnailWidth = ContextDimensionsKt.dipToPx(activity, 2.0F);
        thumbnailHeight = ContextDimensionsKt.dipToPx(activity, 7.0F);
    }

    private void readIntentExtras() {
        gotoShareListDirectly = getIntent().getBooleanExtra("gotoShareListDirectly", false);
        fromSettingAccounter = getIntent().getBooleanExtra("from_setting_accounter", false);
        showInviteDialogAfterUpgrade = getIntent().getBooleanExtra("show_invite_dialog_after_upgrade", false);
        showLoginTips = getIntent().getBooleanExtra("show_login_tips", false);
    }

    private void configureTips() {
        // Checked in order, so showLoginTips takes precedence when both extras are true; the last
        // branch only sets the title and logs no page view.
        if (showLoginTips) {
            upgradeTipsTextView.setText(getString(R.string.UpgradeForShareCenterActivity_res_id_0));
            setBackTitle2(getString(R.string.mymoney_common_res_id_674));
            upgradeAccButton.setText(getString(com.zenlanix.lib.base.R.string.action_login));
            EventTracker6.logView("更多_记账人_多人记账-未登录");
        } else if (fromSettingAccounter) {
            upgradeAccButton.setText(getString(R.string.mymoney_common_res_id_450));
            setBackTitle2(getString(R.string.mymoney_common_res_id_674));
            EventTracker6.logView("更多_记账人_多人记账-未同步");
        } else {
            setBackTitle2(getString(R.string.mymoney_common_res_id_85));
        }
    }

    private void loadCurrentAccountBook() {
        currentAccountBook = AccountBookManager.getInstance().getCurrentBook();

        // Without a current book there is nothing to upgrade, so the activity shows a toast and
        // closes before any book field is read.
        if (currentAccountBook == null) {
            ToastHelper.show(getString(R.string.mymoney_common_res_id_436));
            finish();
            return;
        }

        String bookName = currentAccountBook.getAccountBookName();
        // An empty or null name leaves the text view as the layout set it.
        if (!TextUtils.isEmpty(bookName)) {
            nameTextView.setText(bookName);
        }
        WidgetManager.getInstance().setAccountBookCoverThumbnail(this.currentAccountBook, thumbnailWidth, thumbnailHeight, bgImageView);

        updateShareViews();
    }

    private void updateShareViews() {
        // 未登录
        if (!AccountManager.hasUserAccount()) {
            // With no account the agreement checkbox and its tip are hidden, and onClick also
            // skips the checkbox check in that case, so the user is never blocked by a box that is
            // not shown.
            upgradeCheckBox.setVisibility(View.GONE);
            agreeTipsTextView.setVisibility(View.GONE);
            shareTipsTextView.setText(getString(R.string.UpgradeForShareCenterActivity_res_id_7));
        } else {
            // A logged-in user with an unbound book must tick the checkbox; for an already bound
            // book this method changes nothing.
            if (!currentAccountBook.hasBindAccount()) {
                upgradeCheckBox.setVisibility(View.VISIBLE);
                agreeTipsTextView.setVisibility(View.VISIBLE);
                shareTipsTextView.setText(getString(R.string.mymoney_common_res_id_474));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, which leaves the user on this screen to try
        // again.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:
                // After login the current book is checked again: if it is already bound, no
                // upgrade runs and the user goes straight on (to the share center unless opened
                // from the accounter settings) before this screen closes.
                if (AccountBookManager.getInstance().getCurrentBook().hasBindAccount()) {
                    if (!fromSettingAccounter) {
                        MRouter.get().build("/trans_second/share_center").navigation(activity);
                    }
                    showInvitationPage();
                    finish();
                } else {
                    // Login succeeded but the book is not bound yet; without refreshing loggedIn
                    // first, its old false value would make the sync dialog skip the upload.
                    loggedIn = !StringUtils5.isEmptyText(AccountManager.getAccountName());
                    upgradeAccountBook();
                }
                break;
            case SHARE_ACTIVITY_REQUEST_CODE:
                launch2(AccountBookShareActivity.class);// 转到设置发起方分享
                finish();
                break;
            case REQUEST_CODE_SHOW_GUIDE_PAGE:
                // The guide screen returned OK, so the flow continues where onClick would have
                // gone without it.
                checkLoginAndUpgrade();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.upgrade_acc_btn) {
            // The network is checked first so that no guide, login or progress dialog opens while
            // offline; the toast text depends on the tip mode the screen was opened in.
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                if (showLoginTips) {
                    ToastHelper.show(getString(com.zenlanix.lib.base.R.string.msg_open_network));
                } else {
                    ToastHelper.show(getString(R.string.mymoney_common_res_id_475));
                }
                return;
            }

            // The checkbox counts only when it is shown, that is when the user has an account and
            // the book is not bound; for example, logged in, unbound and unticked gives a toast
            // and stops here.
            if (!upgradeCheckBox.isChecked() && AccountManager.hasUserAccount() && !currentAccountBook.hasBindAccount()) {
                ToastHelper.show(getString(R.string.mymoney_common_res_id_437));
                return;
            }

            // A book that needs a share record goes through the guide screen first, and an OK
            // result from it re-enters at checkLoginAndUpgrade through onActivityResult.
            boolean needsShareRecord = RssAccountBookHelper.needsShareRecord(currentAccountBook);

            if (needsShareRecord) {
                Intent intent = new Intent(activity, UpgradeRssBookGuideActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SHOW_GUIDE_PAGE);
            } else {
                checkLoginAndUpgrade();
            }
            // 埋点
            if (showLoginTips) {
                EventTracker6.logClickEvent("更多_记账人_多人记账登录");
            } else {
                EventTracker6.logClickEvent("更多_记账人_多人记账同步");
            }
        }
    }

    private void checkLoginAndUpgrade() {
        // loggedIn is assigned here and again after a successful login, and showSyncProgressDialog
        // reads it later to decide whether anything is uploaded.
        loggedIn = !StringUtils5.isEmptyText(AccountManager.getAccountName());
        // Without an account name the login screen is started for a result, and the upgrade
        // resumes in onActivityResult under LOGIN_REQUEST_CODE.
        if (!loggedIn) {
            Intent loginIntent = new Intent();
            // The callback opens the login screen with the extras of loginIntent, the same intent
            // handed to goLoginWithCallback, so both calls share one intent.
            ActivityNavHelper.goLoginWithCallback(activity, loginIntent, LOGIN_REQUEST_CODE, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    ActivityNavHelper.openLoginWithArgsForResult(activity, loginIntent.getExtras(), LOGIN_REQUEST_CODE);
                }
            });
        } else {
            upgradeAccountBook();
        }
    }

    private void upgradeAccountBook() {
        // The network is checked again because this method is also reached from onActivityResult
        // after login, without passing through onClick.
        boolean isConnected = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (!isConnected) {
            ToastHelper.show(getString(R.string.mymoney_common_res_id_139));
            return;
        }
        // Each attempt uses a new task, and the task's onPostExecute continues with the sync
        // dialog.
        new UpgradeAccountBookTask().execute();
    }

    private void showSyncProgressDialog(ArrayList<AccountBookVo> accountBookVoList) {        // 触发同步
        // The list holds one task wrapping the given books; when no one is logged in, null is
        // handed to the dialog instead.
        ArrayList<AccountBookSyncManager.SyncTask> syncTasks = buildSyncTasks(accountBookVoList);
        //未登录不需要上传
        if (!loggedIn) {
            syncTasks = null;
        }
        SyncProgressDialog dialog = new SyncProgressDialog(activity, syncTasks, true, new SyncProgressDialog.SyncResultCallback() {
            @Override
            public void onSyncFinished(boolean successit) {
                // On success the invitation event may be posted first, then one of three exits
                // runs: finish for the accounter-settings entry, the share preview page (this
                // screen stays open), or the share center route followed by finish.
                if (successit) {
                    //邀请框
                    if (showInviteDialogAfterUpgrade) {
                        showInvitationPage();
                    }
                    if (fromSettingAccounter) {
                        finish();
                    } else if (gotoShareListDirectly) {
                        openSharePreviewPage();
                    } else {
                        MRouter.get().build("/trans_second/share_center").navigation(activity);
                        finish();
                    }
                } else {
                    // A failed sync asks whether to retry; a retry syncs upgradedAccountBook again
                    // without repeating the upgrade.
                    showUpgradeConfirmDialog();
                }
            }
        });
        dialog.show();
    }

    private ArrayList<AccountBookSyncManager.SyncTask> buildSyncTasks(ArrayList<AccountBookVo> accountBookVoList) {
        // Wraps all given books in a single SyncTask, so the returned list always has exactly one
        // element.
        AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
        syncTask.setSyncAccountBookList(accountBookVoList);
        ArrayList<AccountBookSyncManager.SyncTask> syncTasks = new ArrayList<>();
        syncTasks.add(syncTask);
        return syncTasks;
    }

    private void showUpgradeConfirmDialog() {
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.zenlanix.lib.base.R.string.tips))
                .setMessage(getString(R.string.mymoney_common_res_id_144))
                .setPositiveButton(getString(R.string.mymoney_common_res_id_106), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<AccountBookVo> accountBookList = new ArrayList<>();
                        // The retry reuses the book produced by the earlier successful upgrade.
                        accountBookList.add(upgradedAccountBook);
                        showSyncProgressDialog(accountBookList);
                    }
                })
                .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the screen; the upgrade is not undone here even though
                        // the sync did not finish.
                        finish();
                    }
                })
                .show();
    }

    private void openSharePreviewPage() {
        // Started with startActivity rather than for a result, so nothing comes back to
        // onActivityResult; the alpha animations replace the default transition.
        Intent intent = new Intent(activity, AccountBookSharePreviewActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(com.zenlanix.lib.base.R.anim.anim_alpha_enter, com.zenlanix.lib.base.R.anim.anim_alpha_exit);
    }

    private void showInvitationPage() {
        // Posts only when the intent asked for it; both the already-bound login path and the
        // post-sync path call this.
        if (showInviteDialogAfterUpgrade) {
            EventBus.post("accounter.invitation.page");
        }
    }

    /**
     * Runs the upgrade off the UI thread and reports the outcome as a string: null means success,
     * and any other value is the error shown in a toast.
     */
    public class UpgradeAccountBookTask extends AsyncBackgroundTask<Void, Void, String> {

        private ProgressDialog2 progressDialog;

        @Override
        public String doInBackground(Void... params) {
            try {
                // Writes the outer field from the background thread; onPostExecute reads it only
                // after this method has returned.
                upgradedAccountBook = MyMoneyAccountBookManager.getInstance().upgradeAccountBook(currentAccountBook);
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "UpgradeForShareAccBookActivity", e);
                // Falls back to toString when the exception has no message, so a failure never
                // returns null and is never taken for success.
                return e.getMessage() != null ? e.getMessage() : e.toString();
            }
            return null;
        }

        @Override
        public void onPostExecute(String errMsg) {
            super.onPostExecute(errMsg);
            // The dialog is dismissed only while the activity is not finishing, and the reference
            // is cleared in every case.
            if (progressDialog != null && progressDialog.isShowing() && !UpgradeForShareCenterActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            if (errMsg != null) {
                ToastHelper.show(errMsg);
            } else {
                // Hides the toolbar menu once the book is upgraded, before the sync starts.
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
}
