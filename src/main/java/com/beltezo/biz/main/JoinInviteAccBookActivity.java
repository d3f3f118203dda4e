/*
 * Lets the user join a shared account book by entering an invite code, then syncs that book and
 * returns to the main screen. Typing in the code field enables or disables the join button and the
 * toolbar menu. Either one calls joinAccountBook, which checks the network and starts JoinTask.
 * The task asks the server to join and reuses or creates the local book record. It then hands a
 * single-book SyncTask to SyncProgressDialog, whose callback opens the main screen whatever the
 * sync outcome.
 */
package com.beltezo.biz.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beltezo.R;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ToastParams;
import unnamed.ProgressDialog2;
import unnamed.AdSlotInfo;
import unnamed.BookStorage;
import unnamed.ToastUtils;
import unnamed.MainActivityNavigator;
import unnamed.AccountManager;

/**
 * 使用邀请码加入账本
 */
public class JoinInviteAccBookActivity extends MainScrollOperationBaseActivity implements TextWatcher{

    /**
     * Code entry field; afterTextChanged watches it, and joinAccountBook reads it only when the
     * join starts.
     */
    public EditText inviteCodeEt;
    public Button joinBtn;

    /**
     * Runs the join off the UI thread. It yields a ready SyncTask, or null after any exception, in
     * which case errorMessage carries the text for the toast.
     */
    public class JoinTask extends IOAsyncTask<String, Integer, AccountBookSyncManager.SyncTask> {
        public ProgressDialog2 progressDialog;
        /**
         * Set only in the catch block of doInBackground and read in onPostExecute when the result
         * is null.
         */
        public String errorMessage;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(JoinInviteAccBookActivity.this,
                    getString(R.string.mymoney_common_res_id_177));
        }

        @Override
        public AccountBookSyncManager.SyncTask doInBackground(String... params) {
            String currentUserName = AccountManager.getAccountName();
            String inviteCode = params[0];
            try {
                // The slot id returned here serves as the sync book id, both for finding a local
                // copy and for the new record's setSyncAccountBookID.
                AdSlotInfo slotInfo = MainAccountBookManager.getInstance().joinByInviteCode(inviteCode);
                AccountBookVo accountBookVo = BookStorage.getInstance(currentUserName).getAccountBookById(slotInfo.getSlotId());
                // A local book with this sync id is reused unchanged. Only when none exists is a
                // record built from the slot info and added, with a new book file path.
                if(accountBookVo == null){
                    MyMoneyAccountBookManager accountBookManager = MyMoneyAccountBookManager.getInstance();
                    accountBookVo = new AccountBookVo(slotInfo.getFormat(), unnamed.AccountBookService.INSTANCE.createBookFilePath(false), currentUserName);
                    accountBookVo.setAccountBookCover(slotInfo.getSubtitle());
                    accountBookVo.setAccountBookTemplate(slotInfo.getSlotName());
                    accountBookVo.setDefaultForShareAccount(slotInfo.isVisible());
                    accountBookVo.setShareAccount(slotInfo.getExtra());
                    accountBookVo.setSyncAccountBookID(slotInfo.getSlotId());
                    accountBookVo.setType(slotInfo.getType());
                    accountBookManager.addAccountBook(accountBookVo, true);
                }

                AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
                syncTask.setAccount(currentUserName);
                syncTask.addSyncAccountBook(accountBookVo);
                return syncTask;
            } catch (Exception e) {
                // Any failure, including the join call or the local lookup, ends here, and the
                // method falls through to return null.
                LogHelper.logCaught("", "MyMoney", "JoinShareAccBookActivity", e);
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        public void onPostExecute(AccountBookSyncManager.SyncTask syncTask) {
            // The dialog is dismissed only while it is showing and the activity is not finishing,
            // so a dialog whose window is going away is not touched.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
            if (syncTask == null) {
                ToastUtils.show(errorMessage);
            } else {
                ArrayList<AccountBookSyncManager.SyncTask> syncTaskList = new ArrayList<>(1);
                syncTaskList.add(syncTask);
                // The callback ignores the success flag, so both a successful and a failed sync
                // end in returnHome.
                SyncProgressDialog syncProgressDialog = new SyncProgressDialog(JoinInviteAccBookActivity.this, syncTaskList, new SyncProgressDialog.SyncResultCallback() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        returnHome();
                    }
                });
                syncProgressDialog.show();
            }
        }
    }

    public final void returnHome() {
        MainActivityNavigator.startMainAndFinish(this);
    }

    /**
     * Without a network connection it shows a message and starts no task. Otherwise the code is
     * trimmed and upper-cased with Locale.ROOT, so " ab12x " is sent as "AB12X".
     */
    public final void joinAccountBook() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            showMessage(getString(R.string.mymoney_common_res_id_176));
            return;
        }
        String inviteCode = inviteCodeEt.getText().toString().trim().toUpperCase(Locale.ROOT);
        new JoinTask().execute(inviteCode);
    }

    /**
     * The toolbar menu item starts the join after the base class has handled the click.
     */
    @Override
    public void onCustomMenuClick(ToastParams menuItem) {
        super.onCustomMenuClick(menuItem);
        joinAccountBook();

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is checked before trimming, so text made only of spaces still enables the button
        // and the menu.
        if (s.toString().length() == 0) {
            joinBtn.setEnabled(false);
            setMenuVisible(false);
        } else {
            joinBtn.setEnabled(true);
            setMenuVisible(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.join_btn) {
            joinAccountBook();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_invite_acc_book_activity);
        inviteCodeEt = (EditText) findViewById(R.id.invite_code_et);
        joinBtn = (Button) findViewById(R.id.join_btn);
        joinBtn.setOnClickListener(this);
        inviteCodeEt.addTextChangedListener(this);
        setBackTitle2(getString(R.string.JoinInviteAccBookActivity_res_id_0));
        setMenuTitle(getString(R.string.JoinInviteAccBookActivity_res_id_1));
        // The menu stays hidden until afterTextChanged sees text.
        setMenuVisible(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
