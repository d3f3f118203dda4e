/*
 * Screen for sharing an account book: it shows either a "not shared yet" panel or a "shared" panel
 * with the follower count, and lets the user share, share again or cancel the share. On each
 * resume it runs LoadShareInfoTask, reading share info from the server when online or from
 * ShareInfoStore when offline, and switches panels in onPostExecute. Sharing checks that the book
 * is bound to an account, may sync it first, then opens AccountBookSharePreviewActivity.
 * Cancelling goes through a confirmation activity, whose OK result starts CancelShareAccBookTask,
 * and then reloads share info from the server. Background reads of share info run under syncLock.
 */
package com.beltezo.biz.setting.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.common.sharecenter.CancelShowACCActivity;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.widget.v12.GenericTextCell;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;

import unnamed.AccountBookManager;
import unnamed.AccountBookShareManager;
import unnamed.AccountBookShareManager.SubscribedBookInfo;
import unnamed.AccountManager;
import unnamed.AppLockManager;
import unnamed.BaseApplication;
import unnamed.ForumShareHelper;
import unnamed.LogHelper;
import unnamed.NetworkUtils;
import unnamed.ShareInfoStore;
import unnamed.SyncServiceManager;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.ProgressDialog2;

public class AccountBookShareActivity extends BaseToolBarActivity {

    /**
     * Set in onCreate; the tasks, the validity check and the sync and preview flow all act on this
     * book.
     */
    public AccountBookVo accountBook;

    public ViewGroup notSharedLayout;
    public Button notSharedButton;
    public LinearLayout sharedLayout;
    public GenericTextCell downloadAmountCell;
    public Button shareAgainButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_account_book_activity);
        setBackTitle2(getString(R.string.mymoney_common_res_id_85));

        // A book passed in the intent wins; otherwise the current book is used, which may still be
        // null.
        accountBook = getIntent().getParcelableExtra("accountBook");
        if (accountBook == null)
            accountBook = AccountBookManager.getInstance().getCurrentAccountBook();

        // Views must be bound first, because bindClickListeners dereferences the two buttons.
        bindViews();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false for a null book without any message; only a book that exists but has no bound
     * account shows a toast.
     */
    public final boolean isAccountBookValid(){
        boolean isValid = accountBook != null && accountBook.hasBindAccount();
        if (!isValid && accountBook != null) {
            ToastUtils.show(getString(com.beltezo.book.R.string.ShareAccountBookManager_res_id_2));
        }
        return isValid;
    }

    public final void bindViews() {
        notSharedButton = (Button) findViewById(R.id.not_shared_acccout_book_btn);
        notSharedLayout = (ViewGroup) findViewById(R.id.have_not_shared_account_book_ly);
        sharedLayout = (LinearLayout) findViewById(R.id.have_shared_account_book_ly);
        downloadAmountCell = (GenericTextCell) findViewById(R.id.accbook_download_amount_gtc);
        shareAgainButton = (Button) findViewById(R.id.share_again_btn);
    }

    public final void bindClickListeners() {
        // Both buttons send clicks to this activity's onClick, which tells them apart by view id.
        notSharedButton.setOnClickListener(this);
        shareAgainButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the panels are refreshed after returning from the preview or
        // confirmation screens.
        if (NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
            // 如果在线，则选择 OnLine 的策略来展示当前页面。
            loadShareInfo(false /** OnLine */);
        } else {
            // 如果离线，则选择 Local 的策略来展示当前页面。
            loadShareInfo(true /** Local */);
        }

        super.onResume();
    }

    /**
     * Loads share state off the main thread and switches the panels. The result's name acts as a
     * status: "success" or "fail_no_msg".
     */
    public class LoadShareInfoTask extends AsyncBackgroundTask<Void, Void, SubscribedBookInfo> {
        public boolean localOnly;
        public String errorMessage;

        public LoadShareInfoTask(boolean localOnly) {
            this.localOnly = localOnly;
        }

        @Override
        public SubscribedBookInfo doInBackground(Void... params) {
            // With no signed-in account it returns null and errorMessage stays empty, so
            // onPostExecute changes nothing and shows no toast.
            if (TextUtils.isEmpty(AccountManager.getCurrentAccount())) {
                return null;
            }

            final Object lock = syncLock;
            // Tasks started from onResume and from a successful cancel can overlap, so reads of
            // this book's share info are serialized on this lock.
            synchronized(lock) {
                SubscribedBookInfo bookInfo = null;
                ShareInfoStore store = ShareInfoStore.forBook(accountBook);
                if (localOnly) {
                    int followers = store.getFollowers();
                    long shareTime = store.getLastShareTime();
                    bookInfo = new SubscribedBookInfo();
                    // A stored share time of 0 means no local record of a share. For example, time
                    // 0 with 5 followers still gives "fail_no_msg", and the followers are ignored.
                    if (shareTime != 0){
                        bookInfo.setName("success");
                        bookInfo.setFollowers(followers);
                        bookInfo.setLastUpdateTime(shareTime);
                    } else {
                        bookInfo.setName("fail_no_msg");
                    }
                } else {
                    try {
                        // If this throws, bookInfo stays null and the exception message is shown
                        // as a toast after the task.
                        bookInfo = ForumShareHelper.syncAccountBookState(accountBook);
                    } catch (Exception e) {
                        this.errorMessage = e.getMessage();
                        LogHelper.error("", "bookop", "AccountBookShareActivity", e);
                    }
                }
                return bookInfo;
            }
        }

        @Override
        public void onPostExecute(SubscribedBookInfo result) {
            if (result == null) {
                /** 展示失败的消息 */
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
                return;
            }

            // Any status other than the two handled here leaves the screen as it is.
            String status = result.getName();
            if (status.equals("success")) {
                // A zero update time counts as not shared even when the status is "success", and
                // the menu title is cleared so the cancel action is hidden.
                if (result.getLastUpdateTime() != 0 ){
                    notSharedLayout.setVisibility(View.GONE);
                    sharedLayout.setVisibility(View.VISIBLE);
                    // Only the second argument is filled, which puts the follower count, for
                    // example "12", into the cell's sub text.
                    downloadAmountCell.updateSubText1(null, String.valueOf(result.getFollowers()), null, null, null, null, null, null);
                    downloadAmountCell.refreshViews();
                    setMenuTitle(getString(R.string.share_account_book_activity_res_id_4));
                } else {
                    notSharedLayout.setVisibility(View.VISIBLE);
                    sharedLayout.setVisibility(View.GONE);
                    setMenuTitle("");
                }
            } else if (status.equals("fail_no_msg")) {
                notSharedLayout.setVisibility(View.VISIBLE);
                sharedLayout.setVisibility(View.GONE);
            }
        }

    }

    /** 用于同步读取账本的分享信息 */
    public final Object syncLock = new Object();

    /**
     * In local mode a task runs only if a share time is stored; otherwise the panels keep their
     * current state. In online mode the network is checked again before the task starts.
     */
    public final void loadShareInfo(boolean localOnly) {
        if (localOnly || NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
            if(localOnly) {
                ShareInfoStore store = ShareInfoStore.forBook(accountBook);
                if(store.getLastShareTime() != 0){
                    // 本地有分享记录时，展示本地保存的分享信息
                    new LoadShareInfoTask(true).execute();
                }
            } else {
                // 在线时，从服务器获取分享信息
                new LoadShareInfoTask(false).execute();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel runs only when the confirmation screen returns RESULT_OK for this request code;
        // backing out does nothing.
        if (requestCode == REQUEST_CODE_CANCEL_CONFIRM && resultCode == RESULT_OK) {
            new CancelShareAccBookTask().execute();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pairs the launch in onCustomMenuClick with the check in onActivityResult.
     */
    private final static int REQUEST_CODE_CANCEL_CONFIRM = 1000;

    /**
     * Deletes the book's share on the server while a progress dialog is shown, then reports the
     * outcome.
     */
    public class CancelShareAccBookTask extends IOAsyncTask<Void, Void, Boolean> {

        public ProgressDialog2 progressDialog;
        public String errorMessage;

        @Override
        public Boolean doInBackground(Void... voids) {
            Boolean result = Boolean.FALSE;
            try {
                // The book id is sent as its decimal string. On an exception the result stays
                // FALSE and the message is kept for the toast.
                result = AccountBookShareManager.getCurrent().deleteBookShare(String.valueOf(accountBook.getBookId()));
            } catch (Exception e) {
                errorMessage = e.getMessage();
                LogHelper.error("", "bookop", "AccountBookShareActivity", e);
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dialog is dismissed only while it is showing and the activity is not finishing.
            // The reference is then dropped in every case.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // On success the panels are reloaded from the server when online. Offline, they stay
            // as they were.
            if (result) {
                ToastUtils.show(getString(R.string.AccountBookShareActivity_res_id_7));
                if (NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
                    new LoadShareInfoTask(false).execute();
                }
            } else {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                } else {
                    ToastUtils.show(getString(R.string.AccountBookShareActivity_res_id_8));
                }
            }
        }

        @Override
        public void onPreExecute() {
            // Created before the background work starts, so onPostExecute always has a dialog
            // reference to check.
            progressDialog = ProgressDialog2.createWithMessage(AccountBookShareActivity.this, getString(R.string.AccountBookShareActivity_res_id_6));
        }

    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        Intent intent = new Intent(activity, CancelShowACCActivity.class);
        // This flag is cleared just before the confirmation activity is launched.
        AppLockManager.setStartingInside(false);
        startActivityForResult(intent, REQUEST_CODE_CANCEL_CONFIRM);
    }

    @Override
    public void onClick(View v) {
        // Both buttons start the same share flow. Any other clicked id only runs the validity
        // check for its toast.
        int i = v.getId();
        if (i == R.id.not_shared_acccout_book_btn || i == R.id.share_again_btn) {
            if (!isAccountBookValid()) {
                return;
            }

            // If the book still needs syncing, the user is asked to sync first. Otherwise the
            // preview opens at once.
            if (SyncServiceManager.getInstance(accountBook).getSyncCheckService().needSync()) {
                final TextContentDialog.Builder dialogBuilder = new TextContentDialog.Builder(activity);
                dialogBuilder.setTitle(BaseApplication.application.getString(R.string.mymoney_common_res_id_134));
                dialogBuilder.setContent(BaseApplication.application.getString(R.string.mymoney_common_res_id_135));
                dialogBuilder.setPositiveButton(BaseApplication.application.getString(R.string.mymoney_common_res_id_136), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The sync progress dialog gets a list holding one task that syncs only
                        // this book.
                        AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
                        syncTask.addSyncAccountBook(accountBook);
                        ArrayList<AccountBookSyncManager.SyncTask> strings = new ArrayList<AccountBookSyncManager.SyncTask>(1);
                        strings.add(syncTask);
                        SyncProgressDialog syncProgressDialog = new SyncProgressDialog(
                                activity, strings, new SyncProgressDialog.SyncResultCallback() {
                            // The preview opens whether the sync succeeded or not, because the
                            // success flag is not checked.
                            @Override
                            public void onSyncFinished(boolean success) {
                                //启动到分享账本点预览页面

                                Intent intent = new Intent(activity, AccountBookSharePreviewActivity.class);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(com.zenlanix.lib.base.R.anim.anim_alpha_enter, com.zenlanix.lib.base.R.anim.anim_alpha_exit);

                            }
                        });
                        syncProgressDialog.show();
                    }
                });
                // The negative button's listener is empty, so no sync runs and the preview does
                // not open.
                dialogBuilder.setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialogBuilder.createDialog().show();
            } else {
                // Same launch and fade transition as after a sync, used when no sync is needed.
                Intent intent = new Intent(activity, AccountBookSharePreviewActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.zenlanix.lib.base.R.anim.anim_alpha_enter, com.zenlanix.lib.base.R.anim.anim_alpha_exit);
            }
        } else {
            isAccountBookValid();
        }

    }
}
